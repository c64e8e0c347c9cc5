/*
 * Builds two route dialogs on the app's MessageDialog and DialogPlus wrappers: a numeric distance
 * prompt and a non-cancelable loading animation. The prompt opens the soft keyboard after a short
 * delay. On confirm it closes the keyboard and hands the input view to the caller's listener. The
 * loader starts its frame animation, shows itself, and returns the dialog so the caller can
 * dismiss it later.
 */
package com.torsanor.app.ui.route;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.dialog.MessageDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class RouteDialogs {


    /**
     * The caller reads the typed text from the view passed to positive.onClick. This method does
     * not parse or validate it.
     */
    public static void showDistanceInput(final android.support.v4.app.Fragment fragment, final View.OnClickListener positive) {

        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());

        builder.setContentView(R.layout.dialog_distance_input);
        builder.setPadding(0, 0, 0, 200);

        final DialogPlus dialog = builder.build().getDialog();

        final TextView content = (TextView) dialog.findViewById(R.id.content);
        // digits only (no decimal point), at most 4 characters
        content.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source,
                                               int start,
                                               int end,
                                               Spanned dest,
                                               int dstart,
                                               int dend) {

                        // Returns the inserted text with every '.' removed, so pasting "12.5"
                        // inserts "125". The length filter that follows still caps the field at 4
                        // characters.
                        return source.toString().replace(".", "");
                    }
                },
                new InputFilter.LengthFilter(4),
        });

        dialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hides the keyboard using the content view's window token.
                // The listener runs last and receives the content view, not the button.
                dialog.dismiss();
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
                if (positive != null) {
                    positive.onClick(content);
                }
            }
        });

        // Posted before DialogStack.show below, so focus and the keyboard are requested 200 ms
        // later, once the dialog is being shown.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.requestFocus();
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(content, 0);
            }
        }, 200);

        // Cancel only dismisses and never calls the positive listener.
        dialog.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DialogStack.show(dialog);

    }

    /**
     * The returned dialog cannot be cancelled by the user, so the caller owns it and must dismiss
     * it.
     */
    public static MessageDialog showLoadingDialog(android.support.v4.app.Fragment fragment) {

        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());

        builder.setContentView(R.layout.dialog_route_loading);
        builder.setCancelable(false);

        MessageDialog messageDialog = builder.build();

        DialogPlus dialog1 = messageDialog.getDialog();

        ImageView imageView = (ImageView) dialog1.findViewById(R.id.image);
        // The image in the loading layout must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        final AnimationDrawable animationDrawable = (AnimationDrawable) (imageView.getDrawable());
        animationDrawable.start();
        messageDialog.show();

        return messageDialog;
    }


}
