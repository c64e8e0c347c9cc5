/*
 * Finds PriceTag's four views by required id and stores them; unbind clears all four. mRoot is
 * declared as a plain View, so it is assigned without a cast, while the three text views are cast
 * to their field types. The target's layout must already be inflated when bind runs, or the
 * required lookups fail.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PriceTag$$ViewBinder<T extends PriceTag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.text_price_original, "field 'mTextPriceOriginal'");
    target.mTextPriceOriginal = finder.castView(view, R.id.text_price_original, "field 'mTextPriceOriginal'");
    view = finder.findRequiredView(source, R.id.text_price_real, "field 'mTextPriceReal'");
    target.mTextPriceReal = finder.castView(view, R.id.text_price_real, "field 'mTextPriceReal'");
    view = finder.findRequiredView(source, R.id.text_zz_discount, "field 'mTextZzDiscount'");
    target.mTextZzDiscount = finder.castView(view, R.id.text_zz_discount, "field 'mTextZzDiscount'");
  }

  @Override
  public void unbind(T target) {
    target.mRoot = null;
    target.mTextPriceOriginal = null;
    target.mTextPriceReal = null;
    target.mTextZzDiscount = null;
  }
}
