/*
 * Builds a ShareSDK share request from a ShareModel for one of five platforms and sends it through
 * the SDK. Each per-platform wrapper picks that platform's title and text from the model and
 * passes them to share. share fills the common parameters, attaches a default listener when none
 * is given, and starts the share. That listener shows a toast on the main thread for cancel,
 * completion or failure. On completion it also calls reportShare, which sends the platform,
 * content type, URL and model id to the community API in the background.
 */
package com.torsanor.app.ui.dialog.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torsanor.app.AppInfo;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class ShareHelper {

    public static void shareToQq(Context context, ShareModel shareModel) {
        // QQ and QZone both use the model's QQ title and content, and all wrappers pass a null
        // listener so share installs its default one.
        share(context, shareModel.getContentType(), QQ.NAME, null, shareModel.getShareUrl(), shareModel.getImageUrl(), shareModel.getQQTitle(), shareModel.getQQContent(), shareModel.getModelId());
    }

    public static void shareToQzone(Context context, ShareModel shareModel) {
        share(context, shareModel.getContentType(), QZone.NAME, null, shareModel.getShareUrl(), shareModel.getImageUrl(), shareModel.getQQTitle(), shareModel.getQQContent(), shareModel.getModelId());
    }

    public static void shareToWechat(Context context, ShareModel shareModel) {
        share(context, shareModel.getContentType(), Wechat.NAME, null, shareModel.getShareUrl(), shareModel.getImageUrl(), shareModel.getWeChatTitle(), shareModel.getWeChatContent(), shareModel.getModelId());
    }

    public static void shareToMoments(Context context, ShareModel shareModel) {
        share(context, shareModel.getContentType(), WechatMoments.NAME, null, shareModel.getShareUrl(), shareModel.getImageUrl(), shareModel.getMomentTitle(), shareModel.getMomentContent(), shareModel.getModelId());
    }

    public static void shareToWeibo(Context context, ShareModel shareModel) {
        // Weibo uses the Weibo content as the title and builds the text as "#" + app name + "推荐#"
        // + content + URL with no separators, so app name "X", content "hi" and URL "u" give
        // "#X推荐#hiu".
        share(context, shareModel.getContentType(), SinaWeibo.NAME, null, shareModel.getShareUrl(), shareModel.getImageUrl(), shareModel.getWeiboContent(),
                "#" + AppInfo.getAppName(context) + "推荐#" + shareModel.getWeiboContent() + shareModel.getShareUrl(), shareModel.getModelId());
    }

    /**
     * The same shareUrl is used as the title link and as the page URL. The site name comes from
     * the app_name string resource, while the site URL is fixed.
     */
    public static void share(final Context context, final int contentType, final String platformName,
                             PlatformActionListener listener, final String shareUrl, String image, String title,
                             String content, final String modelId) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        sp.setTitle(title);
        sp.setTitleUrl(shareUrl);
        sp.setText(content);
        sp.setImageUrl(image);
        sp.setUrl(shareUrl);
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl("http://appsite.example");
        Platform platform = ShareSDK.getPlatform(platformName);
        // The default listener is built only when the caller passed none and a platform name is
        // present; a listener the caller supplies is used unchanged.
        if (listener == null && platformName != null) {
            listener = new PlatformActionListener() {
                @Override
                public void onCancel(Platform platform, int i) {
                    // Each callback posts its toast to the main looper, so the toast runs on the
                    // UI thread whatever thread the SDK calls back on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showMessage(R.string.ssdk_oks_share_canceled);
                        }
                    });
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only a completed share is reported, and the report starts before the success
                    // toast is posted.
                    reportShare(platformName, contentType, shareUrl, modelId);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showMessage(R.string.ssdk_oks_share_completed);
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showMessage(R.string.ssdk_oks_share_failed);
                        }
                    });
                }
            };
        }

        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    /**
     * 统计分享行为
     */
    private static void reportShare(String platformName, int contentType, String shareUrl, String modelId) {
        // Maps the platform name to the numeric code the API expects. A name that matches none of
        // the branches keeps the initial 0, the same code Weibo gets.
        int shareTo = 0;
        if (platformName.equals(QQ.NAME)) {
            shareTo = 5;
        } else if (platformName.equals(QZone.NAME)) {
            shareTo = 1;
        } else if (platformName.equals(SinaWeibo.NAME)) {
            shareTo = 0;
        } else if (platformName.equals(WechatMoments.NAME)) {
            shareTo = 3;
        } else if (platformName.equals(Wechat.NAME)) {
            shareTo = 2;
        }
        // The request is subscribed on the io scheduler and retried under
        // HttpUtils.retryOnTimeout(). The success action ignores the returned model, and errors go
        // to HttpUtils.emptyErrorAction().
        ApiFactory.createCommunityApi().shareCallBack(shareTo, contentType, shareUrl, modelId)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {

                    }
                }, HttpUtils.emptyErrorAction());

    }
}
