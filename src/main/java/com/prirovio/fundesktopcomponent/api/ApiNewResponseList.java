/*
 * Plain holder for the code, message and result of the raw-JSON calls, with getters and setters.
 */
package com.prirovio.fundesktopcomponent.api;

/**
 * 新版接口的响应：code 200 为成功
 */
public class ApiNewResponseList<T> {

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Success means the code is exactly 200; ApiNewRequest may fill the code from the HTTP status
     * when the body has none.
     */
    public boolean getSuccess() {
        return code == 200;
    }
}
