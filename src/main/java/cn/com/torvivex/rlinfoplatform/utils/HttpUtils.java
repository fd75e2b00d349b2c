/*
 * Sends one blocking JSON POST with HttpURLConnection and returns the response body decoded as
 * UTF-8. Every failure, whether an exception or a non-200 status, returns "", so callers cannot
 * distinguish an empty body from an error.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求，调用方需在子线程中调用
 */
public class HttpUtils {

    /**
     * 以JSON请求体POST，返回响应内容；连接失败或响应码不是200时返回""
     */
    public static String sendPost(String path, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setRequestMethod("POST");
            // Connecting or reading for longer than 5 seconds throws, and the catch below turns
            // that into "".
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Enabling output is required before getOutputStream can send a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(json.getBytes("UTF-8"));
            os.close();
            // The body is written before getResponseCode, which completes the request. Any code
            // other than 200, including other 2xx codes, returns "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The response is read in 1 KB chunks until end of stream and buffered whole.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            // The whole buffer is decoded at once, so a multibyte character split across two
            // chunks stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.logi("e =" + e.toString());
            return "";
        } finally {
            // This runs on every path, including the early return and the error path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
