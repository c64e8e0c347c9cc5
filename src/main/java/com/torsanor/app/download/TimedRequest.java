/*
 * Pairs a protobuf request with its creation time and an optional callback, so a caller can test
 * for expiry and report the outcome; without a callback, both notify methods do nothing.
 */
package com.torsanor.app.download;

import com.google.protobuf.GeneratedMessageV3;

public class TimedRequest {
    int timeoutMillis = 30000;
    private TimedRequest.Callback callback;
    private GeneratedMessageV3 request;
    long createdAt;

    public TimedRequest(GeneratedMessageV3 request) {
        this(request, null);
    }

    public boolean isExpired(long now) {
        // A request is expired once its age reaches timeoutMillis: created at 1000 with the
        // default of 30000, it is expired at now = 31000.
        return now - createdAt >= timeoutMillis;
    }

    public TimedRequest(GeneratedMessageV3 request, TimedRequest.Callback callback) {
        this.request = request;
        this.createdAt = System.currentTimeMillis();
        this.callback = callback;
    }

    public void notifyFailure(RequestException e) {
        if (this.callback != null) {
            this.callback.onFailure(e);
        }

    }

    public void notifySuccess(GeneratedMessageV3 msg) {
        if (this.callback != null) {
            this.callback.onSuccess(msg);
        }

    }

    public GeneratedMessageV3 getRequest() {
        return this.request;
    }

    public interface Callback {
        void onSuccess(GeneratedMessageV3 msg);

        void onFailure(RequestException e);
    }
}
