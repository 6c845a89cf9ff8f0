/*
 * Single-method callback that receives a message when an operation fails.
 */
package com.callalio.hzhomewok.basemodule.callback;

/**
 * 操作失败函数接口类
 */
public interface FailCallback {

    void onFail(String msg);
}
