/*
 * A text view that paints its own parallelogram background and a single line of text in place of
 * the usual TextView drawing. readAttributes runs from the constructor, reads size, colors, slant
 * and text, and builds both paints that onDraw needs. onDraw fills the background first and then
 * draws the text over it.
 */
package com.torsanor.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.torsanor.app.R;

public class SlantedBackTextView extends AppCompatTextView {

    private Paint mBackPaint;
    private TextPaint mTextPaint;
    /**
     * Defaults are raw pixels and are used when an attribute is absent. A mBackColor of 0 gives a
     * fully transparent background.
     */
    private float mSlantOffset = 10;
    private float mTextSize = 16;
    private int mBackColor = 0;
    private int mTextColor = 0xffffffff;
    private String mText = "";

    public SlantedBackTextView(Context context) {
        this(context, null);
    }

    public SlantedBackTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlantedBackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // A baseline of minus the font top puts the tops of the tallest glyphs at y = 0. The text
        // starts at the slant offset so that it clears the sloped left edge.
        float baseline = 0 - metrics.top;
        canvas.drawText(mText, mSlantOffset, baseline, mTextPaint);
    }

    // parallelogram background slanted by mSlantOffset
    private void drawBackground(Canvas canvas) {
        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        // Example with width 100, height 40 and offset 10: the top edge runs from x 10 to 100 and
        // the bottom edge from 0 to 90, so both sides slope the same way.
        path.moveTo(mSlantOffset, 0);
        path.lineTo(w, 0);
        path.lineTo(w - mSlantOffset, h);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, mBackPaint);
        canvas.save();
    }

    // attribute indices within R.styleable.SlantedBackTextView
    public void readAttributes(AttributeSet attr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.SlantedBackTextView);
        mTextSize = typedArray.getDimension(4, mTextSize);
        mTextColor = typedArray.getColor(3, mTextColor);
        mSlantOffset = typedArray.getDimension(1, mSlantOffset);
        mBackColor = typedArray.getColor(0, mBackColor);
        // hasValue keeps the empty-string default, because getString returns null for an absent
        // attribute.
        if (typedArray.hasValue(2)) {
            mText = typedArray.getString(2);
        }

        typedArray.recycle();

        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mBackPaint.setAntiAlias(true);
        mBackPaint.setColor(mBackColor);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

    }

    @Override
    public String getText() {
        return mText;
    }
}
