/*
 * Shows a resolved province/city/district line, a location line, and comment and like buttons,
 * inflated from common_address_info and bound through ButterKnife. Clicks pass a 600 ms throttle
 * before reaching the listener set by setListener. updateInfo fills the city text from an address
 * code looked up in CityAddressResolver and sets the like button's selected state.
 */
package com.torsanor.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.bean.Address;
import com.torsanor.app.utils.CityAddressResolver;

public class AddressInfoView extends LinearLayout {

    @Bind(R.id.city_name)
    public TextView mCity;

    @Bind(R.id.location)
    public TextView mLocation;

    @Bind(R.id.comment_button)
    public View mCommentButton;

    @Bind(R.id.like_button)
    public TextView mLikeButton;

    private View.OnClickListener clickListener;

    private String addressCode;
    private String province;
    private String city;
    private String district;


    public AddressInfoView(Context context) {
        this(context, null);
    }

    public AddressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddressInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflation must come before binding, because the binder looks up the children by ID and fails
     * if they are absent.
     */
    private void init() {
        inflate(getContext(), R.layout.common_address_info, this);
        ButterKnife.bind(this);
    }

    public void setListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    private long lastClickTime;

    @OnClick({R.id.location, R.id.comment_button, R.id.like_button})
    public void onClick(View view) {
        // Example: after a click accepted at 1000 ms, a click at 1400 ms is dropped (400 < 600)
        // and one at 1700 ms passes. Dropped clicks do not move lastClickTime.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 600) {
            return;
        }
        lastClickTime = time;
        if (clickListener != null) {
            clickListener.onClick(view);
            return;
        }
        view.getId();
    }

    public void updateInfo(final Fragment fragment, boolean likeActive, final String code, String address) {
        addressCode = code;
        if (!TextUtils.isEmpty(addressCode)) {
            // A code the resolver cannot match hides the city line instead of leaving earlier text
            // showing.
            Address a = CityAddressResolver.getInstance().findAddressByCode(addressCode);
            if (a == null) {
                mCity.setVisibility(GONE);
            } else {
                mCity.setVisibility(VISIBLE);
                province = a.getProvince();
                city = a.getCity();
                // A null district becomes empty, so the text then ends with a trailing space, e.g.
                // "P C ".
                district = a.getDistrict() == null ? "" : a.getDistrict();
                mCity.setText(province + " " + city + " " + district);
            }

            if (TextUtils.isEmpty("")) {
                mLocation.setVisibility(INVISIBLE);
            } else {
                mLocation.setVisibility(VISIBLE);
                mLocation.setText(address);
            }
        } else {
            // With an empty or null code, the city line collapses while the location keeps its
            // space as INVISIBLE.
            mCity.setVisibility(GONE);
            mLocation.setVisibility(INVISIBLE);
        }
        // The like state is applied in every branch, whether or not the code resolved.
        mLikeButton.setSelected(likeActive);
    }

}
