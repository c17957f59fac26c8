package com.ixrovel.ddtc.util;

/**
 * Text forms of lock data.
 */
public class StringUtil {

    /**
     * "AABBCCDDEEFF" becomes the Bluetooth address "AA:BB:CC:DD:EE:FF".
     */
    public static String getFormatMac(String mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(mac, i, Math.min(i + 2, mac.length()));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * The storey as shown: "-1" reads "地下1层", "2" reads "地上2层"; empty stays empty.
     */
    public static String setStoreyString(String storey) {
        if (storey == null || storey.trim().length() == 0) {
            return "";
        }
        storey = storey.trim();
        if (storey.startsWith("-")) {
            return "地下" + storey.substring(1) + "层";
        }
        return "地上" + storey + "层";
    }
}
