/*
 * Shows the current account's user level tiers as a single, non-paged list. It builds its query
 * from the logged-in account id and passes it to the NetListFragment base, and an inline
 * BindingAdapter renders each UserLevelBean as one row. Each row shows a tier number, a threshold
 * value and a discount rate. Row backgrounds alternate between two colours. On view creation the
 * toolbar gets a light status bar, the page title and a back arrow.
 */
package com.torsanor.app.ui.my.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.UserLevelBean;
import com.torsanor.app.holder.MemberLevelBaseBinding;
import com.torsanor.app.transform.ApiTransformer;
import com.torsanor.app.ui.NetListFragment;
import com.torsanor.app.ui.view.adapter.BindingAdapter;
import com.torsanor.app.ui.view.adapter.BindingViewHolder;
import com.torsanor.app.ui.view.adapter.ItemListAdapter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.http.HttpUtils;

import java.util.List;

public class AccountPreferentialFragment extends NetListFragment {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_preferential, container, false);
    }

    @Override
    protected ItemListAdapter createAdapter() {
        // Each row inflates item_account_level and fills the MemberLevelBaseBinding from the
        // matching UserLevelBean.
        return new BindingAdapter<MemberLevelBaseBinding, UserLevelBean>(R.layout.item_account_level) {
            @Override
            public void onBind(BindingViewHolder<MemberLevelBaseBinding, UserLevelBean> holder, MemberLevelBaseBinding binding, int position, UserLevelBean bean) {
                super.onBind(holder, binding, position, bean);
                // The expression is evaluated left to right, so position 0 becomes 0 + 1 = 1 and
                // then "1类". The index is added before it is turned into a string, so the label
                // never reads "01类".
                binding.integralText.setText(position + 1 + "类");
                binding.levelText.setText(bean.getThresholdValue());
                binding.preferentialText.setText(bean.getDiscountRate());
                // Both branches set a background, so a recycled row never keeps the colour of the
                // row it last showed. Positions 0, 2, 4 are white and 1, 3, 5 are grayf7.
                if (position % 2 == 0)
                    binding.getRoot().setBackgroundResource(R.color.white);
                else
                    binding.getRoot().setBackgroundResource(R.color.grayf7);
            }
        };
    }

    @Override
    protected rx.Observable<List> createObservable() {
        // Because retry sits before compose, each timeout retry re-subscribes and so sends the
        // query for the account id again.
        return ApiFactory.createOrderApi()
                .queryUserLevel(App.getAccountUser().getId())
                .retry(HttpUtils.retryOnTimeout())
                .compose(new ApiTransformer());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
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
    protected String getPageName() {
        return "账号等级说明";
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // The level table is fetched in one request, so paging past the first load is switched
        // off.
        return false;
    }
}
