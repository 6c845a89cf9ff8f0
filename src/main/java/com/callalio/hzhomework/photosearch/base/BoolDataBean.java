package com.callalio.hzhomework.photosearch.base;

/**
 * Answer of a yes/no operation (wrong book, record deletion): {data:bool, message}.
 */
public class BoolDataBean {
    private boolean data;
    private String message;

    public BoolDataBean() {
    }

    public BoolDataBean(boolean data, String message) {
        this.data = data;
        this.message = message;
    }

    public boolean isData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
