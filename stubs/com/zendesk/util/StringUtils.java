package com.zendesk.util;

/**
 * Stands in for the Zendesk SDK's StringUtils, which no package registry serves.
 * Only the member the app calls.
 */
public class StringUtils {

    // Non-empty and made of the digits 0-9 only.
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
