package com.weldator.gamedownload.util;

public class EncodingUtils {

    /**
     * True when text looks like raw bytes read one char per byte (ISO-8859-1): every char fits
     * in a byte and at least one is above ASCII, so the bytes still need their real charset.
     */
    public static boolean isIso88591Encoded(String text) {
        if (text == null) {
            return false;
        }
        boolean nonAscii = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0xFF) {
                return false;
            }
            if (c >= 0x80) {
                nonAscii = true;
            }
        }
        return nonAscii;
    }
}
