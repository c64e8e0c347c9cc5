/*
 * Runs the launch splash. It first gates on a stored agreement flag. Once the user accepts, it
 * refreshes the account, fetches notices, clears the cache, starts the MQTT service and shows a
 * one-time permission hint. The flow then reaches loadAdvertisement, either directly, from the
 * permission callbacks in WelcomePermissions, or from the denied-permission path. That method
 * shows a cached advertisement, runs a countdown that opens MainActivity, and prefetches the next
 * advertisement into PaperStore and the files directory. Notices and advertisements are downloaded
 * with blocking Glide calls on the RxJava io scheduler. The Back key is swallowed, so the screen
 * can only be left through the timer, the skip view or a tap on the advertisement.
 */
package com.torsanor.app.ui.welcome;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.Advertisement;
import com.torsanor.app.bean.AppNotify;
import com.torsanor.app.push.mqtt.FSMQTTService;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.guide.GuideFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SubscriptionUtils;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import permissions.dispatcher.PermissionUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.image)
    ImageView mImage;

    @Bind(R.id.tv_next)
    TextView tv_next;

    @Bind(R.id.cb_agreement)
    CheckBox cb_agreement;

    @Bind(R.id.tv_agreement)
    TextView tv_agreement;

    @Bind(R.id.layout_agreement)
    View layout_agreement;

    @Bind(R.id.logo)
    ImageView mLogo;

    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.skip)
    LinearLayout mSkip;
    /**
     * Countdown length in seconds. It defaults to 3 and is replaced by the advertisement's
     * duration only when a skippable advertisement is shown.
     */
    private int countdownSeconds = 3;

    /**
     * Holds only the account refresh call, so that onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // On first use the stored flag defaults to true and only the agreement UI is shown. On
        // later launches the flag is already false, so the whole start-up chain runs straight from
        // here.
        checkAgreement();

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting writes the flag as false and then calls checkAgreement again. This
                // hides the agreement views and starts the chain without recreating the activity.
                if (cb_agreement.isChecked()) {
                    PaperStore.write(CacheKeys.experienceCheckFlagKey, Boolean.valueOf(false));
                    checkAgreement();
                } else {
                    Toast.makeText(WelcomeActivity.this, "请阅读并同意《隐私政策和用户协议》", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkNavigator.openUserAgreement(WelcomeActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the account request is cancelled here. The notice, banner and cache streams are not
        // stored, so they keep running.
        SubscriptionUtils.unsubscribeIfActive(subscription);
        super.onDestroy();
    }

    /**
     * Clears Glide's image cache and deletes the app cache directory on the io thread. The result
     * is ignored, and failures are passed to HttpUtils' empty error action.
     */
    private void clearCache() {
        rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {

                    KeyboardUtils.clearImageCache();
                    KeyboardUtils.deleteDirectory(App.getInstance().getCacheDir());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, HttpUtils.emptyErrorAction());

    }

    /**
     * Does nothing unless a value is stored under "token". On a successful response it removes
     * that key and moves the account and its token into App. Failures, and responses that are not
     * successful, are ignored.
     */
    private void refreshAccount() {
        if (TextUtils.isEmpty(PaperStore.readOrDefault("token", null))) {
            return;
        }
        subscription = ApiFactory.createMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getLifecycleProvider()))
                .subscribe(info -> {
                    if (info.isSuccess()) {
                        PaperStore.delete("token"); //删除老的token缓存

                        AccountUser accountUser = info.getData();
                        // The old "token" key has already been deleted at this point. A success
                        // with no data therefore leaves no stored token, and App is not updated.
                        if (accountUser == null) return;
                        App.setAccountUser(accountUser);
                        App.setToken(accountUser.getAccountInfo().getToken());
                    }
                }, throwables -> {
                });
    }

    private void startMqttService() {
        // The cache is cleared before the service is started. Both run on every start-up that
        // passes the agreement check.
        clearCache();
        startService(new Intent(getApplicationContext(), FSMQTTService.class));
    }

    private void loadNotices() {
        WelcomeApi welcomeApi = ApiFactory.createWelcomeApi();
        // Sends the screen size in pixels. With no observeOn, the callback, and the blocking image
        // downloads in saveNotices, run on the io thread.
        welcomeApi.getNotice(KeyboardUtils.getScreenWidth(WelcomeActivity.this), KeyboardUtils.getScreenHeight(WelcomeActivity.this))
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.functions.Action1<WelcomeApi.NoticeInfo>() {
                    @Override
                    public void call(WelcomeApi.NoticeInfo noticeInfo) {
                        if (noticeInfo.isSuccess()) {
                            // A successful response with a null or empty list replaces the cached
                            // notices with an empty list. A failed response leaves the cache as it
                            // was.
                            if (noticeInfo.getData() == null || noticeInfo.getData().size() <= 0) {

                                PaperStore.write(CacheKeys.notifyKey, new ArrayList());

                            } else {

                                saveNotices(noticeInfo.getData());

                            }
                        }
                    }
                }, HttpUtils.emptyErrorAction());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and the grant results are passed on; the permission names are not
        // used.
        WelcomePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * On Android 6.0 and above, shows the permission hint dialog once before requesting the permissions;
     * otherwise loads the advertisement directly.
     */
    private void showPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PaperStore.readOrDefault(CacheKeys.permissionCheckFlagKey, Boolean.valueOf(true)).booleanValue()) {
            // Store a flag in order to know that we've already presented the hint dialog
            PaperStore.write(CacheKeys.permissionCheckFlagKey, Boolean.valueOf(false));

            MessageDialog.Builder builder = new MessageDialog.Builder(WelcomeActivity.this);
            builder.disableCancelable();
            builder.setFooter();
            builder.setContentView(R.layout.dialog_request_permission);
            MessageDialog dialog = builder.build();
            dialog.setPositiveButton("好的", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    // Either loads the advertisement at once or waits for
                    // onRequestPermissionsResult.
                    WelcomePermissions.requestPermissionsWithCheck(WelcomeActivity.this);
                }
            });
            dialog.show();
        } else {
            loadAdvertisement();
        }
    }

    /**
     * The flag is read with a default of true, so a fresh install shows the agreement views.
     * tv_next and layout_agreement are switched together from the same value.
     */
    private void checkAgreement() {
        boolean bool = PaperStore.readOrDefault(CacheKeys.experienceCheckFlagKey, Boolean.valueOf(true)).booleanValue();
        tv_next.setVisibility(bool ? View.VISIBLE : View.GONE);
        layout_agreement.setVisibility(bool ? View.VISIBLE : View.GONE);
        if (!bool) {
            refreshAccount();
            loadNotices();
            startMqttService();
            showPermissionDialog();
        }
    }

    /**
     * Package-private so WelcomePermissions can call it. It may run a second time when
     * showMissingPermissions calls it, which starts another timer and another banner request.
     */
    void loadAdvertisement() {

        Advertisement advertisement = (Advertisement) PaperStore.read(CacheKeys.bannerKey);
        // Converts milliseconds to whole seconds, because the start and end of the advertisement
        // are compared in seconds, both bounds inclusive.
        long cur = new Date().getTime() / 1000;
        if (advertisement != null && cur >= advertisement.getStartDate() && cur <= advertisement.getEndDate()) {
            // The image is shown only if the downloaded copy still exists on disk. Otherwise it is
            // fetched again in the background for the next launch, and nothing is shown now.
            if (advertisement.getFilePath() != null && new File(advertisement.getFilePath()).exists()) {
                DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).load(new File(advertisement.getFilePath()));
                requestBuilder.bitmapTransform(new CenterCrop(WelcomeActivity.this));
                requestBuilder.into(mImage);
                if (advertisement.getAllowSkip() == 0) {
                    mSkip.setVisibility(View.GONE);
                } else {
                    mSkip.setVisibility(View.VISIBLE);
                    // The duration is truncated to an int and replaces the 3-second default, so a
                    // skippable advertisement sets its own countdown.
                    countdownSeconds = (int) advertisement.getDuration();
                    mTips.setText(countdownSeconds + "");
                }
            } else {
                rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        try {

                            saveAdvertisement(advertisement);
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribe(new rx.functions.Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {

                            }
                        }, HttpUtils.emptyErrorAction());
            }
        }
        // Runs for countdownSeconds and ticks every 500 ms. With the default of 3 it finishes
        // after 3000 ms and opens the main screen.
        CountDownTimer countDownTimer = new CountDownTimer(countdownSeconds * 1000, 500) {
            @Override
            public void onTick(long l) {
                // The countdown text is updated only while the skip view is visible. When skipping
                // is not allowed, the timer still runs but shows nothing.
                if (mSkip.getVisibility() == View.GONE)
                    return;
                // Rounds the remaining time up to whole seconds. For example, 2500 ms left gives 2
                // + 1 = 3, and 400 ms left gives 0 + 1 = 1.
                int i = (int) (l / 1000) + 1;
                if (i >= 0)
                    mTips.setText(i + "");
            }

            @Override
            public void onFinish() {
                openMain();
                finish();
            }
        };

        countDownTimer.start();

        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first stops onFinish from opening the main screen a second time.
                countDownTimer.cancel();
                openMain();
                finish();
            }
        });

        // The tap listener depends only on the cached advertisement having a URL, not on the date
        // window checked above. MainActivity is opened before the link is handled, so the link's
        // screen opens on top of it.
        if (advertisement != null && !TextUtils.isEmpty(advertisement.getUrl())) {
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countDownTimer.cancel();
                    openMain();
                    DeepLinkNavigator.handleUri(WelcomeActivity.this, advertisement.getUrl(), null);
                    finish();
                }
            });
        }

        WelcomeApi api = ApiFactory.createWelcomeApi();
        // Requests advertisements of type 8 in the background to refresh the cache for the next
        // launch. The advertisement shown now does not change.
        api.getBanners(8, KeyboardUtils.getScreenWidth(WelcomeActivity.this), KeyboardUtils.getScreenHeight(WelcomeActivity.this))
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.functions.Action1<WelcomeApi.BannerInfo>() {
                    @Override
                    public void call(WelcomeApi.BannerInfo bannerInfo) {

                        if (bannerInfo.isSuccess()) {
                            List<Advertisement> list = bannerInfo.getData();
                            // A successful response with no usable first entry removes the cached
                            // advertisement, so the next launch shows none.
                            if (list == null || list.size() == 0 || list.get(0) == null) {
                                PaperStore.delete(CacheKeys.bannerKey);
                            } else {
                                Advertisement adver = list.get(0);
                                // If the image matches the current cache, the download is skipped.
                                // Only the first entry of the list is ever kept.
                                if (advertisement != null && adver.getImage().equals(advertisement.getImage()))
                                    return;

                                saveAdvertisement(adver);
                            }
                        }
                    }
                }, HttpUtils.emptyErrorAction());
    }

    /**
     * MainActivity is always started first. The guide is started after it while the stored guide
     * flag is true, which is its default when the flag is unset.
     */
    private void openMain() {
        ActivityLauncher.startActivity(this, new Intent(this, MainActivity.class));
        if (PaperStore.readOrDefault(CacheKeys.guideShowKey, Boolean.valueOf(true)).booleanValue()) {
            ActivityLauncher.startActivity(this, GuideFragment.class);
        }
    }

    @Override
    public void onBackPressed() {
        //返回键不可用
    }

    @Override
    protected void applyExitTransition() {
        // Replaces the exit animation with the platform fade-in and fade-out animations.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Both permission callbacks end in the same handling: the flow continues and the user is told
     * what is missing.
     */
    void notifyPermissionDenied() {
        showMissingPermissions();
    }

    private void showMissingPermissions() {

        // Loads the advertisement first, so the countdown and the main screen still follow after a
        // refusal.
        loadAdvertisement();

        StringBuilder builder = new StringBuilder();

        // Each permission is checked separately and its label is appended, with a comma separator
        // after the first. If only camera and storage are missing, the text becomes "拍照权限, 存储权限".
        if (!PermissionUtils.hasSelfPermissions(WelcomeActivity.this, new String[]{
                "android.permission.ACCESS_COARSE_LOCATION"
        })) {
            builder.append("位置权限");
        }

        if (!PermissionUtils.hasSelfPermissions(WelcomeActivity.this, new String[]{
                "android.permission.CAMERA"
        })) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("拍照权限");
        }

        if (!PermissionUtils.hasSelfPermissions(WelcomeActivity.this, new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"
        })) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("存储权限");
        }

        if (!PermissionUtils.hasSelfPermissions(WelcomeActivity.this, new String[]{
                "android.permission.READ_PHONE_STATE"
        })) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("电话权限");
        }

        ToastUtils.showMessage(String.format("很遗憾, 部分功能的使用依赖于%s权限", builder));
    }

    void notifyPermissionRationale() {
        showMissingPermissions();
    }

    /**
     * Merges fresh notices into the cached list and downloads the image of each new notice. It
     * blocks on network and disk, so it must run off the main thread.
     */
    private void saveNotices(List<AppNotify> noticeInfos) {
        List<AppNotify> appNotifys = (List<AppNotify>) PaperStore.read(CacheKeys.notifyKey);

        if (appNotifys != null && appNotifys.size() > 0) {

            // temp1 keeps the cached notices that still appear in the new list, as judged by
            // equals.
            List<AppNotify> temp1 = new ArrayList<>(appNotifys);
            temp1.retainAll(noticeInfos);

            // temp is the caller's own list, so removeAll changes it in place. It then holds only
            // the notices not cached yet.
            List<AppNotify> temp = noticeInfos;
            temp.removeAll(appNotifys);

            // When nothing is new, nothing is written. The cached list, including notices no
            // longer returned, is kept as it is.
            if (temp.size() > 0) {
                for (AppNotify info : temp) {
                    try {
                        File file = com.bumptech.glide.Glide.with(getApplicationContext())
                                .load(info.getImage())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();

                        if (file != null && file.exists()) {

                            // The file is named after the launch type. Two notices with the same
                            // launch type write to the same file, and the later one replaces the
                            // earlier.
                            String name = info.getLaunchType() + ".jpg";
                            File dir = new File(getFilesDir(), name);
                            if (dir.exists()) {
                                dir.delete();
                            }
                            de.greenrobot.common.io.FileUtils.copyFile(file, dir);

                            info.setFilePath(dir.getAbsolutePath());
                            // A newly saved notice is marked as not yet shown.
                            info.setIsShow(false);
                        }
                    } catch (Exception e) {
                        // Wraps the error and rethrows it, so one failed download stops the loop
                        // before anything is written.
                        throw rx.exceptions.OnErrorThrowable.from(e);
                    }
                }

                // The new notices come first, followed by the cached ones that are still current.
                temp.addAll(temp1);
                PaperStore.write(CacheKeys.notifyKey, temp);
            }
        } else {
            // With nothing cached, every notice is downloaded and the whole list is stored.
            for (AppNotify info : noticeInfos) {
                try {
                    File file = com.bumptech.glide.Glide.with(getApplicationContext())
                            .load(info.getImage())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();

                    if (file != null && file.exists()) {

                        String name = info.getLaunchType() + ".jpg";
                        File dir = new File(getFilesDir(), name);
                        if (dir.exists()) {
                            dir.delete();
                        }
                        de.greenrobot.common.io.FileUtils.copyFile(file, dir);

                        info.setFilePath(dir.getAbsolutePath());
                        info.setIsShow(false);
                    }
                } catch (Exception e) {
                    throw rx.exceptions.OnErrorThrowable.from(e);
                }
            }
            PaperStore.write(CacheKeys.notifyKey, noticeInfos);
        }
    }

    /**
     * Blocks on the Glide download, then copies the file over a fixed file in the files directory
     * and stores the advertisement with that path. If the download yields no file, the cached
     * advertisement stays as it was.
     */
    private void saveAdvertisement(Advertisement adver) {
        try {
            File file = com.bumptech.glide.Glide.with(getApplicationContext())
                    .load(adver.getImage())
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

            if (file != null && file.exists()) {

                String name = "abc.jpg";
                // Every advertisement uses the same file name, so only one image is ever kept. An
                // existing file is deleted before the copy.
                File dir = new File(getFilesDir(), name);
                if (dir.exists()) {
                    dir.delete();
                }
                de.greenrobot.common.io.FileUtils.copyFile(file, dir);

                adver.setFilePath(dir.getAbsolutePath());
                PaperStore.write(CacheKeys.bannerKey, adver);
            }
        } catch (Exception e) {
            throw rx.exceptions.OnErrorThrowable.from(e);
        }
    }
}
