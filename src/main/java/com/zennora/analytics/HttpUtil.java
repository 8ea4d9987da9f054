package com.zennora.analytics;

import java.util.Map;

public class HttpUtil {
    /**
     * post the given params via http
     */
    public static String postParamsWithGzip(String url, Map<String, String> params, boolean gzipEncoding) {
        HttpClient2 httpClient = new HttpClient2(url);
        if (gzipEncoding) {
            httpClient.setHeader("Content-Encoding", "gzip");
        }
        String result = httpClient.postText(ContextUtils.encodeParams(params));
        return result;
    }

    /**
     * post the given params via http without gzip encoding
     */
    public static String postParams(String url, Map<String, String> params) {
        return postParamsWithGzip(url, params, false);
    }
}
