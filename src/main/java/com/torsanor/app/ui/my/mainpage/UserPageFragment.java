/*
 * Shows one user's profile page. The header has an avatar, a blurred background, counts, and
 * follow, message, edit and block actions, and the user's activity list sits in a child fragment.
 * The user comes from the argument bundle or falls back to the logged-in account, and onCreate
 * decides isSelf from it. onViewCreated then wires the toolbar and listeners, draws the cached
 * data with refreshUserViews, and calls loadUser, which fetches fresh account data and redraws.
 * Network calls run on Schedulers.io(), deliver their results through the fragment's handler, and
 * are handed to addCallback. Any action that needs a login starts login with request code 20, and
 * onActivityResult reloads the user when that returns OK.
 */
package com.torsanor.app.ui.my.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.ui.community.topic.FollowedTopicFragment;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.followandfans.MyFriendsFragment;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.ui.my.setting.UserBaseInfoFragment;
import com.torsanor.app.ui.other.PhotoFragment;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserPageFragment extends BaseFragment {

    /**
     * The same key is used for the incoming argument, the result intent extra in onStop and
     * setResultAndFinish, and the bundles passed to MyFriendsFragment.
     */
    private final static String USER = "user";
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.progressBar_layout)
    View progressBarLayout;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @Bind(R.id.bar_layout)
    AppBarLayout mBarLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.bg)
    ImageView mBg;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.user_brand_layout)
    LinearLayout mUserBrandLayout;
    @Bind(R.id.user_layout)
    LinearLayout mUserLayout;
    @Bind(R.id.follow_layout)
    LinearLayout mFollowLayout;
    @Bind(R.id.topic_num)
    TextView mTopicNum;
    @Bind(R.id.topic_layout)
    View mTopicLayout;
    @Bind(R.id.focus_num)
    TextView mFocusNum;
    @Bind(R.id.focus_layout)
    View mFocusLayout;
    @Bind(R.id.fans_num)
    TextView mFansNum;
    @Bind(R.id.fans_layout)
    View mFansLayout;
    @Bind(R.id.user_header_layout)
    RelativeLayout mUserHeaderLayout;
    @Bind(R.id.scrollable_layout)
    CoordinatorLayout mScrollableLayout;
    @Bind(R.id.follow)
    ImageView mFollow;
    @Bind(R.id.message)
    TextView mMessage;
    @Bind(R.id.edit)
    TextView mEdit;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitleView;
    @Bind(R.id.action)
    ImageView mRightView;

    /**
     * Starts as null and is set in onCreate, then replaced by each successful loadUser;
     * refreshUserViews, the click handlers and the returned result all read the current reference.
     */
    private AccountUser user = null;
    /**
     * Set only when the arguments contain "chatShareData". When present, a message click passes it
     * on to ChatFragment and then closes this page.
     */
    private UserChatMessage.Media shareMedia;

    /**
     * 是否是当前用户
     */
    private boolean isSelf;

    /**
     * Each launcher puts the user under USER. They differ only in how ActivityLauncher hosts the
     * page: as a fragment of the caller, as a new activity, or for a result.
     */
    public static void startFromFragment(Fragment fragment, AccountUser data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, data);
        ActivityLauncher.startFragment(fragment, UserPageFragment.class, bundle);
    }

    public static void start(Activity activity, AccountUser user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        ActivityLauncher.startActivity(activity, UserPageFragment.class, bundle);
    }

    public static void startForResult(Fragment fragment, AccountUser user, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, user);
        ActivityLauncher.startFragmentForResult(fragment, UserPageFragment.class, bundle, requestCode);
    }

    /**
     * With null media the page opens as a plain activity and returns no result. Otherwise it is
     * started for result with request code 124, and the media is carried under "chatShareData",
     * which onCreate reads back into shareMedia.
     */
    public static void startWithShareMedia(BaseFragment fragment, AccountUser user, UserChatMessage.Media media) {
        if (media == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(USER, user);
            ActivityLauncher.startActivity(fragment.getActivity(), UserPageFragment.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(USER, user);
            bundle.putSerializable("chatShareData", media);
            ActivityLauncher.startFragmentForResult(fragment, UserPageFragment.class, bundle, 124);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_page, container, false);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so user and isSelf are already set when the
        // base class runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = (AccountUser) bundle.getSerializable(USER);

            if (bundle.containsKey("chatShareData")) {
                shareMedia = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
            }
        }
        // Without a user argument the page shows the logged-in account and is treated as the
        // user's own page.
        if (user == null) {
            user = App.getAccountUser();
            isSelf = true;
        } else {
            // Compares with the stored account; loadUser can still turn isSelf on later if the
            // fetched user matches the account.
            isSelf = user.equals(App.getAccountUser());
        }

        //未登录为他人
        if (!App.isLoggedIn()) {
            isSelf = false;
        }

        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());

        // add dynamic fragment
        FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        // The child list receives the user reference held at this moment; a later loadUser
        // replaces this fragment's user but does not rebuild the child.
        fragmentManager.replace(R.id.container, UserDynamicFragment.newInstance(user));
        fragmentManager.commit();
    }

    @Override
    public void onStop() {
        // Each time the page stops, it sets RESULT_OK with the current user under USER, so a
        // caller that used startForResult gets the follow state and counts as last changed here.
        Intent intent = new Intent();
        intent.putExtra(USER, user);
        getActivity().setResult(Activity.RESULT_OK, intent);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set toolbar
        setToolbarOverlay(true);
        getHeaderView().setBackgroundColor(Color.TRANSPARENT);

        // hide default toolbar
        getToolbar().setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);

        // An empty nickname becomes ""; the title stays GONE until the header is collapsed past
        // the threshold in the offset listener.
        mTitleView.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());

        // layout padding
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        // The top margin equals the status bar height, which keeps the in-layout toolbar below the
        // status bar while the header draws underneath it.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BlacklistDialog is given the current block flag; its item click either asks for
                // login or sends the block toggle.
                BlacklistDialog.show(UserPageFragment.this, user.getDetailInfo().isBlockListUser(), new OnItemClickListener() {

                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        if (!App.isLoggedIn()) {
                            // Request code 20 makes onActivityResult call loadUser after a
                            // successful login.
                            DeepLinkNavigator.openLoginOrRegisterForResult(UserPageFragment.this, 20);
                        } else {
                            BaseDialog d = BaseDialog.create(getActivity());
                            d.show();
                            final DialogPlus dialogView = d.getDialog();
                            // Sends 0 when the user is currently blocked and 1 otherwise, so the
                            // one item toggles the state; for example, if isBlockListUser is true
                            // the call sends 0.
                            Subscription subscription = ApiFactory.getMyApi()
                                    .setUserBlocked(user.getId(), user.getDetailInfo().isBlockListUser() ? 0 : 1)
                                    .subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout())
                                    .observeOn(HandlerScheduler.create(getHandler()))
                                    .subscribe(new Action1<BaseModel>() {
                                        @Override
                                        public void call(BaseModel baseModel) {
                                            // The progress dialog is dismissed on both the result
                                            // path and the error path.
                                            dialogView.dismiss();
                                            if (baseModel.isSuccess()) {
                                                getActivity().setResult(Activity.RESULT_OK);
                                                // The local flag is flipped only after the server
                                                // reports success, so the next dialog shows the
                                                // confirmed state.
                                                user.getDetailInfo().setBlockListUser(!user.getDetailInfo().isBlockListUser());
                                            } else {
                                                ToastUtils.showMessage(baseModel.getMessage());
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            dialogView.dismiss();
                                            ToastUtils.showNetworkError();
                                            LogUtils.logError(throwable);
                                        }
                                    });
                            // The subscription is passed to addCallback, the same as every other
                            // request on this page.
                            addCallback(subscription);
                        }
                    }
                });
            }
        });

        // set appbar
        mBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. With a 600 px header the collapsed style starts at offset -300; with
                // 601 px, integer division still gives -300.
                if (verticalOffset <= -mUserHeaderLayout.getHeight() / 2) {
                    mTitleView.setVisibility(View.VISIBLE);
                    getHeaderView().setBackgroundColor(Color.WHITE);
                    // On the white collapsed header, the dark back icon and the other more icon
                    // replace the white ones used over the image.
                    UiHelper.setStatusBarLight(UserPageFragment.this, true);
                    mBack.setImageResource(R.drawable.ic_toolbar_back_black);
                    mRightView.setImageResource(R.drawable.ic_more_user);

                } else {
                    getHeaderView().setBackgroundColor(Color.TRANSPARENT);
                    mTitleView.setVisibility(View.GONE);
                    mBack.setImageResource(R.drawable.ic_toolbar_back_white);
                    mRightView.setImageResource(R.drawable.ic_home_more);
                }
            }
        });

        // The more button stays hidden until showActionButton runs after a successful loadUser,
        // and it is shown only for other users.
        mRightView.setVisibility(View.INVISIBLE);

        // refresh user views
        refreshUserViews();
        loadUser();
    }

    /**
     * follow user
     */
    private void followUser() {
        // The follow request differs from unfollow only in its last argument, 4 here and 5 there.
        // Schedulers.io() is the nearer subscribeOn, so it carries the network call. The
        // doOnSubscribe step runs on the handler scheduler named after it, so its view changes
        // happen on the handler's thread.
        Subscription subscription = ApiFactory.getFollowApi().doSocialAction(user.getId(), 1, 4)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The button is disabled and hidden while the spinner shows, which blocks
                        // a second request until this one ends.
                        mFollow.setEnabled(false);
                        mFollow.setVisibility(View.INVISIBLE);
                        progressBarLayout.setVisibility(View.VISIBLE);
                    }
                })
                .subscribeOn(HandlerScheduler.create(getHandler()))
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        mFollow.setEnabled(true);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                        if (baseModel.isSuccess()) {
                            user.setIsFollow(1);
                            // The fans count is adjusted locally and shown the next time
                            // refreshUserViews runs; the event posted with code 501 carries the
                            // updated user to bus subscribers.
                            user.getDetailInfo().setFansNums(user.getDetailInfo().getFansNums() + 1);
                            BusProvider.getBus().post(new BaseEntity(501, user));

                            mFollow.setSelected(true);
                        } else {
                            // On failure the button goes back to its unfollowed look and the
                            // server message is shown.
                            mFollow.setSelected(false);
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                        mFollow.setEnabled(true);
                        // A network error likewise restores the unfollowed state and hides the
                        // spinner.
                        mFollow.setSelected(false);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                    }
                });
        addCallback(subscription);
    }

    /**
     * Unfollow user
     */
    private void unfollowUser() {
        Subscription subscription = ApiFactory.getFollowApi().doSocialAction(user.getId(), 1, 5)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mFollow.setEnabled(false);
                        mFollow.setVisibility(View.INVISIBLE);
                        progressBarLayout.setVisibility(View.VISIBLE);
                    }
                })
                .subscribeOn(HandlerScheduler.create(getHandler()))
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        mFollow.setEnabled(true);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                        if (baseModel.isSuccess()) {
                            // Mirrors followUser: on success the user is marked unfollowed and the
                            // fans count drops by one, for example from 12 to 11.
                            user.setIsFollow(0);
                            user.getDetailInfo().setFansNums(user.getDetailInfo().getFansNums() - 1);
                            mFollow.setSelected(false);
                            BusProvider.getBus().post(new BaseEntity(501, user));
                        } else {
                            // On failure the button keeps its followed look, because the user is
                            // still followed.
                            mFollow.setSelected(true);
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                        mFollow.setEnabled(true);
                        // A network error also restores the followed state.
                        mFollow.setSelected(true);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                    }
                });
        addCallback(subscription);
    }

    /**
     * The ViewBinder's debounced listeners call this for the seven ids listed here, and the switch
     * picks the action. Every case except icon first checks login and otherwise starts login with
     * request code 20.
     */
    @OnClick({R.id.fans_layout, R.id.focus_layout, R.id.follow, R.id.icon, R.id.message, R.id.topic_layout, R.id.edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow:

                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(UserPageFragment.this, 20);
                    return;
                }

                // An isFollow value of 1 means the user is already followed, so a tap unfollows;
                // any other value follows. The analytics event is sent only for follow.
                if (user.getIsFollow() == 1) {
                    unfollowUser();
                } else {
                    AnalyticsHelper.onEvent(getActivity(), "关注-用户详情页");
                    followUser();
                }
                break;

            case R.id.icon:
                // The viewer gets a list holding only the avatar URL, opened at position 0.
                Bundle data = new Bundle();
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(user.getImage());
                data.putStringArrayList("urls", imgs);
                data.putInt("position", 0);
                data.putBoolean("isPortrait", true);
                ActivityLauncher.startFragment(UserPageFragment.this, PhotoFragment.class, data);
                break;

            case R.id.message:
                // This analytics event is sent before the login check, so it counts taps from
                // logged-out users too.
                AnalyticsHelper.onEvent(getActivity(), "私信-用户详情页");
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(UserPageFragment.this, 20);
                } else {
                    Bundle curBundle = new Bundle();
                    if (shareMedia != null) {
                        curBundle.putSerializable("chatShareData", shareMedia);
                    }
                    UserChatSession chatData = new UserChatSession();
                    chatData.setTargetUser(user);
                    curBundle.putSerializable("chatData", chatData);
                    ActivityLauncher.startFragment(UserPageFragment.this, ChatFragment.class, curBundle);
                    // With shared media, the page returns RESULT_OK and finishes right after
                    // opening the chat, so going back from the chat does not return here.
                    if (shareMedia != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
                break;

            case R.id.edit:
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(UserPageFragment.this, 20);
                } else {
                    ActivityLauncher.startFragment(UserPageFragment.this, UserBaseInfoFragment.class);
                }
                break;

            case R.id.fans_layout:
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(UserPageFragment.this, 20);
                } else {
                    AnalyticsHelper.onEvent(getActivity(), "粉丝数-用户详情页");
                    Bundle b = new Bundle();
                    // fragmentType 2 here and 1 for the focus list select which list
                    // MyFriendsFragment shows. Request code 13 lets onActivityResult reload the
                    // counts, but only on the user's own page.
                    b.putInt("fragmentType", 2);
                    b.putSerializable(USER, user);
                    ActivityLauncher.startFragmentForResult(UserPageFragment.this, MyFriendsFragment.class, b, 13);
                }
                break;

            case R.id.focus_layout:
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(UserPageFragment.this, 20);
                } else {
                    AnalyticsHelper.onEvent(getActivity(), "关注数-用户详情页");
                    Bundle b = new Bundle();
                    b.putInt("fragmentType", 1);
                    b.putSerializable(USER, user);
                    ActivityLauncher.startFragmentForResult(UserPageFragment.this, MyFriendsFragment.class, b, 13);
                }
                break;

            case R.id.topic_layout:
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(UserPageFragment.this, 20);
                } else {
                    AnalyticsHelper.onEvent(getActivity(), "话题数-用户详情页");
                    Bundle b = new Bundle();
                    // The topic list is given only the user id, under "data".
                    b.putString("data", user.getId());
                    ActivityLauncher.startFragment(UserPageFragment.this, FollowedTopicFragment.class, b);
                }
                break;
        }
    }

    /**
     * show the more-actions button for other users
     */
    private void showActionButton() {
        // Only other users' pages get the more (block) button.
        if (!isSelf) {
            mRightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回按钮处理
     */
    @Override
    public boolean onBackPressed() {
        // The result is set and the activity finished before the base handler runs, so back always
        // returns RESULT_OK with the current user.
        setResultAndFinish();
        return super.onBackPressed();
    }

    private void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra(USER, user);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * refresh user's views
     */
    private void refreshUserViews() {
        // Own page: only the edit action is shown. Other users: follow and message are shown, and
        // follow's selected state mirrors isFollow. The spinner is hidden in both cases, which
        // ends the loading state set in loadUser.
        if (isSelf) {
            mEdit.setVisibility(View.VISIBLE);

            mFollow.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.GONE);
        } else {
            mEdit.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.GONE);
            mFollow.setVisibility(View.VISIBLE);
            mMessage.setVisibility(View.VISIBLE);

            if (user.getIsFollow() == 1) {
                mFollow.setSelected(true);
            } else {
                mFollow.setSelected(false);
            }
        }

        if (user != null) {

            // Counts are written only when detail info exists; appending "" turns each number into
            // text, for example fans 12 becomes "12".
            if (user.getDetailInfo() != null) {
                mTopicNum.setText(user.getDetailInfo().getFollowedTopicNums() + "");
                mFansNum.setText(user.getDetailInfo().getFansNums() + "");
                mFocusNum.setText(user.getDetailInfo().getFollowNums() + "");
            }

            UserInfoView.showUserBrands(user, mUserBrandLayout, getActivity());

            // The avatar is circle-cropped, with the default head image shown while loading or
            // when nothing loads.
            com.bumptech.glide.DrawableTypeRequest iconReq = com.bumptech.glide.Glide.with(this).load(user.getImage());
            iconReq.placeholder(R.drawable.ic_head_default);
            iconReq.bitmapTransform(new CropCircleTransformation(getActivity()));
            iconReq.into(mIcon);

            // The background loads the same image, blurred with radius 50 and center-cropped, with
            // the two transformations listed in that order.
            com.bumptech.glide.DrawableTypeRequest bgReq = com.bumptech.glide.Glide.with(this).load(user.getImage());
            bgReq.placeholder(R.drawable.bg_default_big_header);
            bgReq.bitmapTransform(new com.bumptech.glide.load.Transformation[]{
                    new jp.wasabeef.glide.transformations.BlurTransformation(getActivity(), 50),
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity())});
            bgReq.into(mBg);

            mName.setText(user.getNickname());
        }
    }

    /**
     * Fetches the account for the current user id and redraws the page on success, on a failed
     * response, and on error alike, so the spinner shown here is always hidden again.
     */
    public void loadUser() {
        Subscription subscription = ApiFactory.getMyApi()
                .getAccountInfo(user.getId()).subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Only other users' pages show the follow spinner while loading, because
                        // own pages have no follow button.
                        if (!isSelf) {
                            mFollow.setVisibility(View.INVISIBLE);
                            progressBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .subscribeOn(HandlerScheduler.create(getHandler()))
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        if (account.isSuccess()) {
                            // The fetched account replaces the user object, so later clicks and
                            // the returned result use the fresh data.
                            user = account.getData();

                            if (App.isLoggedIn()) {
                                // If the fetched user is the logged-in account, it keeps the
                                // stored account's accountInfo, is saved as the app's account, and
                                // the page switches to self mode.
                                if (App.getAccountUser().equals(user)) {
                                    AccountUser currentUser = App.getAccountUser();
                                    if (currentUser != null) {
                                        user.setAccountInfo(currentUser.getAccountInfo());
                                    }
                                    App.setAccountUser(user);
                                    isSelf = true;
                                }
                            }
                            // refresh user's info
                            refreshUserViews();
                            showActionButton();
                        } else {
                            // A failed response redraws the old data, which hides the spinner, and
                            // then shows the server message.
                            refreshUserViews();
                            ToastUtils.showMessage(account.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshUserViews();
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                });
        addCallback(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login (request code 20) reloads the user, since the follow state and self
        // mode may now differ.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            loadUser();
            return;
        }
        // Results from the friends lists (request code 13) reload the counts only on the user's
        // own page.
        if (isSelf) {
            if (resultCode == Activity.RESULT_OK && requestCode == 13) {
                loadUser();
            }
        }
    }
}
