/*
 * Wraps another Glide target so a subclass hears how the download of its model is going, and
 * forwards every Target call to the wrapped target. A progress listener is registered with
 * OkHttpProgressLoader under the model's string when a load starts, and removed again when the
 * load ends, fails or is cleared. Subclasses implement the four hooks, which are called on the
 * path onConnecting, onProgress, onDownloaded, onDelivered.
 */
package com.obvezo.glide.okhttp3;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.obvezo.AppHolder;

/**
 * Wraps a Glide target and reports the download of the model's url: {@link #onConnecting()} when
 * the load starts, {@link #onProgress} while bytes arrive, {@link #onDownloaded()} when the
 * resource is ready and {@link #onDelivered()} once the wrapped target has it. Glide's url loads
 * go through OkHttp from the first ProgressTarget on.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {

    private final T model;
    private final Target<Z> target;
    /**
     * Created once per target. Every byte count the loader reports for this model is passed on to
     * the subclass's onProgress.
     */
    private final OkHttpProgressLoader.ProgressListener progressListener = new OkHttpProgressLoader.ProgressListener() {
        @Override
        public void onProgress(long bytesRead, long contentLength) {
            ProgressTarget.this.onProgress(bytesRead, contentLength);
        }
    };

    public ProgressTarget(T model, Target<Z> target) {
        this.model = model;
        this.target = target;
        // Runs on every construction, so register is called once for each ProgressTarget made.
        OkHttpProgressLoader.register(AppHolder.getInstance().getContext());
    }

    public final T getModel() {
        return model;
    }

    protected abstract void onProgress(long bytesRead, long expectedLength);

    protected abstract void onConnecting();

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    private void start() {
        // With a null model nothing is registered, so the subclass gets no onProgress calls.
        if (model != null) {
            OkHttpProgressLoader.listen(model.toString(), progressListener);
        }
    }

    private void cleanup() {
        if (model != null) {
            OkHttpProgressLoader.forget(model.toString());
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The listener goes in before the subclass and the wrapped target hear of the start.
        start();
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // The listener is removed first, so no onProgress call can follow onDownloaded.
        cleanup();
        onDownloaded();
        target.onResourceReady(resource, glideAnimation);
        // Runs only after the wrapped target has taken the resource.
        onDelivered();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failed load never reaches onDownloaded or onDelivered; the subclass gets no hook for
        // failure.
        cleanup();
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        cleanup();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
