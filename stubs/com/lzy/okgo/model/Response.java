// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: converted result or failure of a call.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(okhttp3.Response raw, T body, Throwable exception) {
        this.rawResponse = raw;
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(okhttp3.Response raw, T body) {
        return new Response<>(raw, body, null);
    }

    public static <T> Response<T> error(okhttp3.Response raw, Throwable exception) {
        return new Response<>(raw, null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }
}
