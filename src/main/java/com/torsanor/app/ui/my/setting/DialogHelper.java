/*
 * Static helpers that build and show DialogPlus dialogs for confirmations and bottom sheets. Most
 * confirm dialogs share one pattern: the negative button only dismisses, and the positive button
 * runs an optional caller listener and then dismisses. showSaveImageDialog instead downloads an
 * image with Glide on an IO thread, copies it to a local file and reports back on the main thread.
 * All but showDeleteOrSetDefaultDialog return the DialogPlus, and showCarManagerDialog is shown
 * through DialogStack.show instead of its own show call.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.torsanor.app.R;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

import java.io.File;

import rx.schedulers.Schedulers;

public class DialogHelper {

    /**
     * Asks for confirmation before saving the image at url. The positive button subscribes to the
     * download and dismisses at once, so the save finishes, and its toast appears, after the
     * dialog has closed; the Subscription is not kept.
     */
    public static DialogPlus showSaveImageDialog(final Activity activity, final String url) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent("请确认是否保存该图片到本地?");
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                dp.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(final DialogPlus dp, View v) {
                // subscribeOn(Schedulers.io()) makes the map step, including the blocking Glide
                // get(), run off the main thread.
                Observable.just(url).subscribeOn(Schedulers.io()).map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        // The destination file comes from KeyboardUtils.createImageFile before the
                        // download starts; the downloaded cache file is then copied into it.
                        File cacheFile = KeyboardUtils.createImageFile();
                        try {
                            // Integer.MIN_VALUE for width and height is Glide's original-size
                            // value, so the image is fetched without resizing; get() blocks until
                            // the file is ready or throws.
                            File imageFile = Glide.with(activity).load(s).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            de.greenrobot.common.io.FileUtils.copyFile(imageFile, cacheFile);
                        } catch (Exception e) {
                            // Exceptions.propagate wraps a checked exception so the Func1 can
                            // throw it; RxJava then delivers it to onError, which shows the
                            // save-failed toast.
                            throw Exceptions.propagate(e);
                        }
                        return cacheFile;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showMessage("保存图片失败, 请检查网络连接是否正常!");
                        LogUtils.logError(e);
                    }

                    @Override
                    public void onNext(File file) {
                        // The media-scanner broadcast asks Android to index the new file so
                        // gallery apps can list it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        ToastUtils.showMessage("该图片已被存至" + file.getPath());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
                dp.dismiss();
            }
        });
        dialog.show();
        // The download is not tied to the returned dialog, so dismissing it early does not stop a
        // save already started.
        return dialog.getDialog();
    }

    /**
     * Confirm dialog. A null listener makes the positive button only run dp.dismiss().
     */
    public static DialogPlus showDeleteCarDialog(final Activity activity, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent("确定要删除该车吗?");
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                dp.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                // The listener runs before dp.dismiss(), so it sees the dialog in its current state.
                if (listener != null) {
                    listener.onClick(v);
                }
                dp.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Same flow as showDeleteCarDialog with different text: a null listener makes the positive
     * button only dismiss.
     */
    public static DialogPlus showRemoveCarDialog(final Activity activity, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent("是否移除爱车？");
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                dp.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dp.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Uses a custom content layout with no footer, so the only actions are the delete and
     * set_default views from dialog_default_delete. The dialog is shown before its views are
     * looked up and wired, and nothing is returned.
     */
    public static void showDeleteOrSetDefaultDialog(Activity activity, View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_default_delete);
        MessageDialog dialog = builder.build();
        dialog.show();

        // Both buttons share this wrapper. The listener tells them apart by the clicked view's id.
        // Here dialog.getDialog().dismiss() runs before the listener.
        View.OnClickListener wrapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.getDialog().dismiss();
                    listener.onClick(v);
                }
            }
        };

        dialog.getDialog().findViewById(R.id.delete).setOnClickListener(wrapListener);
        dialog.getDialog().findViewById(R.id.set_default).setOnClickListener(wrapListener);
    }

    /**
     * Shows a bottom sheet with dialog_content_list and wires nothing; the caller fills and
     * controls it through the returned DialogPlus.
     */
    public static DialogPlus showListDialog(final Activity activity) {
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_content_list);
        BottomDialog dialog = builder.build();
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Confirm dialog with its own positive label; the listener, if any, runs before dismiss.
     */
    public static DialogPlus showUnbindDialog(Activity activity, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent("确定要解除绑定?");
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                dp.dismiss();
            }
        });
        dialog.setPositiveButton("解除绑定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dp.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * General confirm dialog with caller-supplied content; the positive button runs the optional
     * listener, then dismisses.
     */
    public static DialogPlus showConfirmDialog(final Activity activity, String content, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent(content);
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                dp.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dp.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * The positive button dismisses first, then starts BindPhoneFragment for a result with request
     * code 22, which the given fragment's result handling must match.
     */
    public static DialogPlus showUnbindPhoneDialog(final AccountSafeFragment fragment) {
        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent("解除当前绑定需要绑定手机号");
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                dp.dismiss();
            }
        });
        dialog.setPositiveButton("绑定手机号", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dp, View v) {
                dp.dismiss();
                ActivityLauncher.startFragmentForResult(fragment, BindPhoneFragment.class, 22);
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Bottom sheet with edit, move_car and cancel views plus a footer layout. Either listener may
     * be null; the matching view then only dismisses.
     */
    public static DialogPlus showCarManagerDialog(android.support.v4.app.Fragment fragment, View.OnClickListener editListener, View.OnClickListener moveListener) {
        BottomDialog.Builder builder = new BottomDialog.Builder(fragment.getActivity());
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_car_manager);
        // Only the DialogPlus is kept from the built BottomDialog; the view lookups below need the
        // built dialog.
        DialogPlus dialog = builder.build().getDialog();
        dialog.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the confirm dialogs, dialog.dismiss() runs here before the caller's listener.
                dialog.dismiss();
                if (editListener != null) {
                    editListener.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.move_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (moveListener != null) {
                    moveListener.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown through DialogStack.show rather than a show call on the dialog, unlike the other
        // helpers here.
        DialogStack.show(dialog);
        return dialog;
    }
}
