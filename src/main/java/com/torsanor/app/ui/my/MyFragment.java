/*
 * Drives the account screen, showing either a logged-out or a logged-in layout and routing taps on
 * its entries to other screens. onViewCreated builds a settings header in the toolbar and does the
 * first refresh. onResume fetches the latest profile, stores it in App and refreshes again. Bus
 * events reaching onNotify either update the message and coupon indicators directly or trigger a
 * full refresh through updateUserViews. updateUserViews reads the user and message data cached in
 * App and also decides whether the operations grid needs its trailing filler view.
 */
package com.torsanor.app.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.Message;
import com.torsanor.app.ui.my.collect.MyCollectFragment;
import com.torsanor.app.ui.my.followandfans.MyFriendsFragment;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.message.MyMessageFragment;
import com.torsanor.app.ui.my.message.center.MessageCenterFragment;
import com.torsanor.app.ui.my.search.SearchFragment;
import com.torsanor.app.ui.my.setting.AddCarAttestationFragment;
import com.torsanor.app.ui.my.setting.CarAttestationFragment;
import com.torsanor.app.ui.my.setting.ChangePhoneFragment;
import com.torsanor.app.ui.my.setting.ChargerCodeFragment;
import com.torsanor.app.ui.my.setting.SettingFragment;
import com.torsanor.app.ui.my.setting.UserBaseInfoFragment;
import com.torsanor.app.ui.my.site.MyChargerCollectFragment;
import com.torsanor.app.ui.my.site.MyCommentFragment;
import com.torsanor.app.ui.my.site.ShareCollectFragment;
import com.torsanor.app.ui.my.site.ZzManagerFragment;
import com.torsanor.app.ui.my.wallet.MyBalanceFragment;
import com.torsanor.app.ui.my.wallet.MyCouponsFragment;
import com.torsanor.app.ui.my.wallet.MyIntegralFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.google.android.flexbox.FlexboxLayout;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.schedulers.Schedulers;

public class MyFragment extends BaseFragment {

