/*
 * Builds and shows the dialogs used by the login and registration screens, and returns each one's
 * DialogPlus so the caller can dismiss it later. The third-party dialog is a bottom sheet. Its
 * texts depend on the calling fragment's type, and its WeChat, QQ and Weibo buttons call back into
 * that same fragment to start a login. The other four are non-cancelable message dialogs with one
 * or two buttons, and only the button that leaves the flow runs the caller's listener. Each
 * handler that calls a caller-supplied listener checks it for null first, so passing null gives a
 * button that only dismisses.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

public class LoginDialogs {
    /**
     * Inflates dialog_content_the_third_login, relabels it for the calling fragment, wires every
     * clickable part, then shows it; the returned DialogPlus is the same one the handlers dismiss.
     */
    public static DialogPlus showThirdPartyLoginDialog(final Fragment fragment, final View.OnClickListener giveUpRegisterListener, final View.OnClickListener backToEditListener) {
        BottomDialog.Builder builder = new BottomDialog.Builder(fragment.getActivity());
        builder.setContentView(R.layout.dialog_content_the_third_login);
        builder.setBackgroundRes(0);
        BottomDialog dialog = builder.build();

        final DialogPlus dialogPlus = dialog.getDialog();

        // A RegisteNextFragment gets texts asking whether the phone number was mistyped, with a
        // re-enter button; any other fragment gets texts asking whether to give up registering,
        // with a continue button.
        if (fragment instanceof RegisteNextFragment) {
            ((TextView)dialogPlus.findViewById(R.id.content)).setText("手机号输入有误？");
            ((TextView)dialogPlus.findViewById(R.id.positive)).setText("重输手机号");
            ((TextView)dialogPlus.findViewById(R.id.negative)).setText("返回");
        } else {

            ((TextView)dialogPlus.findViewById(R.id.content)).setText("真的要放弃注册吗？");
            ((TextView)dialogPlus.findViewById(R.id.positive)).setText("继续注册");
            ((TextView)dialogPlus.findViewById(R.id.negative)).setText("返回");
        }

        // In both label sets the positive button runs backToEditListener; the dialog is dismissed
        // before the callback runs.
        dialogPlus.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if (backToEditListener!=null){
                    backToEditListener.onClick(v);
                }
            }
        });
        // The negative button dismisses and then hands the click to giveUpRegisterListener, if one
        // was given.
        dialogPlus.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if (giveUpRegisterListener != null) {
                    giveUpRegisterListener.onClick(v);
                }
            }
        });
        // Tapping the outer root layout closes the dialog without running either listener.
        dialogPlus.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        // Empty listeners make these views clickable, so taps on them are consumed here instead of
        // passing to the views behind them.
        dialogPlus.findViewById(R.id.dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialogPlus.findViewById(R.id.order_login_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialogPlus.findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                // Any fragment that is not a RegisteNextFragment is cast to RegisteFragment here
                // and in the QQ and Weibo handlers, so callers must pass one of those two types.
                if (fragment instanceof RegisteNextFragment) {
                    ((RegisteNextFragment)fragment).loginWithWechat();
                } else {
                    ((RegisteFragment)fragment).loginWithWechat();
                }
            }
        });
        dialogPlus.findViewById(R.id.qq_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if (fragment instanceof RegisteNextFragment) {
                    ((RegisteNextFragment)fragment).loginWithQq();
                } else {
                    ((RegisteFragment)fragment).loginWithQq();
                }
            }
        });
        dialogPlus.findViewById(R.id.weibo_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if (fragment instanceof RegisteNextFragment) {
                    ((RegisteNextFragment)fragment).loginWithWeibo();
                } else {
                    ((RegisteFragment)fragment).loginWithWeibo();
                }
            }
        });
        // The sheet is shown only after every listener is attached.
        dialog.show();
        return dialogPlus;
    }

    /**
     * Cancel only closes this dialog, while confirm runs the listener first and then closes it.
     */
    public static DialogPlus showVerifyCodeDialog(Activity activity, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setContent("验证码下发可能有延时\n确定返回？");
        // The handler's dialog parameter shadows the outer MessageDialog; it is the DialogPlus
        // that was clicked.
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {

                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }


        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Here the listener sits on the negative 'later' button, and 'continue setting' only closes
     * the dialog so the user stays on the page.
     */
    public static DialogPlus showConfirmDialog(Activity activity, String message, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setContent(message);
        dialog.setNegativeButton("以后再说", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("继续设置", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }


        });
        dialog.show();
        return dialog.getDialog();
    }


    /**
     * Fixed-text variant asking the user to set a password to finish binding; only 'give up
     * binding' runs the listener.
     */
    public static DialogPlus showPasswordSetDialog(Activity activity, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setContent("设置密码完成手机绑定");
        dialog.setNegativeButton("放弃绑定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }


        });
        dialog.setPositiveButton("继续设置", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }


        });
        dialog.show();
        return dialog.getDialog();
    }
    /**
     * The single acknowledge button runs the listener, if any, before dismissing.
     */
    public static DialogPlus showAlertDialog(Activity activity, String message, final View.OnClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setContent(message);
        dialog.setPositiveButton("我知道了", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }


        });
        dialog.show();
        return dialog.getDialog();
    }
}
