/*
 * Builds the whole multipart body in memory on each getBody call, reading every file fully, so the
 * body size is the sum of the file sizes plus part headers. Text parts come first, then one part
 * per file in list order, then the closing delimiter. The server's answer is decoded as UTF-8 and
 * passed to the listener unparsed.
 */
package com.callalio.homework.bbsmodule.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Uploads image files as multipart/form-data: the params as text parts, each file as a part named
 * "file". The answer (a JSON string) goes to the listener.
 */
public class ImageUploadRequest extends Request<String> {
    /**
     * This value must not occur inside any part's bytes; it goes into the Content-Type header and
     * every delimiter line.
     */
    private static final String BOUNDARY = "----BbsImageUpload7d4a6d158c9";
    private final List<File> files;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public ImageUploadRequest(String url, List<File> files, Map<String, String> params,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.files = files;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Each text part is a delimiter line, a disposition header, a blank line, the value
            // and CRLF. A null value is written as the text "null" by string concatenation.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(out, "--" + BOUNDARY + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(out, entry.getValue() + "\r\n");
                }
            }
            if (files != null) {
                for (File file : files) {
                    write(out, "--" + BOUNDARY + "\r\n");
                    // Every file part reuses the field name "file" and is labelled image/jpeg
                    // whatever the file contains.
                    write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
                    write(out, "Content-Type: image/jpeg\r\n\r\n");
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Closed in finally so the file handle is released even when a read fails.
                        in.close();
                    }
                    write(out, "\r\n");
                }
            }
            // Ends the body with the delimiter plus two dashes. For example, one param and one
            // file give three delimiter lines: two openers and this closer.
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a read error is wrapped in one and the
            // request fails as a VolleyError.
            throw new AuthFailureError("cannot read upload file", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
