// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: common request chain, runs the call on OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder() throws Exception;

    public void execute(AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder b = builder();
            headers.forEach(b::header);
            request = b.tag(tag).build();
        } catch (Exception e) {
            deliver(callback, Response.error(null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try (raw) {
                    if (!raw.isSuccessful()) {
                        deliver(callback, Response.error(raw, new IOException("HTTP " + raw.code() + " " + raw.message())));
                    } else {
                        deliver(callback, Response.success(raw, callback.convertResponse(raw)));
                    }
                } catch (Throwable t) {
                    deliver(callback, Response.error(raw, t));
                }
            }
        });
    }

    private void deliver(AbsCallback<T> callback, Response<T> response) {
        HttpUtils.runOnUiThread(() -> {
            if (response.getException() == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
