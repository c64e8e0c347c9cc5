/*
 * Runs the main screen: a four-tab footer whose tabs swap fragments in a container through a
 * PagerNavigator, plus a bottom panel fragment that other fragments open, refresh and close
 * through the PanelController methods. onCreate binds views, registers the tabs, restores or
 * selects the charging tab, starts push setup, refreshes the logged-in user and handles any deep
 * link in the launch intent; onNewIntent repeats the deep-link step for later intents. Cached
 * notifications stored under CacheKeys.notifyKey appear as image dialogs when their tab is opened
 * and are then marked shown. Bus events toggle the message badge or restart the app through
 * WelcomeActivity.
 */
package com.torsanor.app.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AppNotify;
import com.torsanor.app.bean.Message;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.push.mqtt.FSMQTTService;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.ChargingFragment;
import com.torsanor.app.ui.charging.list.ChargingPlugsListFragment;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.ui.community.CommunityContainerFragment;
import com.torsanor.app.ui.community.Refreshable;
import com.torsanor.app.ui.my.MyFragment;
import com.torsanor.app.ui.service.ServiceFragment;
import com.torsanor.app.ui.welcome.WelcomeActivity;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.app.PagerNavigator;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.DimmedDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements PanelFragment.PanelController {

    @Bind(R.id.container)
    FrameLayout mContainer;
    @Bind(R.id.charging)
    TextView mCharging;
    @Bind(R.id.community)
    TextView mCommunity;
    @Bind(R.id.service)
    TextView mService;
    @Bind(R.id.my_badge)
    ImageView mMyBadge;
    @Bind(R.id.my)
    FrameLayout mMy;
    @Bind(R.id.footer)
    LinearLayout mFooter;
    @Bind(R.id.plug_info_panel)
    FrameLayout mPlugInfoPanel;
    @Bind(R.id.root)
    RelativeLayout mRoot;

    /**
     * Owns the tab fragments in R.id.container; it is created in onCreate, so click, back and save
     * handlers rely on onCreate having run.
     */
    private PagerNavigator navigator;

    /**
     * Listener from the latest show call; dismiss clears it, and onBackPressed calls its close
     * when the panel does not handle the back press itself.
     */
    private PanelFragment.PanelListener panelCallback;

    /**
     * Notification most recently put on screen; showNotifyDialog resets its shown flag in the
     * cache when a newer dialog replaces it while it is still showing.
     */
    AppNotify lastNotify;
    DimmedDialog notifyDialog;

    /**
     * Runs from the navigator's tab-change listener, so the footer highlight follows every switch;
     * the my tab is compared against the tag it was registered under in onCreate.
     */
    private void updateTabSelection(String tag) {
        mCharging.setSelected(tag.equals("charging"));
        mCommunity.setSelected(tag.equals("community"));
        mService.setSelected(tag.equals("service"));
        mMy.setSelected(tag.equals(""));
    }

    /**
     * Returns true only when the current intent has a non-empty "data" extra and DeepLinkNavigator
     * reports it handled; onNewIntent uses this to skip the targetPage and targetAction steps.
     */
    private boolean handleDataIntent() {
        Intent intent = getIntent();
        if (intent == null) return false;
        String data = intent.getStringExtra("data");
        if (TextUtils.isEmpty(data)) return false;
        return DeepLinkNavigator.handleUriWithFallback(this, data, null, true);
    }

    private void initPush() {
        DeepLinkNavigator.checkUpdate(true);
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Does nothing when logged out. The request runs on the io scheduler and is observed on the
     * activity handler, so App.setAccountUser runs there; an unsuccessful response or null data
     * leaves the stored user as it was, and errors go to HttpUtils.emptyErrorAction().
     */
    private void refreshAccountUser() {
        if (!App.isLoggedIn()) return;
        ApiFactory.getMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .doOnNext(accountUserResponse -> {
                    if (accountUserResponse.isSuccess()) {
                        AccountUser accountUser = accountUserResponse.getData();
                        if (accountUser == null) return;
                        App.setAccountUser(accountUser);
                    }
                })
                .subscribe(accountUserResponse -> {

                }, HttpUtils.emptyErrorAction());
    }

    /**
     * The callback is cleared before removal, so a later back press cannot call close on it; the
     * panel leaves with only an exit animation, and no transaction is made when no fragment is
     * tagged info_panel.
     */
    @Override
    public void dismiss() {
        panelCallback = null;
        FragmentManager fm = getSupportFragmentManager();
        PanelFragment f = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (f != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            ft.remove(f);
            ft.commit();
        }
    }

    /**
     * Only reloads the panel's contents when the panel fragment exists; otherwise the call is
     * ignored.
     */
    @Override
    public void refresh() {
        PanelFragment f = (PanelFragment) getSupportFragmentManager().findFragmentByTag("info_panel");
        if (f != null) {
            f.refreshInfo();
        }
    }

    /**
     * Tapping the charging or community tab while it is current acts as a double-tap check: the
     * first tap stores the time, and a second within 300 ms resets the stored time to 0 and
     * refreshes the inner fragment. Example: taps at 1000 and 1200 ms differ by 200, so the second
     * refreshes; a third at 1400 ms sees 1400 - 0 > 300 and only records the time.
     */
    @OnClick({R.id.charging, R.id.community, R.id.service, R.id.my})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging:
                AnalyticsHelper.onEvent(this, "");
                if ("charging".equals(navigator.getCurrentTag())) {
                    //300ms 内再次点击则刷新当前页
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastChargingClickTime > 300L) {
                        lastChargingClickTime = now;
                    } else {
                        lastChargingClickTime = 0L;
                        // The reload happens only when the current tab fragment is a
                        // ChargingFragment whose inner fragment is the plug list; any other inner
                        // fragment ignores the double tap.
                        if (navigator.getCurrentFragment() != null && navigator.getCurrentFragment() instanceof ChargingFragment) {
                            ChargingFragment chargingFragment = (ChargingFragment) navigator.getCurrentFragment();
                            Fragment subFragment = chargingFragment.getCurrentFragment();
                            if (subFragment != null && subFragment instanceof ChargingPlugsListFragment) {
                                ((ChargingPlugsListFragment) subFragment).resetAndReload();
                            }
                        }
                    }
                } else {
                    navigator.switchTo("charging");
                }
                break;
            // Unlike charging, the community event is logged only when switching; switching to
            // community, service or my also shows a pending cached notification with launch type
            // "2", "3" or "1" respectively.
            case R.id.community:
                if ("community".equals(navigator.getCurrentTag())) {
                    //300ms 内再次点击则刷新当前页
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastCommunityClickTime > 300L) {
                        lastCommunityClickTime = now;
                    } else {
                        lastCommunityClickTime = 0L;
                        // Any inner community fragment implementing Refreshable is refreshed, not
                        // a single fixed class.
                        if (navigator.getCurrentFragment() != null && navigator.getCurrentFragment() instanceof CommunityContainerFragment) {
                            CommunityContainerFragment communityFragment = (CommunityContainerFragment) navigator.getCurrentFragment();
                            Fragment subFragment = communityFragment.getCurrentFragment();
                            if (subFragment != null && subFragment instanceof Refreshable) {
                                ((Refreshable) subFragment).refresh();
                            }
                        }
                    }
                } else {
                    AnalyticsHelper.onEvent(this, "");
                    navigator.switchTo("community");
                    showPendingNotify("2");
                }
                break;
            // Service and my have no double-tap check; each tap switches and re-checks pending
            // notifications, even when the tab is already current.
            case R.id.service:
                AnalyticsHelper.onEvent(this, "");
                navigator.switchTo("service");
                showPendingNotify("3");
                break;
            case R.id.my:
                AnalyticsHelper.onEvent(this, "");
                navigator.switchTo("");
                showPendingNotify("1");
                break;
        }
    }

    /**
     * Times come from elapsedRealtime, so wall-clock changes do not affect the 300 ms window; 0
     * marks the state after a completed double tap.
     */
    private long lastChargingClickTime;
    private long lastCommunityClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Tabs are registered in footer order and the listener is set before the initial switch or
        // restore, so any tab change these cause reaches updateTabSelection.
        navigator = new PagerNavigator(this, getSupportFragmentManager(), R.id.container);

        navigator.addTab("charging", ChargingFragment.class, null);
        navigator.addTab("community", CommunityContainerFragment.class, null);
        navigator.addTab("service", ServiceFragment.class, null);
        navigator.addTab("", MyFragment.class, null);
        navigator.setDefaultTag("charging");

        navigator.setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                updateTabSelection(s);
            }
        });

        // On recreation the navigator restores the tab saved in onSaveInstanceState; a fresh start
        // selects charging explicitly.
        if (savedInstanceState != null) {
            navigator.restoreState(savedInstanceState);
        } else {
            navigator.switchTo("charging");
        }

        initPush();

        refreshAccountUser();

        // The result is ignored here because no targetPage or targetAction handling follows in
        // onCreate.
        handleDataIntent();
    }

    @Override
    protected void onDestroy() {
        // The MQTT push service is stopped together with this activity.
        stopService(new Intent(this, FSMQTTService.class));
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so handleDataIntent reads the new intent rather than the
        // launch one.
        setIntent(intent);
        if (handleDataIntent()) return;
        // A missing extra yields -1, which matches no case; only 4 changes the tab, to service.
        int targetPage = intent.getIntExtra("targetPage", -1);
        switch (targetPage) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                navigator.switchTo("service");
                break;
        }
        String targetAction = intent.getStringExtra("targetAction");
        if (!TextUtils.isEmpty(targetAction)) {
            switch (targetAction) {
                case "target_action_logout":

                    break;
                // target_action_exit simply finishes this activity.
                case "target_action_exit":
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with navigator.restoreState in onCreate so the current tab survives recreation.
        navigator.saveState(outState);
    }

    /**
     * Receives BaseEntity events from an Otto bus. For 213 the data is cast to Message and the
     * badge is updated in a runnable posted to the activity handler. For 421 the MQTT service
     * stops at once, and after 5000 ms the current time is stored under
     * latestAppRestartTimestampKey and WelcomeActivity starts with CLEAR_TOP. Other codes are
     * ignored.
     */
    @com.squareup.otto.Subscribe
    public void onNotify(BaseEntity entity) {
        switch (entity.getCode()) {
            case 213:
                getHandler().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Message message = (Message) entity.getData();
                        mMyBadge.setVisibility(message.hasNewNotify() || message.hasLetter() ? View.VISIBLE : View.GONE);
                    }
                });
                break;
            case 421:
                stopService(new Intent(this, FSMQTTService.class));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PaperStore.write(CacheKeys.latestAppRestartTimestampKey, new Date().getTime());
                        Intent intent = new Intent(getBaseContext(), WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, 5000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one the notification dialog uses to ask for login before opening a
        // trip link; once logged in, the route opens.
        switch (requestCode) {
            case 3: // 行程链接发起的登录
                if (App.isLoggedIn()) {
                    DeepLinkNavigator.openNavigationRoute(this);
                }
                break;
        }
    }

    /**
     * While the panel exists it always takes the back press: if the panel does not handle it, the
     * listener's close is called, and the activity never exits. Otherwise the current tab fragment
     * gets the press first, then two presses within 2000 ms exit. Example: a press at 10000 ms
     * shows the tip, and one at 11500 (1500 ≤ 2000) calls super; one at 13000 would only show the
     * tip again.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        PanelFragment panelFragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (panelFragment != null) {
            if (!panelFragment.onBackPressed()) {
                if (panelCallback != null) {
                    panelCallback.close();
                }
            }
            return;
        }

        Fragment subFrag = navigator.getCurrentFragment();
        if (!((BaseFragment) subFrag).onBackPressed()) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastBackPressTime > 2000L) {
                ToastUtils.showMessage(R.string.back_pressed_tips);
                lastBackPressTime = now;
            } else {
                super.onBackPressed();
            }
        }
    }

    private long lastBackPressTime;

    @Override
    protected void applyExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Gives fragments the footer so they can move it; restoreFooter undoes such moves.
     */
    public LinearLayout getFooter() {
        return mFooter;
    }

    /**
     * Animates the footer back over 300 ms only when it is offset, so repeated calls while it is
     * in place start no animation.
     */
    public void restoreFooter() {
        if (mFooter.getTranslationY() != 0) {
            mFooter.animate().setDuration(300).translationY(0).start();
        }
    }

    /**
     * Re-evaluated on every start; the badge is hidden when logged out or no account user is
     * cached, otherwise it follows App.getMessage().
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!App.isLoggedIn() || App.getAccountUser() == null) {
            mMyBadge.setVisibility(View.GONE);
        } else {
            mMyBadge.setVisibility(App.getMessage().hasNewNotify() || App.getMessage().hasLetter() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Takes the first cached entry with this launch type that is not yet shown, shows it, marks it
     * shown and writes the whole list back so the flag persists. At most one notification appears
     * per call; a missing or empty list, or no match, shows nothing.
     */
    public void showPendingNotify(String launchType) {
        List<AppNotify> logs = (List<AppNotify>) PaperStore.read(CacheKeys.notifyKey);
        if (logs != null && logs.size() > 0) {

            AppNotify pending = null;
            for (AppNotify child : logs) {
                if (launchType.equals(child.getLaunchType()) && !child.getIsShow()) {
                    pending = child;
                    break;
                }
            }

            if (pending == null) return;

            showNotifyDialog(pending);

            //更变状态为显示
            pending.setIsShow(true);
            lastNotify = pending;
            PaperStore.write(CacheKeys.notifyKey, logs);
        }
    }

    /**
     * 显示提醒会话框
     */
    private void showNotifyDialog(AppNotify appNotify) {

        // lastNotify still holds the previous notification here, because showPendingNotify updates
        // it only after this call; that entry's cached shown flag is reset so it can appear again
        // later.
        if (this.notifyDialog != null && this.notifyDialog.getDialog() != null && this.notifyDialog.getDialog().isShowing()) {
            this.notifyDialog.getDialog().dismiss();
            if (lastNotify != null) {
                List<AppNotify> logs = (List<AppNotify>) PaperStore.read(CacheKeys.notifyKey);
                for (AppNotify child : logs) {
                    if (lastNotify.equals(child)) {
                        child.setIsShow(false);
                        PaperStore.write(CacheKeys.notifyKey, logs);
                        break;
                    }
                }
            }
        }

        // The dialog is shown before the image loads; the close button is made visible only in the
        // image callback.
        DimmedDialog.Builder buidler = new DimmedDialog.Builder(this);
        buidler.setContentView(R.layout.content_module_notify);
        DimmedDialog d = buidler.build();
        d.show();
        notifyDialog = d;
        final DialogPlus dialogPlus = notifyDialog.getDialog();

        final ImageView image = (ImageView) dialogPlus.findViewById(R.id.image);
        final ImageView closeButton = (ImageView) dialogPlus.findViewById(R.id.close);

        // The image is loaded from the local file at getFilePath, center-cropped and given rounded
        // corners with an 8 dp radius.
        com.bumptech.glide.DrawableRequestBuilder<File> request = com.bumptech.glide.Glide.with(this).load(new File(appNotify.getFilePath()));
        request.bitmapTransform(new com.bumptech.glide.load.Transformation[]{
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(this),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(this, KeyboardUtils.dpToPx(this, 8), 0)});
        request.into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                image.setImageDrawable(resource);
                closeButton.setVisibility(View.VISIBLE);
            }
        });

        // Trip links need login: logged-out users get the login screen with request code 3, which
        // onActivityResult turns into opening the route. Any other URL goes to handleUri. Both
        // paths dismiss the dialog.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(appNotify.getUrl());
                if (uri.getScheme() != null && ("torsanor".equals(uri.getScheme()) || "".equals(uri.getScheme()))
                        && "trip".equals(uri.getHost())) {
                    if (!App.isLoggedIn()) {
                        DeepLinkNavigator.openLoginOrRegisterForResultFromActivity(MainActivity.this, 3);
                    } else {
                        DeepLinkNavigator.openNavigationRoute(MainActivity.this);
                    }
                    dialogPlus.dismiss();
                } else {
                    DeepLinkNavigator.handleUri(MainActivity.this, appNotify.getUrl(), null);
                    dialogPlus.dismiss();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

    }

    /**
     * Reuses the panel fragment tagged info_panel if it exists, otherwise adds a new one into
     * R.id.plug_info_panel. The listener and spot are set on the fragment instance before commit;
     * the slide-in animation applies only to entering.
     */
    @Override
    public void show(PanelFragment.PanelListener listener, Spot spot) {
        panelCallback = listener;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);

        PanelFragment f = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (f == null) {
            f = new PanelFragment();
            ft.add(R.id.plug_info_panel, f, "info_panel");
        } else {
            ft.show(f);
        }
        f.setListener(listener);
        f.updateSpot(spot);
        ft.commit();
    }

}
