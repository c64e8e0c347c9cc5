/*
 * Hosts a paged emoji grid with a dot indicator and inserts the chosen emoji into the attached
 * EditText. The grid adapter calls back into this layout through EmojiPanListener, and this layout
 * edits the text. Each layout pass that changes the size fits as many fixed-size cells as the area
 * holds and pushes the new grid size to the adapter and the indicator.
 */
package com.obvezo.appbase.pan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.utils.KeyboardUtils;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.viewpagerindicator.CirclePageIndicator;

public class EmojiPanLayout extends FrameLayout implements EmojiPanListener {
    /**
     * These sizes are computed once when the class loads, from the application instance, so that
     * instance must already exist.
     */
    private static final int emojiWidthDp = KeyboardUtils.dpToPx(BaseApplication.getInstance(), 60);
    private static final int emojiHeightDp = KeyboardUtils.dpToPx(BaseApplication.getInstance(), 50);
    private EmojiPagerAdapter adapter;
    private EditText editText;
    private CirclePageIndicator indicator;
    private ViewPager pager;
    private boolean useSystemDefault;

    public EmojiPanLayout(Context context) {
        this(context, null);
    }

    public EmojiPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmojiPanLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        pager = new ViewPager(getContext());
        // The adapter always renders with emoji images; setUseSystemDefault affects only the text
        // inserted by onEmojiClick.
        this.adapter = new EmojiPagerAdapter(getContext(), false, this);
        pager.setAdapter(adapter);
        indicator = new CirclePageIndicator(getContext());
        indicator.setViewPager(pager);
        indicator.setFillColor(0xFF999999);
        indicator.setPageColor(0xFFe5e5e5);
        indicator.setStrokeWidth(0);
        indicator.setEnabled(false);
        this.addView(pager, generateDefaultLayoutParams());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = KeyboardUtils.dpToPx(getContext(), 5);
        this.addView(indicator, params);
    }

    @Override
    public void onBackspace() {
        // Both callbacks do nothing until setEdit has attached a target field.
        if (this.editText == null) {
            return;
        }
        // A DEL key-down dispatched to the field deletes the same way a soft-keyboard backspace
        // would, including removing a selected range.
        final KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    @Override
    public void onEmojiClick(Emojicon emoji) {
        if (this.editText == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        int size = (int) this.editText.getTextSize();
        CharSequence newText;
        if (useSystemDefault) {
            newText = emoji.getEmoji();
        } else {
            SpannableString spannableString = new SpannableString(emoji.getEmoji());
            EmojiconHandler.addEmojis(this.getContext(), spannableString, size, 1, size);
            newText = spannableString;
        }

        // A negative selection start means the field has no cursor, so the emoji is appended at
        // the end.
        if (start < 0) {
            editText.append(newText);
        } else {
            // Selection ends can arrive in either order, so min and max are used. With a selection
            // from 3 to 7, characters 3 to 6 are replaced and the cursor lands at 3 plus the
            // inserted length.
            int from = Math.min(start, end);
            editText.getText().delete(from, Math.max(start, end));
            editText.getText().insert(from, newText);
            this.editText.setSelection(from + newText.length());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 1080 px wide, 600 px tall area with 180 px by 150 px cells gives 6 columns
        // and 4 rows.
        if (changed) {
            int height = this.getHeight();
            int columns = this.getWidth() / (int) emojiWidthDp;
            int rows = height / emojiHeightDp;
            // An area smaller than one cell in either direction keeps the previous grid instead of
            // setting a zero size.
            if (columns > 0 && rows > 0) {
                this.adapter.setGridSize(columns, rows);
                this.indicator.notifyDataSetChanged();
            }
        }
    }

    public void setEdit(EditText editText) {
        this.editText = editText;
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
