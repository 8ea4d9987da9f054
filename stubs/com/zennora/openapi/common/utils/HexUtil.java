// Stand-in for the WiFi-key open-API common library's HexUtil: a small working replacement that
// writes bytes as lower-case hex.
package com.zennora.openapi.common.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return builder.toString();
    }
}
