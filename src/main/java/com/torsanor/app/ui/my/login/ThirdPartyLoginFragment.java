/*
 * Base fragment for WeChat, QQ and Weibo login through ShareSDK. A loginWith call shows a loading
 * dialog and starts platform authorization, and the SDK answers through PlatformAuthListener. On a
 * completed result the listener moves to the UI thread, and handleAuthResult reads the token,
 * expiry, name, avatar and user id from the platform's stored data. A WeChat login first fetches a
 * unionid from the WeChat API before calling the subclass's loginWithThirdParty, while QQ and
 * Weibo call it directly with a null unionid. A single lazily created loading dialog is shared by
 * these steps and by the unbind request.
 */
package com.torsanor.app.ui.my.login;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.WechatApi;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.HashMap;

import rx.schedulers.Schedulers;

public abstract class ThirdPartyLoginFragment extends BaseFragment {

    /**
     * Created on the first showLoading call and reused after that.
     */
    private DialogPlus mLoadingDialog;
    /**
     * Set to true when a WeChat login starts, so onResume closes the loading dialog whenever the
     * fragment resumes afterwards.
     */
    private boolean mWechatLoading;

    /**
     * Each UI step is posted to the activity's UI thread with runOnUiThread. In authorize this
     * listener is built with this, so fragment is the same object as the enclosing instance whose
     * dismissLoading and getFailMessage it calls.
     */
    class PlatformAuthListener implements PlatformActionListener {

        final ThirdPartyLoginFragment fragment;
        final String platformName;

        PlatformAuthListener(ThirdPartyLoginFragment fragment, String platformName) {
            this.fragment = fragment;
            this.platformName = platformName;
        }

