package com.torsanor.app.ui.my.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.utils.HtmlUtils;

import java.util.Locale;

/**
 * Shows a price label from layout_price_tag, which is inflated into the view itself. Up to three
 * fields are shown: an original price with strike-through, a real price and a discount text.
 * Prices are Long hundredths, printed as "￥" plus two decimals. The root stays hidden until a show
 * or set method runs, and each of those makes it visible.
 */
public class PriceTag extends RelativeLayout {

    @Bind(R.id.text_price_original)
    TextView mTextPriceOriginal;
    @Bind(R.id.text_price_real)
    TextView mTextPriceReal;
    @Bind(R.id.text_zz_discount)
    TextView mTextZzDiscount;
    @Bind(R.id.root)
    View mRoot;

    public PriceTag(Context context) {
        super(context);
        initView();
    }

    public PriceTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PriceTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public PriceTag(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The layout is attached to this view before binding, so the ids bind can find are the
        // ones just inflated.
        inflate(getContext(), R.layout.layout_price_tag, this);

        ButterKnife.bind(this);

        // The tag starts hidden, so an unused tag takes no space.
        mRoot.setVisibility(GONE);
    }

    /**
     * 直接用这个方法更新价格标签内容，null 为不显示该字段
     */
    public void updatePrices(Long original, Long real, String discount) {
        // Each null argument hides its own field, but the root still becomes visible even when all
        // three are null.
        showOriginalPrice(original);
        showRealPrice(real);
        showDiscountText(discount);
    }

    public void showOriginalPrice(Long original) {
        if (original != null) {
            // Locale.CHINA fixes the decimal point, e.g. 12345 / 100f gives "￥123.45".
            HtmlUtils.setStrikeText(mTextPriceOriginal, String.format(Locale.CHINA, "￥%.2f", original / 100f));
            mTextPriceOriginal.setVisibility(VISIBLE);
        } else {
            mTextPriceOriginal.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }

    public void showRealPrice(Long real) {
        if (real != null) {
            mTextPriceReal.setText(String.format(Locale.CHINA, "￥%.2f", real / 100f));
            mTextPriceReal.setVisibility(VISIBLE);
        } else {
            mTextPriceReal.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }

    /**
     * Same as showRealPrice, but the text is shown as given with no formatting.
     */
    public void showRealPriceText(String real) {
        if (real != null) {
            mTextPriceReal.setText(real);
            mTextPriceReal.setVisibility(VISIBLE);
        } else {
            mTextPriceReal.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }

    public void showDiscountText(String discount) {
        if (discount != null) {
            mTextZzDiscount.setText(discount);
            mTextZzDiscount.setVisibility(VISIBLE);
        } else {
            mTextZzDiscount.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }

    public void showFree() {
        mTextPriceOriginal.setVisibility(GONE);
        // The free state hides the other two fields and shows the fixed "免费" text in the real
        // price slot.
        mTextPriceReal.setText("免费");
        mTextPriceReal.setVisibility(VISIBLE);
        mTextZzDiscount.setVisibility(GONE);

        mRoot.setVisibility(VISIBLE);
    }

    public void setReal(Long real) {
        // Original and discount are hidden, so only the formatted real price remains.
        updatePrices(null, real, null);
    }

    public void setReal(String real) {
        // All three fields are cleared first, then the text is shown. A null text leaves an empty
        // but visible root.
        updatePrices(null, null, null);
        showRealPriceText(real);
    }
}
