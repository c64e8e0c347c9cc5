/*
 * A vertical LinearLayout that shows a text child clamped to a maximum number of lines, with a
 * toggle child that expands or collapses it. setText sets pendingMeasure, and the next onMeasure
 * measures twice: once with unlimited lines to get the full text height, then, if the text is
 * longer than maxCollapsedLines, again with the clamp and the toggle visible to record the
 * collapsed height. A click on the toggle flips the state and runs ExpandAnimation, which resizes
 * the whole view and limits the text's max height frame by frame. Per-row states can be kept in a
 * caller's SparseBooleanArray so recycled list rows restore their state.
 */
package com.obvezo.appbase.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvezo.appbase.R;

/**
 * 可折叠的TextView
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * 动画时间
     */
    private static final int DEFAULT_ANIM_DURATION = 300;

    /**
     * 折叠时透明度0.7
     */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    /**
     * 默认8行折叠
     */
    private static final int DEFAULT_MAX_LINES = 8;

    /**
     * Found in onFinishInflate by id, so it stays null until the layout containing it is inflated.
     */
    public TextView contentView;
    /**
     * 折叠展开按钮的view
     */
    protected TextView toggleView;

    /**
     * 最大折叠行数
     */
    private int maxCollapsedLines;
    /**
     * Duration in milliseconds applied to each ExpandAnimation; read from XML, default 300.
     */
    private int animDuration;
    /**
     * Text alpha at the start of a toggle animation; it rises to 1 as the animation runs.
     */
    private float animAlphaStart;

    /**
     * True from a toggle click until its animation ends; onInterceptTouchEvent uses it to keep
     * touches from the children meanwhile.
     */
    private boolean animating;
    /**
     * 是否折叠，true表示折叠，false表示展开
     */
    private boolean collapsed = true;
    /**
     * Set by setText and consumed by the next onMeasure while the view is not GONE, so the line
     * count is checked once per text change.
     */
    private boolean pendingMeasure;

    /**
     * Owned by the caller and set only by setTextWithState; while null, toggles are not recorded.
     */
    private SparseBooleanArray expandStates;

    private int position;

    /**
     * Full text height including compound padding, computed only when the text has more lines than
     * the limit.
     */
    private int fullTextHeight;
    /**
     * 整个View的高度和文本TextView的高度的差
     */
    private int collapsedOffset;
    /**
     * Measured height of the whole view in the collapsed layout; the collapse animation shrinks to
     * it.
     */
    private int collapsedHeight;

    private OnExpandStateChangeListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * Reads the XML attributes; the child views are looked up later, in onFinishInflate.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * 判断该版本是否Honeycomb或更高版本
     *
     * @return True if this is Honeycomb or later, false otherwise.
     */
    private static boolean isHoneycombOrLater() {
        return android.os.Build.VERSION.SDK_INT >= 11;
    }

    /**
     * 设置TextView的透明度
     *
     * @param view ExpandableTextView包含的TextView
     * @param alpha 透明度
     */
    @TargetApi(11)
    private static void setViewAlpha(View view, float alpha) {
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            // Before API 11, a zero-length animation that fills after it ends stands in for
            // setAlpha.
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0); // Make animation instant
            animation.setFillAfter(true); // Tell it to persist after the animation ends
            view.startAnimation(animation);
        }
    }

    /**
     * 获取文本的总高度，包括文本高度和padding
     */
    private static int calculateTextHeight(TextView textView) {
        // getLineTop at lineCount gives the bottom of the last line; for example, 10 lines of 40
        // px plus 8 px top and 8 px bottom padding give 416. The TextView must already have a
        // layout, so call this only after a measure pass.
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }

    public CharSequence getText() {
        return contentView == null ? "" : contentView.getText();
    }

    @Override
    public void onClick(View view) {
        // When the text fits, the toggle is hidden and clicks do nothing.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }
        //切换折叠状态
        collapsed = !collapsed;
        // The toggle's selected state follows collapsed, which lets a selector drawable show the
        // direction.
        toggleView.setSelected(collapsed);
        //记录收缩信息
        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }

        animating = true;

        //折叠起来和展开的动画
        Animation animation;
        // Collapsing goes back to the recorded collapsed height. Expanding adds the text's missing
        // height, for example a 300 px view with 260 px of text and a 600 px full height grows to
        // 640.
        if (collapsed) {
            //折叠
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            //展开，TextView恢复到全文高度
            animation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
        }


        animation.setFillAfter(true);
        //动画监听，展开/收缩动画结束后调用Listener
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener gets isExpanded as the opposite of collapsed, only after the
                // animation finishes.
                clearAnimation();
                animating = false;
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(contentView, toggleView, !collapsed);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(contentView, animAlphaStart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Any running animation is cleared first, so a quick second click starts from the current
        // height.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children must carry the ids expandable_text and expand_collapse, or the lookups
        // return null.
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 文本改变后重新测量一次
        if (pendingMeasure && getVisibility() != GONE) {
            pendingMeasure = false;
            // The toggle is hidden first and shown again only if the text turns out longer than
            // the limit.
            toggleView.setVisibility(GONE);
            //get fullTextHeight
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Short text keeps unlimited lines and a hidden toggle, and the first measure pass
            // stands.
            if (contentView.getLineCount() <= maxCollapsedLines) {
                return;
            }

            //TextView的总高度，包括文本高度，padding
            fullTextHeight = calculateTextHeight(contentView);

            // When the view is expanded, no line limit is set, so the text keeps its full height.
            if (collapsed) {
                contentView.setMaxLines(maxCollapsedLines);
            }

            toggleView.setVisibility(View.VISIBLE);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (collapsed) {
                //计算文本和TextView整体的距离，在收缩时，TextView收缩到collapsedOffset距离时不再变化
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        collapsedOffset = getHeight() - contentView.getHeight();
                    }
                });
                collapsedHeight = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置最大折叠行数，重新测量
     *
     * @param maxCollapsedLines 最大折叠行数
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        // onMeasure reads the new limit only when pendingMeasure is set, which setText does.
        this.maxCollapsedLines = maxCollapsedLines;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 动画进行时拦截触摸事件
        return animating;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandListener = listener;
    }

    /*
     * 不支持水平布局，只支持垂直布局
     */
    @Override
    public void setOrientation(int orientation) {
        // The layout is always vertical: initAttributes sets VERTICAL, and HORIZONTAL throws.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * 设置文本，重新布局
     *
     * @param text 文本
     */
    public void setText(CharSequence text) {
        // pendingMeasure is set before the text changes, so the layout this causes runs the
        // two-pass measure.
        pendingMeasure = true;
        contentView.setText(text);
        // Null or empty text hides the whole view; onMeasure then skips its work and leaves
        // pendingMeasure set for when the view is shown again.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (expandListener != null) {
            expandListener.onExpandStateChanged(contentView, toggleView, !collapsed);
        }
    }

    /**
     * 设置文本，重新布局
     *
     * @param text 文本
     * @param expandStates 保存各位置折叠视图的折叠状态
     * @param position 折叠视图的位置，在ListView中指 position
     */
    public void setTextWithState(CharSequence text, SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;
        // Positions with no saved state default to collapsed.
        final boolean collapsed = expandStates.get(position, true);
        // A recycled row may still hold a fill-after height animation from an earlier toggle, so
        // it is cleared before reuse.
        clearAnimation();
        this.collapsed = collapsed;
        toggleView.setSelected(collapsed);
        setText(text);
        // ExpandAnimation writes fixed pixel heights into the layout params, so they are reset to
        // WRAP_CONTENT for the new text.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * 读取XML参数
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_LINES);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        animAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // The view starts GONE and is shown only when setText receives non-empty text.
        setVisibility(GONE);
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.expandable_text);
        toggleView = (TextView) findViewById(R.id.expand_collapse);
        toggleView.setSelected(collapsed);
        toggleView.setOnClickListener(this);
    }

    class ExpandAnimation extends Animation {

        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        /**
         * 折叠/展开时的高度动画
         *
         * @param view 执行动画的View
         * @param startHeight 起始高度
         * @param endHeight 结束高度
         */
        public ExpandAnimation(View view, int startHeight, int endHeight) {
            targetView = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two heights, for example 300 to 640 at time 0.5 gives 470.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The text's max height is the whole height minus collapsedOffset, so the text shrinks
            // and grows with the container.
            contentView.setMaxHeight(newHeight - collapsedOffset);
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                //设置文本透明度随着折叠/展开的动画逐渐变化
                setViewAlpha(contentView, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));
            }
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Returns true because each frame changes the view's height.
            return true;
        }
    }

    public interface OnExpandStateChangeListener {
        /**
         * 切换动画结束时和设置文本时调用
         *
         * @param textView 文本View
         * @param toggleView 折叠展开按钮
         * @param isExpanded 该View是不是展开
         */
        public void onExpandStateChanged(TextView textView, TextView toggleView, boolean isExpanded);
    }
}
