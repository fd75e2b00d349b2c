package cn.com.torvivex.rlinfoplatform.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列单例：发送请求，按tag取消请求
 */
public class HttpRequest {

    private static HttpRequest instance;
    private RequestQueue mRequestQueue;

    private HttpRequest(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static HttpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequest(context);
        }
        return instance;
    }

    public void sendReqeust(Request<?> request) {
        mRequestQueue.add(request);
    }

    public void cancelRequest(String tag) {
        mRequestQueue.cancelAll(tag);
    }
}
