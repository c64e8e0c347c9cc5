/*
 * A WebView that attaches device headers to every load, exposes native calls to page script under
 * the name "JsBridge", and routes custom-scheme links to native screens. The constructors install
 * a page client, a chrome client and the bridge. Page events and page requests (image choice,
 * login, calendar, contact, hiding share) go to one BaseWebViewListener set by the host. Choosing
 * an image takes two steps: a file input or the bridge asks, the listener picks, and the host then
 * calls setPhoto, which answers the pending WebView callback or pushes base64 data back to the
 * page. Native-to-page calls are javascript: URLs sent through loadUrl, so they carry the same
 * headers.
 */
package com.torsanor.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsanor.app.App;
import com.torsanor.app.api.DeviceInfo2;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.ui.activities.UsedCarFragment;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.my.followandfans.MyFriendsFragment;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.message.center.MessageAddChargerPlugFragment;
import com.torsanor.app.ui.my.message.center.MessageSystemFragment;
import com.torsanor.app.ui.my.message.center.SocialTipsFragment;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.ui.my.order.OrderDetailFragment;
import com.torsanor.app.ui.my.wallet.MyCouponsFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.browser.BaseChromeClient;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.ImageCompressor;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebView extends com.obvezo.appbase.browser.BaseWebView {

    /**
     * Callback from the openFileChooser entry points. choosePhoto answers an older one with null
     * before replacing it, and setPhoto answers and clears it.
     */
    private ValueCallback<Uri> photoCallback;
    /**
     * Callback from onShowFileChooser. When both callbacks are pending on Lollipop or later,
     * setPhoto answers this one first.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    /**
     * Optional hook that is consulted before any built-in routing in shouldOverrideUrlLoading.
     */
    private UrlLoadingInterface urlLoadingInterface;
    private BaseWebViewListener listener;
    /**
     * The four share fields are written only by the bridge's setWeixinJson and stay null until the
     * page calls it.
     */
    private String shareLink;
    private String shareImgUrl;
    private String shareTitle;
    private String shareDesc;
    private boolean geolocationDisabled;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so every instance gets the clients and the
        // bridge.
        initWebView();
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebViewClient(new CustomWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        // The javascript: calls in this class (getToken, Topic.sign, chooseImageSuccess, goback)
        // use the same JsBridge name as this object.
        addJavascriptInterface(new JavascriptBridge(), "JsBridge");
    }

    // On Android 4.4 only 4.4.3 and 4.4.4 give true, and only when force is not set
    public static boolean isInputFileSupported(boolean force) {
        // Any SDK level other than KitKat keeps true, whatever force is.
        boolean result = true;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            String release = Build.VERSION.RELEASE;
            if (release == null) {
                release = "";
            }
            // Release "4.4.2" with force false matches neither prefix, so the result is false;
            // "4.4.4" with force false gives true; any release with force true gives false.
            if (force || !release.startsWith("4.4.3") && !release.startsWith("4.4.4")) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void loadUrl(String url) {
        // Every load, including the javascript: calls made through this method, carries the device
        // headers plus pageDataType=web.
        Map<String, String> headers = DeviceInfo2.getHeaders();
        headers.put("pageDataType", "web");
        super.loadUrl(url, headers);
    }

    public void signTopic(String attentList) {
        // Uses the same host gate as setToken: a page on any other host gets
        // JsBridge.Topic.sign('').
        loadUrl(String.format("javascript:JsBridge.Topic.sign('%s')", isAppHost(getUrl()) ? attentList : ""));
    }

    public void applyTopic() {
        loadUrl("javascript:JsBridge.Topic.doApply()");
    }

    public void setListener(BaseWebViewListener listener) {
        this.listener = listener;
    }

    public void setToken(String token) {
        // Only pages on the app's own web hosts (webPageHost and sharePageHost of the config) get the token.
        if (token == null || !isAppHost(getUrl())) {
            token = "";
        }
        // A token "abc" on an app-host page becomes the URL javascript:JsBridge.getToken('abc'). A
        // null token or a foreign page gets getToken('').
        loadUrl(String.format("javascript:JsBridge.getToken('%s')", token));
    }

    /**
     * Returns false for a null URL or one without a host, such as about:blank. The comparison
     * ignores case and checks only the hosts of the two config URLs. A null config value becomes
     * the string "null", which has no host and so never matches.
     */
    private static boolean isAppHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        AppConfig config = SpotUtils.getConfig();
        return host != null && (host.equalsIgnoreCase(Uri.parse(String.valueOf(config.getWebPageHost())).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(config.getSharePageHost())).getHost()));
    }

    /**
     * A null path means the pick was cancelled. Otherwise the image is compressed into a new cache
     * file, bounded by the 1024 by 1024 options.
     */
    public void setPhoto(String path) {
        File file = null;
        if (path != null) {
            try {
                file = KeyboardUtils.createFile(App.getInstance().getCacheDir(), null);
                ImageCompressor.compress(path, file, new ImageCompressOptions(1024, 1024));
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }

        // Only one target is served per call, in this order: the Lollipop callback, then the
        // legacy callback, then a push to the page. A served callback is cleared so the next
        // request starts fresh, and with no file it receives null, which tells WebView the choice
        // was cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileCallbacks != null) {
            fileCallbacks.onReceiveValue(file == null ? null : new Uri[]{Uri.fromFile(file)});
            fileCallbacks = null;
        } else if (photoCallback != null) {
            photoCallback.onReceiveValue(file == null ? null : Uri.fromFile(file));
            photoCallback = null;
        } else if (file != null) {
            try {
                byte[] data = de.greenrobot.common.io.FileUtils.readBytes(file);
                String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                // Base64.DEFAULT wraps its output with line breaks. Removing them keeps the data
                // as one string inside the quoted JavaScript argument.
                base64 = base64.replace("\n", "");
                loadUrl(String.format("javascript:JsBridge.chooseImageSuccess('%s')", base64));
            } catch (IOException e) {
                LogUtils.logError(e);
            } finally {
                // The page now holds the bytes, so the file is removed. The callback branches keep
                // their file because WebView reads it through the Uri afterwards.
                file.delete();
            }
        }
    }

    public void setWebUrlLoadingInterface(UrlLoadingInterface urlLoadingInterface) {
        this.urlLoadingInterface = urlLoadingInterface;
    }

    /**
     * Forwards load progress and turns every file-input request into a pending callback plus a
     * listener.onChooseImage request. Geolocation prompts get an in-app dialog.
     */
    private class MyWebChromeClient extends BaseChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listener != null) listener.onProgress(view, newProgress);
        }

        /**
         * The openFileChooser overloads match the signatures that older WebView versions call for
         * file inputs. All three store the callback through choosePhoto.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            choosePhoto(uploadMsg);
        }

        public void showFileChooser(ValueCallback<String[]> uploadMsg, String acceptType,
                                    boolean capture) {
            LogUtils.error("showFileChooser");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            choosePhoto(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            choosePhoto(uploadMsg);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void showFileChooser(ValueCallback<String[]> uploadMsg,
                                    WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.error("showFileChooser2");
        }

        /**
         * Returning true promises WebView that filePathCallback will be answered later, which
         * setPhoto does. An earlier unanswered callback is given null first, so each callback is
         * answered once.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (fileCallbacks != null) {
                fileCallbacks.onReceiveValue(null);
            }
            fileCallbacks = filePathCallback;
            listener.onChooseImage();
            return true;
        }

        /**
         * Same cancel-then-replace rule as onShowFileChooser, applied to the legacy callback.
         */
        private void choosePhoto(ValueCallback<Uri> uploadMsg) {
            if (photoCallback != null) {
                photoCallback.onReceiveValue(null);
            }
            photoCallback = uploadMsg;
            listener.onChooseImage();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // While set, the prompt returns without invoking the callback, so the origin gets no
            // answer from here.
            if (geolocationDisabled) return;

            // The origin is shown in the message. The first button denies with retain false, so
            // the page may ask again. The second button allows with retain true, so WebView keeps
            // the grant for that origin.
            MessageDialog.create(getContext(), null, origin + "需要获取您的地理位置", "拒绝",
                    new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            callback.invoke(origin, false, false);
                        }
                    }, "允许", new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            callback.invoke(origin, true, true);
                        }
                    }).show();

        }
    }

    /**
     * Decides which navigations stay in the WebView and which open native screens or system apps;
     * page lifecycle events are relayed to the listener.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Order matters here. The host hook wins, empty URLs load normally, sms: and tel: go
            // to the system, and everything else goes to handleUrl.
            if (urlLoadingInterface != null && urlLoadingInterface.shouldLoadUrl(view, url)) {
                return true;
            } else if (TextUtils.isEmpty(url)) {
                return false;
            } else if (url.startsWith("sms:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
                return true;
            } else {
                // The view's context must be an Activity; the cast throws otherwise.
                return handleUrl((Activity) getContext(), url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (listener != null) listener.onPageEnd(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (listener != null) listener.onPageStart(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Only the listener is notified; no error page is chosen here.
            if (listener != null) listener.onLoadError(webView, i, s, s1);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load, and the listener is not told.
            handler.cancel();
        }

        private boolean handleRedirectUri(Activity activity, Uri uri, Bundle bundle) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/rd":
                case "/redirect":
                    throw new RuntimeException("未处理的链接拦截" + uri.getPath());

                case "/finish":
                    // Asks the page to go back, then closes the hosting activity.
                    loadUrl("javascript:JsBridge.goback()");
                    ((Activity) getContext()).finish();
                    return true;

                default:
                    return false;
            }
        }

        private boolean handleUsedCarUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/":
                    Bundle fragmentArgs = new Bundle();
                    String topicModelId = uri.getQueryParameter("id");
                    String topicModelUrl = uri.getQueryParameter("url");
                    UsedCarFragment.start(activity, topicModelId, topicModelUrl);
                    return true;

                default:
                    return false;
            }
        }

        private boolean handleHomeUri(Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/":
                    throw new RuntimeException("未处理的链接拦截" + uri.getPath());

                default:
                    return false;
            }
        }

        private boolean handlePlugUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/plug":
                    throw new RuntimeException("未处理的链接拦截" + uri.getPath());

                default:
                    return false;
            }
        }

        private boolean handleContactUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/contactInfo":
                    // The contact request is handed to the listener, and the link counts as
                    // handled even when there is no listener.
                    if (listener != null) listener.onContact();
                    return true;
                default:
                    return false;
            }
        }

        private boolean handlePostUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/":
                    Bundle fragmentArgs = new Bundle();
                    String topicModelId = uri.getQueryParameter("id");
                    // These are the same extras that handleTopicUri builds for social/post, so
                    // both links open the same detail screen.
                    fragmentArgs.putString("topicModelId", topicModelId);
                    fragmentArgs.putInt("topicModelType", 2);
                    ActivityLauncher.startActivity(activity, PostDetailFragment.class, fragmentArgs);
                    return true;

                default:
                    return false;
            }
        }

        private boolean handleOrderUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/detail":
                    Bundle bundle = new Bundle();
                    // The id query value may be null; it is passed through as orderId unchanged.
                    String orderId = uri.getQueryParameter("id");
                    bundle.putString("orderId", orderId);
                    ActivityLauncher.startActivity(activity, OrderDetailFragment.class, bundle);
                    return true;
                default:
                    return false;
            }
        }


        private boolean handlePlugLinkUri(Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/plug":
                    throw new RuntimeException("未处理的链接拦截" + uri.getPath());
                default:
                    return false;
            }
        }

        private boolean handleUserUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/mypf":
                    UserPageFragment.start(activity, App.getAccountUser());
                    return true;

                case "/bindMobile":
                    // The result comes back to the hosting activity with request code 33.
                    ActivityLauncher.startActivityForResult(activity, BindPhoneFragment.class, 33);
                    return true;

                case "/couponList":
                    ActivityLauncher.startActivity(activity, MyCouponsFragment.class);
                    return true;

                case "/getToken":
                    // Pushes the current app token to the page, subject to setToken's host gate.
                    setToken(App.getToken());
                    return true;

                case "/fans":
                    Bundle bundle = new Bundle();
                    // The "user" extra is added only when a uid is present, so without one the
                    // fragment gets only fragmentType 2.
                    bundle.putInt("fragmentType", 2);
                    String accountUserId = uri.getQueryParameter("uid");
                    if (accountUserId != null) {
                        AccountUser accountUser = new AccountUser();
                        accountUser.setId(accountUserId);
                        bundle.putSerializable("user", accountUser);
                    }
                    ActivityLauncher.startActivity(activity, MyFriendsFragment.class, bundle);
                    return true;

                case "/fw":
                    throw new RuntimeException("未处理的链接拦截" + uri.getPath());

                case "/ufw":
                    throw new RuntimeException("未处理的链接拦截" + uri.getPath());

                case "/pf":
                    AccountUser accountUser = new AccountUser();
                    // Unlike /fans, the user is built even when uid is absent, so its id may be
                    // null.
                    accountUser.setId(uri.getQueryParameter("uid"));
                    UserPageFragment.start(activity, accountUser);
                    return true;

                case "/chat":
                    // bundle and accountUser were declared in earlier cases. All cases of a switch
                    // share one scope, so they are reassigned here rather than declared again.
                    bundle = new Bundle();
                    String uid = uri.getQueryParameter("uid");
                    String gid = uri.getQueryParameter("gid");
                    String chatCarContent = uri.getQueryParameter("chatCarContent");
                    if (!TextUtils.isEmpty(chatCarContent)) {
                        UserChatMessage.Media shareData = new UserChatMessage.Media();
                        // A share card is attached only for non-empty chatCarContent, and it is
                        // marked with message type -1.
                        shareData.setMessageType(-1);
                        shareData.setContent(chatCarContent);
                        bundle.putSerializable("chatShareData", shareData);
                    }
                    UserChatSession chatSession = new UserChatSession();
                    chatSession.setSessionId(gid);
                    // The session always carries gid, possibly null. A target user is set only for
                    // a non-empty uid.
                    if (!TextUtils.isEmpty(uid)) {
                        accountUser = new AccountUser();
                        accountUser.setId(uid);
                        chatSession.setTargetUser(accountUser);
                    }
                    bundle.putSerializable("chatData", chatSession);
                    ActivityLauncher.startActivity(activity, ChatFragment.class, bundle);
                    return true;

                case "/login":
                    if (listener != null) listener.onLogin();
                    return true;

                default:
                    return false;
            }
        }

        private boolean handleMessageUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                // Each pair of paths here is treated as aliases for the same screen.
                case "/newSpot":
                case "/newplugs":
                    ActivityLauncher.startActivity(activity, MessageAddChargerPlugFragment.class);
                    return true;

                case "/systemNotice":
                case "/notices":
                    ActivityLauncher.startActivity(activity, MessageSystemFragment.class);
                    return true;

                case "/atMe":
                    Bundle bundle = new Bundle();
                    // SocialTipsFragment gets data 1 for mentions and data 0 for the timeline.
                    bundle.putInt("data", 1);
                    ActivityLauncher.startActivity(activity, SocialTipsFragment.class, bundle);
                    return true;

                case "/timeline":
                    bundle = new Bundle();
                    bundle.putInt("data", 0);
                    ActivityLauncher.startActivity(activity, SocialTipsFragment.class, bundle);
                    return true;

                default:
                    return false;
            }
        }

        private boolean handleRootUri(Activity activity, Uri uri) {
            String path = uri.getEncodedPath();
            switch (path) {
                case "/":
                    throw new RuntimeException("未处理的链接拦截" + uri.getPath());
                default:
                    return false;
            }
        }

        /**
         * Schemes trip, torsanor and cl are handled here. A torsanor or cl link whose host is
         * known but whose path is not returns false, and the WebView then tries to load it itself.
         * Only unknown schemes and unknown hosts fall through to handleUriWithFallback, so an
         * https link goes there.
         */
        public boolean handleUrl(Activity activity, String url) {
            Uri uri = Uri.parse(url);
            Bundle fragmentArgs = new Bundle();
            switch (uri.getScheme()) {
                case "trip":
                    // Both trip forms behave alike: a logged-out user is sent to login or register
                    // instead of the route.
                    if (!App.isLoggedIn()) {
                        DeepLinkNavigator.openLoginOrRegister(activity);
                        return true;
                    }
                    DeepLinkNavigator.openNavigationRoute(activity);
                    return true;

                case "torsanor":
                case "cl":
                    switch (uri.getHost()) {
                        case "trip":
                            if (!App.isLoggedIn()) {
                                DeepLinkNavigator.openLoginOrRegister(activity);
                                return true;
                            }
                            DeepLinkNavigator.openNavigationRoute(activity);
                            return true;

                        case "user":
                            return handleUserUri(activity, uri);

                        case "sp":
                        case "special":
                            return handleContactUri(activity, uri);

                        case "post":
                            return handlePostUri(activity, uri);

                        case "spot":
                        case "plug":
                            return handleRootUri(activity, uri);

                        case "msg":
                            return handleMessageUri(activity, uri);

                        case "common":
                            return handleRedirectUri(activity, uri, fragmentArgs);

                        case "secondhandcar":
                            return handleUsedCarUri(activity, uri);

                        case "pay":
                            return handleHomeUri(uri);

                        case "payment":
                            return handleOrderUri(activity, uri);

                        case "collect":
                            return handlePlugLinkUri(uri);

                        case "share":
                            return handlePlugUri(activity, uri);

                        case "social":
                            return handleTopicUri(activity, uri);

                    }
                    break;
            }
            return DeepLinkNavigator.handleUriWithFallback(activity, url, null, false);
        }
    }

    /**
     * Outer-class helper reached from CustomWebViewClient for the social host. Each Bundle is
     * sized to the number of extras it receives.
     */
    private boolean handleTopicUri(Activity activity, Uri uri) {
        String path = uri.getEncodedPath();
        switch (path) {
            case "/topic":
                String topicModelId = uri.getQueryParameter("tid");
                Bundle fragmentArgs = new Bundle(1);
                fragmentArgs.putString("topicModelId", topicModelId);
                ActivityLauncher.startActivity(activity, TopicDetailFragment.class, fragmentArgs);
                return true;

            case "/post":
                topicModelId = uri.getQueryParameter("id");
                fragmentArgs = new Bundle(2);
                fragmentArgs.putString("topicModelId", topicModelId);
                fragmentArgs.putInt("topicModelType", 2);
                ActivityLauncher.startActivity(activity, PostDetailFragment.class, fragmentArgs);
                return true;

            // The path is matched exactly as spelled; this case reads tid and opens the news-style
            // detail.
            case "/topicDetial":
                topicModelId = uri.getQueryParameter("tid");
                fragmentArgs = new Bundle(1);
                fragmentArgs.putString("topicModelId", topicModelId);
                ActivityLauncher.startActivity(activity, TopicNewsDetailFragment.class,
                        fragmentArgs);
                return true;

            default:
                return false;
        }
    }

    /**
     * Object exposed to page script. Its methods run on a WebView background thread, not the UI
     * thread, so loadUrl posts to the view. The others call the listener directly from that
     * thread.
     */
    private class JavascriptBridge {

        /**
         * 提供给web 打开一个页面
         */
        @JavascriptInterface
        public void loadUrl(final String url) {
            BaseWebView.this.post(new Runnable() {
                @Override
                public void run() {
                    // Goes through the outer loadUrl so the device headers are attached.
                    BaseWebView.this.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public boolean isBindMobile() {
            // True only when the user is logged in, account info exists and the binding phone is
            // non-empty. The checks short-circuit in that order.
            return App.isLoggedIn() && App.getAccountUser().getAccountInfo() != null && !TextUtils
                    .isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone());
        }

        @JavascriptInterface
        public void setWeixinJson(String json) {
            try {
                // All four keys must be present. getString throws at the first missing one, so
                // fields set before it keep their new values. For example, a missing imgUrl leaves
                // link and title updated but imgUrl and desc unchanged.
                JSONObject jsonObject = new JSONObject(json);
                shareLink = jsonObject.getString("link");
                shareTitle = jsonObject.getString("title");
                shareImgUrl = jsonObject.getString("imgUrl");
                shareDesc = jsonObject.getString("desc");
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        }

        @JavascriptInterface
        public void chooseSingleItem(String json) {
            if (listener != null) {
                listener.onChooseItem(json);
            }
        }

        @JavascriptInterface
        public void chooseImage() {
            if (listener != null) {
                listener.onChooseImage();
            }
        }

        @JavascriptInterface
        public void openCalendar(long maxTime) {
            if (listener != null) {
                // The page's maxTime is passed through, with a calendar set to the current time.
                listener.showCalendar(maxTime, Calendar.getInstance());
            }
        }

        @JavascriptInterface
        public void openCalendar() {
            if (listener != null) {
                // The no-argument form sends 0 as the maximum date.
                listener.showCalendar(0, Calendar.getInstance());
            }
        }

        @JavascriptInterface
        public void checkUpdate() {
            // Runs the update check with its flag set to false.
            DeepLinkNavigator.checkUpdate(false);
        }

        @JavascriptInterface
        public void hideAndroidShare(){
            listener.hideShare();
        }
        @JavascriptInterface
        public void ban(){
            // Shows the ban page on request of the page script.
            DeepLinkNavigator.showBanPage();
        }
        @JavascriptInterface
        public void d(String str) {
            // Logs a string that the page sends, using the app's logger.
            LogUtils.log(str);
        }
        @JavascriptInterface
        public boolean hasInputFile(){
            // Always uses the non-forced check, so KitKat pages get true only on 4.4.3 and 4.4.4.
            return isInputFileSupported(false);
        }
    }

    /**
     * Host-side callbacks for page events and requests from the bridge or links.
     */
    public interface BaseWebViewListener {

        void onPageStart(WebView webView, String s, Bitmap bitmap);

        void onPageEnd(WebView webView, String s);

        void onProgress(WebView webView, int i);

        void onLoadError(WebView webView, int i, String s, String s1);

        /**
         * The implementer must finish by calling setPhoto, passing null to cancel, because that is
         * the only place pending file callbacks are answered apart from being replaced.
         */
        void onChooseImage();

        void onLogin();

        void onChooseItem(String json);

        /**
         * maxDate is 0 when the page opened the calendar without a limit.
         */
        void showCalendar(long maxDate, Calendar calendar);

        void onContact();

        void hideShare();
    }

    /**
     * Returning true consumes the navigation and skips all built-in routing; false lets it
     * continue.
     */
    public interface UrlLoadingInterface {

        boolean shouldLoadUrl(WebView webView, String s);
    }

    /**
     * The share getters return null until the page has called setWeixinJson.
     */
    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }
}
