package com.valvolia.utils;

import com.valvolia.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one HTTP request off the calling thread and hands the reply body to the listener, on that
 * worker thread. A null value is sent as an empty one.
 */
public final class HttpUtils {

    public interface IReceiveListener {
        void onFailure(String cause);

        void onSuccess(byte[] result);
    }

    /**
     * @param post     false: GET with the pairs as query string; true: POST with them as form body
     * @param listener may be null
     * @param keyValuePairs key, value, key, value...
     */
    public static void makeRequest(final boolean post, final String url, final IReceiveListener listener,
                                   final String... keyValuePairs) {
        new Thread("HttpUtils") {
            @Override
            public void run() {
                byte[] body = null;
                String cause = null;
                try {
                    body = request(post, url, keyValuePairs);
                } catch (Exception e) {
                    cause = e.toString();
                }
                PluginUtils.println("http " + url + " -> " + (cause == null ? body.length + " bytes" : cause));
                if (listener == null)
                    return;
                try {
                    if (cause == null)
                        listener.onSuccess(body);
                    else
                        listener.onFailure(cause);
                } catch (Exception e) {
                    // a reply the listener cannot read must not end the process
                    e.printStackTrace();
                }
            }
        }.start();
    }

    static byte[] request(boolean post, String url, String... keyValuePairs) throws Exception {
        if (url == null || url.isEmpty())
            throw new IllegalStateException("no url");
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            if (query.length() > 0)
                query.append('&');
            query.append(URLEncoder.encode(keyValuePairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValuePairs[i + 1] == null ? "" : keyValuePairs[i + 1], "UTF-8"));
        }
        String target = post || query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(AppConfig.timeout);
        conn.setReadTimeout(AppConfig.timeout);
        try {
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IllegalStateException("HTTP " + code);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; )
                buf.write(chunk, 0, n);
            in.close();
            return buf.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
