package com.quasarix.otoreport.library;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Builds and sends the list requests ("jdwl", "nws") and reads their replies.
 */
public class Functions {

    /**
     * Posts one request. The member and registration ids and the non-empty cell fields are
     * encrypted with the default key; p1 to p4 go out as they are. Returns null on failure.
     */
    public JSONObject sendRequest(String memberId, String regId, String command, String p1, String p2, String p3, String p4,
                                  String cid, String lac, String mcc, String mnc) {
        ApiClient api = new ApiClient();
        Cipher cipher = new Cipher();
        HashMap<String, String> postData = new HashMap<>();
        String encMemberId = "", encRegId = "";

        try {
            encMemberId = Cipher.decodeString(cipher.encrypt(memberId, ""));
            encRegId = Cipher.decodeString(cipher.encrypt(regId, ""));

            // Empty cell fields are sent as "".
            if (cid != null && !cid.equals("")) {
                cid = Cipher.decodeString(cipher.encrypt(cid, ""));
            }

            if (lac != null && !lac.equals("")) {
                lac = Cipher.decodeString(cipher.encrypt(lac, ""));
            }

            if (mcc != null && !mcc.equals("")) {
                mcc = Cipher.decodeString(cipher.encrypt(mcc, ""));
            }

            if (mnc != null && !mnc.equals("")) {
                mnc = Cipher.decodeString(cipher.encrypt(mnc, ""));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        postData.put("D0001", command);

        postData.put("1001", encMemberId); // Reseller ID
        postData.put("0110", p1); // Offset
        postData.put("0111", p2); // Filter
        postData.put("1000", p3);
        postData.put("1100", p4);

        postData.put("1111", encRegId); // Registration ID
        postData.put("2020", cid); // Cell ID
        postData.put("2121", lac); // Location Area Code
        postData.put("2222", mcc); // Mobile country code
        postData.put("1212", mnc); // Mobile Network code

        postData.put("K0101", setting.key_0101); // Keys
        postData.put("N0101", setting.key_n0101); // Keys
        postData.put("N0111", setting.key_n0111); // Keys

        postData.put("V1001", "10"); // Version
        postData.put("V1002", "21"); // Version
        postData.put("V1003", "1"); // Version

        return api.post(setting.api_url, postData);
    }

    // A list reply carries its rows array in "0101"; an error reply carries an encrypted message there.
    public boolean isSuccess(String s) {
        return s.startsWith("[");
    }

    // True when the level list names the level, which hides the tile.
    public static boolean isHidden(String levels, String level) {
        return levels != null && levels.contains(level);
    }
}
