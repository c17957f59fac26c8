/*
 * Builds a multipart/form-data body in memory from named text, file and stream parts.
 * BaseRequest's multipart request sends it with the matching Content-Type. Parts go in through put
 * and come out of toMultipartBody in the order their keys were first added.
 */
package com.ixrovel.ddtc.net.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts of a multipart upload: text fields, files and streams, each under its name.
 */
public class RequestParams {

    private static final String BOUNDARY = "----ddtcBoundary7MA4YWxkTrZu0gW";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Insertion order is kept; putting a key again replaces its value but keeps its place.
     */
    private final Map<String, Object> mParts = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        mParts.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        // A missing file is rejected when it is added, not later when the body is built.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        mParts.put(key, file);
    }

    public void put(String key, InputStream in) {
        mParts.put(key, in);
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    public byte[] toMultipartBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> part : mParts.entrySet()) {
                String name = part.getKey();
                Object value = part.getValue();
                out.write(("--" + BOUNDARY + "\r\n").getBytes(UTF8));
                if (value instanceof String) {
                    out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes(UTF8));
                    out.write(((String) value).getBytes(UTF8));
                } else {
                    // Files and streams both become binary parts, and a stream takes its key as
                    // its filename.
                    String fileName = value instanceof File ? ((File) value).getName() : name;
                    out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
                    InputStream in = value instanceof File ? new FileInputStream((File) value) : (InputStream) value;
                    try {
                        byte[] buf = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1. The stream is closed
                        // afterwards even if reading fails.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                out.write("\r\n".getBytes(UTF8));
            }
            // Example: a single text part name=a gives --B, CRLF, the Content-Disposition line, a
            // blank line, a, CRLF, then this closing --B-- and CRLF, with B standing for BOUNDARY.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF8));
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so one failing file or stream aborts the
            // whole body.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
