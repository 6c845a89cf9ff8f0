package com.callalio.hzhomewok.basemodule.bean;

/**
 * Answer of adding questions to the cart: {code, message}.
 */
public class QuesCartResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
