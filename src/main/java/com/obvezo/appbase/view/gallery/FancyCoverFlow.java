/*
 * Static transformations are enabled, so the parent calls getChildStaticTransformation for each
 * child as it draws. That method turns the child's offset from the centre into an amount from -1
 * to 1. It then sets alpha, saturation, rotation and scale linearly from that amount. The
 * saturation step reaches only children that are CoverFlowAdapter.ItemWrapper views.
 */
package com.obvezo.appbase.view.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items away from the centre are scaled down, faded, desaturated and turned, in
 * proportion to their distance from the centre up to the action distance.
 */
public class FancyCoverFlow extends Gallery {

    /**
     * Use as action distance to let the effects grow over the whole width.
     */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    /**
     * With the defaults, an item at the action distance or beyond is drawn at 0.3 alpha, in grey,
     * at 0.75 scale and turned 75 degrees.
     */
    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes the parent ask getChildStaticTransformation for each child when drawing.
        setStaticTransformationsEnabled(true);
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        // Gallery keeps its own copy of the value, and this class keeps another for
        // getChildStaticTransformation.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /**
     * 0 scales items towards their top, 1 towards their bottom, 0.5 around their centre.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    private int getActionDistance() {
        // Half the width plus one. For a width of 1080 this is 541, so an item centred on the edge
        // gets an amount just under 1.
        return actionDistance == ACTION_DISTANCE_AUTO ? (int) ((getWidth() / 2f) + 1) : actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int coverFlowCenter = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // With width 1080 and the auto distance of 541, a child centred at 810 gives 270 / 541,
        // about 0.5. Children left of centre get negative amounts, and the clamp caps everything
        // beyond at ±1.
        float amount = Math.min(1f, Math.max(-1f, (childCenter - coverFlowCenter) / (float) getActionDistance()));
        float distance = Math.abs(amount);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        if (unselectedAlpha != 1f) {
            // At distance 0.5 with unselectedAlpha 0.3, alpha is 1 - 0.7 × 0.5 = 0.65.
            t.setAlpha(1f - (1f - unselectedAlpha) * distance);
        }
        // Only wrapped items can be desaturated. The wrapper's own layer does this, because a
        // Transformation carries no colour filter.
        if (child instanceof CoverFlowAdapter.ItemWrapper && unselectedSaturation != 1f) {
            ((CoverFlowAdapter.ItemWrapper) child).setSaturation(1f - (1f - unselectedSaturation) * distance);
        }

        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            camera.save();
            // The sign follows the side: an amount of 0.5 with maxRotation 75 gives a rotateY of
            // -37.5.
            camera.rotateY(-amount * maxRotation);
            camera.getMatrix(matrix);
            camera.restore();
            float px = child.getWidth() / 2f;
            float py = child.getHeight() / 2f;
            // The camera rotates about the origin, so the translations move the pivot to the
            // child's centre.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }
        if (unselectedScale != 1f) {
            float scale = 1f - (1f - unselectedScale) * distance;
            // Scaling is applied after rotation. At distance 0.5 with unselectedScale 0.75, the
            // scale is 0.875. The pivot's height comes from scaleDownGravity.
            matrix.postScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        }
        // Returning true makes the parent apply t when it draws this child.
        return true;
    }
}
