/*
 * Gzip-compresses a stream or a byte array in memory; gzipBytes wraps the array in streams and
 * reuses gzipStream.
 */
package com.zennora.analytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public GzipUtil() {
    }

    public static void gzipStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bytes = new byte[1024];
        GZIPOutputStream gzos = new GZIPOutputStream(outputStream);

        int count;
        while ((count = inputStream.read(bytes, 0, bytes.length)) != -1) {
            gzos.write(bytes, 0, count);
        }

        // finish writes the gzip trailer, without which the output is incomplete; close also
        // closes the given output stream.
        gzos.finish();
        gzos.close();
    }

    public static byte[] gzipBytes(byte[] bytes) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GzipUtil.gzipStream(inputStream, outputStream);
        // Read only after gzipStream has finished, so the array holds the complete gzip data.
        byte[] result = outputStream.toByteArray();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        return result;
    }
}
