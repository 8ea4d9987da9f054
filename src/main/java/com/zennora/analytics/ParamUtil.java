/*
 * Builds a URL-encoded form body from a map and hashes text to an MD5 hex string.
 */
package com.zennora.analytics;

import com.zennora.openapi.common.utils.HexUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

final class ParamUtil {
    /** a form body: key=value pairs joined by '&', both URL-encoded as UTF-8 */
    static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, e.g. {"a b": "c&d"} gives "a+b=c%26d". A
            // null value gives "key=" with nothing after it, and a null key throws.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            WkLog.e(e);
        }
        return builder.toString();
    }

    static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexUtil.toHexString(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            WkLog.e(e);
            // Returns the empty string if MD5 or UTF-8 is missing, though standard Java platforms
            // must provide both.
            return "";
        }
    }
}
