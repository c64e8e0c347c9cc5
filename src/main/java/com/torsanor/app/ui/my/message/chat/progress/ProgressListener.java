/*
 * Receives upload progress in bytes: the amount written so far, the total length and a completion
 * flag.
 */
package com.torsanor.app.ui.my.message.chat.progress;

/**
 * @description 进度，单位字节
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
