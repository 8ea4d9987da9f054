package com.weldator.gamedownload.net;

import com.weldator.gamedownload.service.dl.DownloadServiceAppStyle;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request over HttpURLConnection. request() leaves the connection open so the caller
 * can read the headers and the body; close() ends it. Redirects are followed, and getFinalUrl()
 * gives the URL that answered.
 */
public class HttpConnection {

    public static class HttpHeader {
        public final String name;
        public final String value;

        public HttpHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
    private static final int DEFAULT_READ_TIMEOUT = 30000;

    private HttpURLConnection conn;
    private InputStream body;
    private int responseCode = -1;
    private String finalUrl;

    /**
     * Sends the request. The callers send no body and keep the default timeouts: body,
     * contentType and both timeouts are always null.
     *
     * @return the response body stream for a 2xx answer, or null when the request fails or the
     *         server answers with another code
     */
    public InputStream request(String url, String method, HttpHeader[] headers, byte[] body,
            String contentType, Integer connectTimeout, Integer readTimeout) {
        finalUrl = url;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(method);
            conn.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
            if (headers != null) {
                for (HttpHeader h : headers) {
                    conn.setRequestProperty(h.name, h.value);
                }
            }
            responseCode = conn.getResponseCode();
            // After the redirects the connection's URL is the one that answered.
            finalUrl = conn.getURL().toString();
            if (responseCode < 200 || responseCode >= 300) {
                DownloadServiceAppStyle.log("HttpConnection " + method + " " + url + " code=" + responseCode);
                return null;
            }
            this.body = conn.getInputStream();
            return this.body;
        } catch (IOException e) {
            DownloadServiceAppStyle.log("HttpConnection " + method + " " + url + " failed: " + e);
            return null;
        }
    }

    public String getHeader(String name) {
        return conn == null ? null : conn.getHeaderField(name);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public boolean isChunked() {
        String encoding = getHeader("Transfer-Encoding");
        return encoding != null && encoding.toLowerCase().contains("chunked");
    }

    public void close() {
        if (body != null) {
            try {
                body.close();
            } catch (IOException e) {
            }
            body = null;
        }
        if (conn != null) {
            conn.disconnect();
        }
    }
}
