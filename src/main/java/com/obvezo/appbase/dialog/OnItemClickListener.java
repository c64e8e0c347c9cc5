package com.obvezo.appbase.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * DialogPlus 的item点击事件
 */
public interface OnItemClickListener {

    /**
     * @param dialog The dialog that has the item clicked
     * @param view the view that has been clicked
     * @param item The item that has been clicked
     */
    void onItemClick(DialogPlus dialog, View view, Object item);
}
