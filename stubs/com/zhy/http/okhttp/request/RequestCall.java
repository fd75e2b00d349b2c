// Stand-in for okhttputils' RequestCall: one built request with optional per-call timeouts; execute() runs it
// asynchronously on the OkHttpUtils client and hands the parsed result or the error to the callback on the main
// looper (a non-2xx answer is an error).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long connTimeOut, readTimeOut;

    public RequestCall(Request request) { this.request = request; }

    public RequestCall connTimeOut(long connTimeOut) { this.connTimeOut = connTimeOut; return this; }

    public RequestCall readTimeOut(long readTimeOut) { this.readTimeOut = readTimeOut; return this; }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        // This stub always hands the callback an id of 0; okhttputils instead passes the id set on
        // the request builder, so callbacks that tell requests apart by id cannot do so here.
        final int id = 0;
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) { fail(call, e); }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) { fail(call, new IOException("Canceled!")); return; }
                    if (!response.isSuccessful()) { fail(call, new IOException("request failed , response's code is : " + response.code())); return; }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }

            private void fail(final Call call, final Exception e) { utils.getDelivery().post(() -> callback.onError(call, e, id)); }
        });
    }
}
