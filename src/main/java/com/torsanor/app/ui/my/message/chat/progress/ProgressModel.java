/*
 * Immutable snapshot of a transfer: bytes so far, the total length and whether it finished. All
 * three fields are final, so a report never changes after it is built.
 */
package com.torsanor.app.ui.my.message.chat.progress;

/**
 * One progress report, in bytes, carried from ProgressCallback to ProgressHandler.
 */
public class ProgressModel {
    private final long currentBytes;
    private final long contentLength;
    private final boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