    /**
     * Assigned by MyFragment$$ViewBinder.bind and set back to null by its unbind. These fields are
     * package-private so that the binder can write them.
     */
    @Bind(R.id.login)
    FrameLayout mLogin;
    @Bind(R.id.unlogin_layout)
    RelativeLayout mUnloginLayout;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.car_certify)
    TextView mCarCertify;
    @Bind(R.id.binding_phone)
    TextView mBindingPhone;
    @Bind(R.id.logined_layout)
    RelativeLayout mLoginedLayout;
    /**
     * updateUserViews counts the visible children of this container, leaving out the last child.
     */
    @Bind(R.id.layout_operation)
    FlexboxLayout mLayoutOperation;
    @Bind(R.id.end_view)
    View mEndView;
    @Bind(R.id.balance)
    TextView mBalance;
    @Bind(R.id.integration)
    TextView mIntegration;
    @Bind(R.id.order)
    TextView mOrder;
    @Bind(R.id.coupons)
    FrameLayout mCoupons;
    @Bind(R.id.coupons_badge)
    ImageView mCouponsBadge;
    @Bind(R.id.charge_comment)
    TextView mChargeComment;
    @Bind(R.id.charge_collect)
    TextView mChargeCollect;
    @Bind(R.id.share_collect)
    TextView mShareCollect;
    @Bind(R.id.charger_owner_manager)
    TextView mChargerOwnerManager;
    @Bind(R.id.search_friend)
    TextView mSearchFriend;
    @Bind(R.id.main_pager)
    TextView mMainPager;
    @Bind(R.id.collect)
    TextView mCollect;
    @Bind(R.id.black_list)
    TextView mBlack_list;
    @Bind(R.id.attention_layout)
    View mAttentionLayout;
    @Bind(R.id.fans_num)
    TextView mFansNum;
    @Bind(R.id.fans_layout)
    FrameLayout mFansLayout;
    @Bind(R.id.message_center)
    TextView mMessageCenter;
    @Bind(R.id.message)
    ImageView mMessage;
    @Bind(R.id.charging_code)
    ImageView mChargingCode;

    /**
     * Not managed by the binder: it is created in onViewCreated and set to null in onDestroyView.
     * updateUserViews dereferences it, so a refresh works only between those two calls.
     */
    private View mHeaderView;

    @Override
    protected String getPageName() {
        // Also used as the toolbar title in onViewCreated.
        return "我的";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned for the caller to attach rather than
        // being added to parent here.
        return inflater.inflate(R.layout.content_my, parent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        // Inflating against the toolbar without attaching gives the header Toolbar.LayoutParams.
        // The cast on the next line depends on that, and addView attaches the header afterwards.
        mHeaderView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting,
                getToolbar(), false);
        ((Toolbar.LayoutParams) mHeaderView.getLayoutParams()).gravity = Gravity.END;
        getToolbar().addView(mHeaderView);
        // Opens settings with request code 13, the same code used by the other for-result
        // launches. This lambda does no login check; while logged out, updateUserViews keeps the
        // header INVISIBLE.
        mHeaderView.setOnClickListener(v -> ActivityLauncher.startFragmentForResult(
                MyFragment.this, SettingFragment.class, 13));

        // GONE removes the coupon entry from the operations layout, so updateUserViews does not
        // count it when sizing the filler.
        mCoupons.setVisibility(com.torsanor.app.config.AppConfig.couponEnabled ? View.VISIBLE : View.GONE);

        // This must run after mHeaderView is created, because updateUserViews sets the header's
        // visibility.
        updateUserViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Receives tagged events from the bus. The work is posted through getHandler() so the view
     * changes run on that handler's thread. Codes other than 213, 101, 102 and 214 are ignored.
     */
    @Override
    @Subscribe
    public void onNotify(TaggedEvent event) {
        switch (event.getCode()) {
            case 213:
                getHandler().post(() -> {
                    // Code 213 must carry a Message as its data, or this cast fails. Only the
                    // three indicators change; the rest of the screen is left as it is.
                    Message message = (Message) event.getData();
                    mMessageCenter.setSelected(message.hasNewMessage());
                    mMessage.setSelected(message.hasLetter());
                    // For example, a coupon count of 2 shows the badge and a count of 0 hides it.
                    mCouponsBadge.setVisibility(message.getCoupon() > 0 ? View.VISIBLE : View.GONE);
                });
                break;
            case 101:
            case 102:
            case 214:
                getHandler().post(this::updateUserViews);
                break;
        }
    }

    /**
     * Runs on view creation, on bus events and after each successful profile fetch. It rereads
     * App.isLoggedIn(), App.getAccountUser() and App.getMessage() every time instead of caching them.
     */
    private void updateUserViews() {
        if (!App.isLoggedIn()) {

            mUnloginLayout.setVisibility(View.VISIBLE);
            mLoginedLayout.setVisibility(View.GONE);

            mBalance.setVisibility(View.GONE);
            mIntegration.setVisibility(View.GONE);
            mOrder.setVisibility(View.GONE);
            // INVISIBLE hides the settings header while keeping its space in the toolbar, and a
            // view in that state receives no touches.
            mHeaderView.setVisibility(View.INVISIBLE);
            mFansNum.setText("");
            // While logged out, an icon replaces the fan count.
            mFansNum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mine_home_fance, 0, 0);
        } else {
            mUnloginLayout.setVisibility(View.GONE);
            mLoginedLayout.setVisibility(View.VISIBLE);

            mBalance.setVisibility(View.VISIBLE);
            mIntegration.setVisibility(View.VISIBLE);
            mOrder.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);

            // Being logged in is taken to mean a cached AccountUser whose account info and detail
            // info are present. Each of these is dereferenced below without a check.
            final AccountUser user = App.getAccountUser();
            // Shows the avatar cropped to a circle, with the default head image displayed until
            // the load completes.
            DrawableTypeRequest request = Glide.with(getActivity()).load(user.getImage());
            request.bitmapTransform(new CropCircleTransformation(getActivity()));
            request.placeholder(R.drawable.ic_head_default);
            request.into(mIcon);
            mName.setText(user.getNickname());

            // These defaults cover the uncertified case and apply to any certified value other
            // than 1, -1 or -2, for example 0.
            int color = Color.parseColor("#F5644c");
            int res = R.drawable.ic_mine_home_not_certified;
            String carCertifyStatus = "未认证";
            // Worked cases: 1 gives the certified text with the primary color, -1 gives the
            // under-review text with the primary color, and -2 gives the failure text in the same
            // red as the default.
            switch (user.getAccountInfo().getCertified()) {
                case 1:
                    carCertifyStatus = "已认证";
                    color = getActivity().getResources().getColor(R.color.textColorPrimary);
                    res = R.drawable.ic_mine_home_authentication;
                    break;
                case -1:
                    carCertifyStatus = "认证审核中";
                    color = getActivity().getResources().getColor(R.color.textColorPrimary);
                    res = R.drawable.ic_mine_home_audit;
                    break;
                case -2:
                    carCertifyStatus = "认证失败";
                    color = Color.parseColor("#F5644c");
                    res = R.drawable.ic_mine_home_authentication_failure;
                    break;
            }
            mCarCertify.setText(carCertifyStatus);
            mCarCertify.setTextColor(color);
            mCarCertify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(res), null, null, null);
            Message message = App.getMessage();
            if (message != null) {
                mMessageCenter.setSelected(message.hasNewMessage());
                mMessage.setSelected(message.hasLetter());
                mCouponsBadge.setVisibility(message.getCoupon() > 0 ? View.VISIBLE : View.GONE);
            } else {
                // With no cached Message, only the message-center highlight is cleared; mMessage
                // and the coupon badge keep whatever state they had.
                mMessageCenter.setSelected(false);
            }

            String bindingPhone = user.getAccountInfo().getBindingPhone();
            if (!TextUtils.isEmpty(bindingPhone)) {
                mBindingPhone.setTextColor(getActivity().getResources().getColor(R.color.textColorPrimary));
                // Keeps the first three characters, inserts four asterisks and keeps everything
                // from index 7 on. For example, "12345678901" becomes "123****8901". A stored
                // phone shorter than 7 characters makes substring throw.
                mBindingPhone.setText(bindingPhone.substring(0, 3) + "****" +
                        bindingPhone.substring(7, bindingPhone.length()));
                mBindingPhone.setSelected(true);
            } else {
                // The same red as the uncertified text, written as an ARGB literal.
                mBindingPhone.setTextColor(0xFFF5644C);
                mBindingPhone.setText("手机绑定");
                mBindingPhone.setSelected(false);
            }

            // While logged in, the number replaces the fans icon, so the top drawable is removed.
            mFansNum.setText(String.valueOf(user.getDetailInfo().getFansNums()));
            mFansNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Count visible entries (the last child is the filler view) to decide whether the filler is needed
        int count = 0;
        // The visibilities counted here are the ones set earlier in this method, so the loop must
        // stay after both branches.
        for (int i = 0; i < mLayoutOperation.getChildCount() - 1; i++) {
            View view = mLayoutOperation.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        // For example, 8 visible entries gives 8 % 3 = 2, so the filler is shown; 9 gives 0, so it
        // is hidden. Logging out hides three entries at once (balance, integration and order),
        // which leaves the remainder unchanged.
        if (count % 3 != 0) {
            mEndView.setVisibility(View.VISIBLE);
        } else {
            mEndView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without reading any result, including those for request codes 13 and 100. Once the
     * launched screen closes, onResume runs and loadUserInfo refreshes the screen instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any launched screen fetches the profile again.
        loadUserInfo();
    }

    private void loadUserInfo() {
        if (!App.isLoggedIn()) {
            return;
        }
        // The request runs on the io scheduler and is retried according to
        // HttpUtils.retryOnTimeout. Results are delivered through the fragment's handler so that
        // the callback can touch views.
        addCallback(ApiFactory.createMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    // A failed response, a null user or an error after the retries all leave the
                    // cached user and the views unchanged.
                    if (response.isSuccess()) {
                        AccountUser user = response.getData();
                        if (user == null) {
                            return;
                        }
                        // The user is stored before the refresh because updateUserViews reads it
                        // from App, not from this response.
                        App.setAccountUser(user);
                        updateUserViews();
                    }
                }, throwable -> {

                }));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts a BaseEntity with code 209 only when logged in and the cached Message reports zero
        // coupons or fewer. A missing Message posts nothing.
        if (App.isLoggedIn()) {
            Message message = App.getMessage();
            if (message != null && message.getCoupon() <= 0) {
                BusProvider.getBus().post(new BaseEntity(209));
            }
        }
    }

    /**
     * The single handler behind every listener that MyFragment$$ViewBinder attaches; it tells the
     * views apart by id.
     */
    @OnClick({R.id.layout_my_message, R.id.icon, R.id.car_certify, R.id.message_center,
            R.id.coupons, R.id.fans_layout, R.id.attention_layout, R.id.login,
            R.id.main_pager, R.id.collect, R.id.black_list, R.id.integration,
            R.id.layout_message_center, R.id.name, R.id.share_collect, R.id.charge_collect,
            R.id.charger_owner_manager, R.id.search_friend, R.id.charging_code,
            R.id.balance, R.id.charge_comment, R.id.binding_phone, R.id.order})
    public void onClick(View view) {
        // While logged out, a tap on any entry opens login or registration with request code 100
        // instead of that entry's screen. R.id.login has no case below, so tapping it while logged
        // in does nothing.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, 100);
            return;
        }
        switch (view.getId()) {
            case R.id.layout_message_center:
            case R.id.message_center:
                ActivityLauncher.startFragment(this, MessageCenterFragment.class);
                break;
            case R.id.layout_my_message:
                ActivityLauncher.startFragment(this, MyMessageFragment.class);
                break;
            case R.id.icon:
            case R.id.name:
                AnalyticsHelper.onEvent(getActivity(), "头像-我的");
                ActivityLauncher.startFragment(this, UserBaseInfoFragment.class);
                break;
            case R.id.car_certify:
                AnalyticsHelper.onEvent(getActivity(), "车主认证-我的");
                // With no cached user, or a car count of zero or less, this opens the add-car
                // flow; with one or more cars it opens the certification screen.
                if (App.getAccountUser() == null || App.getAccountUser().getAccountInfo().getMyCarsNum() <= 0) {
                    ActivityLauncher.startFragment(this, AddCarAttestationFragment.class);
                } else {
                    ActivityLauncher.startFragment(this, CarAttestationFragment.class);
                }
                break;
            case R.id.coupons:
                ActivityLauncher.startFragment(this, MyCouponsFragment.class);
                break;
            case R.id.fans_layout:
                AnalyticsHelper.onEvent(getActivity(), "粉丝-我的");
                Bundle bundleFans = new Bundle();
                // Fans and attention open the same MyFriendsFragment for the cached user and
                // differ only in fragmentType: 2 here and 1 for attention_layout.
                bundleFans.putInt("fragmentType", 2);
                bundleFans.putSerializable("user", App.getAccountUser());
                ActivityLauncher.startFragmentForResult(this, MyFriendsFragment.class, bundleFans, 13);
                break;
            case R.id.binding_phone:
                AnalyticsHelper.onEvent(getActivity(), "手机号码-我的");
                // Unlike the other cases, this returns before opening anything when the user or
                // its account info is missing.
                if (App.getAccountUser() == null || App.getAccountUser().getAccountInfo() == null) {
                    return;
                }
                // An empty or missing phone leads to the bind-phone screen; a stored phone leads
                // to the change-phone screen.
                if (TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    ActivityLauncher.startFragmentForResult(this, BindPhoneFragment.class, 13);
                } else {
                    ActivityLauncher.startFragmentForResult(this, ChangePhoneFragment.class, 13);
                }
                break;
            case R.id.attention_layout:
                AnalyticsHelper.onEvent(getActivity(), "关注-我的");
                Bundle bundleAttention = new Bundle();
                bundleAttention.putInt("fragmentType", 1);
                bundleAttention.putSerializable("user", App.getAccountUser());
                ActivityLauncher.startFragmentForResult(this, MyFriendsFragment.class, bundleAttention, 13);
                break;
            case R.id.charging_code:
                Bundle bundle = new Bundle();
                // The user is passed under the key "data" here, while the friends screens receive
                // it under "user".
                bundle.putSerializable("data", App.getAccountUser());
                ActivityLauncher.startFragment(this, ChargerCodeFragment.class, bundle);
                break;
            case R.id.collect:
                AnalyticsHelper.onEvent(getActivity(), "收藏-我的");
                // This entry and several below are started through startActivity with the hosting
                // activity, while others use startFragment with this fragment.
                ActivityLauncher.startActivity(getActivity(), MyCollectFragment.class);
                break;
            case R.id.black_list:
                ActivityLauncher.startActivity(getActivity(), BlackListFragment.class);
                break;
            case R.id.main_pager:
                ActivityLauncher.startActivity(getActivity(), UserPageFragment.class);
                break;
            case R.id.balance:
                AnalyticsHelper.onEvent(getActivity(), "余额-我的");
                ActivityLauncher.startFragment(this, MyBalanceFragment.class);
                break;
            case R.id.charge_comment:
                ActivityLauncher.startActivity(getActivity(), MyCommentFragment.class);
                break;
            case R.id.search_friend:
                AnalyticsHelper.onEvent(getActivity(), "搜索车友-我的");
                ActivityLauncher.startFragment(this, SearchFragment.class);
                break;
            case R.id.charger_owner_manager:
                ActivityLauncher.startActivity(getActivity(), ZzManagerFragment.class);
                break;
            case R.id.charge_collect:
                AnalyticsHelper.onEvent(getActivity(), "站点收藏-我的");
                ActivityLauncher.startActivity(getActivity(), MyChargerCollectFragment.class);
                break;
            case R.id.share_collect:
                ActivityLauncher.startActivity(getActivity(), ShareCollectFragment.class);
                break;
            case R.id.integration:
                AnalyticsHelper.onEvent(getActivity(), "积分-我的");
                ActivityLauncher.startFragment(this, MyIntegralFragment.class);
                break;
            case R.id.order://订单
                AnalyticsHelper.onEvent(getActivity(), "订单-我的");
                // Orders are opened through DeepLinkNavigator rather than ActivityLauncher.
                DeepLinkNavigator.openMyOrdersDefault(this);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the header reference once the view hierarchy is gone; the next onViewCreated
        // inflates a new header.
        mHeaderView = null;
    }
}
