/*
 * Declares one method, onFail, which takes a result string.
 */
package com.callalio.hzhomework.students.presenter;

public interface FailureListener {
    void onFail(String result);
}
