/*
 * Shows a bottom panel for one charging spot: title, distance, status, charger counts per type,
 * operator or owner details, a banner and the comment count, plus navigate, share and favorite
 * actions. The host sets the listener and then calls updateSpot. updateSpot cancels running
 * requests, fetches fresh spot info in the background, and redraws through refreshViews both at
 * once and when the result arrives. While the requesting flag is true, refreshViews shows a
 * spinner and disables the favorite button. Swiping up or tapping a section adds a
 * PanelPagerFragment tagged tag_detail over the panel, which onBackPressed removes.
 */
package com.torsanor.app.ui.charging.panel;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ChargingOperator;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.ui.charging.panel.comment.CommentApi;
import com.torsanor.app.ui.dialog.share.ShareActionListener;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.OperatorMapLoader;
import com.torsanor.app.utils.SpotUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.obvezo.PaperStore;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.DimmedDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.view.UpDownSwipeLayout;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.text.SpanUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.SimpleAnimationListener;

import rx.Subscription;

import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.schedulers.Schedulers;

/**
 * Receives swipe callbacks from mUpDownSwipeLayout once onViewCreated registers this fragment with
 * it.
 */
public class PanelFragment extends BaseFragment implements UpDownSwipeLayout.OnSwipeListener, ActivityBound {

