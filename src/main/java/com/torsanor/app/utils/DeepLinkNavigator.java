/*
 * Static entry points that open the app's screens. Most methods pack arguments into a Bundle and
 * hand a fragment class to ActivityLauncher, from an Activity or a Fragment, sometimes for a
 * result. handleUriWithFallback routes link strings: it switches on scheme, then host, then
 * encoded path, and handleUserUri takes the user host. Update prompts and the ban page run outside
 * any screen, so they go through startDialogActivity with the application context. The three
 * login-or-register methods branch on the same cached account type read from PaperStore.
 */
package com.torsanor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import com.torsanor.app.App;
import com.torsanor.app.AppInfo;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.api.DeviceInfo2;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.BtOrderBook;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.bean.Message;
import com.torsanor.app.bean.UpdateData;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.activities.UsedCarFragment;
import com.torsanor.app.ui.browse.GeneralBrowseFragment;
import com.torsanor.app.ui.charging.charger.ChargerDialogs;
import com.torsanor.app.ui.charging.charger.ChargerInfoFragment;
import com.torsanor.app.ui.charging.charger.ChargerInfoFragmentBT;
import com.torsanor.app.ui.charging.charger.PriceDetailFragment;
import com.torsanor.app.ui.charging.map.SpotInfoMapFragment;
import com.torsanor.app.ui.charging.scan.ScanFragment;
import com.torsanor.app.ui.charging.search.SearchFragment2;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.dialog.AlertDialogs;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.deposit.DepositFragment;
import com.torsanor.app.ui.my.followandfans.MyFriendsFragment;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.torsanor.app.ui.my.login.LoginFragment;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.message.center.MessageAddChargerPlugFragment;
import com.torsanor.app.ui.my.message.center.MessageSystemFragment;
import com.torsanor.app.ui.my.message.center.SocialTipsFragment;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.ui.my.order.MyOrderFragment;
import com.torsanor.app.ui.my.order.OrderDetailFragment;
import com.torsanor.app.ui.my.site.ShareCollectFragment;
import com.torsanor.app.ui.my.wallet.RechargeFragment;
import com.torsanor.app.ui.other.BanFragment;
import com.torsanor.app.ui.other.PhotoFragment;
import com.torsanor.app.ui.other.UpdateFragment;
import com.torsanor.app.ui.route.NavigationRouteFragment;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.appbase.app.DialogActivity;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.xxtea.Tea;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * app跳转连接
 */
public class DeepLinkNavigator {

    /**
     * 公司官网
     */
    public static void openCompanyWebsite(Activity target) {
        // Opens the fixed site in the shared in-app browser fragment with sharing hidden. The
        // title is the app name from AppInfo followed by a fixed suffix.
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.company-site.example/");
        bundle.putString("title", AppInfo.getAppName(target) + "科技");
        bundle.putBoolean("hideShareView", true);
        ActivityLauncher.startActivity(target, GeneralBrowseFragment.class, bundle);
    }

    /**
     * 用户协议
     */
    public static void openUserAgreement(Activity target) {
        // Uses the same browser fragment and bundle keys as openCompanyWebsite, pointed at the
        // fixed agreement page.
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://car-gateway.example/lt/zc.html");
        bundle.putString("title", "用户协议");
        bundle.putBoolean("hideShareView", true);
        ActivityLauncher.startActivity(target, GeneralBrowseFragment.class, bundle);
    }

    /**
     * 保证金
     */
    public static void openDeposit(Fragment target) {
        ActivityLauncher.startFragment(target, DepositFragment.class);
    }

    /**
     * 行程规划
     */
    public static void openNavigationRoute(Activity target) {
        ActivityLauncher.startActivity(target, NavigationRouteFragment.class);
    }

