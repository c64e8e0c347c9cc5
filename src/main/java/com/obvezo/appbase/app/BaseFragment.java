/*
 * Base fragment that connects a fragment to the event bus, page analytics, Rx subscription cleanup
 * and runtime permission flows. Permission requests go to FragmentPermissions, which calls back
 * into the granted, rationale, denied and settings-dialog hooks here; system dialog answers come
 * back through onRequestPermissionsResult. onNotify reacts to TaggedEvent codes 101 and 102 by
 * reloading Reloadable fragments or, for code 102, finishing the activity of ActivityBound ones.
 * Subscriptions given to addCallback are held weakly and unsubscribed in onDestroy.
 */
package com.obvezo.appbase.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;

import com.obvezo.app.BaseHandlerFragment;
import com.obvezo.appbase.R;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.mediapicker.MediaPickerFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;
import rx.Subscription;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends BaseHandlerFragment implements TaggedEvent.Tag {


    /**
     * Weak references keep this list from holding subscriptions alive. The list is created lazily
     * with room for 3 entries.
     */
    private List<WeakReference<Subscription>> callbacks;

    public void cancelCallbacks() {
        if (callbacks == null) {
            return;
        }
        for (WeakReference<Subscription> callback : callbacks) {
            Subscription subscription = callback.get();
            // Skips subscriptions that were collected or have already ended. The list is never
            // cleared, so later calls walk the same entries again.
            if (subscription == null || subscription.isUnsubscribed()) {
                continue;
            }
            subscription.unsubscribe();
        }
    }

    public void requestLocation() {
        FragmentPermissions.requestLocation(this);
    }

    /**
     * The concrete application class decides which scanner screen opens.
     */
    public void openScanner() {
        BaseApplication.getInstance().openScanner(this);
    }

    /**
     * If camera permission is already held, or granted later, this leads to openScanner.
     */
    public void requestCamera() {
        FragmentPermissions.requestCamera(this);
    }

    public void addCallback(Subscription callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>(3);
        }
        callbacks.add(new WeakReference<>(callback));
    }

    /**
     * 申请权限前给出提示, 调用{@link PermissionRequest#proceed()}继续申请
     */
    protected void onLocationRationale(PermissionRequest request) {
        // Calling proceed() issues the system request with code 1 through LocationRequest, which
        // does nothing if this fragment has been collected.
        request.proceed();
    }

    /**
     * 足够的权限, 可以进行其他操作
     */
    protected void onLocationGranted() {

    }

    /**
     * 定位权限未获取, 可进行提示
     */
    void onLocationDenied() {
    }

    /**
     * 权限被永久拒绝, 可以提示去setting打开权限
     */
    void showCameraSettingsDialog() {
        // The label is placed into the settings-dialog message built by showPermissionDialog.
        showPermissionDialog("拍照");
    }

    /**
     * 权限被永久拒绝, 可以提示去setting打开权限
     */
    void showLocationSettingsDialog() {
        showPermissionDialog("定位");
    }

    /**
     * 权限被永久拒绝, 可以提示去setting打开权限
     */
    void showCameraStorageSettingsDialog() {
        showPermissionDialog("相机和存储");
    }

    /**
     * 申请权限前给出提示, 调用{@link PermissionRequest#proceed()}继续申请
     */
    void onCameraRationale(PermissionRequest request) {
        // Calling proceed() issues the system request with code 0; granting it opens the scanner.
        request.proceed();
    }

    /**
     * 相机权限未获取, 可进行提示
     */
    void onCameraDenied() {
    }

    /**
     * 申请权限前给出提示, 调用{@link PermissionRequest#proceed()}继续申请
     */
    void onCameraStorageRationale(PermissionRequest request) {
        // The request passed in is the stored MediaRequest. Its proceed() asks for camera and
        // storage with code 2, and its grant() later opens the media picker with the saved bundle
        // and request code.
        request.proceed();
    }

    /**
     * 相机存储权限未获取, 可进行提示
     */
    void onCameraStorageDenied() {
    }

    /**
     * 权限被永久拒绝, 可以提示去setting打开权限
     */
    void showStorageSettingsDialog() {
        showPermissionDialog("存储");
    }

    /**
     * 申请权限前给出提示, 调用{@link PermissionRequest#proceed()}继续申请
     */
    void onStorageRationale(PermissionRequest request) {
        // Calling proceed() requests storage with code 3; the answer arrives through
        // onStorageGranted or a denied or settings hook.
        request.proceed();
    }

    public void requestStorage() {
        FragmentPermissions.requestStorage(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so bus events reach the fragment
        // even while its view is recreated.
        BusProvider.getBus().register(this);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes live subscriptions added through addCallback once the fragment is
        // destroyed.
        cancelCallbacks();
        BusProvider.getBus().unregister(this);
    }

    public void onNotify(TaggedEvent event) {
        // Example: code 101 on a Reloadable fragment posts reload(). Code 102 on a fragment that
        // is both ActivityBound and Reloadable only finishes the activity, because the
        // ActivityBound check comes first. Other codes are ignored.
        switch (event.getCode()) {
            case 101:
                if (this instanceof Reloadable) {
                    // Posting to the handler defers reload() instead of running it inside event
                    // delivery.
                    getHandler().postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            ((Reloadable) BaseFragment.this).reload();
                        }
                    });
                }
                break;
            case 102:
                if (this instanceof ActivityBound) {
                    getActivity().finish();
                } else if (this instanceof Reloadable) {
                    getHandler().postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            ((Reloadable) BaseFragment.this).reload();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // Page end is reported before super.onPause, while onResume reports page start after
        // super.onResume; both use getPageName() as the page key.
        AnalyticsHelper.onPageEnd(getActivity(), getPageName());
        super.onPause();
    }

    /***
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are forwarded. FragmentPermissions handles codes
        // 0 to 3 and ignores any other code, so the fragment's own request codes reach only the
        // super call.
        FragmentPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onPageStart(getActivity(), getPageName());
    }

    /**
     * The name sent to both analytics agents for this page, used for both start and end.
     */
    protected abstract String getPageName();

    protected void showPermissionDialog(String permission) {
        // Example: for permission "定位" and an app named A, the message reads "在设置-应用-A-权限中开启定位权限,
        // 以正常使用A功能", with the app name inserted twice.
        String appName = getString(R.string.app_name);
        MessageDialog.create(getActivity(), "提示", String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能",
                appName, permission, appName), "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus view, View v) {
                view.dismiss();
            }
        }, "去设置", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus view, View v) {
                view.dismiss();
                // First tries the per-app details screen with a package: URI; if starting it
                // throws, the general application settings list opens instead.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    getActivity().startActivity(intent);
                }
            }
        })
                .show();
    }

    public void onStorageGranted() {

    }

    /* package */ void onStorageDenied() {

    }

    /**
     * When camera and storage are both already held, the media picker opens at once; otherwise
     * data and requestCode are kept until the grant arrives.
     */
    public void requestCameraAndStorage(final Bundle data, final int requestCode) {
        FragmentPermissions.requestCameraAndStorage(this, data, requestCode);
    }

    /**
     * 弹出多选图片界面
     */
    public void openMediaPicker(Bundle data, int requestCode) {
        // Opens MediaPickerFragment inside BaseActivity for a result. With requestCode -1 this
        // becomes a plain start and the fragment is not registered.
        ActivityLauncher.startFragmentForResult(this, MediaPickerFragment.class, data, requestCode);
    }

    public void onPermissionsReady() {
    }


}