    /**
     * The generated ViewBinder fills these fields and sets them back to null on unbind. Code that
     * runs after the view is gone, such as a delayed runnable, cannot assume they are set.
     */
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.super_count)
    TextView mSuperCount;
    @Bind(R.id.fast_count)
    TextView mFastCount;
    @Bind(R.id.slow_count)
    TextView mSlowCount;
    @Bind(R.id.distance)
    TextView mDistance;
    @Bind(R.id.state)
    TextView mState;
    @Bind(R.id.distance_layout)
    LinearLayout mDistanceLayout;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.operator)
    TextView mOperator;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.charges)
    TextView mCharges;
    @Bind(R.id.charger_types)
    TextView mChargerTypes;
    @Bind(R.id.public_layout)
    LinearLayout mPublicLayout;
    @Bind(R.id.image_person)
    ImageView mImagePerson;
    @Bind(R.id.person_name)
    TextView mPersonName;
    @Bind(R.id.person_charging_mode)
    TextView mPersonChargingMode;
    @Bind(R.id.personal_layout)
    RelativeLayout mPersonalLayout;
    @Bind(R.id.loading)
    SpinKitView mLoading;
    @Bind(R.id.info_layout)
    FrameLayout mInfoLayout;
    @Bind(R.id.banner)
    ImageView mBanner;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.detail_layout)
    FrameLayout mDetailLayout;
    @Bind(R.id.plug_charger_layout)
    FrameLayout mPlugChargerLayout;
    @Bind(R.id.comment_count)
    TextView mCommentCount;
    @Bind(R.id.comment_layout)
    FrameLayout mCommentLayout;
    @Bind(R.id.tab_layout)
    LinearLayout mTabLayout;
    @Bind(R.id.navi)
    ImageView mNavi;
    @Bind(R.id.swipe_layout)
    UpDownSwipeLayout mUpDownSwipeLayout;
    @Bind(R.id.warp_layout)
    FrameLayout mWrapLayout;
    @Bind(R.id.share)
    ImageView mShare;
    @Bind(R.id.collect)
    ImageView mCollect;

    /**
     * Host callbacks. This must be set before updateSpot or any click, because onSwipeDown,
     * navigation, the distance update and the delete path all dereference it without a null check.
     */
    private PanelListener listener;

    /**
     * The spot currently shown. updateSpot replaces it; the load result and favorite toggles
     * change it in place. Most view code dereferences it and its simple info directly, so it must
     * be set before any redraw.
     */
    private Spot spot;

    /**
     * True from the start of loadSpotDetail until its result or error arrives. refreshViews reads
     * it to choose the spinner and to disable the favorite button.
     */
    private boolean requesting;

    /**
     * When this is false, the enter animation does not slide the favorite button in, and
     * onDestroyView skips the exit animation of share and favorite.
     */
    private boolean shouldAnimate = true;

    /**
     * The operator detail that openPanelPage passes to PanelPagerFragment. Only the
     * single-operator branch of showOperators assigns it; otherwise it keeps its earlier value, or
     * null.
     */
    private ChargingOperatorDetail operatorDetail;

    /**
     * Kept so that updateSpot can cancel a favorite toggle still in flight for the previous spot.
     */
    private Subscription favoriteSubscription;

    /**
     * Holds the whole loadSpotDetail chain, so updateSpot can cancel it before starting a new
     * load.
     */
    private Subscription commentSubscription;

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    public PanelListener getListener() {
        return listener;
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public Spot getSpot() {
        return spot;
    }

    /**
     * Caps the shown number at 99 before it goes into the label format: 150 comments gives 99+,
     * and 42 gives 42.
     */
    public void updateCommentCount() {
        String count;
        if (spot.getSimpleInfo().getNumOfComments() > 99) {
            count = "99+";
        } else {
            count = String.valueOf(spot.getSimpleInfo().getNumOfComments());
        }
        mCommentCount.setText(String.format("点评(%s)", count));
    }

    /**
     * Contract for a host that opens the panel for a spot with a listener, dismisses it and
     * refreshes it.
     */
    public interface PanelController {

        void show(PanelListener listener, Spot spot);

        void dismiss();

        void refresh();

    }

    /**
     * Callbacks into the host. close runs on swipe down or when the spot turns out to be deleted,
     * and showTab(1) follows that deletion. getLocation supplies the start point for navigation
     * and for the distance, where null shows -- instead.
     */
    public interface PanelListener {

        void close();

        void showTab(int tab);

        LatLng getLocation();

    }

    /**
     * Flips the favorite flag on the server first, then locally. For example, with favorite 1 the
     * request sends 0, and on success the local flag becomes 0. Both this panel's button and the
     * detail fragment's button are disabled during the call, and both handlers re-enable them.
     */
    protected void toggleFavorite() {
        PanelPagerFragment detailFragment = findDetailFragment();
        if (detailFragment != null) {
            detailFragment.disableCollect();
        }
        mCollect.setEnabled(false);
        // Runs on the io scheduler and delivers on the fragment's handler, so the callbacks touch
        // views on that handler's thread. The subscription is also passed to addCallback besides
        // being kept for updateSpot.
        favoriteSubscription = ApiFactory.createMyApi().verifySite(spot.getFavorite() == 1 ? 0 : 1, spot.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(baseModel -> {
                    mCollect.setEnabled(true);
                    if (baseModel.isSuccess()) {
                        spot.setFavorite(spot.getFavorite() == 1 ? 0 : 1);
                        ToastUtils.showMessage(spot.getFavorite() == 1 ? "已收藏" : "已取消收藏");
                    } else {
                        ToastUtils.showMessage(baseModel.getMessage());
                    }
                    // The selection follows the local flag whether or not the server accepted the
                    // change, so a rejected request leaves the icon as it was.
                    mCollect.setSelected(spot.getFavorite() == 1);
                    // Looked up again rather than reusing the earlier reference, because the
                    // detail pager may have been added or removed while the request ran.
                    PanelPagerFragment detailFragment1 = findDetailFragment();
                    if (detailFragment1 != null) {
                        detailFragment1.enableCollect();
                    }
                }, throwable -> {
                    PanelPagerFragment detailFragment1 = findDetailFragment();
                    if (detailFragment1 != null) {
                        detailFragment1.enableCollect();
                    }
                    ToastUtils.showNetworkError();
                    mCollect.setEnabled(true);
                });
        addCallback(favoriteSubscription);
    }

    /**
     * The share dialog's favorite action goes through the same toggleFavorite path as the collect
     * button.
     */
    protected void showShareDialog() {
        SocialShareDialog socialShareDialog = new SocialShareDialog(this);
        socialShareDialog.setShareModel(new ShareModel(spot, 1));
        socialShareDialog.setActionListener(new ShareActionListener() {
            @Override
            public void onToggleFavorite() {
                toggleFavorite();
            }
        });
        socialShareDialog.showShareList();
    }

    /**
     * All seven clickable views share this handler; the generated binder wires each of them
     * through a debounced listener.
     */
    @OnClick({R.id.navi, R.id.share, R.id.collect, R.id.detail_layout, R.id.plug_charger_layout, R.id.comment_layout,
            R.id.banner})
    public void onClick(View v) {
        // Clicks can still arrive after unbind has nulled the fields, so nothing runs once the
        // view is gone.
        if (!isViewCreated()) {
            return;
        }
        switch (v.getId()) {
            // Favorite and share need a logged-in user; otherwise the login or register screen
            // opens instead.
            case R.id.collect: {
                AnalyticsHelper.onEvent(getActivity(), "收藏-地图半页");
                if (App.isLoggedIn()) {
                    toggleFavorite();
                } else {
                    DeepLinkNavigator.openLoginOrRegisterDefault(this);
                }
                break;
            }
            case R.id.share: {
                AnalyticsHelper.onEvent(getActivity(), "分享-地图半页");
                if (App.isLoggedIn()) {
                    showShareDialog();
                } else {
                    DeepLinkNavigator.openLoginOrRegisterDefault(this);
                }
                break;
            }
            case R.id.navi: {
                AnalyticsHelper.onEvent(getActivity(), "导航-地图半页");
                // Navigation starts at the host's current location, which may be null, and ends at
                // the spot's coordinates and address.
                LatLng end = new LatLng(spot.getLatitude(), spot.getLongitude());
                MapUtils.showNaviChooser(getActivity(), listener.getLocation(), end, spot.getAddress());
                break;
            }
            // The detail section opens the pager on tab 0, the charger section on tab 1 and the
            // comment section on tab 2.
            case R.id.detail_layout: {
                openPanelPage(0);
                break;
            }
            case R.id.plug_charger_layout: {
                openPanelPage(1);
                break;
            }
            case R.id.comment_layout: {
                openPanelPage(2);
                break;
            }
            case R.id.banner: {
                // Only the first banner entry counts. A null or empty list, or a first entry with
                // an empty url, leaves the click without effect.
                if (spot.getSimpleInfo().getAdvertiseBanner() == null || spot.getSimpleInfo().getAdvertiseBanner().size() <= 0
                        || TextUtils.isEmpty((spot.getSimpleInfo().getAdvertiseBanner().get(0).getUrl()))) {
                    break;
                }
                String url = spot.getSimpleInfo().getAdvertiseBanner().get(0).getUrl();
                DeepLinkNavigator.handleUri(getActivity(), url, null);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation from saved state, any fragment tagged info_panel in this manager is
        // removed before super.onCreate runs. spot and listener are not saved, so a restored panel
        // would have neither.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment panelFragment = fragmentManager.findFragmentByTag("info_panel");
            if (panelFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(panelFragment);
                transaction.commit();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Zero means no transition animation was requested, so the default null is returned and
        // the listener below never runs.
        if (nextAnim == 0) {
            return null;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the enter animation triggers follow-up work. If the fragment is already
                // being removed, the early return skips both the favorite slide-in and the guide
                // dialog.
                if (enter) {
                    if (shouldAnimate) {
                        if (isRemoving()) {
                            return;
                        }
                        // Posted 200 ms later. By then the view may be unbound, so the runnable
                        // checks mCollect again. Only the favorite button is revealed here; share
                        // stays as onViewCreated left it.
                        mCollect.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCollect != null) {
                                    Animation showAnimate = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right_share_collect);
                                    mCollect.setVisibility(View.VISIBLE);
                                    mCollect.startAnimation(showAnimate);
                                }
                            }
                        }, 200);
                    }
                    // Sits outside the shouldAnimate check, so the guide dialog also appears when
                    // the button animation is off.
                    showGuideDialog();
                }
            }
        });
        return animation;
    }

    @Override
    public void onDestroyView() {
        // The animations start before super.onDestroyView, while the bound fields are still set.
        if (shouldAnimate) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
            mShare.setVisibility(View.GONE);
            mShare.startAnimation(animation);
            mCollect.setVisibility(View.GONE);
            mCollect.startAnimation(animation);
        }
        super.onDestroyView();
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUpDownSwipeLayout.setOnSwipeListener(this);
        // Share and favorite start hidden; onCreateAnimation slides the favorite button in after
        // the panel enters.
        mCollect.setVisibility(View.GONE);
        mShare.setVisibility(View.GONE);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Both swipes return true to report the gesture as handled: down asks the host to close, and
     * up opens the detail pager on tab 0.
     */
    @Override
    public boolean onSwipeDown() {
        listener.close();
        return true;
    }

    @Override
    public boolean onSwipeUp() {
        openPanelPage(0);
        return true;
    }

    /**
     * Reverses openPanelPage. If the tag_detail pager is present, the wrapped panel comes back
     * with panel_in, the pager leaves with slide_out_bottom_panel, and the back press is consumed.
     * Otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment detailFragment = childFragmentManager.findFragmentByTag("tag_detail");
        if (detailFragment != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.panel_in);
            mWrapLayout.startAnimation(animation);
            mWrapLayout.setVisibility(View.VISIBLE);

            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            // No enter animation and only an exit one, because this transaction only removes.
            fragmentTransaction.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            fragmentTransaction.remove(detailFragment);
            fragmentTransaction.commit();
            return true;
        }
        return super.onBackPressed();
    }

    // Attaches the first comment to the spot info when both results carry data.
    static ChargingApi.SpotSimpleInfoJ mergeLastComment(CommentApi.SpotCommentList commentList,
                                                               ChargingApi.SpotSimpleInfoJ simpleInfo) {
        // simpleInfo is changed in place and returned as it is, so an unsuccessful or empty
        // comment list simply leaves it untouched.
        if (simpleInfo.isSuccess() && simpleInfo.getData() != null && commentList.isSuccess()
                && commentList.getData() != null && commentList.getData().size() > 0) {
            simpleInfo.getData().setLastComment(commentList.getData().get(0));
        }
        return simpleInfo;
    }

    private void loadSpotDetail(Spot spot) {
        // Set before subscribing, so any refreshViews that runs before the result shows the
        // spinner. Both callbacks below clear it.
        requesting = true;

        rx.Observable<ChargingApi.SpotSimpleInfoJ> simpleInfo = ApiFactory.createChargingApi().getSiteSimpleInfoById(spot.getId());

        // combineLatest pairs a single empty comment list with the spot info response and merges
        // them through mergeLastComment, so each info emission yields one value.
        // HttpUtils.retryOnTimeout decides which failures are retried.
        commentSubscription = rx.Observable.combineLatest(rx.Observable.just(new CommentApi.SpotCommentList()), simpleInfo, PanelFragment::mergeLastComment)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnNext(info -> {
                    // Code 300000 or deleted == 1 removes the spot from the local database. This
                    // happens before the UI callback runs, possibly before the panel is attached.
                    if (info.getCode() == 300000 || (info.getData() != null && 1 == info.getData().getDeleted())) {
                        // Deletes the spot passed in as the argument, not the field, and runs on
                        // the io thread because doOnNext comes before observeOn.
                        DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().delete(spot);
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(baseModel -> {
                    // Cleared first, so the refreshViews below shows the operator or personal
                    // section instead of the spinner.
                    requesting = false;
                    if (baseModel.getData() != null && baseModel.isSuccess()) {
                        // A deleted spot closes the panel and switches the host to tab 1 with a
                        // warning. Otherwise updateJ(..., false) merges the fresh data into the
                        // spot, and both this panel and any open pager redraw.
                        if (1 == baseModel.getData().getDeleted()) {
                            listener.close();
                            listener.showTab(1);
                            ToastUtils.showWarning("充电站已删除");
                        } else {
                            spot.updateJ(baseModel.getData(), false);
                            refreshViews();
                            notifyDetailFragmentRefresh();
                        }
                    } else {
                        ToastUtils.showWarning(baseModel.getMessage());
                    }
                }, throwable -> {
                    LogUtils.logError(throwable);
                    // Clears the flag and shows a network error toast; the views are not redrawn
                    // on this path.
                    requesting = false;
                    ToastUtils.showNetworkError();
                });

        addCallback(commentSubscription);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout holds every view bound above, as well as content_container, which
        // openPanelPage uses for the child pager.
        return inflater.inflate(R.layout.content_plug_panel, container, false);
    }

    /**
     * Redraws only the distance and asks an open pager to refresh its details; the rest of the
     * panel stays as it is.
     */
    public void refreshInfo() {
        updateDistance();
        notifyDetailFragmentShown();
    }

    /**
     * Order matters here. The field changes first, then both running requests are cancelled so no
     * late result for the old spot is delivered, and only then does the new load start. The redraw
     * is posted to the handler, so it runs after this call with requesting already true, showing
     * cached data and the spinner.
     */
    public void updateSpot(Spot spot) {
        this.spot = spot;

        if (favoriteSubscription != null && !favoriteSubscription.isUnsubscribed()) {
            favoriteSubscription.unsubscribe();
        }

        if (commentSubscription != null && !commentSubscription.isUnsubscribed()) {
            // The flag is reset only when a load was still running; loadSpotDetail sets it to true
            // again straight after.
            commentSubscription.unsubscribe();
            // 重置为请求为false
            this.requesting = false;
        }

        loadSpotDetail(spot);

        getHandler().postRunnable(new Runnable() {
            @Override
            public void run() {
                notifyDetailFragmentRefresh();
                refreshViews();
            }
        });
    }

    /**
     * Requires login. It hides the wrapped panel with panel_out and adds a PanelPagerFragment for
     * the tab into content_container under tag_detail, the tag that findDetailFragment and
     * onBackPressed look up.
     */
    private void openPanelPage(int tab) {
        if (App.isLoggedIn()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.panel_out);
            mWrapLayout.startAnimation(animation);
            mWrapLayout.setVisibility(View.GONE);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
            fragmentTransaction.add(R.id.content_container, PanelPagerFragment.newInstance(tab, operatorDetail), "tag_detail");
            fragmentTransaction.commit();
        } else {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
        }
    }

    /**
     * Returns null when no pager is open. The cast holds as long as only PanelPagerFragment is
     * added under tag_detail.
     */
    private PanelPagerFragment findDetailFragment() {
        return (PanelPagerFragment) getChildFragmentManager().findFragmentByTag("tag_detail");
    }

    private void notifyDetailFragmentShown() {
        PanelPagerFragment panelPagerFragment = findDetailFragment();
        if (panelPagerFragment != null) panelPagerFragment.refreshDetail();
    }

    private void notifyDetailFragmentRefresh() {
        PanelPagerFragment panelPagerFragment = findDetailFragment();
        if (panelPagerFragment != null) panelPagerFragment.refreshSpot();
    }

    /**
     * Hides both info sections and shows the spinner; showOperators and showPersonal hide the
     * spinner again.
     */
    public void showLoading() {
        mPublicLayout.setVisibility(View.GONE);
        mPersonalLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Reads per-type counts using keys 4, 2 and 1 for the super, fast and slow labels, and the
     * same key picks the icon. For example, {4=0, 2=3} hides the super label because its count is
     * zero, shows the fast label with 3, and hides the slow label because key 1 is absent. A null
     * map hides all three.
     */
    private void bindPostTypeCounts() {
        Map<Integer, Integer> num = spot.getSimpleInfo().getChargingPostTypeNum();
        if (num != null) {
            Integer superCount = num.get(4);
            if (superCount != null && superCount != 0) {
                int size = KeyboardUtils.dpToPx(getActivity(), 8);
                Drawable drawable = new BitmapDrawable(getResources(), SpotUtils.getPlugTypeBitmap(getActivity(), 4));
                // setCompoundDrawables draws with the drawable's own bounds, so the 8 dp square
                // has to be set first or the icon has no size.
                drawable.setBounds(0, 0, size, size);
                mSuperCount.setCompoundDrawables(drawable, null, null, null);
                mSuperCount.setVisibility(View.VISIBLE);
                mSuperCount.setText(String.format("超速%s个", superCount));
            } else {
                mSuperCount.setVisibility(View.GONE);
            }

            Integer fastCount = num.get(2);
            if (fastCount != null && fastCount != 0) {
                int size = KeyboardUtils.dpToPx(getActivity(), 8);
                Drawable drawable = new BitmapDrawable(getResources(), SpotUtils.getPlugTypeBitmap(getActivity(), 2));
                drawable.setBounds(0, 0, size, size);
                mFastCount.setCompoundDrawables(drawable, null, null, null);
                mFastCount.setVisibility(View.VISIBLE);
                mFastCount.setText(String.format("快速%s个", fastCount));
            } else {
                mFastCount.setVisibility(View.GONE);
            }

            Integer slowCount = num.get(1);
            if (slowCount != null && slowCount != 0) {
                int size = KeyboardUtils.dpToPx(getActivity(), 8);
                Drawable drawable = new BitmapDrawable(getResources(), SpotUtils.getPlugTypeBitmap(getActivity(), 1));
                drawable.setBounds(0, 0, size, size);
                mSlowCount.setCompoundDrawables(drawable, null, null, null);
                mSlowCount.setVisibility(View.VISIBLE);
                mSlowCount.setText(String.format("慢速%s个", slowCount));
            } else {
                mSlowCount.setVisibility(View.GONE);
            }
        } else {
            mSuperCount.setVisibility(View.GONE);
            mFastCount.setVisibility(View.GONE);
            mSlowCount.setVisibility(View.GONE);
        }
    }

    private void updateDistance() {
        // Returns early when there is no view, because refreshInfo is public and calls this
        // without checking.
        if (!isViewCreated()) {
            return;
        }
        LatLng location = listener.getLocation();
        if (location != null) {
            // Straight-line distance from the host's location to the spot, formatted by
            // FormatUtils; a null location shows -- instead.
            FormatUtils.DistanceText distanceText = FormatUtils.formatDistance(MapUtils.calculateDistance(location,
                    new LatLng(spot.getLatitude(), spot.getLongitude())), false);
            mDistance.setText(distanceText.toString());
        } else {
            mDistance.setText("--");
        }
    }

    /**
     * Chooses the lower section: the spinner while requesting, operators for operate types 1 and
     * 3, and the owner view for type 2. Any other type leaves the visibilities as they were.
     */
    private void updateOperateState() {
        if (requesting) {
            showLoading();
        } else {
            switch (spot.getOperateType()) {
                case 1:
                case 3:
                    showOperators();
                    break;
                case 2: //个人充电桩
                    showPersonal();
                    break;
            }
        }
    }

    /**
     * Writes the fee and payment labels and appends each value styled through SpanUtils.setColors.
     * An empty fee description leaves only the label, and an empty payment description falls back
     * to a fixed text.
     */
    public void bindOperator(ChargingOperator operator) {
        mCharges.setText("收费说明: ");
        String chargingFee = operator.getChargingFeeDesc();
        if (!TextUtils.isEmpty(chargingFee)) {
            SpannableStringBuilder chargeContent = new SpannableStringBuilder(chargingFee);
            SpanUtils.setColors(chargeContent, 0, chargingFee.length(), Color.TRANSPARENT, 0xff999999);
            mCharges.append(chargeContent);
        }

        mChargerTypes.setText("支付方式: ");
        String payTypeDesc = operator.getPayTypeDesc();
        payTypeDesc = TextUtils.isEmpty(payTypeDesc) ? "未知" : payTypeDesc;
        SpannableStringBuilder payTypeContent = new SpannableStringBuilder(payTypeDesc);
        SpanUtils.setColors(payTypeContent, 0, payTypeDesc.length(), Color.TRANSPARENT, 0xff999999);
        mChargerTypes.append(payTypeContent);
    }

    /**
     * Marks the first operator as selected and binds its fee and payment text. With no operators
     * only the bare labels show; with one, the horizontal list is hidden and the name goes into
     * mOperator; with several, the list shows every operator through CardOperatorAdapter and
     * mOperator keeps only its label.
     */
    private void showOperators() {
        mPublicLayout.setVisibility(View.VISIBLE);
        mPersonalLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);

        List<ChargingOperator> chargingOperatorList = spot.getSimpleInfo().getOperators();

        if (chargingOperatorList == null || chargingOperatorList.size() == 0) {
            mList.setVisibility(View.GONE);
            mOperator.setVisibility(View.VISIBLE);
            mOperator.setText("运营商: ");
            mCharges.setText("收费说明: ");
            mChargerTypes.setVisibility(View.GONE);
        } else {
            ChargingOperator chargingOperator = chargingOperatorList.get(0);
            chargingOperator.setSelected(true);
            if (chargingOperatorList.size() == 1) {
                mList.setVisibility(View.GONE);
                // A missing or blank name triggers a lookup by operator key in OperatorMapLoader.
                // The result is stored back on the operator and becomes the detail that
                // openPanelPage passes on.
                if (chargingOperator.getOperatorDetail() == null || chargingOperator.getOperatorDetail().getName() == null
                        || TextUtils.isEmpty(chargingOperator.getOperatorDetail().getName().trim())) {
                    ChargingOperatorDetail detail = OperatorMapLoader.getOperatorDetail(chargingOperator.getOperatorKey());
                    chargingOperator.setOperatorDetail(detail);
                }
                operatorDetail = chargingOperator.getOperatorDetail();
                mOperator.setText(String.format("运营商: %s", operatorDetail.getName() == null ? "" : operatorDetail.getName()));
            } else {
                mList.setVisibility(View.VISIBLE);
                mOperator.setText("运营商: ");
                CardOperatorAdapter operatorAdapter = new CardOperatorAdapter(this, chargingOperatorList);
                mList.setAdapter(operatorAdapter);
            }
            mChargerTypes.setVisibility(View.GONE);
            bindOperator(chargingOperator);
        }
    }

    /**
     * Loads the owner's logo, cropped to a circle, with a default head placeholder; an empty
     * string is loaded when the owner or its detail is missing. It then shows the owner name and
     * fee text after dark prefix labels, falling back to fixed strings when either is empty.
     */
    private void showPersonal() {
        mPublicLayout.setVisibility(View.GONE);
        mPersonalLayout.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);

        ChargingOperator chargingOperator = spot.getSimpleInfo().getOwner();
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(this).load(
                chargingOperator != null && chargingOperator.getOperatorDetail() != null ?
                        chargingOperator.getOperatorDetail().getLogo() : "");
        request.placeholder(R.drawable.ic_head_default);
        request.bitmapTransform(new CropCircleTransformation(getActivity()));
        request.into(mImagePerson);

        SpannableString shareName = new SpannableString("分享人: ");
        // SPAN_INCLUSIVE_EXCLUSIVE keeps the colour on the prefix alone. The appended name starts
        // at the exclusive end, so it takes the TextView's own colour.
        shareName.setSpan(new ForegroundColorSpan(0xff333333), 0, shareName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPersonName.setText(shareName);
        mPersonName.append((chargingOperator != null && chargingOperator.getOperatorDetail() != null && !TextUtils.isEmpty(chargingOperator.getOperatorDetail().getName()))
                ? chargingOperator.getOperatorDetail().getName() : "暂无分享人信息");

        SpannableString chargingMode = new SpannableString("收费方式: ");
        chargingMode.setSpan(new ForegroundColorSpan(0xff333333), 0, chargingMode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPersonChargingMode.setText(chargingMode);
        mPersonChargingMode.append(TextUtils.isEmpty(spot.getSimpleInfo().getChargingFeeDesc()) ? "以运营商实际收费为准" : spot.getSimpleInfo().getChargingFeeDesc());
    }

    /**
     * The -9999 status takes precedence over service code 0, so a spot with both shows only the
     * first label. Any other combination hides the label.
     */
    private void updateStatus() {
        if (-9999 == spot.getStatus()) {
            mState.setText("维护中");
            mState.setVisibility(View.VISIBLE);
        } else if (spot.getServiceCode() == 0) {
            mState.setText("内部使用");
            mState.setVisibility(View.VISIBLE);
        } else {
            mState.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the whole panel from the current spot and the requesting flag. The banner loads the
     * first advertisement image unless the status is -9999 or there is no advertisement. In those
     * cases a local banner is chosen instead: the repair one for -9999, the normal one otherwise.
     */
    private void refreshViews() {
        mCollect.setEnabled(!requesting);
        mCollect.setSelected(1 == spot.getFavorite());
        mTitle.setText(spot.getName());
        updateDistance();
        updateStatus();

        bindPostTypeCounts();

        updateOperateState();

        updateCommentCount();

        if (spot.getStatus() != -9999
                && spot.getSimpleInfo().getAdvertiseBanner() != null
                && spot.getSimpleInfo().getAdvertiseBanner().size() > 0) {
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(this).load(spot.getSimpleInfo().getAdvertiseBanner().get(0).getImage());
            request.placeholder(R.drawable.ic_default_banner);
            request.dontAnimate();
            request.centerCrop();
            request.into(mBanner);
        } else {
            mBanner.setImageResource(spot.getStatus() == -9999 ? R.drawable.bg_charger_banner_repair : R.drawable.bg_charger_banner_normal);
        }
    }

    /**
     * Shows at most one tip. The PaperStore flags default to true. A -9999 status whose repair
     * flag is already false falls through to the service code check, so with service code 0 the
     * internal-use tip can appear instead. When neither condition holds, the method returns
     * without showing anything.
     */
    private void showGuideDialog() {
        int detail;
        String content;
        String state;
        if (-9999 == spot.getStatus() && PaperStore.readOrDefault(CacheKeys.spotRepairTipsKey, true)) {
            detail = R.drawable.ic_charger_guide01;
            content = "当前站点正在维护中, 暂时无法使用";
            state = "维护中";
        } else {
            if (spot.getServiceCode() != 0 || !PaperStore.readOrDefault(CacheKeys.spotInternalTipsKey, true)) {
                return;
            }
            detail = R.drawable.ic_charger_guide02;
            content = "当前站点仅供内部使用, 暂不对外开放";
            state = "内部使用";
        }

        DimmedDialog.Builder builder = new DimmedDialog.Builder(getActivity());
        builder.setContentView(R.layout.dialog_content_plug_status_tips);
        // On dismiss, false is written to the repair flag when the status is -9999, and otherwise
        // to the internal-use flag when the service code is 0.
        builder.setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialogPlus) {
                if (-9999 == spot.getStatus()) {
                    PaperStore.write(CacheKeys.spotRepairTipsKey, false);
                } else if (spot.getServiceCode() == 0) {
                    PaperStore.write(CacheKeys.spotInternalTipsKey, false);
                }
            }
        });
        DimmedDialog dialog = builder.build();
        dialog.show();

        DialogPlus dialogPlus = dialog.getDialog();
        dialogPlus.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getDialog().dismiss();
            }
        });

        TextView guideState = (TextView) dialogPlus.findViewById(R.id.state);
        TextView guideContent = (TextView) dialogPlus.findViewById(R.id.description);
        ImageView guideImage = (ImageView) dialogPlus.findViewById(R.id.icon);
        guideState.setText(state);
        guideContent.setText(content);
        guideImage.setImageResource(detail);
        // The dialog's state label gets a bottom margin equal to the distance from mState's
        // visible bottom edge to the bottom of the screen. For example, a 1920 px screen with
        // mState ending at 1500 px gives a 420 px margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideState.getLayoutParams();
        Rect bitmaptRect = new Rect();
        mState.getGlobalVisibleRect(bitmaptRect);
        params.setMargins(0, 0, 0, KeyboardUtils.getScreenHeight(getActivity()) - bitmaptRect.bottom);
    }

    @Override
    protected String getPageName() {
        return "电桩信息面板";
    }
}
