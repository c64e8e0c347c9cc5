/*
 * The input bar: a text field with an emoji switch button, a send button and an embedded emoji
 * pan. Every text change re-checks the send button against the length limit, and an over-limit
 * error is posted rather than set inline. Send hands the trimmed text to the SendListener. Panel
 * state from the dialog's switcher sets the switch button's icon level.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvezo.appbase.R;

public class InputView extends FrameLayout implements View.OnClickListener, PanelStateListener {

    ImageView switchButton;
    InputText editText;
    TextView sendButton;
    LinearLayout inputLayout;
    EmojiPanLayout emojiPanLayout;

    private SendListener listener;
    /**
     * Default limit of 200 characters; zero or less disables the limit check.
     */
    private int maxLength = 200;
    /**
     * The error text is built from how many characters are over the limit: 205 characters against
     * 200 gives 5.
     */
    private Runnable overflowRunnable = new Runnable() {
        @Override
        public void run() {
            editText.setError(String.format("超出%s个字", editText.getText().length() - maxLength));
        }
    };

    private InputText.OnKeyPreImeListener keyPreImeListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_send) {
            if (listener != null) {
                // Trims the ends and collapses runs of newlines into one, so "a\n\n\nb " is sent
                // as "a\nb".
                String content = editText.getText().toString().trim().replaceAll("\n{1,}", "\n");
                listener.onSend(content);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending overflow error so it cannot run after the view is detached.
        removeCallbacks(overflowRunnable);
        super.onDetachedFromWindow();
    }

    public void setEditTextHint(String hint) {
        this.editText.setHint(hint);
    }

    private void initViews() {
        View inputView = inflate(getContext(), R.layout.layout_base_input, this);
        switchButton = (ImageView) inputView.findViewById(R.id.input_switch);
        editText = (InputText) inputView.findViewById(R.id.input_edit);
        sendButton = (TextView) inputView.findViewById(R.id.input_send);
        inputLayout = (LinearLayout) inputView.findViewById(R.id.input_layout);
        emojiPanLayout = (EmojiPanLayout) inputView.findViewById(R.id.emoji_pan_layout);

        // afterTextChanged re-checks the send state on every edit, typed or set in code.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendState();
            }
        });
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        // Passes pre-IME keys on to the field listener when one is set; returning false otherwise
        // lets InputText use the default handling.
        editText.setOnKeyPreImeListener(new InputText.OnKeyPreImeListener() {
            @Override
            public boolean handleKeyPreIme(int keyCode, KeyEvent event) {
                if (keyPreImeListener != null) {
                    return keyPreImeListener.handleKeyPreIme(keyCode, event);
                }
                return false;
            }
        });
        // Connects the emoji pan to this field so emoji clicks and backspace edit it.
        emojiPanLayout.setEdit(editText);
    }

    public void setInputContent(CharSequence text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public void setInputHint(CharSequence text) {
        editText.setHint(text);
    }

    public void setInputListener(SendListener listener) {
        this.listener = listener;
    }

    public void setInputTouchListener(View.OnTouchListener touchListener) {
    }

    public void setMaxLength(int maxLength) {
        applyMaxLength(maxLength, true);
    }

    /**
     * With mansalFilter false, a LengthFilter stops input beyond the limit. In both cases the
     * limit is stored and the send state is re-checked at once.
     */
    public void applyMaxLength(int maxLength, boolean mansalFilter) {
        if (!mansalFilter) {
            this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        this.maxLength = maxLength;
        updateSendState();
    }

    /**
     * Empty text always disables send. Text within the limit clears any error and enables send,
     * and text over the limit disables it. With a limit of zero or less, non-empty text leaves the
     * button's enabled state as it was.
     */
    private void updateSendState() {
        int length = editText.length();
        if (length == 0) {
            sendButton.setEnabled(false);
        } else {
            if (this.maxLength > 0) {
                if (length <= this.maxLength) {
                    editText.setError(null);
                    sendButton.setEnabled(true);
                } else {
                    // Posted so the error is set after the current text change has finished.
                    post(overflowRunnable);
                    sendButton.setEnabled(false);
                }
            }
        }
    }

    public void setRightBtnTxt(String rightBtnTxt) {
        if (!TextUtils.isEmpty(rightBtnTxt)) {
            sendButton.setText(rightBtnTxt);
        }
    }

    @Override
    public void onPanelStateChanged(int state) {
        // States 0 and 1 show icon level 1 and state 2 shows level 0; any other value leaves the
        // icon unchanged.
        if (state == 0) {
            switchButton.setImageLevel(1);
        } else if (state == 1) {
            switchButton.setImageLevel(1);
        } else if (state == 2) {
            switchButton.setImageLevel(0);
        }
    }

    public static interface SendListener {
        void onSend(CharSequence text);
    }
}
