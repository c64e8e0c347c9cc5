/*
 * Shows one news or activity topic. onCreate reads the model id, type and return flag from the
 * arguments and asks the presenter to load the detail. showDetail then fills the title, the web
 * page, the collect and share toolbar menu, the like row and the apply button from the returned
 * SocialModel. Clicks on like, apply, join-topic, collect and share all go to onClick, which sends
 * logged-out users to login and otherwise calls the presenter. The presenter answers through the
 * TopicNewsDetailView callbacks, which close the progress dialog and update mModel and the views
 * in place, so those callbacks rely on showDetail having run first.
 */
package com.torsanor.app.ui.common.topicNewsDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AdorableStatus;
import com.torsanor.app.bean.FavoriteStatus;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TopicActivityInfo;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BaseWebView;
import com.torsanor.app.ui.browse.BrowseWebController;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.dialog.share.ShareActionListener;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.ui.my.setting.AddressInfoFragment;
import com.torsanor.app.ui.view.AdorableView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;

/**
 * Serves both as the MVP view that receives presenter results and as the click listener for the
 * bound buttons and the toolbar menu items.
 */
public class TopicNewsDetailFragment extends BaseMvpFragment<TopicNewsDetailView, TopicNewsDetailPresenter> implements
        View.OnClickListener, TopicNewsDetailView {

    @Bind(R.id.web_topic_news_detail)
    BaseWebView mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.img_topic_news_detail_like)
    ImageView mImgLike;
    @Bind(R.id.tv_topic_news_detail_like_count)
    TextView mTextLikeCount;
    @Bind(R.id.recycler_topic_news_detail_like)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_topic_news_detail_apply)
    Button mBtnApply;

    private TextView mTitleView;
    /**
     * Stays null until showDetail arrives. The null checks in onClick guard the like, join and
     * apply buttons during that window.
     */
    private SocialModel mModel;
    private View mCollectLayout;
    /**
     * Copied unchanged into the arguments of the TopicDetailFragment opened by the join-topic
     * button.
     */
    private String mSource;
    /**
     * When true, the join-topic button goes back to the previous screen instead of opening a new
     * topic page.
     */
    private boolean mNeedReturn;


    @Override
    protected BaseMvpFragment.PageStatus getInitialStatus() {
        return BaseMvpFragment.PageStatus.STATUS_NORMAL;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_news_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle bundle = getArguments();
        String modelId = bundle.getString("topicModelId");
        // When the type is absent it defaults to 20. 20 is also the social type used for likes and
        // favorites when the model is neither a news topic nor an activity topic.
        int modelType = bundle.getInt("topicModelType", 20);
        mSource = bundle.getString("");
        mNeedReturn = bundle.getBoolean("topicNeedReturn",false);
        // The request starts in onCreate, but its result reaches showDetail, which uses mTitleView
        // and mWebView. Delivery therefore has to come after initView has created them.
        presenter.loadDetail(modelId, modelType);
    }

    @Override
    protected String getPageName() {
        String pageName = "";
        if (mModel != null) {
            if (SocialModel.isNewsTopic(mModel)) {
                pageName = "";
            } else if (SocialModel.isActivityTopic(mModel)) {
                pageName = "";
            }
        }
        return pageName;
    }

    @Override
    protected void initView(View savedInstanceState) {
        UiHelper.setStatusBarLight(this, true);
        setupToolbar();
        setupWebView();
        // Opens the progress dialog that covers the first load. Either showDetail or showLoadError
        // closes it.
        showDialog();
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is Activity.RESULT_OK, so the calling screen gets a success result when the
                // user leaves through the back arrow.
                getActivity().setResult(-1);
                getActivity().finish();
            }
        });
        // The title view is created with the page name available at this point. showDetail later
        // overwrites its text with the topic-kind title.
        mTitleView = UiHelper.addTitleView(getActivity(),getToolbar(),getPageName());
    }

    /**
     * Runs from showDetail, because the collect state it shows comes from mModel.
     */
    private void setupCollectShareMenu() {
        ViewGroup viewGroup = getToolbar();
        // attachToRoot is false, so the view receives Toolbar.LayoutParams that can be adjusted
        // before addView.
        View view = layoutInflater.inflate(R.layout.header_collect_share_menu, viewGroup, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        // Pins the menu to the end of the toolbar and centres it vertically.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        viewGroup.addView(view);

        // Only share and collect stay active. The comment counter is hidden on this screen.
        view.findViewById(R.id.comment_count_layout).setVisibility(View.GONE);
        view.findViewById(R.id.share_layout).setOnClickListener(this);
        mCollectLayout = view.findViewById(R.id.collect_layout);
        FavoriteStatus status = mModel.getFavoriteStatus();
        // A missing favorite status is replaced with a default one and stored on the model.
        // toggleFavorite and onFavoriteChanged can then read it without a null check.
        if (status == null) {
            status = new FavoriteStatus();
            mModel.setFavoriteStatus(status);
        }
        mCollectLayout.setSelected(status.isFavorite());
        mCollectLayout.setOnClickListener(this);
    }

    private void setupWebView() {
        // A single controller object serves as the web view's listener, its URL-loading hook and
        // its JavaScript bridge.
        BrowseWebController webController = new BrowseWebController(mWebView, mProgressBar, this, null);
        mWebView.setListener(webController);
        mWebView.setWebUrlLoadingInterface(webController);
        // Page scripts reach the controller under the JavaScript name native.
        mWebView.addJavascriptInterface(webController, "native");
    }

    private void updateLikeView() {
        AdorableStatus adorableStatus = mModel.getAdorableStatus();
        // As with the favorite status, a default is stored on the model. The like click reads
        // getAdorableStatus().adored directly and depends on this.
        if (adorableStatus == null) {
            adorableStatus = new AdorableStatus();
            mModel.setAdorableStatus(adorableStatus);
        }
        // Level 1 selects the liked image and level 0 the unliked one.
        mImgLike.setImageLevel(adorableStatus.adored ? 1 : 0);
        mTextLikeCount.setText(String.valueOf(adorableStatus.adoredNumber));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is rebuilt on every update, so adding or removing a user in adoredUserList
        // shows up after the next call.
        AdorableView.AdorableAdapter adapter = new AdorableView.AdorableAdapter(adorableStatus.adoredUserList, this);
        adapter.setSocialModel(mModel);
        mRecyclerView.setAdapter(adapter);
    }


    private void updateApplyButton() {
        TopicActivityInfo info = mModel.getActivityInfo();
        // For news topics info is never read, because of the short-circuit. For other topics
        // getActivityInfo must not be null.
        if(!SocialModel.isNewsTopic(mModel)&&info.canApply){
            // Applied wins first, then status 3. For example, Applied false with status 3 gives
            // the activity-ended label, and Applied false with any other status gives the
            // sign-up-now label.
            mBtnApply.setText(info.Applied?"已报名":info.status == 3?"活动已结束":"立即报名");
            // The button can only be pressed while the activity has not ended and the user has not
            // signed up.
            mBtnApply.setEnabled(info.status != 3 && !info.Applied);
        }else {
            mBtnApply.setVisibility(View.GONE);
        }

    }

    @Override
    @OnClick({R.id.btn_topic_news_detail_apply, R.id.btn_topic_news_detail_join_topic,
            R.id.img_topic_news_detail_like})
    public void onClick(View v) {
        // The login check comes before the switch, so every click, including share and collect,
        // first requires a logged-in user.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }
        switch (v.getId()) {
            case R.id.img_topic_news_detail_like:
                // Until the detail has arrived there is nothing to like, join or apply to.
                if (mModel == null) {
                    break;
                }
                showDialog();
                // The type is 22 for news, 23 for activity and 20 otherwise. The requested state
                // is the opposite of the current one, so a liked topic sends false.
                presenter.setAdored(mModel.modelId, SocialModel.isNewsTopic(mModel) ? 22 : SocialModel.isActivityTopic(mModel) ? 23 : 20, !mModel.getAdorableStatus().adored);
                break;
            case R.id.btn_topic_news_detail_join_topic:
                AnalyticsHelper.onEvent(getActivity(),"");
                // When this screen was opened from a topic page, going back returns to that page
                // instead of stacking another one.
                if(mNeedReturn){
                    getActivity().onBackPressed();
                }else if (mModel != null) {
                    Bundle bundle = new Bundle(3);
                    bundle.putString("topicModelId", mModel.modelId);
                    bundle.putString("", mSource);
                    // The opened topic page is told to return here, which matches how this screen
                    // itself handles mNeedReturn.
                    bundle.putBoolean("topicNeedReturn",true);
                    ActivityLauncher.startFragment(this, TopicDetailFragment.class, bundle);
                }

                break;

            case R.id.btn_topic_news_detail_apply:
                if (mModel == null) {
                    break;
                }
                // If the activity needs extra details, the address screen collects them and
                // onActivityResult handles the outcome. Otherwise the request goes out at once,
                // with both extra fields null.
                if(mModel.getActivityInfo().needInfoForApply){
                    Bundle bundle = new Bundle(1);
                    bundle.putString("id",mModel.modelId);
                    ActivityLauncher.startFragmentForResult(this, AddressInfoFragment.class,bundle, APPLY_ACTIVITY_REQUEST);
                }else {
                    showDialog();
                    presenter.applyActivity(mModel.modelId,null,null);
                }

                break;

            case R.id.collect_layout:
                toggleFavorite();
                break;

            case R.id.share_layout:
                SocialShareDialog socialShareDialog = new SocialShareDialog(this);
                // The share dialog's favorite action goes through the same toggleFavorite as the
                // collect icon, so both paths stay in step.
                socialShareDialog.setShareModel(new ShareModel(mModel, 2));
                socialShareDialog.setActionListener(new ShareActionListener() {
                    @Override
                    public void onToggleFavorite() {
                        toggleFavorite();
                    }
                });
                socialShareDialog.showShareList();
                break;

            default:
                break;
        }
    }

    /**
     * Needs mModel and its favorite status. Both exist once setupCollectShareMenu has run, and the
     * collect and share views that reach this method are only created there.
     */
    private void toggleFavorite() {
        showDialog();
        presenter.setFavorite(mModel.modelId, SocialModel.isNewsTopic(mModel) ? 22 : SocialModel.isActivityTopic(mModel)?23:20, !mModel.getFavoriteStatus().isFavorite());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the address screen marks the activity applied. The button
        // and model change locally, with no further presenter call.
        if(resultCode==Activity.RESULT_OK&&requestCode==APPLY_ACTIVITY_REQUEST){
            mBtnApply.setText("已报名");
            mBtnApply.setEnabled(false);
            mModel.getActivityInfo().Applied =true;
        }
    }

    @Override
    public TopicNewsDetailPresenter createPresenter() {
        // The presenter gets this fragment's handler, which it uses for scheduling its callbacks.
        return new TopicNewsDetailPresenterImpl(getHandler());
    }

    @Override
    public void showLoadError(String error) {
        // All four error callbacks behave the same way: they close the progress dialog opened by
        // the request and show the message as a warning toast.
        dismissDialog();
        ToastUtils.showWarning(error);
    }

    @Override
    public void showApplyError(String error) {
        dismissDialog();
        ToastUtils.showWarning(error);
    }

    @Override
    public void showLikeError(String error) {
        dismissDialog();
        ToastUtils.showWarning(error);
    }

    @Override
    public void showFavoriteError(String error) {
        dismissDialog();
        ToastUtils.showWarning(error);
    }

    @Override
    public void onAdoredChanged(boolean adored) {
        dismissDialog();
        // The like count and list are changed locally instead of being reloaded. For example,
        // liking with adoredNumber 5 gives 6 and puts the current user at the front of the list.
        AdorableStatus status = mModel.getAdorableStatus();
        status.adored = adored;
        if (adored) {
            status.adoredNumber++;
            status.adoredUserList.add(0, App.getAccountUser());
        } else {
            status.adoredNumber--;
            // Removal finds the user with the list's equals comparison against the object
            // App.getAccountUser returns.
            status.adoredUserList.remove(App.getAccountUser());
        }
        updateLikeView();
    }

    @Override
    public void onFavoriteChanged(boolean favorite) {
        dismissDialog();
        mCollectLayout.setSelected(favorite);
        FavoriteStatus status = mModel.getFavoriteStatus();
        status.setFavorite(favorite);
        if (favorite) {
            // Stores the current time when the topic becomes a favorite and 0 when it stops being
            // one.
            status.setFavoriteTime(System.currentTimeMillis());
        } else {
            status.setFavoriteTime(0);
        }
    }

    /**
     * Request code for the address screen, checked in onActivityResult.
     */
    private final static int APPLY_ACTIVITY_REQUEST = 1;

    @Override
    public void onApplySuccess() {
        dismissDialog();
        // Shows a registration-succeeded message, then locks the button in the same way as a
        // successful return from the address screen.
        ToastUtils.showMessage("报名成功");
        mBtnApply.setText("已报名");
        mBtnApply.setEnabled(false);
        mModel.getActivityInfo().Applied = true;
    }

    @Override
    public void showDetail(SocialModel model) {
        // mModel has to be set first, because the menu, like and apply setup below all read it.
        mModel = model;
        dismissDialog();
        String title ="";
        if (SocialModel.isNewsTopic(mModel)) {
            title = "资讯详情";
        } else if (SocialModel.isActivityTopic(mModel))
            title = "活动详情";
        mTitleView.setText(title);
        // The article body comes from the model's detailUrl and is shown in the web view.
        mWebView.loadUrl(model.detailUrl);
        setupCollectShareMenu();
        updateLikeView();
        updateApplyButton();
    }

}
