/*
 * Runs a web page in the shared browser fragment and wires it to a BrowseWebController, which
 * serves as page listener, URL loading handler and the JavaScript object named native. Activity
 * results, chosen by request code, are passed back to the page as JavaScript calls, bridge calls
 * or toast messages. onViewCreated must run before any result arrives, because it sets webView2
 * and bridge, which onActivityResult uses.
 */
package com.torsanor.app.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.ui.BaseWebView;
import com.torsanor.app.ui.BrowserFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.mediapicker.Resource;

import java.util.ArrayList;

public class GeneralBrowseFragment extends BrowserFragment {

    /**
     * Same object as the inherited webView, cast to BaseWebView so methods such as signTopic and
     * applyTopic can be called; set in onViewCreated.
     */
    private BaseWebView webView2;
    private BrowseWebController bridge;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 33:
                // Code 33 tells the page to go back whatever the result code.
                webView2.loadUrl("javascript:JsBridge.goback()");
                break;
            case 34:
                if (resultCode == Activity.RESULT_OK) {
                    // On success the page receives the current token from App.getToken().
                    webView2.signTopic(App.getToken());
                }
                break;
            case 35:
                if (resultCode == Activity.RESULT_OK) {
                    webView2.applyTopic();
                }
                break;
            // Code 36 always reports to the page: 'success' only for RESULT_OK, 'cancel' for any
            // other result.
            case 36:
                if (resultCode == Activity.RESULT_OK) {
                    webView2.loadUrl("javascript:JsBridge.bindMobile('success')");
                } else {
                    webView2.loadUrl("javascript:JsBridge.bindMobile('cancel')");
                }
                break;
            case 37:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects a result intent with extras whenever the result is OK.
                    Bundle bundle = data.getExtras();
                    @SuppressWarnings("unchecked")
                    ArrayList<Resource> resources = (ArrayList<Resource>) bundle.getSerializable("select_result");
                    // Only the first picked resource is passed on; a null or empty list, or a null
                    // first entry, leaves the bridge uncalled, while a non-OK result passes null.
                    if (resources != null && resources.size() > 0) {
                        Resource resource = resources.get(0);
                        if (resource != null) {
                            bridge.onPhotoPicked(resource);
                        }
                    }
                } else {
                    bridge.onPhotoPicked(null);
                }
                break;
            case 199:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("pay_result");
                    String errorMsg = bundle.getString("error_msg");
                    //0-成功，1-失败，2-取消，3-支付状态无效
                    int code = 0;
                    if (result != null) {
                        switch (result) {
                            case "success":
                                break;
                            case "cancel":
                                code = 2;
                                break;
                            case "fail":
                                code = 1;
                                break;
                            case "invalid":
                                code = 3;
                                break;
                            default:
                                code = -1;
                                break;
                        }
                        // Example: "cancel" gives code 2 and the charge_cancel text; an unknown
                        // value such as "pending" gives -1, which keeps the error_msg extra.
                        if (code != 0) {
                            switch (code) {
                                default:
                                case 3:
                                    errorMsg = getString(R.string.charge_invalid);
                                    break;
                                case 2:
                                    errorMsg = getString(R.string.charge_cancel);
                                    break;
                                case 1:
                                    errorMsg = getString(R.string.charge_fail);
                                    break;
                                case -1:
                                    break;

                            }
                        } else {
                            errorMsg = getString(R.string.charge_success);
                        }
                    }
                    // When pay_result is absent, the error_msg extra is shown unchanged.
                    ToastUtils.showMessage(errorMsg);
                } else {
                    // Any non-OK result is shown as a cancelled charge.
                    ToastUtils.showMessage(R.string.charge_cancel);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inherited view must be a BaseWebView, or this cast throws.
        webView2 = (BaseWebView) webView;

        // The callback decides the share button: hidden when the controller reports true or
        // hideShareView is set, shown otherwise.
        bridge = new BrowseWebController(webView2, progressBar, this, new BrowseWebController.PageCallback() {
            @Override
            public void setLoaded(boolean result) {
                //需要隐藏shareView 则隐藏right view，否则显示
                if (result || hideShareView) {
                    hideShareButton();
                } else {
                    if (shareView != null) {
                        shareView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void setTitle(String title) {
                // Only applies when the fragment has no title of its own; the text comes from
                // webView.getTitle(), not the title argument.
                if (TextUtils.isEmpty(GeneralBrowseFragment.this.title) && titleView != null) {
                    titleView.setText(webView.getTitle());
                }
            }
        });
        // One controller serves as listener, URL loading handler and the "native" object that page
        // scripts see.
        webView2.setListener(bridge);
        webView2.setWebUrlLoadingInterface(bridge);
        webView2.addJavascriptInterface(bridge, "native");
        // 默认隐藏分享
        hideShareButton();
        // Loaded last, after the bridge and its JavaScript name are registered, so the first page
        // can use them.
        webView2.loadUrl(url);
    }
}
