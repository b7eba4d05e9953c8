package com.quasarix.otoreport.library;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 256-bit key made from the SHA-256 of the key text.
 * The key "" stands for the app's default key. Cipher text travels as lowercase hex.
 */
public class Cipher {

    // Key text used when the caller passes "".
    private static final String DEFAULT_KEY = "otoreport-quasarix-app-key";

    // A null text gives no bytes, so decodeString turns it into "".
    public byte[] encrypt(String text, String key) throws Exception {
        if (text == null) {
            return new byte[0];
        }
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec(key));
        return aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    // Takes the hex text that decodeString made and returns the plain bytes.
    public byte[] decrypt(String hex, String key) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(javax.crypto.Cipher.DECRYPT_MODE, keySpec(key));
        return aes.doFinal(data);
    }

    // Bytes to lowercase hex.
    public static String decodeString(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        String text = key.equals("") ? DEFAULT_KEY : key;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
