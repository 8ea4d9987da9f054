package com.zennora.analytics;

import java.util.Map;

public class HttpUtil {
    /**
     * post the given params via http
     */
    public static String postParamsWithGzip(String url, Map<String, String> params, boolean gzipEncoding) {
        HttpClient httpClient = new HttpClient(url);
        if (gzipEncoding) {
            httpClient.setHeader("Content-Encoding", "gzip");
        }
        return httpClient.postText(ContextUtils.encodeParams(params));
    }

    /**
     * post the given params via http without gzip encoding
     */
    public static String postParams(String url, Map<String, String> params) {
        return postParamsWithGzip(url, params, false);
    }
}
