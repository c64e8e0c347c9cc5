/*
 * Clickable website text in the property information dialog; a tap sends the span's URL and the
 * manager's name as title to DeepLinkNavigator.handleUri, using the activity of the
 * PropertyInfoClickListener's fragment.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import com.torsanor.app.bean.ChargingPropertyManager;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.utils.text.TouchableSpan;

class WebsiteLinkSpan extends TouchableSpan {

    private PropertyInfoClickListener listener;

    private ChargingPropertyManager manager;

    WebsiteLinkSpan(PropertyInfoClickListener listener, String url, int normalColor, int pressedColor, int textStyle, boolean once, ChargingPropertyManager manager) {
        super(url, normalColor, pressedColor, textStyle, once);
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void onClick(View widget) {
        DeepLinkNavigator.handleUri(listener.fragment.getActivity(),getUrl(),manager.getName());
    }
}
