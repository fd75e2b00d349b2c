/*
 * Sends okhttp requests through OkHttpUtils with four common headers: app version, device model,
 * authorization token and project ID. The one-argument overload issues a GET, and the two
 * overloads that take params POST that string as a JSON body. Headers are rebuilt from MyConfig on
 * every call, so a changed token applies to the next request.
 */
package cn.com.torvivex.rlinfoplatform.http;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class HttpRequestUtils {
    public static void okHttpUtilsRequest(String path,final RequestCallback callback){
        Map<String, String> head = new HashMap<>();
        head.put("Version", MyConfig.versionName);
        head.put("Device", android.os.Build.MODEL);
        head.put("Authorization", MyConfig.token);
        head.put("ProjectID", RequestApi.PROJECT_ID);
        // Only the response body reaches RequestCallback; on error the exception is logged and the
        // callback is never invoked.
        OkHttpUtils.get().url(path).headers(head).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError " + e.toString());
            }
            @Override
            public void onResponse(String s, int id) {
                callback.onResponse(s);
            }
        });
    }

    public static void okHttpUtilsRequest(String path,String params,final RequestCallback callback){
        Map<String, String> head = new HashMap<>();
        head.put("Version", MyConfig.versionName);
        head.put("Device", android.os.Build.MODEL);
        head.put("Authorization", MyConfig.token);
        head.put("ProjectID", RequestApi.PROJECT_ID);
        // The params string is sent unchanged as the body, with the UTF-8 JSON media type.
        OkHttpUtils.postString().url(path).headers(head)
                .content(params)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError " + e.toString());
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        callback.onResponse(s);
                    }
                });
    }

    /**
     * Passes the caller's StringCallback straight to execute, so the caller handles both errors
     * and responses.
     */
    public static void okHttpUtilsRequest(String path,String params,StringCallback callback){
        Map<String, String> head = new HashMap<>();
        head.put("Version", MyConfig.versionName);
        head.put("Device", android.os.Build.MODEL);
        head.put("Authorization", MyConfig.token);
        head.put("ProjectID", RequestApi.PROJECT_ID);
        OkHttpUtils.postString().url(path).headers(head)
                .content(params)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
