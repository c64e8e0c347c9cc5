/*
 * Shows the result of a deposit refund request. The status code passed under the "data" argument
 * picks the headline, hint text and icon, and decides whether the link to the deposit details is
 * shown. onCreate reads that status, and onViewCreated sets up the toolbar and then applies the
 * status to the views from content_deposit_refound. Tapping the detail link starts
 * DepositDetailFragment through ActivityLauncher.
 */
package com.torsanor.app.ui.my.deposit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;

public class RefoundResultFragment extends BaseFragment implements ActivityBound {

    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.detail)
    View mDetail;
    /**
     * Refund status code: 0 shows success, 600003 shows the in-progress text, and any other value
     * shows failure.
     */
    private int status;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_deposit_refound, container, false);
    }

    @OnClick(R.id.detail)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail:
                // Reachable only in the success state, because showStatus hides mDetail for every
                // other status.
                ActivityLauncher.startActivity(getActivity(), DepositDetailFragment.class);
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "退款结果";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle args = getArguments();
        // The caller must supply arguments, or this line throws; a missing "data" key makes getInt
        // return 0, which shows the success state.
        status = args.getInt("data");
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow behaves the same as the system back key.
                getActivity().onBackPressed();
            }
        });
        // The status is applied here rather than in onCreate because the bound views exist only
        // after the layout has been created.
        showStatus(status);
    }

    private void showStatus(int status){
        switch (status){
            case 0:// 退款成功
                description.setText("申请退款成功");
                mTips.setText("保证金将直接退回到充值账户\n预计1-7个工作日内到账");
                mIcon.setImageResource(R.drawable.ic_refund_success);
                mDetail.setVisibility(View.VISIBLE);
                break;
            case 600003:// 退款中
                description.setText("退款中");
                mTips.setText("系统将在3天内处理完成");
                mIcon.setImageResource(R.drawable.ic_refund_failure);
                mDetail.setVisibility(View.GONE);
                break;
            // Any code other than 0 and 600003, including unknown ones, falls through to the
            // failure text with the network hint.
            default: // 退款失败

                description.setText("申请退款失败");
                mTips.setText("网络异常，请检查网络后重试");
                mIcon.setImageResource(R.drawable.ic_refund_failure);
                mDetail.setVisibility(View.GONE);
                break;
        }
    }
}
