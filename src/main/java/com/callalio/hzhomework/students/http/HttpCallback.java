/*
 * Result hooks for the Volley requests. Overriding onCancel is optional, and its default does
 * nothing.
 */
package com.callalio.hzhomework.students.http;

public abstract class HttpCallback {
    public abstract void onError(String httpMessage);
    public abstract void onSuccess(String response);
    public void onCancel(){
    }
}
