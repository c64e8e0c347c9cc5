/*
 * Builds the comment screen's message dialogs on top of MessageDialog: a copy prompt that puts
 * trimmed text on the system clipboard, a confirm prompt that sends a social action for a comment
 * over the network, and an exit-edit prompt. Each method builds, shows and wires its dialog in one
 * call. The confirm prompt runs its request on the IO scheduler and hands the result to
 * caller-supplied callbacks on the fragment's handler thread.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.ref.WeakReference;

import rx.schedulers.Schedulers;

public class CommentDialogs {

    /**
     * Reuses the delete-message layout and relabels its delete button, so only that button's
     * behaviour changes. The dialog is shown before the button is looked up in it.
     */
    public static void copyToClipboard(final Activity activity, final String content) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_message_delete);
        final MessageDialog dialog = builder.build();
        dialog.show();
        TextView txtSure = (TextView) dialog.getDialog().findViewById(R.id.delete);
        txtSure.setText("复制");
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or whitespace-only content returns early without copying, toasting or
                // dismissing, so the dialog stays open.
                if (content == null || content.trim().equals("")) {
                    return;
                }

                // ClipData arrived in API 11, so older devices fall back to the text-only
                // clipboard service. Either way the trimmed text is what gets copied.
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, content.trim()));
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(content.trim());
                }
                ToastUtils.showMessage("已复制");
                dialog.getDialog().dismiss();
            }
        });
    }

    /**
     * Shows a non-cancelable confirm dialog with the given content. Confirming with a network
     * connection shows the optional loading dialog, then calls doSocialAction for commentId and
     * delivers the result to onSuccess or onError on the fragment's handler. Without a connection
     * it only shows the network-error toast. Both buttons dismiss the dialog, and the DialogPlus
     * is returned after it is shown.
     */
    static DialogPlus buildConfirmDialog(final Activity activity, final CommentListFragment fragment, final String commentId,
                                         String content, final BaseDialog dialog, final rx.functions.Action1<BaseModel> onSuccess, final rx.functions.Action1<Throwable> onError) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.disableCancelable();
        final MessageDialog panel = builder.build();
        panel.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(final DialogPlus dialogPlus, View v) {
                if (KeyboardUtils.isNetworkConnected(activity)) {
                    if (dialog != null) {
                        dialog.show();
                    }
                    rx.Subscription subscription = ApiFactory.createCommunityApi().doSocialAction(commentId, 3, 8)
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.create(fragment.getHandler()))
                            .subscribe(onSuccess, onError);
                    WeakReference<rx.Subscription> reference = new WeakReference<rx.Subscription>(subscription);
                } else {
                    ToastUtils.showNetworkError();
                }
                dialogPlus.dismiss();
            }
        });
        panel.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
            }
        });
        panel.setContent(content);
        panel.show();
        return panel.getDialog();
    }

    /**
     * Uses the same non-cancelable layout with a fixed exit-edit question; what confirming does,
     * including dismissal, is left entirely to onSure.
     */
    public static void showExitEditDialog(final Activity activity, OnButtonClickListener onSure) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.disableCancelable();
        final MessageDialog panel = builder.build();
        panel.setPositiveButton("确定", onSure);
        panel.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
            }
        });
        panel.setContent("是否退出编辑？");
        panel.show();
    }
}
