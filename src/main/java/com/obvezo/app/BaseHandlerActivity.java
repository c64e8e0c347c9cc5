package com.obvezo.app;

import android.os.Bundle;
import android.os.Message;

import com.obvezo.PausableHandler;
import com.obvezo.lifecycle.LifecycleDispatcher;

import java.lang.ref.WeakReference;

/**
 * Base class for those who need to support internal message queuing for
 * their pause'able activity.
 */
public abstract class BaseHandlerActivity extends BaseSwipeActivity {
    // Handler used to push messages into the event queue
    private PausableHandler handler;

    public PausableHandler getHandler() {
        return handler;
    }

    /**
     * Override this for normal handling of messages not handled by
     * the internal super class message queuing.
     *
     * @param msg The message to handle
     */
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Messages are being filtered through this method before being queued
     * when the handler is paused. This can be overridden to further filter
     * queued events. The default implementation queues all events. If this
     * method returns false, the message is dropped.
     *
     * @param msg The message to queue
     * @return true if the message should be queued, false otherwise
     */
    protected boolean shouldQueueMessage(Message msg) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleDispatcher.getInstance().onActivityCreated(this, savedInstanceState);
        // The handler is created only after super.onCreate, so getHandler returns null before this
        // point, including inside createFragment.
        handler = new ActivityHandler(this);
        // do not allow processing of messages unless activity is in resumed state
        handler.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleDispatcher.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queued messages are resent before listeners hear onActivityResumed. They are handled on
        // later looper turns, after this method returns.
        handler.resume();
        LifecycleDispatcher.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // Paused before super.onPause, so no message is handled once pausing has begun. Messages
        // arriving after this are queued or dropped by shouldQueueMessage.
        handler.pause();
        super.onPause();
        LifecycleDispatcher.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleDispatcher.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LifecycleDispatcher.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleDispatcher.getInstance().onActivityDestroyed(this);
    }

    /**
     * Static, with a weak reference, so pending messages do not keep the activity reachable. Once
     * the activity is collected, messages are neither handled nor queued.
     */
    private static class ActivityHandler extends PausableHandler {
        private WeakReference<BaseHandlerActivity> activityRef;

        public ActivityHandler(BaseHandlerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onMessage(Message msg) {
            BaseHandlerActivity activity = activityRef.get();
            if (activity != null) {
                activity.onHandleMessage(msg);
            }
        }

        @Override
        protected boolean shouldQueueMessage(Message msg) {
            BaseHandlerActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            } else {
                return activity.shouldQueueMessage(msg);
            }
        }
    }
}
