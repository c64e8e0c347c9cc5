/*
 * Runs on the main looper, unpacks ProgressModel messages and dispatches them by their what code:
 * 1 to onUpdate, 2 to onStart, 3 to onFinish. Each dispatch passes along the callback held through
 * a WeakReference. If that callback has been garbage-collected, the message is dropped without any
 * call. Any other code falls through to Handler's default handling, and subclasses supply the
 * three dispatch methods.
 */
package com.torsanor.app.ui.my.message.chat.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @description 基于Handler 实现对UI 的控制，防止内存泄露。回调在UI 线程中
 */
public abstract class ProgressHandler extends Handler {
    /**
     * A weak reference, so messages still waiting in the main queue do not keep the callback
     * reachable.
     */
    private final WeakReference<ProgressCallback> callbackRef;

    public ProgressHandler(ProgressCallback callback) {
        // Bound to the main looper, so handleMessage and every dispatch run on the UI thread,
        // whichever thread sent the message.
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                ProgressCallback callback = callbackRef.get();
                if (callback != null) {
                    // For codes 1 to 3, msg.obj must be a ProgressModel; any other object fails
                    // this cast.
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    onUpdate(callback, progressModel.getCurrentBytes(), progressModel.getContentLength(),
                            progressModel.isDone());
                }
                break;
            }
            case 2: {
                ProgressCallback callback = callbackRef.get();
                if (callback != null) {
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    onStart(callback, progressModel.getCurrentBytes(), progressModel.getContentLength(),
                            progressModel.isDone());
                }
                break;
            }
            case 3: {
                ProgressCallback callback = callbackRef.get();
                if (callback != null) {
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    onFinish(callback, progressModel.getCurrentBytes(), progressModel.getContentLength(),
                            progressModel.isDone());
                }
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }

    public abstract void onUpdate(ProgressCallback callback, long currentBytes, long contentLength, boolean done);

    public abstract void onStart(ProgressCallback callback, long currentBytes, long contentLength, boolean done);

    public abstract void onFinish(ProgressCallback callback, long currentBytes, long contentLength, boolean done);
}
