/*
 * Builds a centred alert-style dialog on DialogPlus with a title, a message, a close icon and up
 * to two buttons. The Builder sets the card styling, a width of three quarters of the screen and
 * cancelability, picks a default content layout when none was given, and creates the DialogPlus.
 * The MessageDialog constructor then looks up the child views by id and wires the close icon.
 * Callers fill in text and buttons through chained setters and finish with show(), which hands the
 * dialog to DialogStack; the static create methods run this whole sequence for the common
 * two-button case.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.obvezo.appbase.R;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MessageDialog {

    private final DialogPlus dialog;
    private final ImageView closeIcon;
    private final TextView title;
    private final TextView content;
    private final TextView negativeButton;
    private final TextView positiveButton;

    /**
     * Views are looked up once here, after create(). A custom content or footer layout that lacks
     * one of these ids leaves that field null, and only closeIcon is checked before use, so the
     * setters for the other views would then throw.
     */
    private MessageDialog(DialogPlus dialog) {
        this.dialog = dialog;
        closeIcon = (ImageView) dialog.findViewById(R.id.close);
        title = (TextView) dialog.findViewById(R.id.title);
        content = (TextView) dialog.findViewById(R.id.content);
        negativeButton = (TextView) dialog.findViewById(R.id.negative);
        positiveButton = (TextView) dialog.findViewById(R.id.positive);

        // By default the close icon makes the same dialog.dismiss() call that the buttons fall back to
        // when they have no listener.
        if (closeIcon != null) {
            // throttleFirst passes the first click and drops the rest for 500 ms, so two taps 200
            // ms apart dismiss only once; the same window guards every button below.
            RxView.clicks(closeIcon)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Same as the full form, with cancelable set to true.
     */
    public static MessageDialog create(Context context,
                                       String title,
                                       String content,
                                       String negativeButtonText,
                                       OnButtonClickListener negativeOnClick,
                                       String positiveButtonText,
                                       OnButtonClickListener positiveOnClick) {
        return MessageDialog.create(context, true, title, content,
                negativeButtonText, negativeOnClick, positiveButtonText, positiveOnClick);
    }

    public static MessageDialog create(Context context,
                                       boolean cancelable,
                                       String title,
                                       String content,
                                       String negativeButtonText,
                                       OnButtonClickListener negativeOnClick,
                                       String positiveButtonText,
                                       OnButtonClickListener positiveOnClick) {
        // Footer and cancelability are builder settings, so they are applied before build(); the
        // text and button setters need the created dialog's views, so they run after it.
        Builder builder = new Builder(context);
        builder.setFooter();
        builder.setCancelable(cancelable);
        MessageDialog dialog = builder.build();
        // The content is always set, while a null title keeps whatever text the layout gives the
        // title view.
        dialog.setContent(content);
        if (title != null) {
            dialog.setTitle(title);
        }
        // Null or empty button text skips the setter entirely, so that button gets no click
        // handler, and the negative button is also not made visible.
        if (!TextUtils.isEmpty(negativeButtonText)) {
            dialog.setNegativeButton(negativeButtonText, negativeOnClick);
        }
        if (!TextUtils.isEmpty(positiveButtonText)) {
            dialog.setPositiveButton(positiveButtonText, positiveOnClick);
        }
        return dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title.setText(title);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the title also gives up its space in the layout.
     */
    public MessageDialog hideTitle() {
        this.title.setVisibility(View.GONE);
        return this;
    }

    /**
     * The constructor's dismiss subscription remains, so a click on the close icon both dismisses
     * the dialog and calls this listener. closeIcon must exist in the layout, because it is not
     * null-checked here.
     */
    public MessageDialog setCloseListener(final OnButtonClickListener listener) {
        closeIcon.setVisibility(View.VISIBLE);
        RxView.clicks(closeIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        listener.onButtonClick(dialog, closeIcon);
                    }
                });
        return this;
    }

    /**
     * Besides showing the negative button, this swaps the positive button's background drawable.
     * Each call adds another click subscription, so calling it twice runs both listeners on one
     * click.
     */
    public MessageDialog setNegativeButton(CharSequence text, final OnButtonClickListener listener) {
        positiveButton.setBackgroundResource(R.drawable.bg_border_corners_br5_transparent_gray);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        RxView.clicks(negativeButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A non-null listener replaces the dialog.dismiss() fallback, so it must close
                        // the dialog itself if that is wanted.
                        if (listener != null) {
                            listener.onButtonClick(dialog, negativeButton);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        return this;
    }

    /**
     * Unlike setNegativeButton, this leaves visibility as the layout sets it.
     */
    public MessageDialog setPositiveButton(CharSequence text, final OnButtonClickListener listener) {
        positiveButton.setText(text);
        RxView.clicks(positiveButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same rule as the negative button: a non-null listener replaces the
                        // dialog.dismiss() fallback.
                        if (listener != null) {
                            listener.onButtonClick(dialog, positiveButton);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        return this;
    }

    /**
     * Exposes the message view for styling that has no setter here, such as gravity or movement
     * method.
     */
    public TextView getContentView() {
        return content;
    }

    public MessageDialog setContent(CharSequence content) {
        this.content.setText(content);
        return this;
    }

    public MessageDialog show() {
        DialogStack.show(dialog);
        return this;
    }

    public static class Builder {

        private final DialogPlusBuilder dialog;

        /**
         * Defaults are a rounded white card, centred and cancelable, with a width of three
         * quarters of the screen width that KeyboardUtils reports.
         */
        public Builder(Context context) {
            dialog = DialogPlus.newDialog(context);
            dialog.setContentBackgroundResource(R.drawable.bg_border_corners5_white);
            int width = KeyboardUtils.getScreenWidth(context);
            // Truncated toward zero, so a 1080 px screen gives 810; setWidth replaces it.
            dialog.setContentWidth((int) (width * 0.75));
            dialog.setPadding(0, -1, 0, -1);
            dialog.setCancelable(true);
            dialog.setGravity(Gravity.CENTER);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setFooter() {
            dialog.setFooter(R.layout.dialog_base_center_footer);
            return this;
        }

        /**
         * Same effect as setCancelable(false).
         */
        public Builder disableCancelable() {
            dialog.setCancelable(false);
            return this;
        }

        public Builder setContentView(int resId) {
            dialog.setContentHolder(new ViewHolder(resId));
            return this;
        }

        /**
         * This sets DialogPlus's background colour resource, which is a different setting from the
         * content background drawable chosen in the constructor.
         */
        public Builder setBackgroundRes(int resId) {
            dialog.setBackgroundColorResId(resId);
            return this;
        }

        public Builder setWidth(int width) {
            dialog.setContentWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            dialog.setContentHeight(height);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            dialog.setPadding(left, top, right, bottom);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public Builder setOnItemClickListener(OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public MessageDialog build() {
            // setContentView installs a ViewHolder, which is kept. With no holder set, or a holder
            // of another type, the default centre content layout is used instead.
            if (!(dialog.getHolder() instanceof ViewHolder)) {
                dialog.setContentHolder(new ViewHolder(R.layout.dialog_base_center_content));
            }
            return new MessageDialog(dialog.create());
        }
    }
}
