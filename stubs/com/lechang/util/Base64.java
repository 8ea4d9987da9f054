// Stand-in for the Lechang SDK's Base64 helper: standard Base64 without line breaks, done by
// java.util.Base64.
package com.lechang.util;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
