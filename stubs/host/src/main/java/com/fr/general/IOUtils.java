// Stand-in for the host platform: stream helpers.
package com.fr.general;

import com.fr.log.FineLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {

    /**
     * Closes the object (anything AutoCloseable); a failure is logged.
     */
    public static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
            // quiet
        }
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        return inputStream2String(in, "UTF-8");
    }

    public static String inputStream2String(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset == null ? StandardCharsets.UTF_8.name() : charset);
        } finally {
            in.close();
        }
    }

    /**
     * A stream over the class-path resource, or null.
     */
    public static InputStream readResource(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = IOUtils.class.getClassLoader();
        }
        return loader.getResourceAsStream(p);
    }
}
