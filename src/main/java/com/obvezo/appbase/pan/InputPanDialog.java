/*
 * Wraps an InputView in a bottom-anchored dimmed dialog and uses a PanelSwitcher to move between
 * the soft keyboard and the emoji pan. Panel state changes come back through onPanelStateChanged,
 * which updates the switch icon and reports the combined panel and input-bar height to an optional
 * HeightChangeListener. Dismissal reports a height of 0. Instances come only from create, and show
 * opens the dialog before requesting the keyboard.
 */
package com.obvezo.appbase.pan;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.dialog.DimmedDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class InputPanDialog implements PanelStateListener {

    private HeightChangeListener heightListener;
    private InputView inputView;
    private DialogPlus dialog;
    private PanelSwitcher keyboardHelper;

    private InputPanDialog(Fragment fragment,
                           InputView.SendListener inputListener) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.inputView = new InputView(fragment.getContext());
        inputView.setLayoutParams(params);
        inputView.setOnClickListener(null);
        inputView.setInputListener(inputListener);
        // The switch button toggles: it opens the emoji pan when the pan is not shown, and returns
        // to the keyboard when it is.
        inputView.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keyboardHelper.isFacePanelShown()) {
                    keyboardHelper.showFacePanel();
                } else {
                    keyboardHelper.showKeyboard();
                }
            }
        });

        //背景点击事件
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panels are hidden before dismissing so the keyboard or emoji pan does not remain
                // after the dialog closes.
                keyboardHelper.hidePanels();
                dialog.dismiss();
            }
        });

        DimmedDialog.Builder builder = new DimmedDialog.Builder(fragment.getActivity());
        builder.setContentView(inputView);
        builder.setGravity(Gravity.BOTTOM);
        builder.setContentBackgroundResource(0);
        // Reports height 0 on every dismissal, including ones that do not go through dismiss().
        builder.setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialogPlus) {
                if (heightListener != null) {
                    heightListener.onHeightChanged(0, 0);
                }
            }
        });
        dialog = builder.build().getDialog();
        // DialogPlus lives in the activity's window, so that is the window set up here.
        Window window = fragment.getActivity().getWindow();
        // Clearing these flags lets the window take focus and receive the soft keyboard, and
        // ADJUST_RESIZE makes the window shrink above the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getHolderView().setFitsSystemWindows(true);

        // The switcher is bound to the emoji pan, the edit field, the input bar and the window,
        // and it reports back to this dialog.
        keyboardHelper = new PanelSwitcher(fragment.getActivity(), inputView.emojiPanLayout, null);
        keyboardHelper.setEditText(inputView.editText);
        keyboardHelper.setPanelLayout(inputView.inputLayout);
        keyboardHelper.setKeyboardObserver(inputView);
        keyboardHelper.setPanelStateListener(this);
        keyboardHelper.setWindow(window);
    }

    public static InputPanDialog create(Fragment fragment, InputView.SendListener inputListener) {
        return new InputPanDialog(fragment, inputListener);
    }

    public void setInputHint(CharSequence text) {
        inputView.setInputHint(text);
    }

    /**
     * The dialog is opened before the keyboard is requested.
     */
    public void show() {
        DialogStack.show(dialog);
        keyboardHelper.showKeyboard();
    }

    public void dismiss() {
        keyboardHelper.hidePanels();
        dialog.dismiss();
    }

    public String getInputContent() {
        return inputView.getInputContent();
    }

    public void setInputContent(CharSequence text) {
        inputView.setInputContent(text);
    }

    /**
     * With skipFilter false a hard length filter is installed; with true, longer text is still
     * allowed but marked with an error and blocked from sending.
     */
    public void setMaxLength(int maxLength, boolean skipFilter) {
        inputView.applyMaxLength(maxLength, skipFilter);
    }

    public InputPanDialog setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightListener = heightChangeListener;
        return this;
    }

    public void setInputListener(InputView.SendListener inputLisenter) {
        inputView.setInputListener(inputLisenter);
    }

    /**
     * The reported height adds the current panel height to the input bar's height.
     */
    @Override
    public void onPanelStateChanged(int state) {
        this.inputView.onPanelStateChanged(state);
        if (this.heightListener != null) {
            this.heightListener.onHeightChanged(state, keyboardHelper.getPanelHeight() + inputView.inputLayout.getHeight());
        }
    }

    public static interface HeightChangeListener {
        public void onHeightChanged(int state, int height);
    }
}
