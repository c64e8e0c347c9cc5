/*
 * Draws a square corner badge: a filled band or triangle chosen by mode, then a text label rotated
 * 45 degrees one way or the other over it. The constructor reads colors, text, text size, slant
 * width and mode from XML attributes once, storing them in fields and in two paints. onDraw then
 * paints the shape with paint and the label with textPaint, in that order, so the text lands on
 * top. The view must be square, or drawing throws. The label comes from this class's own text
 * field, not from the TextView's text, which is why getText is overridden.
 */
package com.torsanor.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.torsanor.app.R;

/**
 * 角标TextView.
 */
public class SlantedTextView extends AppCompatTextView {
    /**
     * Fill paint for the badge shape, colored from the background attribute. readAttributes
     * creates it, so it is null until that runs.
     */
    private Paint paint;
    private TextPaint textPaint;

    /**
     * Thickness of the band modes and the inset used to place the label, in pixels. It is 40
     * unless the attribute overrides it.
     */
    private float slant = 40;
    private float textSize = 16;
    private int backgroundColor = Color.TRANSPARENT;
    private int textColor = Color.WHITE;
    private String text = "";
    /**
     * Selects one of eight shapes, 0 to 7. Modes 0 to 3 are bands of width slant along a diagonal,
     * and modes 4 to 7 are half-square triangles. Any other value draws no shape and an unrotated
     * label at the origin.
     */
    private int mode = 0;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Returns the label read from attributes, so callers see the badge text rather than whatever
     * the base TextView holds.
     */
    @Override
    public String getText() {
        return text;
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShape(canvas);
        drawLabel(canvas);
    }

    /**
     * 画三角形角标形状.
     */
    private Path cornerTopLeft(Path path, int width, int height) {
        // Band along the top-right to bottom-left diagonal, on its upper-left side. With width 100
        // and slant 40 the corners are (100,0), (0,100), (0,60) and (60,0).
        path.moveTo(width, 0);
        path.lineTo(0, height);
        path.lineTo(0, height - slant);
        path.lineTo(width - slant, 0);
        return path;
    }

    /**
     * There is no moveTo, so the path starts at (0,0). The band runs along the top-left to
     * bottom-right diagonal, on its upper-right side.
     */
    private Path cornerTopRight(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(width, height - slant);
        path.lineTo(slant, 0);
        return path;
    }

    /**
     * Band along the top-right to bottom-left diagonal, on its lower-right side, mirroring
     * cornerTopLeft.
     */
    private Path cornerBottomRightBand(Path path, int width, int height) {
        path.moveTo(0, height);
        path.lineTo(slant, height);
        path.lineTo(width, slant);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * Solid triangle filling the lower-right half of the square.
     */
    private Path cornerBottomRight(Path path, int width, int height) {
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * Starts at (0,0). Band along the top-left to bottom-right diagonal, on its lower-left side.
     */
    private Path cornerStrip(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(width - slant, height);
        path.lineTo(0, slant);
        return path;
    }

    /**
     * Starts at (0,0). Triangle filling the upper-right half.
     */
    private Path rightEdge(Path path, int width, int height) {
        path.lineTo(width, 0);
        path.lineTo(width, height);
        return path;
    }

    /**
     * Starts at (0,0). Triangle filling the lower-left half.
     */
    private Path bottomEdge(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(0, height);
        return path;
    }

    /**
     * Starts at (0,0). Triangle filling the upper-left half.
     */
    private Path diagonalSlash(Path path, int width, int height) {
        path.lineTo(0, height);
        path.lineTo(width, 0);
        return path;
    }

    public void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SlantedTextView);

        // Attributes are read by their position in the styleable array: 0 background color, 1
        // slant, 2 mode, 3 text, 4 text color, 5 text size. The field initializers serve as the
        // defaults.
        textSize = ta.getDimension(5, textSize);
        textColor = ta.getColor(4, textColor);
        slant = ta.getDimension(1, slant);
        backgroundColor = ta.getColor(0, backgroundColor);

        // Text and mode are replaced only when set, so an absent attribute keeps the empty label
        // or mode 0.
        if (ta.hasValue(3)) {
            text = ta.getString(3);
        }

        if (ta.hasValue(2)) {
            mode = ta.getInt(2, 0);
        }

        // Recycled once all values are copied out; the paints below use only the fields.
        ta.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        // The size is in pixels because setTextSize on a Paint takes raw pixels, so the 16 default
        // is not scaled for density.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    private void drawShape(Canvas canvas) {
        Path path = new Path();

        int width = getWidth();
        int height = getHeight();

        // A non-square size fails on every draw, because the paths and the label math assume the
        // same extent on both axes.
        if (width != height) {
            throw new IllegalStateException("SlantedTextView's width must equal to height");
        }

        switch (mode) {
            case 0: {
                cornerTopLeft(path, width, height);
                break;
            }
            case 1: {
                cornerTopRight(path, width, height);
                break;
            }
            case 2: {
                cornerStrip(path, width, height);
                break;
            }
            case 3: {
                cornerBottomRightBand(path, width, height);
                break;
            }
            case 4: {
                diagonalSlash(path, width, height);
                break;
            }
            case 5: {
                rightEdge(path, width, height);
                break;
            }
            case 6: {
                bottomEdge(path, width, height);
                break;
            }
            case 7: {
                cornerBottomRight(path, width, height);
                break;
            }
        }

        // Closing joins the last point back to the start, so each shape method needs to list only
        // the remaining corners.
        path.close();
        canvas.drawPath(path, paint);
        canvas.save();
    }

