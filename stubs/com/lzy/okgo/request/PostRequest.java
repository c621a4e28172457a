// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: POST with form, multipart or given body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean multipart;
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder builder() {
        RequestBody rb = body;
        // a multipart body needs a part: with no parameters an empty form goes
        if (rb == null && (!multipart || params.urlParamsMap.isEmpty()) && params.fileParamsMap.isEmpty()) {
            FormBody.Builder f = new FormBody.Builder();
            params.urlParamsMap.forEach((k, vs) -> vs.forEach(v -> f.add(k, v)));
            rb = f.build();
        } else if (rb == null) {
            MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.urlParamsMap.forEach((k, vs) -> vs.forEach(v -> m.addFormDataPart(k, v)));
            params.fileParamsMap.forEach((k, fs) -> fs.forEach(f -> {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                m.addFormDataPart(k, f.getName(), RequestBody.create(f, MediaType.get(type == null ? "application/octet-stream" : type)));
            }));
            rb = m.build();
        }
        return new okhttp3.Request.Builder().url(url).post(rb);
    }
}
