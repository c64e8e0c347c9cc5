/*
 * View holder that looks up child views by id once and caches them in a SparseArray, with
 * chainable setters for text, images, visibility and child clicks that all go through getView.
 */
package com.torsanor.lib.recyclerview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

  public View rootView;
  private final SparseArray<View> views;

  protected BaseViewHolder(View view) {
    super(view);
    views = new SparseArray<>();
    rootView = view;
  }

  public BaseViewHolder setText(int viewId, CharSequence value) {
    TextView view = getView(viewId);
    view.setText(value);
    return this;
  }

  public BaseViewHolder setImageResource(int viewId, int imageResId) {
    ImageView view = getView(viewId);
    view.setImageResource(imageResId);
    return this;
  }

  public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
    ImageView view = getView(viewId);
    view.setImageBitmap(bitmap);
    return this;
  }

  public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
    ImageView view = getView(viewId);
    view.setImageDrawable(drawable);
    return this;
  }

  public BaseViewHolder setVisible(int viewId, boolean visible) {
    View view = getView(viewId);
    // Hidden views use GONE, so they take no layout space.
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  /**
   * The cast is unchecked, so a wrong target type fails at the caller's assignment; an id that is
   * not found caches null, which reads as a miss, so it is searched again and setters on it throw.
   */
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = rootView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

  public BaseViewHolder setOnChildClickListener(int viewId,
      BaseRecyclerAdapter.ViewHolderClickListener listener) {
    View view = getView(viewId);
    // Binds the listener to this holder so its clicks report this row's position.
    listener.setViewHolder(this);
    view.setOnClickListener(listener);
    return this;
  }
}
