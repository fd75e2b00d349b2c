package cn.com.torvivex.rlinfoplatform.http;

/**
 * HttpRequestUtils的回调，只在请求成功时收到响应内容
 */
public interface RequestCallback {
    void onResponse(String response);
}
