/*
 * Applies a price string delivered to a ValueCallback. It clears the selected flag on the owner's
 * currently selected price, parses the string into this callback's price bean, marks that bean
 * selected and refreshes the dialog's list.
 */
package com.torsanor.app.ui.charging.charger;

import android.webkit.ValueCallback;

import com.torsanor.app.bean.PrepaidPriceBean;
import com.torsanor.app.ui.view.adapter.BindingAdapter;

class PriceValueCallback implements ValueCallback<String> {
    final BindingAdapter dialog;
    final PrepaidPriceBean priceBean;
    final ChargerInfoFragment.ChargerDialogs owner;

    PriceValueCallback(ChargerInfoFragment.ChargerDialogs owner, PrepaidPriceBean priceBean, BindingAdapter dialog) {
        this.owner = owner;
        this.priceBean = priceBean;
        this.dialog = dialog;
    }

    @Override
    public void onReceiveValue(String s) {
        if (owner.selectedPrice != null) {
            owner.selectedPrice.setIsSelected(false);
        }
        // parseInt accepts whole numbers only: "12" sets 12, while "12.5" throws after the
        // previous selection was already cleared.
        priceBean.setPrice(Integer.parseInt(s));
        priceBean.setIsSelected(true);
        dialog.notifyDataSetChanged();
    }
}
