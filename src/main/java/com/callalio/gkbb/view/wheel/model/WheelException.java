/*
 * Unchecked exception for wheel errors, carrying only a message.
 */
package com.callalio.gkbb.view.wheel.model;

/**
 * 滚轮自定义异常
 */
public class WheelException extends RuntimeException {
    public WheelException(String message) {
        super(message);
    }
}
