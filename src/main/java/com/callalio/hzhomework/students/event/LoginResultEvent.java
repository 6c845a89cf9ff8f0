/*
 * ActivationCallback posts this with the server's boolean flag and message; both fields are set
 * only by the constructor.
 */
package com.callalio.hzhomework.students.event;

public class LoginResultEvent {
    private boolean success;
    private String message;

    public LoginResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

}
