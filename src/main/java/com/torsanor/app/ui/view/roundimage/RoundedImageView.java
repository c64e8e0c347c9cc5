/*
 * Clips an ImageView's drawing to the oval inscribed in its current bounds, so a square view shows
 * a circle. On each draw the clip path is rebuilt from the view size, the canvas state is saved,
 * the normal image drawing runs inside the clip, and the state is restored.
 */
package com.torsanor.app.ui.view.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to an oval, as avatars are shown.
 */
public class RoundedImageView extends ImageView {

    /**
     * The path and rectangle are fields reused on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addOval(bounds, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so drawing that follows this view's
        // content is not cut to the oval.
        canvas.restoreToCount(save);
    }
}
