/*
 * Checked exception for failed network requests that carries an integer code next to the message
 * or cause; TokenCheckCallback switches on that code, and it is -1 whenever none is given.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 网络请求异常
 * 
 */
public final class ApiException extends Exception {
    private static final long serialVersionUID = 3005783288029619732L;
    private int code = -1;

    public ApiException(String detailMessage) {
        this(detailMessage, -1);
    }

    public ApiException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

}