        @Override
        public void onError(final Platform platform, int i, Throwable throwable) {
            // A missing WeChat client gets its own message; every other error shows the failure
            // text chosen by platformName.
            if (throwable instanceof WechatClientNotExistException) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showMessage(R.string.wx_not_install_tips);
                    }
                });
            } else {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        String message = getFailMessage(platformName);
                        ToastUtils.showMessage(message);
                    }
                });
            }
        }

        @Override
        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
            // For any other action, request the user info before handling the result
            if (i != 8 && i != 1) {
                // On this path the loading dialog stays shown; only action codes 1 and 8 lead to
                // handleAuthResult.
                platform.showUser(null);
            } else {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped when the activity is already finishing, so no
                        // login request starts from a closing screen.
                        if (fragment.getActivity().isFinishing()) {
                            return;
                        }
                        handleAuthResult(platform);
                    }
                });
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Maps a platform name to the code passed to loginWithThirdParty. The test is
     * NAME.endsWith(name), so an exact name such as Wechat.NAME matches. A name that matches none
     * of the three throws IllegalArgumentException.
     */
    private String getPlatformCode(String name) {
        if (Wechat.NAME.endsWith(name)) {
            return "4"; //微信
        } else if (QQ.NAME.endsWith(name)) {
            return "1"; //QQ
        } else if (SinaWeibo.NAME.endsWith(name)) {
            return "2"; //微博
        } else {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Uses the same name matching as getPlatformCode; it reads resources through getActivity, so
     * the fragment must be attached.
     */
    private String getFailMessage(String name) {
        if (Wechat.NAME.endsWith(name)) {
            return getActivity().getString(R.string.wechat_login_fail);
        } else if (QQ.NAME.endsWith(name)) {
            return getActivity().getString(R.string.qq_login_fail);
        } else if (SinaWeibo.NAME.endsWith(name)) {
            return getActivity().getString(R.string.weibo_login_fail);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The first call creates and shows the dialog. Later calls reshow the stored DialogPlus
     * through DialogStack only if it is hidden, so repeated calls never create a second loading
     * dialog.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            BaseDialog dialog = BaseDialog.create(getActivity());
            dialog.show();
            mLoadingDialog = dialog.getDialog();
        } else if (!mLoadingDialog.isShowing()) {
            DialogStack.show(mLoadingDialog);
        }
    }

    /**
     * Does nothing before the first showLoading or when the dialog is already hidden.
     */
    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void loginWithWechat() {
        // The flag is set before the client check, so it is true even when the missing-client
        // toast returns early.
        mWechatLoading = true;
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (!platform.isClientValid()) {
            ToastUtils.showMessage(R.string.wx_not_install_tips);
            return;
        }

        authorize(Wechat.NAME);
    }


    protected void loginWithQq() {
        mWechatLoading = false;
        authorize(QQ.NAME);
    }

    protected void loginWithWeibo() {
        mWechatLoading = false;
        authorize(SinaWeibo.NAME);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs only after a WeChat start; QQ and Weibo clear the flag, so their loading
        // dialog stays shown across resumes.
        if (mWechatLoading) {
            dismissLoading();
        }
    }

    /**
     * Loading is shown first, then a fresh listener carrying the platform name is attached before
     * authorize, so each callback can pick the right failure text.
     */
    protected void authorize(String platformName) {
        showLoading();
        Platform platform = ShareSDK.getPlatform(getActivity(), platformName);
        platform.setPlatformActionListener(new PlatformAuthListener(this, platformName));
        platform.authorize();
    }

    private void handleAuthResult(final Platform platform) {
        String platformName = platform.getName();
        String platformCode = getPlatformCode(platformName);
        // Example: an expiry of 7200 in the platform's data becomes the string "7200" for the
        // login call.
        String expiresIn = String.valueOf(platform.getDb().getExpiresIn());
        String token = platform.getDb().getToken();
        String name = platform.getDb().getUserName();
        String avatarUrl = getAvatarUrl(platform.getDb());
        String userId = platform.getDb().getUserId();

        // Only WeChat needs the extra unionid lookup, and the platform user id is passed as the
        // openId in both branches.
        if (Wechat.NAME.endsWith(platform.getName())) {
            fetchWechatUnionId(userId, platformCode, expiresIn, token, name, avatarUrl);
        } else {
            loginWithThirdParty(null, userId, platformCode, expiresIn, token, name, avatarUrl);
        }
    }

    protected abstract void loginWithThirdParty(String unionid, String openId,
                                                String platformCode, String expiresIn,
                                                String token, String name, String avatarUrl);

    private String getAvatarUrl(PlatformDb db) {
        // Prefers the value stored under iconQzone and falls back to getUserIcon when that value
        // is null or empty.
        String avatarUrl = db.get("iconQzone");
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = db.getUserIcon();
        }
        return avatarUrl;
    }

    private void fetchWechatUnionId(final String openId, final String platformCode,
                                    final String expiresIn, final String token, final String name, final String avatarUrl) {
        showLoading();
        // The access token and openId are sent to the WeChat API. The request is retried according
        // to HttpUtils.retryOnTimeout, and its result arrives on the fragment's handler.
        addCallback(ApiFactory.createWechatApi().getUserInfo(token, openId)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<WechatApi.WechatUserInfo>() {
                    @Override
                    public void call(WechatApi.WechatUserInfo wechatUserInfo) {
                        String unionid;
                        dismissLoading();
                        // An unsuccessful lookup still logs in, using an empty unionid rather than
                        // the null passed for QQ and Weibo.
                        if (wechatUserInfo.isSuccess()) {
                            unionid = wechatUserInfo.getUnionid();
                        } else {
                            unionid = "";
                        }
                        loginWithThirdParty(unionid, openId, platformCode, expiresIn, token, name, avatarUrl);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request ends the login with a generic failure toast, and
                        // loginWithThirdParty is not called.
                        dismissLoading();
                        ToastUtils.showMessage("登录失败");
                        LogUtils.logError(throwable);
                    }
                }));
    }

    /**
     * Sends the action code to unbindSns without the timeout retry used by the other requests. The
     * callback runs only on a successful response, and a failed response shows the server's
     * message.
     */
    protected void requestAction(int action, final OnSuccessCallback callback) {
        showLoading();
        addCallback(ApiFactory.createMyApi().unbindSns(action)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel httpResult) {
                        dismissLoading();
                        if (httpResult.isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            ToastUtils.showMessage(httpResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    public interface OnSuccessCallback {
        void onSuccess();
    }
}
