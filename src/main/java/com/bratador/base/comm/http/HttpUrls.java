package com.bratador.base.comm.http;

import com.lzy.okgo.OkGo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking form POST, for callers that run on their own thread.
 */
class HttpUrls {

    /**
     * Sends params form-encoded (in encode, UTF-8 when null) with token as Authorization when
     * given. Returns the reply body, or "-1" when the request fails or the status is not 2xx.
     */
    static String submitPostData(String url, Map<String, String> params, String encode, String token, String contentType) {
        Charset charset = encode == null ? StandardCharsets.UTF_8 : Charset.forName(encode);
        FormBody.Builder form = new FormBody.Builder(charset);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (token != null) {
            request.header("Authorization", token);
        }
        if (contentType != null) {
            request.header("Content-Type", contentType);
        }
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().string() : "-1";
        } catch (Exception e) {
            return "-1";
        }
    }
}
