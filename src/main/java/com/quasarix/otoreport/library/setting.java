package com.quasarix.otoreport.library;

import android.content.Context;

/**
 * App settings: the API address and the app keys sent with every request.
 */
public class setting {

    // The server stand-in (stubs/server) listens here by default; tests point this at their own port.
    public static String api_url = "http://127.0.0.1:8085/api";
    // News links are relative to this address.
    public static String baseUrl = "http://127.0.0.1:8085/";

    // App keys, sent as K0101, N0101 and N0111.
    public static String key_0101 = "OTR-0101";
    public static String key_n0101 = "com.quasarix.otoreport";
    public static String key_n0111 = "android";

    public setting(Context context) {
    }
}
