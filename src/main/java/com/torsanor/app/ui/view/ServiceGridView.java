/*
 * A GridView that draws divider lines between its cells after the children are drawn and, by
 * default, measures tall enough to show every row. setExpand switches back to the parent's height
 * limit. Because it requests no layout, the change takes effect at the next measure.
 */
package com.torsanor.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.torsanor.app.R;

public class ServiceGridView extends GridView {

  private boolean mExpand = true;

  public ServiceGridView(Context context) {
    super(context);
  }

  public ServiceGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ServiceGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    View grid_item = getChildAt(0);
    if (grid_item == null) {
      return;
    }
    // The column count is the grid width divided by the first cell's width, so every cell is
    // assumed to have that width.
    int column = getWidth() / grid_item.getWidth();
    int childCount = getChildCount();
    Paint localPaint = new Paint();
    localPaint.setStyle(Paint.Style.STROKE);
    localPaint.setColor(getContext().getResources().getColor(R.color.dividerX1));
    for (int i = 0; i < childCount; i++) {
      View cellView = getChildAt(i);
      // Example with 7 cells in 3 columns: cells 2 and 5 end a row and get only a bottom line.
      // Cell 6 is alone in the short last row and gets only a right line. Cells 0, 1, 3 and 4 get
      // both.
      if ((i + 1) % column == 0) {
        canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
            cellView.getBottom(), localPaint);

      } else if ((i + 1) > (childCount - (childCount % column))) {

        canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
            cellView.getBottom(), localPaint);

      } else {
        canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
            cellView.getBottom(), localPaint);
        canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
            cellView.getBottom(), localPaint);  //画横线
      }
    }

    // draw the vertical dividers of the empty cells in the last row
    if (childCount % column != 0) {
      // In that example, 3 - 1 = 2 lines are drawn, one at the last cell's right edge and one a
      // cell width further, closing off the empty slots.
      for (int j = 0; j < (column - childCount % column); j++) {
        View lastView = getChildAt(childCount - 1);
        canvas.drawLine(lastView.getRight() + lastView.getWidth() * j, lastView.getTop(),
            lastView.getRight() + lastView.getWidth() * j, lastView.getBottom(), localPaint);
      }
    }



  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // when expanded, measure with the largest AT_MOST height so every row is shown
    if (mExpand) {
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
          MeasureSpec.AT_MOST));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void setExpand(boolean expand) {
    mExpand = expand;
  }
}
