/*
 * A row with a title, content text, a divider and a trailing icon. The constructors inflate the
 * row layout into this view and look up its four children before applying XML attributes, so the
 * views exist when attributes are set. The public setters change the content, divider and icon
 * visibility afterwards.
 */
package com.torsanor.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsanor.app.R;

public class NextStepItemView extends LinearLayout {

    private TextView mTitleView;

    private TextView mContentView;

    private View mDivideView;

    private ImageView mNextView;

    public NextStepItemView(Context context) {
        this(context, null);
    }

    public NextStepItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextStepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
        parseAttributes(context, attrs);
    }

    private void inflateViews(Context context) {
        inflate(context, R.layout.item_next_step, this);
        mTitleView = (TextView) findViewById(R.id.title);
        mContentView = (TextView) findViewById(R.id.content);
        mDivideView = findViewById(R.id.divide);
        mNextView = (ImageView) findViewById(R.id.next);
    }

    // attribute indices within R.styleable.userInfoItemView
    private void parseAttributes(Context context, AttributeSet attr) {
        // Without attributes, as from the one-argument constructor, every child keeps what the
        // layout gave it.
        if (attr != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.userInfoItemView);
            // Index 3 is the title and index 0 the content; an empty or missing value leaves the
            // layout's text in place.
            String title = typedArray.getString(3);
            // The divider and the trailing icon default to visible when their attributes are
            // absent.
            boolean showDivide = typedArray.getBoolean(6, true);
            setDivideVisibility(showDivide);
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
            }

            String content = typedArray.getString(0);
            if (!TextUtils.isEmpty(content)) {
                mContentView.setText(content);
            }

            // Without an icon attribute, ic_my_next is used.
            int nextIcon = typedArray.getResourceId(4, R.drawable.ic_my_next);
            mNextView.setImageResource(nextIcon);

            boolean nextVisible = typedArray.getBoolean(5, true);
            if (nextVisible) {
                mNextView.setVisibility(View.VISIBLE);
            } else {
                mNextView.setVisibility(View.GONE);
            }

            // Index 2 is read as a resource id, not a color, and is then resolved through
            // getResources; if it is absent, dark_999999 is used.
            int color = typedArray.getResourceId(2, R.color.dark_999999);
            mContentView.setTextColor(getResources().getColor(color));

            // Returns the TypedArray to the system pool, so it must not be read after this.
            typedArray.recycle();
        }
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setDivideVisibility(boolean visible) {
        if (visible) {
            mDivideView.setVisibility(View.VISIBLE);
        } else {
            mDivideView.setVisibility(View.GONE);
        }
    }

    public void setNextVisibility(boolean visible) {
        mNextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
