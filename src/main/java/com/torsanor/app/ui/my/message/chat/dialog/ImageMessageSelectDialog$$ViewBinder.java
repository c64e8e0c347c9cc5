/*
 * ButterKnife binder for the image-select dialog. It looks up five required views in the source
 * and stores them in the dialog's fields. The two button views also get click listeners that
 * forward to target.onClick.
 */
package com.torsanor.app.ui.my.message.chat.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ImageMessageSelectDialog$$ViewBinder<T extends ImageMessageSelectDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mImageList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.image_list, "field 'mImageList'"), R.id.image_list, "field 'mImageList'");
    // The same looked-up view is used both for the field and for the click listener. The
    // description string names both, so a missing id reports both uses.
    View view = (View) finder.findRequiredView(source, R.id.teke_picture, "field 'mTekePicture' and method 'onClick'");
    target.mTekePicture = (TextView) finder.castView(view, R.id.teke_picture, "field 'mTekePicture'");
    // DebouncingOnClickListener ignores a click that follows another too closely. This keeps a
    // fast double tap from sending twice or opening the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The album button shares the same target.onClick method. That method tells the two buttons
    // apart by view id.
    View albumView = (View) finder.findRequiredView(source, R.id.select_from_album, "field 'mSelectFromAlbum' and method 'onClick'");
    target.mSelectFromAlbum = (TextView) finder.castView(albumView, R.id.select_from_album, "field 'mSelectFromAlbum'");
    albumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The send and operator layouts are bound as fields only and get no listener here.
    target.mSendLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.send_layout, "field 'mSendLayout'"), R.id.send_layout, "field 'mSendLayout'");
    target.mOperatorLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorLayout'"), R.id.operator_layout, "field 'mOperatorLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners stay attached to the views.
    target.mImageList = null;
    target.mTekePicture = null;
    target.mSelectFromAlbum = null;
    target.mSendLayout = null;
    target.mOperatorLayout = null;
  }
}