    /**
     * 画文字
     */
    private void drawLabel(Canvas canvas) {
        // The label is placed inside a square shrunk by half the slant. For example, 100 minus 20
        // gives 80, and measureLabel then shifts that square toward the badge's corner.
        int width = (int) (canvas.getWidth() - slant / 2f);
        int height = (int) (canvas.getHeight() - slant / 2f);
        float[] measures = measureLabel(canvas, width, height);
        float x = measures[0];
        float y = measures[1];
        float rotate_x = measures[2];
        float rotate_y = measures[3];
        float rotate = measures[4];
        // The canvas is rotated before drawing, so the text is drawn level at (x, y) and comes out
        // tilted about the pivot.
        canvas.rotate(rotate, rotate_x, rotate_y);
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * 计算返回角标文字坐标rx, ry, 旋转中心x, y 及旋转角rotate
     */
    private float[] measureLabel(Canvas canvas, int width, int height) {
        float rx = 0;
        float ry = 0;
        float x = 0;
        float y = 0;
        float rotate = 0;

        // Half the slant, for example 20 for slant 40. It shifts the placement square right, down
        // or both, so the square sits toward the corner the shape occupies.
        int of = (int) (slant / 2);

        switch (mode) {
            case 0:
            case 4: {
                // Centers the text in the square. rf.right and rf.bottom are overwritten with the
                // text's width and height, so with an 80 square and 30 by 20 text, left becomes 25
                // and top becomes 30. ry subtracts the negative ascent to turn that top into a
                // baseline. The square's center, found with integer division, is the pivot.
                Rect rect = new Rect(0, 0, width, height);
                RectF rf = new RectF(rect);
                rf.right = textPaint.measureText(text, 0, text.length());
                rf.bottom = textPaint.descent() - textPaint.ascent();
                rf.left += (rect.width() - rf.right) / 2.0f;
                rf.top += (rect.height() - rf.bottom) / 2.0f;
                rx = rf.left;
                ry = rf.top - textPaint.ascent();
                x = width / 2;
                y = height / 2;
                rotate = -45;
                break;
            }
            case 1:
            case 5: {
                // The square is shifted right by of, so the label centers at (of + width/2,
                // height/2) and tilts clockwise.
                Rect rect = new Rect(of, 0, width + of, height);
                RectF rf = new RectF(rect);
                rf.right = textPaint.measureText(text, 0, text.length());
                rf.bottom = textPaint.descent() - textPaint.ascent();
                rf.left += (rect.width() - rf.right) / 2.0f;
                rf.top += (rect.height() - rf.bottom) / 2.0f;
                rx = rf.left;
                ry = rf.top - textPaint.ascent();
                x = of + width / 2;
                y = height / 2;
                rotate = 45;
                break;
            }
            case 2:
            case 6: {
                // The square is shifted down by of, with the same centering and a clockwise tilt.
                Rect rect = new Rect(0, of, width, height + of);
                RectF rf = new RectF(rect);
                rf.right = textPaint.measureText(text, 0, text.length());
                rf.bottom = textPaint.descent() - textPaint.ascent();
                rf.left += (rect.width() - rf.right) / 2.0f;
                rf.top += (rect.height() - rf.bottom) / 2.0f;
                rx = rf.left;
                ry = rf.top - textPaint.ascent();
                x = width / 2;
                y = of + height / 2;
                rotate = 45;
                break;
            }
            // Modes 3 and 7 shift the square by of on both axes toward the lower-right and tilt
            // counterclockwise, like modes 0 and 4.
            case 3:
            case 7: {
                //文字居中坐标
                Rect rect = new Rect(of, of, width + of, height + of);
                RectF rf = new RectF(rect);
                rf.right = textPaint.measureText(text, 0, text.length());
                rf.bottom = textPaint.descent() - textPaint.ascent();
                rf.left += (rect.width() - rf.right) / 2.0f;
                rf.top += (rect.height() - rf.bottom) / 2.0f;
                rx = rf.left;
                ry = rf.top - textPaint.ascent();
                x = of + width / 2;
                y = of + height / 2;
                rotate = -45;
                break;
            }
        }

        // drawLabel depends on this order: text x, baseline y, pivot x, pivot y, then the angle in
        // degrees.
        return new float[]{rx, ry, x, y, rotate};
    }

}
