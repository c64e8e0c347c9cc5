/*
 * Shows a mall web page and turns marker words in its links into navigation: opening a nested copy
 * of this fragment, closing with a result, going to login, or handing phone, SMS and APK links to
 * other apps. Nested copies talk through activity results: RESULT_OK reloads or switches the page,
 * and result code 3 means unwind to the root, which reloads if asked. A JavaScript object named
 * duiba_app lets the page flag a refresh and ask for login. mallHomePage, read from the arguments,
 * decides whether this instance is the root.
 */
package com.torsanor.app.ui.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsanor.app.R;
import com.torsanor.app.ui.BrowserFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.browser.BaseChromeClient;

public class ScoreMallBrowseFragment extends BrowserFragment {

    /**
     * Set by the page through localRefresh; on back, the home page then returns RESULT_OK to its
     * caller.
     */
    private boolean localRefreshed;
    /**
     * True for the root page, from the isMallHomePage argument; decides whether result code 3
     * unwinds further or stops here.
     */
    private boolean mallHomePage;

    /**
     * 关闭自己，返回到根页面
     */
    private void finishWithBackRoot() {
        Activity activity = getActivity();
        // Result code 3 makes each parent that is not the home page close too; see
        // onActivityResult.
        activity.setResult(3);
        activity.finish();
    }

    /**
     * 关闭自己，返回到根页面并刷新
     */
    private void finishWithBackRootRefresh() {
        Activity activity = getActivity();
        Intent intent = new Intent();
        // The true "data" flag tells the home page to reload once the unwinding reaches it.
        intent.putExtra("data", true);
        activity.setResult(3, intent);
        activity.finish();
    }

    private class UrlNavigationClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // The fragment's own start URL is always loaded in this view.
            if (ScoreMallBrowseFragment.this.url.equals(url)) {
                view.loadUrl(url);
                return true;
            } else if ((url.startsWith("sms:")) || (url.startsWith("tel:"))) {
                //打开电话，短信应用处理
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                //登录页面处理
                if ("/client/dblogin".equals(uri.getPath())) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(ScoreMallBrowseFragment.this, 2);
                    return true;
                } else {
                    // These are substring tests checked in order, so dbbackrootrefresh must
                    // precede dbbackroot, and both must precede dbbackrefresh and dbback, which
                    // they contain.
                    if (url.contains("dbnewopen")) {
                        //新打开页面
                        String jumpUrl = url.replace("dbnewopen", "none");
                        Bundle args = new Bundle();
                        args.putString("url", jumpUrl);
                        args.putBoolean("hideShareView", true);
                        ActivityLauncher.startFragmentForResult(ScoreMallBrowseFragment.this, ScoreMallBrowseFragment.class, args, 1);
                    } else if (url.contains("dbbackrootrefresh")) {
                        finishWithBackRootRefresh();
                    } else if (url.contains("dbbackroot")) {
                        finishWithBackRoot();
                    } else if (url.contains("dbbackrefresh")) {
                        //关闭自己，刷新前一个页面
                        String jumpUrl = url.replace("dbbackrefresh", "none");
                        Intent intent = new Intent();
                        intent.putExtra("url", jumpUrl);
                        intent.putExtra("hideShareView", true);
                        Activity activity = getActivity();
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else if (url.contains("dbback")) {
                        getActivity().finish();
                    } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                        //打开系统下载
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } else {
                        // Any other http(s) link stays in this view.
                        view.loadUrl(url);
                    }
                    return true;
                }

            }
            // Other schemes fall through to the WebView's default handling.
            return false;
        }

    }

    @Override
    public boolean onBackPressed() {
        Activity activity = getActivity();
        // Only the home page passes RESULT_OK back, and only after the page called localRefresh;
        // otherwise the activity closes with whatever result it already has.
        if (mallHomePage) {
            if (localRefreshed)
                activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // After login, the mall index loads with the current URL encoded as the redirect
                // parameter.
                webView.loadUrl("http://www.app-host.example//integralMall/index?redirect=" + Uri.encode(webView.getUrl()));
            } else {
                // For other request codes, a returned url replaces the start URL; without one the
                // current URL is loaded again, and without an intent the view just reloads.
                if (data != null) {
                    String loadUrl = data.getStringExtra("url");
                    if (!TextUtils.isEmpty(loadUrl)) {
                        url = loadUrl;
                    } else {
                        url = webView.getUrl();
                    }
                    webView.loadUrl(url);
                } else {
                    webView.reload();
                }
            }
        } else if (3 == resultCode) {
            // Pages other than the home page pass code 3 up and close, so the chain unwinds to the
            // home page, which reloads only if the data flag is true.
            if (!mallHomePage) {
                //返回到根节点
                Activity activity = getActivity();
                activity.setResult(3);
                activity.finish();
            } else {
                if (data != null) {
                    boolean isBackRoot = data.getBooleanExtra("data", false);
                    if (isBackRoot)
                        webView.reload();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mallHomePage = args.getBoolean("isMallHomePage", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // evaluateJavascript needs API 19; older versions run the same script as a javascript:
        // URL. On each resume, such as after a nested page closes, the script calls the page's
        // onDBNewOpenBack hook if the page defines one.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces any client the base class set, so all link handling goes through
        // UrlNavigationClient.
        webView.setWebViewClient(new UrlNavigationClient());
        webView.setWebChromeClient(new BaseChromeClient(progressBar) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The toolbar always shows the page's own title.
                ScoreMallBrowseFragment.this.titleView.setText(title);
            }

        });
        //对应的js：window.duiba_app
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the first page can already call window.duiba_app.
        webView.addJavascriptInterface(new AppJsInterface(), "duiba_app");
        webView.loadUrl(url);
    }

    @Override
    protected void setupToolbar(Bundle savedInstanceState) {
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close_black);
        // The close button acts like back, including the RESULT_OK rule.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getPageName returns an empty string, so the title starts blank until the page reports
        // one.
        titleView = UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        titleView.setMaxEms(10);
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread.
     */
    private class AppJsInterface {

        /**
         * js调用：window.duiba_app.localRefresh()
         * 活动参与次数更新，进行刷新
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void localRefresh(String activityId) {
            // activityId is ignored; only the fact that a refresh happened is kept.
            localRefreshed = true;
        }

        /**
         * js调用：window.duiba_app.login()
         * 登陆接口
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void login() {
            // Uses the same request code 2 as the dblogin link, so the result takes the same path
            // in onActivityResult.
            DeepLinkNavigator.openLoginOrRegisterForResult(ScoreMallBrowseFragment.this, 2);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
