// Stand-in for the company framework (not available here): the common result wrapper (code 0 = success, msg, data).
package com.gloryfares.framework.core.vo;

import java.io.Serializable;

public class ResponseData<T> implements Serializable {
    private final Integer code;
    private final String msg;
    private final T data;

    private ResponseData(Integer code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> ResponseData<T> success() {
        return success(null);
    }

    public static <T> ResponseData<T> success(T data) {
        return new ResponseData<>(0, "success", data);
    }

    public static <T> ResponseData<T> error() {
        return error(500, "error");
    }

    public static <T> ResponseData<T> error(Integer code, String msg) {
        return new ResponseData<>(code, msg, null);
    }

    public static <T> ResponseData<T> error(Integer code, String msg, T data) {
        return new ResponseData<>(code, msg, data);
    }

    public Integer getCode() { return code; }

    public String getMsg() { return msg; }

    public T getData() { return data; }
}
