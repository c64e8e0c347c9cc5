/*
 * Web page screen built on the library browser fragment: it inflates its own layout, binds the web
 * view and progress bar, loads the url and turns off the host activity's swipe. The toolbar gets a
 * close button that finishes the activity, a title capped at ten ems, and a menu header in which
 * only the share button is kept. Tapping share builds link data from the page's share metadata,
 * falling back to the fragment's title and url and then to the web view's own, and opens the
 * social share dialog. The share button can be hidden by the hideShareView argument or later by
 * hideShareButton.
 */
package com.torsanor.app.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torsanor.app.R;
import com.torsanor.app.ui.dialog.share.OutLinkShareData;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.utils.SocialBrandRepository;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.UiHelper;

public class BrowserFragment extends com.obvezo.appbase.browser.BrowserFragment {
    protected View shareView;
    protected boolean hideShareView = false;

    /**
     * Prefers the image set in the app config and uses the fixed launcher icon address only when
     * that value is empty.
     */
    private String getDefaultShareImage() {
        String image = SocialBrandRepository.loadAppConfig().getShareDefaultImage();
        if (!TextUtils.isEmpty(image)) return image;

        return "http://images.example/img/ic_launcher.png";
    }

    protected void hideShareButton() {
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        Bundle extra = getArguments();
        if (extra != null) {
            // If the arguments or the key are missing, the button stays visible.
            hideShareView = extra.getBoolean("hideShareView", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so hideShareButton does nothing until setupToolbar creates a new
        // button.
        shareView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (BaseWebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.loadUrl(url);
        // The host must be a BaseActivity or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSwipeEnabled(false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_browse, container, false);
    }

    @Override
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
        titleView.setMaxEms(10);

        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.header_collect_share_menu, toolbar, false);
        // Inflating against the toolbar as parent gives the view Toolbar.LayoutParams, which makes
        // this cast valid and lets gravity pin the menu to the end.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolbar().addView(view);

        view.findViewById(R.id.collect_layout).setVisibility(View.GONE);
        view.findViewById(R.id.comment_count_layout).setVisibility(View.GONE);
        shareView = view.findViewById(R.id.share_layout);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutLinkShareData data = new OutLinkShareData();

                BaseWebView webView = (BaseWebView) BrowserFragment.this.webView;

                // If the web view is already gone, nothing is shared.
                if (webView == null) return;
                String imageUrl = webView.getShareImgUrl();
                if (TextUtils.isEmpty(imageUrl)) imageUrl = getDefaultShareImage();

                String title = webView.getShareTitle();
                if (TextUtils.isEmpty(title)) title = BrowserFragment.this.title;
                if (TextUtils.isEmpty(title)) title = webView.getTitle();

                String content = webView.getShareDesc();
                // Content falls back to the fragment title before the resolved title; for example,
                // with no share description and an empty fragment title, content ends up equal to
                // the title found above.
                if (TextUtils.isEmpty(content)) content = BrowserFragment.this.title;
                if (TextUtils.isEmpty(content)) content = title;

                String url = webView.getShareLink();
                if (TextUtils.isEmpty(url)) url = BrowserFragment.this.url;
                if (TextUtils.isEmpty(url)) url = webView.getUrl();

                data.setUrl(url);
                data.setImageUrl(imageUrl);
                data.setTitle(title);
                data.setContent(content);

                SocialShareDialog dialog = new SocialShareDialog(BrowserFragment.this);
                dialog.setShareModel(new ShareModel(data, 3));
                dialog.showShareList();
            }
        });

        if (hideShareView) {
            shareView.setVisibility(View.GONE);
        }
    }
}
