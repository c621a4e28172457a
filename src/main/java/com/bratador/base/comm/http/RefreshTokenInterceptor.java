/*
 * Applies to responses in an OkHttp chain: after the request runs, a textual body is read, parsed
 * as JSON into a BaseDataBean, and its code checked. For three codes it calls refreshToken2 on the
 * shared CommUtil with a main-looper handler, posts a toast, sets the code to 500 and re-encodes
 * the body. Whenever the body is read, it is rebuilt from the bytes read, since reading drains the
 * original stream. The handler later receives a message and stores the tokens and user id in a
 * cache, a key-value store and shared preferences.
 */
package com.bratador.base.comm.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.lzy.okgo.utils.IOUtils;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.mod.bean.BaseDataBean;
import com.bratador.base.comm.mod.bean.RefreshBean;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @description: 自动刷新token
 */
@kotlin.Deprecated(message = "不支持自动刷新")
public class RefreshTokenInterceptor implements Interceptor {
    private final Charset UTF8 = StandardCharsets.UTF_8;
    // 使用Handler处理
    private final RefreshTokenHandler refreshTokenHandler = new RefreshTokenHandler();
    private final Gson gson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request is sent unchanged; all the work here is on the response.
        Response originalResponse = chain.proceed(chain.request());
        //新的response
        Response newResponse = originalResponse.newBuilder().build();
        // Declared outside the try so the catch can rebuild the body from whatever was read before
        // a failure.
        byte[] bodyBytes = null;
        try {
            //获取response的body
            ResponseBody body = newResponse.body();
            // A null body, or one whose type isPlaintext rejects, is never read and passes through
            // with its original stream intact.
            if (body != null && isPlaintext(body.contentType())) {
                //读取body并转换成Bytes
                bodyBytes = IOUtils.toByteArray(body.byteStream());
                //获取content-type
                MediaType contentType = body.contentType();
                //转换成字符串
                String bodyString = new String(bodyBytes, getCharset(contentType));
                //转换
                BaseDataBean baseDataBean = gson.fromJson(bodyString, BaseDataBean.class);
                // A failed parse, a null result or a non-numeric code throws here, and the catch
                // then rebuilds the body from the bytes already read, so the caller still gets the
                // original content.
                int code = Integer.parseInt(baseDataBean.getCode());
                // Only these three codes trigger the refresh call and rewrite; any other code
                // leaves the bytes exactly as read.
                if (code == 99990401 || code == 9999403 || code == 9999407) {
                    // Passes 7500000, the same what value RefreshTokenHandler.handleMessage checks
                    // before saving tokens.
                    CommUtil.getDefault().refreshToken2(refreshTokenHandler, 7500000);
                    //切换到主线程显示Toast
                    refreshTokenHandler.post(() -> ToastUtil.showText("网络错误，请重试！"));
                    // Gson re-serializes only the fields BaseDataBean declares, so any other JSON
                    // fields in the original body are dropped from the rewritten one.
                    baseDataBean.setCode(String.valueOf(500));
                    //用修改后的内容替换
                    bodyBytes = gson.toJson(baseDataBean).getBytes(getCharset(contentType));
                }
                //将原来的body替换成新的body
                ResponseBody newBody = ResponseBody.create(body.contentType(), bodyBytes);
                // A new body is needed because byteStream has been drained; handing back the old
                // body would give the caller an exhausted stream.
                newResponse = newResponse.newBuilder()
                        .body(newBody)
                        .build();
            }
        } catch (Throwable t) {
            // 原body已被读取，用读到的内容重建body
            if (bodyBytes != null) {
                // Uses the bytes as read, or as re-encoded if the failure came after the rewrite;
                // if nothing was read, bodyBytes is null and the original response is returned.
                ResponseBody readBody = ResponseBody.create(newResponse.body().contentType(), bodyBytes);
                newResponse = newResponse.newBuilder().body(readBody).build();
            }
        }
        return newResponse;
    }

    /**
     * Matches any text type, or a lowercased subtype containing form-encoded, json, xml or html;
     * for example application/json passes and image/png doesn't.
     */
    private boolean isPlaintext(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        String type = contentType.type();
        if (type != null && type.equals("text")) {
            return true;
        }
        String subtype = contentType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拿到编码类型
     *
     * @param contentType 响应类型
     * @return 编码类型
     */
    private Charset getCharset(MediaType contentType) {
        // Falls back to UTF-8 when there is no content type or it names no charset.
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        if (charset == null) {
            charset = UTF8;
        }
        return charset;
    }

    /**
     * Bound to the main looper, so handleMessage and the toast posted through it run on the UI
     * thread regardless of the interceptor's thread.
     */
    private static class RefreshTokenHandler extends Handler {
        private final ACache ac = ACache.get(MyApplication.getContext());

        public RefreshTokenHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String or null for every message sent here, because this cast runs
            // before the what check.
            String token = (String) msg.obj;
            if (msg.what == 7500000) {
                // The JSON is parsed into RefreshBean, then its access token, refresh token and
                // user id are written to three stores under matching keys.
                RefreshBean reData = new Gson().fromJson(token, RefreshBean.class);
                ac.put("AC_TOKEN_NEW", reData.getAccessToken());
                ac.put("AC_TOKEN_REFRESH", reData.getRefreshToken());
                ac.put("AC_USER_ID", String.valueOf(reData.getUserId()));
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", reData.getAccessToken());
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH", reData.getRefreshToken());
                // parseInt requires the user id to be decimal; a non-numeric id throws here, after
                // the cache and the first two key-value writes have already been made.
                SaveKV.getInstance("saveKv_account").put("AC_USER_ID", Integer.parseInt(reData.getUserId()));
                UserSPHelper.setParam(MyApplication.getContext(), "userid", Integer.parseInt(reData.getUserId()));
                UserSPHelper.setParam(MyApplication.getContext(), "token", reData.getAccessToken());
            }
            super.handleMessage(msg);
        }
    }
}
