// Stand-in for okhttputils' OkHttpRequestBuilder: the url, headers and params shared by the request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Map<String, String> headers;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) { this.url = url; return (T) this; }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) { this.headers = headers; return (T) this; }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) { params.put(key, val); return (T) this; }

    protected Request.Builder request(String url) {
        Headers.Builder h = new Headers.Builder();
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) h.add(e.getKey(), e.getValue());
        // No tag is set on the request, unlike okhttputils, which tags each request so OkHttpUtils
        // can cancel calls by tag.
        return new Request.Builder().url(url).headers(h.build());
    }

    public abstract RequestCall build();
}
