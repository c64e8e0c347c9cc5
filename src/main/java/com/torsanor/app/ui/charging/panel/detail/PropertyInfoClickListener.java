/*
 * Opens the property-manager information dialog for a spot. onClick reads the spot's property
 * info, builds a MessageDialog from the property layout, and fills the name, description, a
 * horizontal picture strip, clickable website and phone links, and the WeChat and Weibo lines
 * before showing it. The website and phone links are WebsiteLinkSpan and PhoneLinkSpan objects
 * that keep this listener to reach the fragment, and the phone span leads to a further confirm
 * dialog.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingPropertyManager;
import com.torsanor.app.bean.Spot;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.utils.text.ClickableMovementMethod;
import com.obvezo.view.recyclerView.decoration.ItemSpacingDecoration;

class PropertyInfoClickListener implements View.OnClickListener {

    Fragment fragment;

    Spot spot;

    /**
     * Fields are package-visible because the link spans read the fragment through this object.
     */
    PropertyInfoClickListener(DetailAdapter.DetailHolder holder, Spot spot, Fragment fragment) {
        this.spot = spot;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Read at tap time; DetailHolder attaches this listener only when the property info has a
        // non-empty name and phone.
        final ChargingPropertyManager chargingPropertyManager = spot.getDetailInfo().getPropertyInfo();
        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());
        builder.setContentView(R.layout.dialog_property_information);
        final MessageDialog dialog = builder.build();
        // The close view dismisses the underlying DialogPlus directly.
        dialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getDialog().dismiss();
            }
        });
        //名字
        ((TextView)dialog.getDialog().findViewById(R.id.title)).setText(chargingPropertyManager.getName());

        //描述
        ((TextView)dialog.getDialog().findViewById(R.id.content)).setText(chargingPropertyManager.getDesc());

        //照片
        RecyclerView listView = (RecyclerView)dialog.getDialog().findViewById(R.id.list);
        // The picture strip is hidden when there are no pictures; otherwise it gets a horizontal
        // layout manager and a spacing decoration built from the picture adapter.
        if (chargingPropertyManager.getPictures() == null
                || chargingPropertyManager.getPictures().size() == 0
                ){
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            listView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
            PictureAdapter pictureAdapter = new PictureAdapter(fragment,chargingPropertyManager.getPictures());
            listView.addItemDecoration(new ItemSpacingDecoration(pictureAdapter));
            listView.setAdapter(pictureAdapter);
        }

        //website
        TextView website = (TextView) dialog.getDialog().findViewById(R.id.website);
        // The text is cleared and the spanned link appended, so the view holds only the link.
        website.setText("");
        WebsiteLinkSpan websiteSpan = new WebsiteLinkSpan(this, chargingPropertyManager.getWebsite(), ResourcesCompat.getColor(fragment.getResources(), R.color.linked,fragment.getActivity().getTheme()), 0,0, false,chargingPropertyManager);
        SpannableString websiteSpanStr = new SpannableString(chargingPropertyManager.getWebsite());
        // Flag 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, applied over the whole string from 0 to
        // its length.
        websiteSpanStr.setSpan(websiteSpan, 0, websiteSpanStr.length(), 0x21);
        website.append(websiteSpanStr);
        // ClickableMovementMethod lets the span receive taps.
        website.setMovementMethod(ClickableMovementMethod.getInstance());

        TextView tel = (TextView)dialog.getDialog().findViewById(R.id.tel);
        tel.setText("");
        // The phone link uses the same linked color, with pressed color and text style both 0.
        PhoneLinkSpan phoneSpan = new PhoneLinkSpan(this,chargingPropertyManager.getPhone(),ResourcesCompat.getColor(fragment.getResources(), R.color.linked,fragment.getActivity().getTheme()), 0,0, false,chargingPropertyManager);
        SpannableString phoneSpanStr = new SpannableString(chargingPropertyManager.getPhone());
        phoneSpanStr.setSpan(phoneSpan, 0, phoneSpanStr.length(), 0x21);
        tel.append(phoneSpanStr);
        tel.setMovementMethod(ClickableMovementMethod.getInstance());

        TextView wechat = (TextView)dialog.getDialog().findViewById(R.id.wechat);
        // The WeChat and Weibo lines are hidden when their value is empty, though their text is
        // set either way.
        wechat.setVisibility(TextUtils.isEmpty(chargingPropertyManager.getWebchat()) ? View.GONE : View.VISIBLE);
        wechat.setText(String.format("", chargingPropertyManager.getWebchat()));
        TextView weibo = (TextView)dialog.getDialog().findViewById(R.id.weibo);
        weibo.setVisibility(TextUtils.isEmpty(chargingPropertyManager.getBlog()) ? View.GONE : View.VISIBLE);
        weibo.setText(String.format("", chargingPropertyManager.getBlog()));

        // The dialog is shown only after every view has been filled.
        dialog.show();
    }
}
