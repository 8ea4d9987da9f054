/*
 * Reads a whole file into a string and writes a string over a whole file, both as UTF-8.
 */
package com.zennora.analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class FileUtil {
    /** the file's text, null when there is no such file */
    static String readFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length at call time. If the file shrinks while being
        // read, the loop stops at end of stream and only the bytes read are decoded. Growth past
        // that length is not read.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        }
    }

    static void writeFile(String path, String content) throws IOException {
        // FileOutputStream truncates an existing file, so the content replaces it entirely.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
