/*
 * Routes page console messages to the app log and answers JavaScript alert and confirm calls with
 * the app's own two-button dialog. When given a ProgressBar, it shows the bar while a page loads
 * and hides it at 100. Without one, progress goes to the default implementation.
 */
package com.obvezo.appbase.browser;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

public class BaseChromeClient extends WebChromeClient {

    private ProgressBar mProgressBar;

    public BaseChromeClient() {
    }

    public BaseChromeClient(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtils.log(consoleMessage.message());
        // Returning true tells WebView that the message was handled here.
        return true;
    }

    @Override
    public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
        MessageDialog.create(view.getContext(), null, message, "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                result.cancel();
            }
        }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                result.confirm();
            }
        }).show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        MessageDialog.create(view.getContext(), null, message, "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                result.cancel();
            }
        }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                result.confirm();
            }
        }).show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar == null) {
            super.onProgressChanged(view, newProgress);
            return;
        }
        // Values below 100 make the bar visible and update it, and 100 hides it with GONE; the
        // next load below 100 shows it again.
        if (newProgress < 100) {
            if (mProgressBar.getVisibility() == View.GONE)
                mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

}
