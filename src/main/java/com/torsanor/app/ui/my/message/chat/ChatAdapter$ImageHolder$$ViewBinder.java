/*
 * Attaches the image, its dimmed overlay and the upload percentage label of an image row to
 * ImageHolder after the shared row views, and releases them on unbind.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$ImageHolder$$ViewBinder<T extends ChatAdapter.ImageHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
        // Both image_mask and progress_text must exist in the layout, even though ChatAdapter
        // hides them once the message is no longer sending.
        view = finder.findRequiredView(source, R.id.image_mask, "field 'mImageMask'");
        target.mImageMask = finder.castView(view, R.id.image_mask, "field 'mImageMask'");
        view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
        target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mImage = null;
        target.mImageMask = null;
        target.mProgressText = null;
    }
}
