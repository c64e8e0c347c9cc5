package com.obvezo.appbase.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * DialogPlus 的点击事件
 */
public interface OnButtonClickListener {

    /**
     * @param dialog The dialog that has the button clicked
     * @param view the view that has been clicked
     */
    void onButtonClick(DialogPlus dialog, View view);
}
