/*
 * Draws a dashed vertical line down the left edge and a dashed horizontal line along the top. The
 * colour is grey by default or is set through setColor, and the stroke width is converted from 3
 * dp once in the constructor.
 */
package com.torsanor.app.ui.route;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obvezo.utils.KeyboardUtils;

/**
 * 虚线
 */
public class DashedLineView extends View {
  int color = 0xFF999999;
  int strokeWidth = 3;
  DashPathEffect dashPathEffect;
  Path path;
  Paint paint;

  public DashedLineView(Context context) {
    this(context, null);
  }

  public DashedLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The dash pattern is 8 px on and 8 px off, repeated, with drawing starting 1 px into the
    // pattern.
    dashPathEffect =
        new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
    path = new Path();
    paint = new Paint();
    strokeWidth = KeyboardUtils.dpToPx(context, 3.0F);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 虚线
    paint.setColor(color);
    paint.setPathEffect(dashPathEffect);
    paint.setStrokeWidth(strokeWidth);
    paint.setStyle(Paint.Style.STROKE);

    path.moveTo(0, 0);// 定位线段起点
    // Lengths are fixed pixel values, 500 down and 1080 across, and do not depend on the view's
    // measured size.
    path.lineTo(0, 500);// 定位线段终点
    canvas.drawPath(path, paint);

    path.reset();
    path.moveTo(0, 0);
    path.lineTo(1080, 0);
    canvas.drawPath(path, paint);
  }


  public void setColor(int color) {
    this.color = color;
  }
}
