package com.braleno.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP for the SDK's tasks: a POST of a JSON body, or a GET without one.
 */
public class HttpClient {

    private static final String API_URL = "https://api.example";

    /**
     * The setting that points the SDK's server at another address (e.g. a local stand-in): without
     * it the URL is called as written.
     */
    static final String API_URL_PROPERTY = "braleno.api.url";

    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Returns the response body; an HTTP status other than 2xx throws an IOException.
     */
    public static String request(URL url, String body) throws IOException {
        String apiUrl = System.getProperty(API_URL_PROPERTY);
        if (apiUrl != null && url.toString().startsWith(API_URL)) {
            url = new URL(apiUrl + url.toString().substring(API_URL.length()));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStream in = null;
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                //ignored
            }
            connection.disconnect();
        }
    }
}
