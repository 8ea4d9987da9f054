/*
 * Sends a request body to one URL over HttpURLConnection and returns the response body as bytes.
 * post gzips the body when a "Content-Encoding: gzip" header was set, then calls doRequest up to
 * retryCount times (once by default). doRequest opens the connection, applies proxy, timeouts and
 * headers, writes the body, and reads the normal or the error stream. Non-2xx answers are returned
 * rather than thrown, with "httpRespCode:<code> " put before the body; the first 100 of them in
 * the process are also recorded as "$u_err" events. A ProgressListener, if set, hears write and
 * read progress and the error type of each try.
 */
package com.zennora.analytics;

import android.content.Context;

import com.zennora.openapi.common.WKCommon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpClient {
    /**
     * Shared by every client in the process. It counts non-2xx responses, so only the first 100
     * are recorded as events.
     */
    private final static AtomicInteger errorCount = new AtomicInteger(0);
    private String url;
    private BodyWriter bodyWriter;
    private Proxy proxy;
    private Map<String, String> headers;
    private ProgressListener progressListener;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Set to 1 by the constructor, so post tries once unless this changes.
     */
    private int retryCount;

    public HttpClient(String url) {
        headers = new HashMap();
        // Defaults are 30 s to connect and 90 s (30000 × 3 ms) to read.
        connectTimeout = 30 * 1000;
        readTimeout = 30 * 1000 * 3;
        retryCount = 1;

        this.url = url;
    }

    private void copyStream(OutputStream outputStream, InputStream inputStream) throws IOException {
        // available() serves as the progress total. For the ByteArrayInputStream that post passes,
        // it is the full body length.
        int totalSize = inputStream.available();
        if (progressListener != null) {
            progressListener.onWriteProgress(0, totalSize);
        }

        byte[] bytes = new byte[4096];
        int count = 0;
        int size = 0;

        // The outer loop runs once. The inner loop copies until end of stream, then the output is
        // flushed and closed, which ends the body.
        while (true) {
            while ((count = inputStream.read(bytes, 0, bytes.length)) != -1) {
                outputStream.write(bytes, 0, count);
                size += count;
                if (progressListener != null) {
                    progressListener.onWriteProgress(size, totalSize);
                }
            }

            outputStream.flush();
            outputStream.close();
            return;
        }
    }

    private byte[] readStream(InputStream inputStream, int totalSize) throws IOException {
        // getContentLength gives -1 when the length is unknown. An unknown or zero length reaches
        // the listener as -1.
        if (totalSize <= 0) {
            totalSize = -1;
        }
        int count = 0;
        int size = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte bytes[] = new byte[4096];
        if (progressListener != null) {
            progressListener.onReadProgress(0, totalSize);
        }
        while ((count = inputStream.read(bytes)) != -1) {
            byteArrayOutputStream.write(bytes, 0, count);
            size += count;
            if (progressListener != null) {
                progressListener.onReadProgress(size, totalSize);
            }
        }

        byte[] result = byteArrayOutputStream.toByteArray();
        // The input stream is closed here, so callers do not close it themselves.
        inputStream.close();
        byteArrayOutputStream.close();

        return result;
    }

    private byte[] doRequest(String url, String method, InputStream inputStream, int streamLen) throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection conn = null;
        String protocol = urlObj.getProtocol();
        // Only http and https get a connection. Any other protocol leaves conn null and ends in
        // the "connection is null" IOException.
        if (protocol != null && protocol.length() != 0) {
            if (protocol.equals("http")) {
                if (this.proxy != null) {
                    conn = (HttpURLConnection) urlObj.openConnection(this.proxy);
                } else {
                    conn = (HttpURLConnection) urlObj.openConnection();
                }
            } else if (protocol.equals("https")) {
                if (this.proxy != null) {
                    conn = (HttpsURLConnection) urlObj.openConnection(this.proxy);
                } else {
                    conn = (HttpsURLConnection) urlObj.openConnection();
                }
            }

            if (conn == null) {
                throw new IOException("connection is null");
            } else {
                conn.setConnectTimeout(this.connectTimeout);
                conn.setReadTimeout(this.readTimeout);
                conn.setRequestMethod(method);
                conn.setDoInput(true);
                Iterator<String> iterator = this.headers.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    conn.setRequestProperty(key, this.headers.get(key));
                }

                // For POST the body comes from bodyWriter when one is set, otherwise from the
                // given stream, so a set bodyWriter wins even when a stream is passed. Any failure
                // while writing, unchecked ones included, is wrapped as IOException, which post
                // reports as error type 1.
                if ("POST".equals(method)) {
                    conn.setDoOutput(true);
                    conn.connect();

                    try {
                        if (this.bodyWriter != null) {
                            this.bodyWriter.write(conn.getOutputStream());
                        } else if (inputStream != null) {
                            this.copyStream(conn.getOutputStream(), inputStream);
                            inputStream.close();
                        }
                    } catch (Throwable e) {
                        throw new IOException(e);
                    }
                } else {
                    conn.connect();
                }

                int respCode = conn.getResponseCode();
                InputStream tmpInputStream;
                // Any status outside 200–299 is an error. The first 100 such responses in the
                // process are recorded as "$u_err", with the code under "c" and the sent body
                // length (after gzip, when used) under "size".
                if (respCode < 200 || respCode > 299) {
                    if (errorCount.getAndIncrement() < 100) {
                        Context appContext = WKCommon.getInstance().getApplication().getApplicationContext();
                        EventRecorder eventRecorder = EventRecorder.getInstance(appContext);
                        HashMap<String, String> eventData = new HashMap<String, String>();
                        eventData.put("c", respCode + "");
                        eventData.put("size", streamLen + "");
                        eventRecorder.record("$u_err", eventData, "", System.currentTimeMillis());
                    }

                    tmpInputStream = conn.getErrorStream();
                } else {
                    tmpInputStream = conn.getInputStream();
                }

                String respMsg = conn.getResponseMessage();
                WkLog.d("url[%s] respCode[%s] respMsg[%s]", url, respCode, respMsg);


                byte[] resp;
                // Example: a 503 with body "busy" returns the bytes of "httpRespCode:503 busy",
                // while a 2xx returns the body unchanged, so the prefix is what separates a
                // failure from a success. getErrorStream returns null when there is no error body;
                // readStream then throws NullPointerException, which post reports as error type 3.
                if (respCode < 200 || respCode > 299) {
                    byte[] httpStatus = ("httpRespCode:" + respCode + " ").getBytes("UTF-8");
                    byte[] bodyBytes = this.readStream(tmpInputStream, conn.getContentLength());
                    resp = new byte[httpStatus.length + bodyBytes.length];
                    System.arraycopy(httpStatus, 0, resp, 0, httpStatus.length);
                    System.arraycopy(bodyBytes, 0, resp, httpStatus.length, bodyBytes.length);
                } else {
                    resp = this.readStream(tmpInputStream, conn.getContentLength());
                }

                conn.disconnect();
                return resp;
            }
        } else {
            throw new IOException("protocol is null");
        }
    }

    /**
     * Gzip is chosen only when setHeader stored the exact key "Content-Encoding" with the exact,
     * case-sensitive value "gzip".
     */
    private boolean isGzipEncoded() {
        if (this.headers.containsKey("Content-Encoding")) {
            String contentEncoding = this.headers.get("Content-Encoding");
            return "gzip".equals(contentEncoding);
        } else {
            return false;
        }
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Returns the response bytes, or null when gzip fails or no try got a response. Error types
     * passed to onResult: 0 no exception, 1 other IOException, 3 any other throwable, 4 connect
     * timeout, 5 socket timeout, 6 unknown host.
     */
    public byte[] post(byte[] requestData) {
        byte retStream[] = null;
        if (this.isGzipEncoded()) {
            try {
                requestData = GzipUtil.gzipBytes(requestData);
            } catch (Throwable e) {
                e.printStackTrace();
                return retStream;
            }
        }
        int errorType = 0;
        for (int i = 0; i < this.retryCount; ++i) {
            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(requestData);
                retStream = this.doRequest(this.url, "POST", bais, requestData.length);
            } catch (SocketTimeoutException e) {
                WkLog.e(e);
                errorType = 5;
            } catch (ConnectTimeoutException e) {
                WkLog.e(e);
                errorType = 4;
            } catch (UnknownHostException e) {
                WkLog.e(e);
                errorType = 6;
            } catch (IOException e) {
                WkLog.e(e);
                errorType = 1;
            } catch (Throwable e) {
                e.printStackTrace();
                errorType = 3;
            }
            if (this.progressListener != null) {
                this.progressListener.onResult(errorType);
            }
            // A non-2xx response also leaves error type 0 here, since doRequest returns it rather
            // than throwing.
            if (errorType == 0) {
                break;
            }
        }

        return retStream;
    }

    /**
     * Returns "" both for no response and for an empty body, so the two look the same. An error
     * response comes back as its "httpRespCode:" text.
     */
    public String postText(String requestText) {
        String retText = "";

        byte[] data = null;
        try {
            data = this.post(requestText.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            WkLog.e(e);
        }

        if(data != null && data.length!=0){
            try {
                retText = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                retText = "";
                WkLog.e(e);
            }
        }

        return retText;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * On read, total is -1 when the response length is unknown.
     */
    public interface ProgressListener {
        void onWriteProgress(int now, int total);

        void onReadProgress(int now, int total);

        void onResult(int errType);
    }

    public interface BodyWriter {
        void write(OutputStream outputStream);
    }
}
