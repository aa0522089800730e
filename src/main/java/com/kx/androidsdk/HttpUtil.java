/*
 * Makes one blocking HTTP request and returns the response body decoded as UTF-8. It sends a GET,
 * or with isPost a POST of body as JSON. The connect and read timeouts are both timeoutSeconds,
 * and the connection is disconnected whether the request returns or throws.
 */
package com.kx.androidsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    // the response body; a POST sends body as JSON
    public static String getUrl(String url, int timeoutSeconds, boolean isPost, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection treats 0 as no timeout and throws IllegalArgumentException for a
        // negative value.
        connection.setConnectTimeout(timeoutSeconds * 1000);
        connection.setReadTimeout(timeoutSeconds * 1000);
        try {
            if (isPost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // For a status of 400 or above, getInputStream throws IOException, so the caller gets
            // an exception rather than the error body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, n);
                }
                return result.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