    /**
     * 注册或者登录: 根据保存的账号类型选择打开登录页面或注册页面
     */
    public static void openLoginOrRegister(Activity target) {
        // A cached account type of 31, 32 or 33 opens the login screen. Any other value, including
        // the default 0 when nothing is cached, opens registration.
        int accountType = PaperStore.readOrDefault(CacheKeys.accountTypeKey, 0);
        if (31 == accountType || 32 == accountType || 33 == accountType) {
            ActivityLauncher.startActivity(target, LoginFragment.class);
        } else {
            ActivityLauncher.startActivity(target, RegisteFragment.class);
        }
    }

    /**
     * 扫码
     */
    public static void openScan(Fragment target) {
        ActivityLauncher.startFragment(target, ScanFragment.class);
    }


    /**
     * currentTab is passed to startFragmentForResult in the position that the other callers use
     * for a request code.
     */
    public static void openMyOrders(Fragment target, int currentTab) {
        ActivityLauncher.startFragmentForResult(target, MyOrderFragment.class, currentTab);
    }

    /**
     * 打开登录页面或注册页面
     */
    public static void openLoginOrRegisterForResult(Fragment target, int requestCode) {
        // Same account-type rule as openLoginOrRegister, but started from a fragment so that the
        // result comes back under requestCode.
        int accountType = PaperStore.readOrDefault(CacheKeys.accountTypeKey, 0);
        if (31 == accountType ||
                32 == accountType ||
                33 == accountType) {
            ActivityLauncher.startFragmentForResult(target, LoginFragment.class, requestCode);
        } else {
            ActivityLauncher.startFragmentForResult(target, RegisteFragment.class, requestCode);
        }
    }

