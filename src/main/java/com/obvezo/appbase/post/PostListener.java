/*
 * Callbacks that PostTask.dispatch invokes as a task starts, succeeds or fails.
 */
package com.obvezo.appbase.post;

/**
 * 上传任务状态回调
 */
public interface PostListener {

    void onSuccess(Object result);

    void onError(Throwable error);

    void onStart();
}
