/*
 * Builds and shows two-button confirmation dialogs on top of MessageDialog and DialogPlus. Each
 * method adds the footer, sets its text, wires a negative button that only dismisses and a
 * positive button that runs the caller's listener (when non-null) and then dismisses, shows the
 * dialog, and returns the underlying DialogPlus so callers can close it themselves. The methods
 * differ only in the title and content text they set.
 */
package com.torsanor.app.ui.my;

import android.app.Activity;
import android.view.View;

import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

public class DialogHelper {

    /**
     * The message becomes the dialog content; a null listener makes the confirm button just close
     * the dialog.
     */
    public static DialogPlus showConfirmDialog(Activity activity, String message,
            final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog messageDialog = builder.build();
        messageDialog.setContent(message);
        // The cancel button never reaches the listener; it only closes the dialog.
        messageDialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        messageDialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                // The listener runs before dismiss, so it sees the dialog still open and receives
                // the clicked button view.
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });

        // The dialog is already on screen when its DialogPlus is returned.
        messageDialog.show();
        return messageDialog.getDialog();
    }

    /**
     * Same cancel/confirm pattern, with a fixed prompt asking whether to leave the current edit.
     */
    public static DialogPlus showQuitEditDialog(Activity activity,
            final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog messageDialog = builder.build();
        messageDialog.setContent("退出此次编辑?");
        messageDialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        messageDialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });

        messageDialog.show();
        return messageDialog.getDialog();
    }

    /**
     * The action value picks the wording: 1 gives a title confirming that sharing is cancelled,
     * plus content saying the station will no longer show on the map; any other value, e.g. 0,
     * gives only a title confirming sharing again and no content.
     */
    public static DialogPlus showShareConfirmDialog(Activity activity, int action,
            final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog messageDialog = builder.build();
        if (action == 1) {
            messageDialog.setTitle("是否确认取消分享?");
            messageDialog.setContent("取消分享后该充电站将不在充电地图显示");
        }else {
            messageDialog.setTitle("是否确认再次分享?");
        }
        messageDialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        messageDialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });

        messageDialog.show();
        return messageDialog.getDialog();
    }

    /**
     * Same pattern, with a fixed prompt asking whether to give up the review.
     */
    public static DialogPlus showGiveUpRateDialog(Activity activity,
            final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog messageDialog = builder.build();
        messageDialog.setContent("是否放弃点评?");
        messageDialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        messageDialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });

        messageDialog.show();
        return messageDialog.getDialog();
    }

}