    /**
     * 我的订单
     */
    public static void openMyOrdersDefault(Fragment target) {
        // Passes -1, the same value the other Default variants pass.
        openMyOrders(target, -1);
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(final boolean silent) {
        // Sends the app version to the API on an IO thread, retrying on timeouts through
        // HttpUtils. The response is handled on the main thread so that toasts and activity starts
        // happen there.
        ApiFactory.createMyApi().checkUpdate(DeviceInfo2.getAppVersion())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        UpdateData data = response.getUpdate();
                        if (data != null) {
                            // updateType 0 or 3 means no prompt. Any other value opens
                            // UpdateFragment with the data as a dialog activity. A null update
                            // object does nothing. silent suppresses only the toasts, never the
                            // update dialog.
                            switch (data.updateType) {
                                case 0:// 无需更新
                                case 3:
                                    if (!silent) {
                                        ToastUtils.showMessage("已经是最新版本");
                                    }
                                    break;
                                default:
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", data);
                                    startDialogActivity(App.getInstance(), UpdateFragment.class, bundle);
                                    break;
                            }
                        }
                    } else {
                        // A failed response shows the server's message unless silent is set.
                        if (!silent) {
                            ToastUtils.showMessage(response.getMessage());
                        }
                    }
                }, throwable -> {
                    // Errors, including timeouts that outlast the retries, end here and are never
                    // rethrown. A generic network toast appears unless silent is set.
                    if (!silent) {
                        ToastUtils.showNetworkError();
                    }
                });
    }

    public static void startDialogActivity(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        // Callers pass the application context, which is not an Activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start from it. SINGLE_TOP reuses a DialogActivity that is
        // already on top instead of stacking a second one.
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The fragment is named by its canonical class name in the fragment_name extra. Because
        // this is put after the caller's extras, a caller key with the same name would be
        // overwritten.
        intent.putExtra("fragment_name", fragmentClass.getCanonicalName());
        // The two-argument startActivity exists only from JELLY_BEAN on. With a null options
        // bundle it behaves like the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, null);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 聊天
     *
     * @param target 调用来源
     * @param user   对方user
     */
    public static void openChat(Fragment target, AccountUser user) {
        openChatWithSession(target, null, user, null);
    }

    /**
     * 聊天
     *
     * @param target       调用来源
     * @param sessionId    会话id
     * @param user         对方user
     * @param chatShareObj 分享Media对象
     */
    public static void openChatWithSession(Fragment target, String sessionId, AccountUser user, UserChatMessage.Media chatShareObj) {
        // The session carries only the target user and the session id. openChat and
        // openChatWithMedia pass null for the id.
        Bundle args = new Bundle();

        UserChatSession chatSession = new UserChatSession();
        chatSession.setTargetUser(user);
        chatSession.setSessionId(sessionId);

        // chatShareData is added only when there is media to share, so otherwise ChatFragment
        // finds the key absent.
        if (chatShareObj != null) {
            args.putSerializable("chatShareData", chatShareObj);
        }
        args.putSerializable("chatData", chatSession);
        ActivityLauncher.startFragment(target, ChatFragment.class, args);
    }

    /**
     * 聊天
     *
     * @param target       调用来源
     * @param chatShareObj 分享Media对象
     * @param user         对方user
     */
    public static void openChatWithMedia(Fragment target, AccountUser user,
                                         UserChatMessage.Media chatShareObj) {
        openChatWithSession(target, null, user, chatShareObj);
    }

    public static void openMainActivity(Integer targetPage, String targetAction) {
        // Started from the application context, hence NEW_TASK. CLEAR_TOP finishes the activities
        // above an existing MainActivity so that the existing one receives the extras.
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.putExtra("targetPage", targetPage);
        intent.putExtra("targetAction", targetAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        App.getInstance().startActivity(intent);
    }

    public synchronized static void showBanPage() {
        // Runs only when the user is logged in and not yet marked online. Setting online to true
        // before posting, inside this synchronized method, makes repeated or concurrent calls post
        // the ban flow once until the flag is reset.
        if (App.isLoggedIn() && !App.isOnline()) {
            App.setOnline(true);
            BaseApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // On the application handler, the shared message is cleared using an empty
                    // Message and posted on the bus as event 213. Then BanFragment is shown as a
                    // dialog activity.
                    Message message = App.getMessage();
                    message.clear(new Message());
                    BusProvider.getBus().post(new BaseEntity(213, message));
                    startDialogActivityWithoutArgs(App.getInstance(), BanFragment.class);
                }
            });
        }
    }

    public static void startDialogActivityWithoutArgs(Context context, Class<? extends Fragment> fragmentClass) {
        startDialogActivity(context, fragmentClass, null);
    }

    public static void openLoginOrRegisterDefault(Fragment target) {
        // Passes -1 as the request code, matching the other Default variants.
        openLoginOrRegisterForResult(target,-1);
    }

    public static void openLoginOrRegisterForResultFromActivity(Activity target, int requestCode) {
        // Same account-type rule as openLoginOrRegister, started from an Activity for a result.
        int accountType = PaperStore.readOrDefault(CacheKeys.accountTypeKey, 0);
        if (31 == accountType ||
                32 == accountType ||
                33 == accountType) {
            ActivityLauncher.startActivityForResult(target, LoginFragment.class, requestCode);
        } else {
            ActivityLauncher.startActivityForResult(target, RegisteFragment.class, requestCode);
        }
    }

    public static void openSpotMap(Fragment target, String spotId) {
        Bundle bundle = new Bundle();
        // spotId uses the same key and the same putSerializable call as openSpotMapFromActivity.
        bundle.putSerializable("spotId", spotId);
        ActivityLauncher.startFragment(target, SpotInfoMapFragment.class, bundle);
    }

    public static void openChargerInfo(Fragment target, String result, int requestType) {
        Bundle bundle = new Bundle();
        // qr_code_content is left out when result is null. request_type is always set.
        if (result != null) {
            bundle.putString("qr_code_content", result);
        }
        bundle.putInt("request_type", requestType);
        ActivityLauncher.startFragment(target, ChargerInfoFragment.class, bundle);
    }

    public static void openChargerInfoBT(Fragment target, String qr_code, BtOrderBook bookOrder) {
        openChargerInfoBTForResult(target,qr_code,bookOrder,-1);
    }

    public static void openChargerInfoBTForResult(Fragment target, String qr_code, BtOrderBook bookOrder, int requestCode) {
        Bundle bundle = new Bundle();
        // Both extras are optional. The order book is keyed by the BtOrderBook class name.
        if (qr_code != null) {
            bundle.putString("qr_code_content", qr_code);
        }
        if (bookOrder != null){
            bundle.putSerializable(BtOrderBook.class.getName(),bookOrder);
        }

        ActivityLauncher.startFragmentForResult(target, ChargerInfoFragmentBT.class, bundle,requestCode);
    }

    public static void openBindPhone(Fragment target, int requestCode) {

        ActivityLauncher.startFragmentForResult(target,BindPhoneFragment.class,requestCode);
    }

    public static void openChargingSearch(Fragment target, Word searchWord) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("word",searchWord);
        ActivityLauncher.startFragment(target, SearchFragment2.class, bundle);
    }


    /**
     * Convenience form that falls back to the in-app browser for schemes not listed.
     */
    public static boolean handleUri(Activity target, String uriStr, String title) {
        return handleUriWithFallback(target,uriStr,title,true);
    }

    public static boolean handleUriWithFallback(Activity target, String uriStr, String title, boolean fallbackToWeb) {
        // Empty strings and strings without a scheme return false before any screen opens.
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        Uri uri = Uri.parse(uriStr);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        // arguments is shared by the branches that use it. Several branches build their own bundle
        // instead.
        Bundle arguments = new Bundle();
        switch (scheme) {
            case "torsanor":
            case "cl": {
                // Both custom schemes route on the host, and a null host makes this switch throw
                // NullPointerException. A host or path not listed ends in return false, because
                // custom schemes never take the web fallback.
                switch (uri.getHost()) {
                    case "user": {
                        return handleUserUri(target, uri);
                    }
                    case "trip": {
                        // Trip planning needs a session, so a logged-out user is sent to login or
                        // registration. Either way the link counts as handled.
                        if (!App.isLoggedIn()) {
                            openLoginOrRegister(target);
                        } else {
                            openNavigationRoute(target);
                        }
                        return true;
                    }
                    case "spot":
                    case "plug": {
                        switch (uri.getEncodedPath()) {
                            case "/": {
                                // The id parameter is Base64-decoded and then decrypted with Tea's
                                // default key. The resulting bytes become the spot id through the
                                // platform default charset. Whether cmt is present does not change
                                // which screen opens.
                                String encodeId = uri.getQueryParameter("id");
                                String commentId = uri.getQueryParameter("cmt");
                                String decodeId = new String(Tea.decryptByDefaultKey(Base64.decode(encodeId, Base64.DEFAULT)));
                                if (TextUtils.isEmpty(commentId)) {
                                    openSpotMapFromActivity(target, decodeId);
                                } else {
                                    openSpotMapFromActivity(target, decodeId);
                                }
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "common": {
                        switch (uri.getEncodedPath()) {
                            // Both redirect aliases and /openurl open the url parameter in the
                            // browser with the share view shown.
                            case "/redirect":
                            case "/rd": {
                                arguments.putString("url", uri.getQueryParameter("url"));
                                arguments.putBoolean("hideShareView", false);
                                ActivityLauncher.startActivity(target, GeneralBrowseFragment.class, arguments);
                                return true;
                            }
                            case "/finish": {
                                // /finish is recognized but reported as not handled.
                                return false;
                            }
                            case "/openurl": {
                                arguments.putString("url", uri.getQueryParameter("url"));
                                arguments.putBoolean("hideShareView", false);
                                ActivityLauncher.startActivity(target, GeneralBrowseFragment.class, arguments);
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "msg":
                    case "message": {
                        switch (uri.getEncodedPath()) {
                            // Each alias pair maps to the same screen. SocialTipsFragment gets
                            // data 1 for /atMe and 0 for /timeline.
                            case "/newSpot":
                            case "/newplugs": {
                                ActivityLauncher.startActivity(target, MessageAddChargerPlugFragment.class);
                                return true;
                            }
                            case "/atMe":
                                arguments.putInt("data",1);
                                ActivityLauncher.startActivity(target, SocialTipsFragment.class,arguments);
                                return true;
                            case "/timeline":
                                arguments.putInt("data",0);
                                ActivityLauncher.startActivity(target, SocialTipsFragment.class,arguments);
                                return true;
                            case "/notices":
                            case "/systemNotice": {
                                ActivityLauncher.startActivity(target, MessageSystemFragment.class);
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "popup": {
                        switch (uri.getEncodedPath()) {
                            case "/": {
                                // getQueryParameter has already decoded the value once. It is
                                // URL-decoded a second time as UTF-8 and then shown in an alert.
                                String msg = uri.getQueryParameter("msg");
                                try {
                                    msg = URLDecoder.decode(msg, "utf-8");
                                } catch (UnsupportedEncodingException e) {

                                }
                                AlertDialogs.showAlert(target, msg);
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "payment": {
                        switch (uri.getEncodedPath()) {
                            case "/list": {
                                // type is 1-based in the link and the tab index is 0-based. No
                                // type gives tab 0, and type=2 gives tab 1. A non-numeric type
                                // throws NumberFormatException from Integer.valueOf.
                                String type = uri.getQueryParameter("type");
                                int currentTab = 1;
                                if (!TextUtils.isEmpty(type)) {
                                    currentTab = Integer.valueOf(type);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("data", currentTab - 1);
                                ActivityLauncher.startActivity(target, MyOrderFragment.class, bundle);
                                return true;
                            }
                            case "/detail": {
                                String orderId = uri.getQueryParameter("id");
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", orderId);
                                ActivityLauncher.startActivity(target, OrderDetailFragment.class, bundle);
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "collect": {
                        switch (uri.getEncodedPath()) {
                            case "/plug": {
                                // Opens ShareCollectFragment with tabIndex 1. The share host below
                                // opens the same fragment with no arguments.
                                Bundle bundle = new Bundle();
                                bundle.putInt("tabIndex",1);
                                ActivityLauncher.startActivity(target, ShareCollectFragment.class, bundle);
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "share": {
                        switch (uri.getEncodedPath()) {
                            case "/plug": {
                                String id = uri.getQueryParameter("id");
                                ActivityLauncher.startActivity(target, ShareCollectFragment.class);
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "social": {
                        switch (uri.getEncodedPath()) {
                            case "/post": {
                                // A post opens PostDetailFragment by id with topicModelType 2.
                                // /topic and /topicDetial both read tid but open different
                                // fragments. The Bundle sizes are only capacity hints.
                                String id = uri.getQueryParameter("id");
                                Bundle bundle = new Bundle(2);
                                bundle.putString("topicModelId", id);
                                bundle.putInt("topicModelType", 2);
                                ActivityLauncher.startActivity(target, PostDetailFragment.class, bundle);
                                return true;
                            }
                            case "/topic": {
                                String id = uri.getQueryParameter("tid");
                                Bundle bundle = new Bundle(1);
                                bundle.putString("topicModelId", id);
                                ActivityLauncher.startActivity(target, TopicDetailFragment.class, bundle);
                                return true;
                            }
                            case "/topicDetial":{
                                String id = uri.getQueryParameter("tid");
                                Bundle bundle = new Bundle(1);
                                bundle.putString("topicModelId", id);
                                ActivityLauncher.startActivity(target, TopicNewsDetailFragment.class, bundle);
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "secondhandcar":{
                        switch (uri.getEncodedPath()) {
                            case "/": {
                                Bundle bundle = new Bundle();
                                // Passes the id and url parameters straight through. Either may be
                                // null when absent from the link.
                                UsedCarFragment.start(target, uri.getQueryParameter("id"), uri.getQueryParameter("url"));
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "pay": {
                        switch (uri.getEncodedPath()) {
                            case "/": {
                                // pay links are recognized but reported as not handled.
                                return false;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case "recharge": {
                        // Opens the recharge screen whatever the path.
                        ActivityLauncher.startActivity(target, RechargeFragment.class);
                        return true;
                    }
                }
                break;
            }
            case "tel": {
                // substring(4) drops the four-character scheme prefix, so tel:123 shows a phone
                // dialog for 123. The branch then breaks, so the method returns false even though
                // a dialog was shown.
                ChargerDialogs.createPhoneDialog(target,uriStr.substring(4));
                break;
            }
            default:
                // Any other scheme, such as http, opens uriStr in the browser with the optional
                // title when fallbackToWeb is set. Otherwise it returns false.
                if (fallbackToWeb) {
                    arguments.putString("url", uriStr);
                    if (title != null) {
                        arguments.putString("title", title);
                    }
                    ActivityLauncher.startActivity(target, GeneralBrowseFragment.class, arguments);
                    return true;
                }
                break;
        }
        return false;
    }

    private static boolean handleUserUri(Activity target, Uri uri) {
        // /login, /getToken, /fw and /ufw are recognized but return false. Paths not listed also
        // return false.
        switch (uri.getEncodedPath()) {
            case "/login": {
                return false;
            }
            case "/getToken": {
                return false;
            }
            case "/pf": {
                // The profile opens with an AccountUser that holds only the uid.
                AccountUser accountUser = new AccountUser();
                accountUser.setId(uri.getQueryParameter("uid"));
                UserPageFragment.start(target, accountUser);
                return true;
            }
            case "/mypf": {
                UserPageFragment.start(target, App.getAccountUser());
                return true;
            }
            case "/fw":
            case "/ufw": {
                return false;
            }
            case "/fans": {
                // MyFriendsFragment gets fragmentType 2. The user extra is set only when a uid is
                // present.
                Bundle bundle = new Bundle();
                bundle.putInt("fragmentType", 2);
                String uId = uri.getQueryParameter("uid");
                if (uId != null){
                    AccountUser accountUser = new AccountUser();
                    accountUser.setId(uId);
                    bundle.putSerializable("user", accountUser);
                }
                ActivityLauncher.startActivity(target, MyFriendsFragment.class,bundle);
                return true;
            }
            case "/chat": {
                Bundle bundle = new Bundle();
                String uid = uri.getQueryParameter("uid");
                // gid is preferred, and groupId is used when gid is missing or empty. The target
                // user is set only for a non-empty uid, so a link may carry a group, a user or
                // both.
                String gid = uri.getQueryParameter("gid");
                if (TextUtils.isEmpty(gid)){
                    gid = uri.getQueryParameter("groupId");
                }
                UserChatSession data = new UserChatSession();
                data.setSessionId(gid);
                if (!TextUtils.isEmpty(uid)){
                    AccountUser accountUser = new AccountUser();
                    accountUser.setId(uid);
                    data.setTargetUser(accountUser);
                }
                bundle.putSerializable("chatData",data);
                ActivityLauncher.startActivity(target, ChatFragment.class, bundle);
                return true;
            }
        }
        return false;
    }

    public static void openSpotMapFromActivity(Activity target, String spotId) {
        Bundle bundle = new Bundle();
        // Activity-started counterpart of openSpotMap, with the same spotId key.
        bundle.putSerializable("spotId", spotId);
        ActivityLauncher.startActivity(target, SpotInfoMapFragment.class, bundle);
    }

    public static void openPhotoViewer(Fragment target,List<String> urls,int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        // urls must be an ArrayList at run time. Any other List throws ClassCastException on this
        // cast.
        bundle.putStringArrayList("urls", (ArrayList<String>) urls);
        ActivityLauncher.startFragment(target,PhotoFragment.class,bundle);
    }

    public static void openPriceDetail(Fragment target,ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount> list) {
        Bundle bundle = new Bundle();
        // The list is keyed by PriceDetailFragment's own constant, so both sides use the same key.
        bundle.putSerializable(PriceDetailFragment.PRICE_LIST_KEY,list);
        ActivityLauncher.startFragment(target,PriceDetailFragment.class,bundle);
    }
}
