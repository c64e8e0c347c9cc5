/*
 * Turns byte-progress reports into main-thread callbacks. Each onProgress call posts a
 * ProgressModel snapshot to the nested handler: a start message on the first call only, an update
 * message on every call, and a finish message when done is true. ListenerHandler, created in the
 * constructor, routes those messages back to onStart, onUpdate and onFinish. Subclasses must
 * implement onUpdate, while onStart and onFinish do nothing unless overridden.
 */
package com.torsanor.app.ui.my.message.chat.progress;

import android.os.Handler;
import android.os.Message;

public abstract class ProgressCallback implements ProgressListener {
    private final Handler handler;
    /**
     * Set on the first onProgress call and never cleared, so onStart fires at most once per
     * instance, even if the instance is reused.
     */
    private boolean started = false;

    public ProgressCallback() {
        handler = new ListenerHandler(this);
    }

    /**
     * Codes 2 (start), 1 (update) and 3 (finish) match the cases in ProgressHandler.handleMessage.
     * All three go to the same handler queue in the order sent, so on the main thread onStart runs
     * before the first onUpdate and onFinish after the last.
     */
    @Override public void onProgress(long currentBytes, long contentLength, boolean done) {
        if (!started) {
            started = true;
            Message start = Message.obtain();
            start.obj = new ProgressModel(currentBytes, contentLength, done);
            start.what = 2;
            handler.sendMessage(start);
        }

        Message progress = Message.obtain();
        progress.obj = new ProgressModel(currentBytes, contentLength, done);
        progress.what = 1;
        handler.sendMessage(progress);

        // A final report such as (1024, 1024, true) sends both an update and a finish message.
        if (done) {
            Message finish = Message.obtain();
            finish.obj = new ProgressModel(currentBytes, contentLength, done);
            finish.what = 3;
            handler.sendMessage(finish);
        }
    }

    public abstract void onUpdate(long currentBytes, long contentLength, boolean done);

    public void onStart(long currentBytes, long contentLength, boolean done) {

    }

    public void onFinish(long currentBytes, long contentLength, boolean done) {

    }

    /**
     * Being static, it holds no implicit reference to an outer instance, and the callback itself
     * is held only weakly by ProgressHandler.
     */
    private static class ListenerHandler extends ProgressHandler {
        public ListenerHandler(ProgressCallback callback) {
            super(callback);
        }

        @Override public void onFinish(ProgressCallback callback, long currentBytes, long contentLength, boolean done) {
            if (callback != null) {
                callback.onFinish(currentBytes, contentLength, done);
            }
        }

        @Override
        public void onUpdate(ProgressCallback callback, long currentBytes, long contentLength, boolean done) {
            if (callback != null) {
                callback.onUpdate(currentBytes, contentLength, done);
            }
        }

        @Override public void onStart(ProgressCallback callback, long currentBytes, long contentLength, boolean done) {
            if (callback != null) {
                callback.onStart(currentBytes, contentLength, done);
            }
        }
    }
}
