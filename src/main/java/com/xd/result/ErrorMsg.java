/*
 * Immutable code and message; fromCode builds the message from the code, so fromCode(1003) carries
 * the text error code 1003.
 */
package com.xd.result;

public class ErrorMsg {
    private final int code;
    private final String msg;

    private ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMsg fromCode(int code) {
        return create(code, "error code " + code);
    }

    public static ErrorMsg create(int code, String msg) {
        return new ErrorMsg(code, msg);
    }

    public int getCode() {
        return code;
    }
}
