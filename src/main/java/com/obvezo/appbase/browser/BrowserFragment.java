/*
 * Hosts a full-screen in-app web page. onCreate reads the url and title from the arguments, and
 * onCreateContentView finds the web view and progress bar. onViewCreated then sets the status bar,
 * keyboard mode and toolbar before loading the url. The back key walks the web history before the
 * host handles it, and the close icon finishes the whole activity.
 */
package com.obvezo.appbase.browser;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;

public class BrowserFragment extends BaseFragment {

    protected String url;
    protected String title;
    protected TextView titleView;

    protected BaseWebView webView;
    protected ProgressBar progressBar;

    @Override
    public boolean onBackPressed() {
        // Consumes the back press while the web view has history; returning false lets the host
        // handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected String getPageName() {
        return title;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_base_browse, parent, false);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        webView = (BaseWebView) v.findViewById(R.id.webview);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle args = getArguments();
        // Without arguments, url and title stay null, so the page name is null and loadUrl
        // receives null.
        if (args == null) {
            return;
        }
        url = args.getString("url");
        title = args.getString("title");
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view together with the fragment's view. Clearing the fields makes the
        // null checks in onPause and onResume skip a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        titleView = null;
        progressBar = null;

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // Resumes the web view before the base class, mirroring onPause, which pauses it after.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);
        getRootView().setFitsSystemWindows(true);
        // Pads the content by the status bar height so the toolbar sits below the status bar.
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
        setupToolbar(savedInstanceState);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    protected void setupToolbar(Bundle savedInstanceState) {
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        titleView = UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        // Caps the title at 10 ems; longer titles end in the ellipsis set by addTitleView.
        titleView.setMaxEms(10);
    }

}
