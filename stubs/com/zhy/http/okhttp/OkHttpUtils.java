// Stand-in for okhttputils' OkHttpUtils: holds the OkHttpClient handed to initClient (a plain one otherwise) and
// starts the GET, form POST and string POST builders the app uses; requests run for real over okhttp3 and the
// callbacks are delivered on the Android main looper.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils sInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) { mOkHttpClient = client != null ? client : new OkHttpClient(); }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) { sInstance = new OkHttpUtils(client); }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        if (sInstance == null) synchronized (OkHttpUtils.class) { if (sInstance == null) sInstance = new OkHttpUtils(null); }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() { return mOkHttpClient; }

    public Handler getDelivery() { return mDelivery; }

    public static GetBuilder get() { return new GetBuilder(); }

    public static PostFormBuilder post() { return new PostFormBuilder(); }

    public static PostStringBuilder postString() { return new PostStringBuilder(); }
}
