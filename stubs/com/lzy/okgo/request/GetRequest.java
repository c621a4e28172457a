// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: GET, params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        params.urlParamsMap.forEach((k, vs) -> vs.forEach(v -> u.addQueryParameter(k, v)));
        return new okhttp3.Request.Builder().url(u.build()).get();
    }
}
