/*
 * Sends a blocking HTTP POST with the map encoded as a UTF-8 form body and returns the whole reply
 * parsed as one JSON object. Every failure lands in the single catch and yields null, whether from
 * encoding, the connection, an HTTP error status (getInputStream throws) or text that is not a
 * JSON object, so callers cannot tell the causes apart.
 */
package com.quasarix.otoreport.library;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the API and parses the JSON reply. Call it off the main thread.
 */
public class ApiClient {

    // Returns the reply as a JSONObject, or null when the request or the parsing fails.
    public JSONObject post(String url, HashMap<String, String> data) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // An ampersand goes between pairs and never before the first; pairs follow the
                // map's iteration order, e.g. a=1 and b="x y" give a=1&b=x+y.
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value makes URLEncoder.encode throw, so the whole call returns null.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }

            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
            }
            connection.disconnect();

            // An empty reply or a JSON array also fails here and gives null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
