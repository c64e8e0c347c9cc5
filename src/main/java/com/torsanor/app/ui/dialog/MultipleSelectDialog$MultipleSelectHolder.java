/*
 * Row holder for a multiple-choice list, with a LinearLayout container, a TextView for the item
 * text and a CheckBox for its selection state, all filled by its ViewBinder.
 */
package com.torsanor.app.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;

class MultipleSelectDialog$MultipleSelectHolder extends RecyclerView.ViewHolder {
  @Bind(R.id.root)LinearLayout mContainer;

  @Bind(R.id.item_content)TextView mContent;

  @Bind(R.id.selected)CheckBox mSelected;

  protected MultipleSelectDialog$MultipleSelectHolder() {
    super(null);
  }
}
