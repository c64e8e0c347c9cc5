/*
 * Car detail screen that shows a web page plus a toolbar header for sharing and comments. onCreate
 * reads the id, url and title arguments and starts fetching the social detail for that id.
 * onViewCreated sets up the toolbar and a BrowseWebController that listens to the web view,
 * handles its URL loading and is exposed to page scripts, then loads the url. A successful detail
 * response adds the share and comment header. onActivityResult routes results from screens the
 * page opened back into the web view or its controller.
 */
package com.torsanor.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseWebView;
import com.torsanor.app.ui.browse.BrowseWebController;
import com.torsanor.app.ui.common.postDetail.CommentListFragment2;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Reloadable;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class UsedCarFragment extends BaseListFragment<CommunityApi.SocialDetail> implements Reloadable {


    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.webview)
    BaseWebView mWebView;

    /**
     * Created in onViewCreated and set to null in onDestroyView; it serves as the listener, the
     * URL-loading handler and the script-side native object for mWebView.
     */
    private BrowseWebController webController;
    private String socialId;
    /**
     * Empty when no url argument was given, in which case neither onViewCreated nor reload loads
     * anything.
     */
    private String url;
    private String title;
    /**
     * Header child views are looked up in addShareHeader and stay null until a detail load
     * succeeds; performLoad checks shareLayout for this.
     */
    private View collectLayout;
    private View shareLayout;
    private TextView commentCountView;

    private View headerView;

    /**
     * Each start variant packs the same three arguments, with a fixed title, and differs only in
     * how ActivityLauncher opens the page.
     */
    public static void start(BaseFragment fragment, String id, String url) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("url", url);
        args.putString("title", "车辆详情");
        ActivityLauncher.startFragment(fragment, UsedCarFragment.class, args);
    }

    public static void startForResult(BaseFragment fragment, String id, String url, int request) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("url", url);
        args.putString("title", "车辆详情");
        ActivityLauncher.startFragmentForResult(fragment, UsedCarFragment.class, args, request);
    }

    public static void start(Activity activity, String id, String url) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("url", url);
        args.putString("title", "车辆详情");
        ActivityLauncher.startActivity(activity, UsedCarFragment.class, args);
    }

    @Override
    protected String getPageName() {
        return "车辆详情";
    }

    /**
     * Builds the toolbar header from the detail model: the collect entry is hidden, share opens a
     * share dialog for c, and tapping the comment area opens the comment list for c.
     */
    private void addShareHeader(final SocialModel c) {
        Toolbar toolbar = getToolbar();
        // Inflating against the toolbar without attaching gives the header Toolbar.LayoutParams,
        // which the cast below relies on.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_collect_share_menu, toolbar, false);
        Toolbar.LayoutParams toolbarLayoutParams = (Toolbar.LayoutParams) headerView.getLayoutParams();
        toolbarLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbar.addView(headerView);

        collectLayout = headerView.findViewById(R.id.collect_layout);
        collectLayout.setVisibility(View.GONE);
        shareLayout = headerView.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialShareDialog dialog = new SocialShareDialog(UsedCarFragment.this);
                dialog.setShareModel(new ShareModel(c, 0));
                dialog.showShareList();
            }
        });
        commentCountView = (TextView) headerView.findViewById(R.id.comment_count);
        if (commentCountView != null && c != null) {
            int count = c.commentInfo.commentNumber;
            // Caps the shown count at 999: 1500 comments display as 999, while 42 displays as 42.
            count = count > 999 ? 999 : count;
            commentCountView.setText(count + "");
        }
        headerView.findViewById(R.id.comment_count_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListFragment2.start(UsedCarFragment.this, c);
            }
        });
    }

    /**
     * Sets the back arrow and adds the title from the arguments; page titles reported by the web
     * controller are ignored, so this title stays.
     */
    private void initToolbar() {
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finishing so a caller that used startForResult sees
                // RESULT_OK on this exit path.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        UiHelper.addTitleView(getActivity(), getToolbar(), title);
    }

    /**
     * Runs when the controller reports a successful page load; it hides the share entry only when
     * the header exists and hasData reports no data.
     */
    protected void performLoad() {
        if (shareLayout != null && !hasData()) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment result
        if (requestCode == 199) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result selects a localized message, and error_msg is shown only when
                // pay_result is absent or is none of the four known values. For example, 'fail'
                // maps to type 1 and shows charge_fail, while 'unknown' leaves type at -1 and
                // keeps error_msg.
                String payResult = data.getExtras().getString("pay_result");
                String payResultMsg = data.getExtras().getString("error_msg");
                int type = -1;
                if (payResult != null) {
                    switch (payResult) {
                        case "success":
                            type = 0;
                            break;
                        case "fail":
                            type = 1;
                            break;
                        case "cancel":
                            type = 2;
                            break;
                        case "invalid":
                            type = 3;
                            break;
                    }
                    switch (type) {
                        case 0:
                            payResultMsg = getString(R.string.charge_success);
                            break;
                        case 1:
                            payResultMsg = getString(R.string.charge_fail);
                            break;
                        case 2:
                            payResultMsg = getString(R.string.charge_cancel);
                            break;
                        case 3:
                            payResultMsg = getString(R.string.charge_invalid);
                            break;
                    }
                }
                ToastUtils.showMessage(payResultMsg);
            } else {
                ToastUtils.showMessage(R.string.charge_cancel);
            }
        } else if (requestCode == 37) {
            // Image picked for the web page
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected resource reaches the controller; an OK result with an
                // empty or missing list passes nothing.
                ArrayList<? extends Resource> resources = (ArrayList<? extends Resource>) data.getExtras().getSerializable("select_result");
                if (resources != null && resources.size() > 0) {
                    Resource photo = resources.get(0);
                    if (photo != null) {
                        webController.onPhotoPicked(photo);
                    }
                }
            } else {
                // A non-OK result still notifies the controller, with null in place of a photo.
                webController.onPhotoPicked(null);
            }
        } else {
            // The remaining codes call back into the page: 36 reports success or cancel to
            // JsBridge.bindMobile according to resultCode, 33 calls JsBridge.goback whatever the
            // result, and 35 and 34 call applyTopic and signTopic, the latter with the current
            // token. Other codes are ignored.
            switch (requestCode) {
                case 36:
                    if (resultCode == Activity.RESULT_OK) {
                        mWebView.loadUrl("javascript:JsBridge.bindMobile('success')");
                    } else {
                        mWebView.loadUrl("javascript:JsBridge.bindMobile('cancel')");
                    }
                    break;
                case 33:
                    mWebView.loadUrl("javascript:JsBridge.goback()");
                    break;
                case 35:
                    mWebView.applyTopic();
                    break;
                case 34:
                    mWebView.signTopic(App.getToken());
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        socialId = getArguments().getString("id");
        url = getArguments().getString("url", "");
        title = getArguments().getString("title", "车辆详情");
        // The detail request starts here, before the view exists; its result arrives through the
        // fragment's handler.
        startLoad(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_used_car, container, false);
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        webController = null;
        super.onDestroyView();
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume keeps the web view's paused state in step with the fragment.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        initToolbar();
        // The callback ignores page titles and runs performLoad only after a successful load.
        webController = new BrowseWebController(mWebView, mProgressBar, this, new BrowseWebController.PageCallback() {
            @Override
            public void setTitle(String title) {
            }

            @Override
            public void setLoaded(boolean isSuccess) {
                if (isSuccess) {
                    performLoad();
                }
            }
        });
        mWebView.setListener(webController);
        mWebView.setWebUrlLoadingInterface(webController);
        mWebView.addJavascriptInterface(webController, "native");

        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void reload() {
        // Reloadable entry point: loads the same url again and does nothing when it is empty.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // Skips a new request while one is in flight, so repeated calls do not stack up
        // subscriptions.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        // Runs on the io scheduler and delivers on the fragment's handler. addCallback ties
        // the request to the fragment.
        addCallback(ApiFactory.createCommunityApi().getSocialDetail(socialId, 4).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommunityApi.SocialDetail>() {
                    @Override
                    public void call(CommunityApi.SocialDetail socialDetail) {
                        // Tags the response with the load type this call was started with before
                        // handing it on.
                        socialDetail.setLoadType(loadType);
                        UsedCarFragment.this.onDataLoaded(socialDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network failures show a toast and then go through onLoadError, which
                        // also logs the throwable.
                        ToastUtils.showNetworkError();
                        UsedCarFragment.this.onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onDataLoaded(CommunityApi.SocialDetail data) {
        // A successful response builds the share header from its data, while a failed one toasts
        // the server message; the base class receives the response in both cases.
        if (data.isSuccess()) {
            addShareHeader(data.data);
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        super.onDataLoaded(data);
    }

    @Override
    protected boolean hasData() {
        return true;
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        super.onLoadError(throwable);
        LogUtils.logError(throwable);
    }
}
