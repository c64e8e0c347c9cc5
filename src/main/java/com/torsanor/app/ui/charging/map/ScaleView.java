/*
 * Draws a map scale bar from the AMap camera. Each invalidate reads the zoom, picks a round
 * distance for it from scaleSteps, and converts it to a pixel length using the map's
 * metres-per-pixel and a density factor. onDraw then renders the label above a line of that length
 * with a tick at each end. Until setAMap is called, invalidate leaves the label empty and onDraw
 * draws nothing.
 */
package com.torsanor.app.ui.charging.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.AMap;
import com.obvezo.utils.KeyboardUtils;

public class ScaleView extends View {
    /**
     * Round scale distances in metres, indexed by the integer part of the zoom. There are 21
     * entries: zoom 0 uses 10000000 and zoom 20 uses 5.
     */
    private final int[] scaleSteps = new int[]{10000000, 5000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10, 5};
    private int lineColor = 0xff333333;
    private Paint linePaint;
    private Paint textPaint;
    private AMap map;
    private String scaleText = "";
    private int lineLength = 0;
    private Rect textBounds;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScaleView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        textBounds = new Rect();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(5.0f);
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(lineColor);
        textPaint.setTextSize(KeyboardUtils.dpToPx(getContext(), 12f));
    }

    /**
     * Values below 1000 are shown in metres. From 1000 up the value is whole kilometres by integer
     * division, so 2500 shows as 2 with the kilometre unit.
     */
    public static String formatDistance(int d) {
        if (d < 1000) {
            return d + "米";
        } else {
            return d / 1000 + "公里";
        }
    }

    /**
     * Density factor by densityDpi: up to 120 gives 1.0, up to 160 gives 1.2, up to 240 gives 0.6,
     * up to 480 gives 0.5, and above 480 gives 0.4.
     */
    private float getRadio() {
        int screenWidth = getResources().getDisplayMetrics().densityDpi;
        int radio = 50;
        if (screenWidth > 120) {
            if (screenWidth <= 160) radio = 120;
            else if (screenWidth <= 240) radio = 60;
            else if (screenWidth <= 320) radio = 50;
            else if (screenWidth <= 480) radio = 50;
            else if (screenWidth > 480) radio = 40;
        } else {
            radio = 100;
        }
        return radio / 100f;
    }

    @Override
    public void invalidate() {
        if (map != null && map.getCameraPosition() != null) {
            float zoom = map.getCameraPosition().zoom;
            float radio = getRadio();
            // The pixel length is the step distance divided by metres-per-pixel times the factor.
            // At zoom 15.7 the step is 200 m; with 2 m per pixel and a factor of 0.5 the line is
            // 200 px.
            double mapLenMLenWithZoom = scaleSteps[(int) zoom] / (map.getScalePerPixel() * (double) radio);
            String text = formatDistance(scaleSteps[(int) zoom]);
            setLineLength((int) mapLenMLenWithZoom);
            setScaleText(text);
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until invalidate has produced a label and a nonzero length. The label
        // sits one text-height above the bottom padding, and the line and its ticks are drawn just
        // below it, starting at the left padding.
        if (scaleText != null && !scaleText.equals("") && lineLength != 0) {
            textPaint.getTextBounds(scaleText, 0, scaleText.length(), textBounds);
            final int left = getPaddingLeft();
            final int bottom = getHeight() - getPaddingBottom() - textBounds.height();
            canvas.drawText(scaleText, left, bottom, textPaint);
            final int y = bottom + (textBounds.height() - 5);
            canvas.drawLine(left, y - 10, left, y + 2, linePaint);
            canvas.drawLine(left, y, left + lineLength, y, linePaint);
            canvas.drawLine(left + lineLength, y - 10, left + lineLength, y + 2, linePaint);
        }
    }

    public void setAMap(AMap map) {
        this.map = map;
    }

    public void setScaleText(String text) {
        this.scaleText = text;
    }

    public void setLineLength(int len) {
        this.lineLength = len;
    }
}
