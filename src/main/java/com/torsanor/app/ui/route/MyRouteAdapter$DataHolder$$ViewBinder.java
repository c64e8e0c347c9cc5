/*
 * Fills the view fields of a MyRouteAdapter.DataHolder from a row layout and clears them again.
 * bind looks up every id on the source through the finder and, for fields declared narrower than
 * View, casts the found view to the field's type before assigning it; unbind sets the same 23
 * fields back to null. Every lookup is required, so a layout that lacks any of these ids fails
 * inside bind, before row code can touch a null field.
 */
package com.torsanor.app.ui.route;

import butterknife.ButterKnife;

import com.torsanor.app.R;

/**
 * Bounded by DataHolder rather than fixed to it, so the same binder also serves any subclass of
 * the holder.
 */
public class MyRouteAdapter$DataHolder$$ViewBinder<T extends MyRouteAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mLine1 = finder.castView(finder.findRequiredView(source, R.id.line1, "field 'mLine1'"), R.id.line1, "field 'mLine1'");
        target.mLine2 = finder.castView(finder.findRequiredView(source, R.id.line2, "field 'mLine2'"), R.id.line2, "field 'mLine2'");
        target.mLine3 = finder.castView(finder.findRequiredView(source, R.id.line3, "field 'mLine3'"), R.id.line3, "field 'mLine3'");
        target.mLine4 = finder.castView(finder.findRequiredView(source, R.id.line4, "field 'mLine4'"), R.id.line4, "field 'mLine4'");
        target.mLine5 = finder.castView(finder.findRequiredView(source, R.id.line5, "field 'mLine5'"), R.id.line5, "field 'mLine5'");
        target.mPointCenter = finder.castView(finder.findRequiredView(source, R.id.point_center, "field 'mPointCenter'"), R.id.point_center, "field 'mPointCenter'");
        target.mPoint1 = finder.castView(finder.findRequiredView(source, R.id.point1, "field 'mPoint1'"), R.id.point1, "field 'mPoint1'");
        target.mPoint2 = finder.castView(finder.findRequiredView(source, R.id.point2, "field 'mPoint2'"), R.id.point2, "field 'mPoint2'");
        target.mPoint3 = finder.castView(finder.findRequiredView(source, R.id.point3, "field 'mPoint3'"), R.id.point3, "field 'mPoint3'");
        target.mPoint4 = finder.castView(finder.findRequiredView(source, R.id.point4, "field 'mPoint4'"), R.id.point4, "field 'mPoint4'");
        target.mPoint5 = finder.castView(finder.findRequiredView(source, R.id.point5, "field 'mPoint5'"), R.id.point5, "field 'mPoint5'");
        target.mPoint6 = finder.castView(finder.findRequiredView(source, R.id.point6, "field 'mPoint6'"), R.id.point6, "field 'mPoint6'");
        target.mPoint7 = finder.castView(finder.findRequiredView(source, R.id.point7, "field 'mPoint7'"), R.id.point7, "field 'mPoint7'");
        target.mPoint8 = finder.castView(finder.findRequiredView(source, R.id.point8, "field 'mPoint8'"), R.id.point8, "field 'mPoint8'");
        target.mMore = finder.castView(finder.findRequiredView(source, R.id.more, "field 'mMore'"), R.id.more, "field 'mMore'");
        // The three row containers and the root are declared as plain View, so the found view is
        // assigned without the castView step.
        target.mRow1 = finder.findRequiredView(source, R.id.row1, "field 'mRow1'");
        target.mRow2 = finder.findRequiredView(source, R.id.row2, "field 'mRow2'");
        target.mRow3 = finder.findRequiredView(source, R.id.row3, "field 'mRow3'");
        target.mRoot = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mTime = finder.castView(finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
        // Field and id names differ here: mStartCity is read from the start id and mEndCity from
        // the end id.
        target.mStartCity = finder.castView(finder.findRequiredView(source, R.id.start, "field 'mStartCity'"), R.id.start, "field 'mStartCity'");
        target.mEndCity = finder.castView(finder.findRequiredView(source, R.id.end, "field 'mEndCity'"), R.id.end, "field 'mEndCity'");
        target.mHint = finder.castView(finder.findRequiredView(source, R.id.hint, "field 'mHint'"), R.id.hint, "field 'mHint'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all 23 fields releases the holder's references to its views, so every field
        // must be rebound by bind before the holder is used again.
        target.mLine1 = null;
        target.mLine2 = null;
        target.mLine3 = null;
        target.mLine4 = null;
        target.mLine5 = null;
        target.mPointCenter = null;
        target.mPoint1 = null;
        target.mPoint2 = null;
        target.mPoint3 = null;
        target.mPoint4 = null;
        target.mPoint5 = null;
        target.mPoint6 = null;
        target.mPoint7 = null;
        target.mPoint8 = null;
        target.mMore = null;
        target.mRow1 = null;
        target.mRow2 = null;
        target.mRow3 = null;
        target.mRoot = null;
        target.mTime = null;
        target.mStartCity = null;
        target.mEndCity = null;
        target.mHint = null;
    }
}
