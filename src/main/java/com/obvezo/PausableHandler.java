package com.obvezo;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * A {@link android.os.Handler} class that allows for explicit
 * pausing and resuming. When paused, it queues up intercepted
 * messages that pass {@link #shouldQueueMessage(Message)}. Queued
 * messages are sent again once the handler is resumed.
 */
public abstract class PausableHandler extends Handler {
    private boolean paused;
    final Vector<Message> pendingMessages = new Vector<>();

    /**
     * Pauses the handler.
     */
    public final void pause() {
        paused = true;
    }

    /**
     * Resumes the handler. Any pending queued messages are
     * sent again for handling.
     */
    public final void resume() {
        paused = false;

        // Messages are resent in the order they were queued. Each one goes to the back of the
        // looper queue, so messages that are already waiting run first.
        while (pendingMessages.size() > 0) {
            Message msg = pendingMessages.elementAt(0);
            pendingMessages.removeElementAt(0);
            sendMessage(msg);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // While paused, a message is copied and queued or dropped. Neither the runnable path nor
        // onMessage runs for it.
        if (paused) {
            if (shouldQueueMessage(msg)) {
                // Copy the message before queueing because the "native" code will recycle the original after
                // delivering
                Message msgCopy = new Message();
                msgCopy.copyFrom(msg);
                pendingMessages.add(msgCopy);
            }
        } else {
            // The what codes Integer.MAX_VALUE and Integer.MAX_VALUE - 1 are reserved. If obj is a
            // Runnable, the Runnable runs instead of onMessage, so subclasses must not use these
            // codes with a Runnable obj.
            if (msg.what == Integer.MAX_VALUE
                    && msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
                return;
            }
            if (msg.what == Integer.MAX_VALUE - 1
                    && msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
                return;
            }
            onMessage(msg);
        }
    }

    /**
     * Override this instead of {@link #handleMessage(Message)} for normal handling of messages.
     *
     * @param msg The message to process
     */
    protected abstract void onMessage(Message msg);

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

    public void postRunnable(Runnable runnable) {
        postRunnableDelayed(runnable, 0);
    }

    public void postRunnableDelayed(Runnable runnable, long delayMillis) {
        // Runnables travel as messages so that they obey pause and are queued like any other
        // message.
        Message msg = obtainMessage(Integer.MAX_VALUE - 1);
        msg.obj = runnable;
        sendMessageDelayed(msg, delayMillis);
    }
}
