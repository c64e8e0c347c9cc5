/*
 * Shows a paged list of coupons for a single status code. The code goes from newInstance through
 * the fragment arguments into onCreate, and from there into both the adapter and every page
 * request. createObservable fetches the page named by the inherited pageIndex.
 */
package com.torsanor.app.ui.my.wallet;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.transform.ApiTransformer;
import com.torsanor.app.ui.NetListFragment;
import com.torsanor.app.ui.view.adapter.ItemListAdapter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class CouponListFragment extends NetListFragment<CouponBean> {

    private int status;

    public static CouponListFragment newInstance(int status) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments so the status survives fragment re-creation; onCreate reads it
        // back.
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showEmpty(boolean isError) {
        // Runs the base empty handling first, then sets the coupon icon and tip text whether or
        // not isError is set.
        super.showEmpty(isError);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_mine_no_coupon);
        TextView tips = (TextView) emptyView.findViewById(R.id.tips);
        tips.setText("暂无优惠券");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        status = getArguments().getInt("status");
    }

    @Override
    protected ItemListAdapter<CouponBean> createAdapter() {
        // The adapter copies status here, so onCreate must already have read it.
        return new CouponAdapter(items, status);
    }

    @Override
    protected Observable<List<CouponBean>> createObservable() {
        // Requests 20 records per page for the signed-in user and retries on timeout before
        // unwrapping the response; a null body maps to a null list rather than an empty one.
        return ApiFactory.createMyApi()
                .getCoupons(App.getAccountUser().getId(), status, 20, pageIndex).retry(HttpUtils.retryOnTimeout())
                .compose(new ApiTransformer<>())
                .map(couponListBean -> {
                    if (couponListBean == null) {
                        return null;
                    }
                    return couponListBean.getRecords();
                });
    }
}
