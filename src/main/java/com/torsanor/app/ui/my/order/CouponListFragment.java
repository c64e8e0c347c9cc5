/*
 * Shows the coupons the logged-in user can apply to one order and hands the chosen one back to the
 * calling activity. onCreate reads the order id and the currently chosen coupon id from the
 * arguments. The list base class takes its data from createObservable, with no further pages, and
 * its rows from createAdapter. Tapping a row puts that coupon into the activity result and closes
 * the screen, so the caller receives it in its own onActivityResult.
 */
package com.torsanor.app.ui.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.holder.CouponItemBaseBinding;
import com.torsanor.app.transform.ApiTransformer;
import com.torsanor.app.ui.NetListFragment;
import com.torsanor.app.ui.my.wallet.CouponAdapter;
import com.torsanor.app.ui.view.adapter.BindingAdapter;
import com.torsanor.app.ui.view.adapter.ItemListAdapter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.http.HttpUtils;

import java.util.List;

public class CouponListFragment extends NetListFragment<CouponBean> implements BindingAdapter.ItemClickListener<CouponItemBaseBinding, CouponBean> {

    private String orderId;
    private String couponId;

    @Override
    public void showEmpty(boolean canRefresh) {
        // The base class shows the empty view first, then its icon and tip text are replaced with
        // coupon-specific ones, which requires the empty layout to contain icon and tips views.
        super.showEmpty(canRefresh);
        ((ImageView)emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_mine_no_coupon);
        ((TextView)emptyView.findViewById(R.id.tips)).setText("暂无优惠券");
    }

    @Override
    protected ItemListAdapter<CouponBean> createAdapter() {
        // couponId, as read in onCreate, goes to the adapter; it is null when the arguments carry
        // no KEY_COUPON_ID.
        final BindingAdapter<CouponItemBaseBinding, CouponBean> couponAdapter = new CouponAdapter(items, couponId, 1);
        couponAdapter.addClickListener(this);
        return couponAdapter;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Loading is a single request with no next page, so the list holds exactly what one call
        // returns.
        return false;
    }

    @Override
    protected rx.Observable<List<CouponBean>> createObservable(){
        // Asks for the coupons usable on orderId by the current account, retries as
        // HttpUtils.retryOnTimeout decides, and composes the result through ApiTransformer into
        // the list type the base class expects.
        return ApiFactory.createOrderApi().getCanUseCoupon(App.getAccountUser().getId(), orderId)
                .retry(HttpUtils.retryOnTimeout())
                .compose(new ApiTransformer<List<CouponBean>>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The fragment expects arguments to be set; a missing key only yields a null id.
        orderId = getArguments().getString("orderId");
        couponId = getArguments().getString("KEY_COUPON_ID");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    public void onItemClick(CouponItemBaseBinding view, int currentPosition, CouponBean item) {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // The coupon travels as a Serializable extra under couponData with RESULT_OK, and
        // finishing right after delivers it to whoever started this activity for a result.
        bundle.putSerializable("couponData",item);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    protected String getPageName() {
        return "优惠券";
    }
}
