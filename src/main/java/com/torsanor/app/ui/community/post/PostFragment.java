/*
 * Screen for writing a community post: text with topic and mention spans, up to nine picked
 * images, an optional location, and share toggles. onCreate copies the arguments into fields.
 * initView then wires the toolbar submit button, the emoji/keyboard panel switcher, the character
 * counter and the image grid. onActivityResult routes the results of the pickers it launched by
 * request code (200 place, 201 topic, 202 mention, 205 car verification, 11 images) back into the
 * editor and fields. submitPost swaps each span for its replacement text, builds a PublishPost,
 * hands it to PostQueue as a task and closes the activity without waiting for the upload. Location
 * updates come from LocationManager after startLocation registers this fragment, and stop after
 * the first fix with error code 0 or in onDestroy.
 */
package com.torsanor.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.charging.panel.detail.ImageChooseAdapter;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.my.setting.AddCarAttestationFragment;
import com.torsanor.app.ui.view.edittext.PostEditText;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SocialTextUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.pan.EmojiPanLayout;
import com.obvezo.appbase.pan.PanelStateListener;
import com.obvezo.appbase.pan.PanelSwitcher;
import com.obvezo.appbase.post.PostQueue;
import com.obvezo.appbase.post.PostTask;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.SocialSpan;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import rx.Observable;

/**
 * 发布动态
 */
public class PostFragment extends BaseMvpFragment<UserInfoView2, UserInfoPresenter> implements UserInfoView2,
        View.OnClickListener, View.OnLongClickListener, PanelStateListener, ImageChooseAdapter.OnCountChangedListener,
        AMapLocationListener {

    /**
     * Prompt to verify a car. It is hidden once the account has at least one car, when the user
     * closes it, or after a verification result comes back.
     */
    @Bind(R.id.tips_layout)
    View mTipsView;
    @Bind(R.id.edit)
    PostEditText mEdit;
    @Bind(R.id.edit_count)
    TextView mEditCount;
    @Bind(R.id.images)
    RecyclerView mImages;
    @Bind(R.id.picture_count)
    TextView mImageCount;
    @Bind(R.id.thumbnail)
    ImageView mThumbnail;
    @Bind(R.id.image_layout)
    LinearLayout mImageLayout;
    @Bind(R.id.position_layout)
    LinearLayout mPositionLayout;
    @Bind(R.id.position_text)
    TextView mPositionText;
    @Bind(R.id.position_del)
    ImageView mPositionDel;
    @Bind(R.id.wechat)
    ImageView mWechat;
    @Bind(R.id.weibo)
    ImageView mWeibo;
    @Bind(R.id.add_topic)
    TextView mAddTopic;

    @Bind(R.id.input_container)
    FrameLayout mInputContainer;
    //表情
    @Bind(R.id.emoji_pan_layout)
    EmojiPanLayout mEmojiPanLayout;
    //键盘
    @Bind(R.id.keypad)
    ImageView mKeypad;
    //表情
    @Bind(R.id.emoji)
    ImageView mEmoji;
    //输入栏布局
    @Bind(R.id.input_bar)
    LinearLayout mInputBar;
    // 面板（键盘/表情...）切换器
    private PanelSwitcher emojiPanHelper;

    /**
     * Inflated into the toolbar by initView and released in onDestroyView. The text watcher
     * enables it only while the editor holds text.
     */
    private TextView submitButton;

    /**
     * Topic passed in the arguments or picked later (result 201). Its modelId becomes the post's
     * topicId.
     */
    private SocialModel topic;
    private String content;
    /**
     * Region code sent with the post. It is set from a location fix or a picked place, and
     * setPosition(null) clears it.
     */
    private String cityCode;
    private AMapLocation location;
    private VehicleBrand carBrand;

    /**
     * This same list instance is shared with ImageChooseAdapter. It is refilled in place, so every
     * change has to be followed by an adapter notify and onCountChanged.
     */
    private final ArrayList<Resource> resources = new ArrayList<>();

    /**
     * Only values 1 and 2 change the layout: 1 shows the image area and 2 shows the thumbnail.
     */
    private int postType;
    private List<AccountUser> atUsers = new ArrayList<>();

    @Override
    protected String getPageName() {
        return "发布动态";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_community_post;
    }

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_NORMAL;
    }

    /**
     * getArguments() must be non-null here because it is dereferenced without a check. An absent
     * or empty "resource" list leaves resources empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        topic = (SocialModel) getArguments().getSerializable("topic");
        postType = getArguments().getInt("postType");
        List<Resource> list = (List<Resource>) getArguments().getSerializable("resource");
        if (list != null && list.size() > 0) {
            resources.addAll(list);
        }
        carBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
    }

    @Override
    protected void initView(View view) {

        UiHelper.setStatusBarLight(this, true);

        final Activity activity = getActivity();
        // ADJUST_RESIZE shrinks the window so the input bar stays above the keyboard. STATE_HIDDEN
        // keeps the keyboard closed when the screen opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getRootView().setFitsSystemWindows(true);
        // The top padding keeps the content from sitting under the status bar now that the root
        // view fits system windows.
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);

        Toolbar toolBar = getToolbar();
        UiHelper.addTitleView(activity, toolBar, getPageName());
        toolBar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The button is inflated with the toolbar as parent but not attached, so its layout params
        // are Toolbar.LayoutParams. The next line's cast and gravity change depend on that.
        submitButton = (TextView) layoutInflater.inflate(R.layout.header_community_post_new, toolBar, false);
        ((Toolbar.LayoutParams) submitButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        getToolbar().addView(submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });

        // 表情
        mEmojiPanLayout.setEdit(mEdit);

        // The switcher needs the edit text, the input bar and the container it watches for
        // keyboard changes. It reports state changes back through onPanelStateChanged.
        emojiPanHelper = new PanelSwitcher(activity, mEmojiPanLayout, null);
        emojiPanHelper.setEditText(mEdit);
        emojiPanHelper.setPanelLayout(mInputBar);
        emojiPanHelper.setKeyboardObserver(mInputContainer);
        emojiPanHelper.setPanelStateListener(this);
        // The counter shows 500 minus the current length. For example, 12 characters display "488
        // 字". Nothing here stops input past 500, so the number can go negative.
        final int count = 500;
        mEditCount.setText(String.format("%d 字", count));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text still enables the button. submitPost trims the text and
                // rejects it with a toast instead.
                if (s.length() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.textColorHint));
                }
                mEditCount.setText(String.format("%d 字", count - s.length()));
            }
        });

        // INVISIBLE keeps the image area's space in the layout when postType isn't 1, while the
        // thumbnail is removed entirely (GONE) unless postType is 2.
        mImageLayout.setVisibility(postType == 1 ? View.VISIBLE : View.INVISIBLE);

        mThumbnail.setVisibility(postType == 2 ? View.VISIBLE : View.GONE);

        // Starts from the "显示位置" placeholder with no city code. updatePositionView below overrides
        // this only when a location is already stored and the user is logged in.
        setPosition(null);

        final RecyclerView recyclerView = mImages;
        // Five-column grid with 10dp spacing. The adapter receives the shared resources list and a
        // limit of 9.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5,
                KeyboardUtils.dpToPx(activity, 10.0F), true));
        ImageChooseAdapter adapter = new ImageChooseAdapter(this, resources, 9);
        recyclerView.setAdapter(adapter);

        // With a topic from the arguments, the add-topic button is hidden and the editor's
        // setDelete flag is turned off. Otherwise the button shows and the flag is on.
        if (topic != null) {
            mAddTopic.setVisibility(View.INVISIBLE);
            mEdit.setDelete(false);
        } else {
            mAddTopic.setVisibility(View.VISIBLE);
            mEdit.setDelete(true);
        }

        updatePositionView();
        // Sets the "can add N more" label for the images that came in the arguments.
        onCountChanged(resources.size());

        // 用户信息
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() > 0) {
            mTipsView.setVisibility(View.GONE);
        }

        requestLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. For the handled codes, data is dereferenced
        // without a null check.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 200:
                // 选择位置
                PoiItem item = data.getParcelableExtra("poi");
                setPosition(item);
                break;
            // Keeps at most one topic in the text. Spans are collected first, then every span
            // whose value contains "#" is removed along with its text, and the new topic is
            // inserted.
            case 201:
                topic = (SocialModel) data.getSerializableExtra("data");
                Editable e = mEdit.getText();
                SocialSpan[] spans = e.getSpans(0, mEdit.getText().length(), SocialSpan.class);
                for (SocialSpan span : spans) {
                    if (span.getValue().contains("#")) {
                        // Positions are read before removeSpan because a removed span no longer
                        // reports its range. They are read again for each span because earlier
                        // deletions shift later text.
                        int spanStart = mEdit.getText().getSpanStart(span);
                        int spanEnd = mEdit.getText().getSpanEnd(span);
                        mEdit.getText().removeSpan(span);
                        mEdit.getText().replace(spanStart, spanEnd, "");
                    }
                }
                SocialTextUtils.insertTopic(getActivity(), topic, mEdit);
                break;
            // A user already in atUsers (by equals) ends the method early, so the same user is
            // never inserted as a mention twice.
            case 202:
                AccountUser user = (AccountUser) data.getSerializableExtra("data");
                // 校验是否已添加
                for (AccountUser atUser : atUsers) {
                    if (user.equals(atUser)) {
                        return;
                    }
                }
                atUsers.add(user);
                SocialTextUtils.insertMention(getActivity(), user, mEdit);
                break;
            // Hides the prompt and reloads the user info. The reload reaches showUserInfo, which
            // hides the prompt again if the account now has a car.
            case 205:
                // 认证车辆
                mTipsView.setVisibility(View.GONE);
                presenter.loadUserInfo();
                break;
            // The picker returns the full selection, so the list is cleared and refilled rather
            // than appended to. A null or empty result leaves no images.
            case 11:
                ArrayList<Resource> resources = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                this.resources.clear();
                if (resources != null && resources.size() > 0) {
                    this.resources.addAll(resources);
                }
                onCountChanged(this.resources.size());
                mImages.getAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Every id listed here reaches this method through the binder's debounced listeners. The
     * R.id.submit case is never one of them, because the toolbar button calls submitPost directly.
     */
    @OnClick({R.id.wechat, R.id.weibo, R.id.add_topic, R.id.help, R.id.position_layout, R.id.position_del, R.id.keypad, R.id.emoji
            , R.id.tips_layout, R.id.close_tips})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_tips:
                AnalyticsHelper.onEvent(getActivity(), "关闭认证提示-发帖-社区");
                mTipsView.setVisibility(View.GONE);
                break;
            case R.id.tips_layout:
                // A user who isn't logged in is sent to login instead of car verification. Only
                // the verification flow uses request code 205.
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResult(this, Activity.RESULT_OK);
                } else {
                    AnalyticsHelper.onEvent(getActivity(), "去认证-发帖-社区");
                    ActivityLauncher.startFragmentForResult(this, AddCarAttestationFragment.class, 205);
                }
                break;
            case R.id.help:
                AnalyticsHelper.onEvent(getActivity(), "@用户-发帖-社区");
                // 选择好友
                ActivityLauncher.startFragmentForResult(this, HelpFragment.class, 202);
                break;
            case R.id.wechat:
                // Sharing to WeChat can only be toggled when the client app is installed.
                // Otherwise a toast is shown and the selection stays unchanged.
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                if (platform.isClientValid()) {
                    mWechat.setSelected(!mWechat.isSelected());
                } else {
                    ToastUtils.showMessage("请安装微信");
                }
                break;
            case R.id.weibo:
                // A selected weibo toggle turns off at once. Turning it on needs valid
                // authorization; if there is none, authorize() runs and the toggle is set only in
                // the callback.
                if (mWeibo.isSelected()) {
                    mWeibo.setSelected(false);
                } else {
                    Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (plat.isAuthValid()) {
                        mWeibo.setSelected(true);
                    } else {
                        plat.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int act, HashMap<String, Object> map) {
                                // The callbacks post to the fragment's handler before touching
                                // views. Only action code 1 selects the toggle, and both error and
                                // cancel show the same toast.
                                if (act == 1) {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWeibo.setSelected(true);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showMessage("授权失败");
                                    }
                                });
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showMessage("授权失败");
                                    }
                                });
                            }
                        });
                        plat.authorize();
                    }
                }
                break;
            case R.id.position_layout:
                // Registers for location updates again. The next fix with error code 0 refills the
                // position through onLocationChanged.
                startLocation();
                break;
            case R.id.position_del:
                setPosition(null);
                break;
            case R.id.submit:
                submitPost();
                break;
            case R.id.add_topic:
                AnalyticsHelper.onEvent(getActivity(), "添加话题-发帖-社区");
                Bundle bundle = new Bundle();
                bundle.putSerializable("carBrand", carBrand);
                ActivityLauncher.startFragmentForResult(this, TopicSelectFragment.class, bundle, 201);
                break;
            case R.id.emoji:
                emojiPanHelper.toggleFacePanel();
                break;
            case R.id.keypad:
                emojiPanHelper.toggleKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Called only from the toolbar button. Blank or whitespace-only text stops here with a toast
     * and leaves the screen open.
     */
    private void submitPost() {
        content = mEdit.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showMessage("内容为空, 还是说点什么吧");
            return;
        }

        // 只传被@的人
        List<AccountUser> removeList = new ArrayList<>();
        for (AccountUser mentionUser : atUsers) {
            // For example, if a user was mentioned as "@Amy" and that text was later deleted, the
            // user is dropped, so ids are sent only for mentions still in the text.
            if (!content.contains("@" + mentionUser.getNickname())) {
                removeList.add(mentionUser);
            }
        }
        atUsers.removeAll(removeList);

        // Keys follow the form "atUserIds[0]", "atUserIds[1]" and so on, indexed by position in
        // the pruned atUsers list.
        TreeMap<String, String> atUserIds = new TreeMap<>();
        for (int i = 0; i < atUsers.size(); i++) {
            atUserIds.put(String.format("atUserIds[%d]", i), atUsers.get(i).getId());
        }

        // 将标记替换为提交用的文本
        PostEditText postEditText = new PostEditText(getActivity());
        postEditText.setText(mEdit.getText());
        Editable e = postEditText.getText();
        SocialSpan[] spans = postEditText.getText().getSpans(0, postEditText.getText().length(), SocialSpan.class);
        for (SocialSpan span : spans) {
            e.replace(postEditText.getText().getSpanStart(span), postEditText.getText().getSpanEnd(span), span.getReplacement());
        }
        content = e.toString();

        PublishPost post = new PublishPost();
        // type is always 2 here, whatever postType was. topicId is set only when a topic exists,
        // and carBrand is dereferenced without a check.
        post.type = 2;
        post.content = content;
        if (topic != null) {
            post.topicId = topic.modelId;
        }
        post.brandId = carBrand.getId();
        post.cityCode = cityCode;
        post.atUserIds = atUserIds;
        post.mResources = resources;
        post.isShareMoments = mWechat.isSelected();
        post.isWeibo = mWeibo.isSelected();
        post.build();
        // The post is wrapped in a PostTask with id 302 and queued. The activity then finishes
        // with RESULT_OK at once, so the upload continues after this screen is gone.
        Observable<CommunityApi.PublishResult> observable = UserInfoPresenterImpl.publish(post);

        PostTask.PostTaskBuilder builder = new PostTask.PostTaskBuilder();
        builder.setTarget(post);
        builder.setObservable(observable);
        builder.setTaskId(302);
        com.obvezo.appbase.post.PostTask task = builder.build();
        PostQueue.getInstance().enqueue(task);

        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location listener in case no accepted fix arrived while the screen was open.
        stopLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        submitButton = null;
    }

    /**
     * Uses resources.size() and ignores the count argument. With 3 images the label reads
     * "还可以添加6张", and at 9 the label is hidden.
     */
    @Override
    public void onCountChanged(int count) {
        if (resources.size() < 9) {
            mImageCount.setVisibility(View.VISIBLE);
            mImageCount.setText("分享图片, 还可以添加" + (9 - resources.size()) + "张");
        } else {
            mImageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanelStateChanged(final int state) {
        // State 1 marks the keypad button and state 2 the emoji button. Any other state clears
        // both.
        mKeypad.setSelected(state == 1);
        mEmoji.setSelected(state == 2);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open emoji panel. With non-blank text it asks for confirmation
        // before finishing. Only when neither applies does the base handling run. Returning true
        // means the press was consumed.
        if (emojiPanHelper.isFacePanelShown()) {
            emojiPanHelper.hidePanels();
            return true;
        } else if (!TextUtils.isEmpty(mEdit.getText().toString().trim())) {
            MessageDialog.create(getActivity(), "提示", "退出此次编辑?", "取消", new OnButtonClickListener() {
                @Override
                public void onButtonClick(final com.orhanobut.dialogplus.DialogPlus dialog, final View view) {
                    dialog.dismiss();
                }
            }, "退出", new OnButtonClickListener() {
                @Override
                public void onButtonClick(final com.orhanobut.dialogplus.DialogPlus dialog, final View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).show();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void onLocationGranted() {
        startLocation();
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        // Only fixes with error code 0 are accepted. The first one stops updates, so the shown
        // city stays fixed until position_layout is tapped again.
        if (location != null && location.getErrorCode() == 0) {
            stopLocation();
            this.location = location;
            updatePositionView();
        }
    }

    public void startLocation() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    public void stopLocation() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    private void updatePositionView() {
        // cityCode is taken from the fix only when the user is logged in. The else branch resets
        // the view but leaves any earlier cityCode in place, which setPosition does not do.
        if (App.isLoggedIn() && location != null) {
            mPositionLayout.setSelected(true);
            mPositionText.setText(location.getCity());
            mPositionDel.setVisibility(View.VISIBLE);
            cityCode = location.getAdCode();
        } else {
            mPositionLayout.setSelected(false);
            mPositionText.setText("显示位置");
            mPositionDel.setVisibility(View.GONE);
        }
    }

    private void setPosition(PoiItem item) {
        if (item != null) {
            mPositionLayout.setSelected(true);
            mPositionText.setText(item.getTitle());
            mPositionDel.setVisibility(View.VISIBLE);
            // cityCode ends up holding the place's ad code, because the title written first is
            // overwritten.
            cityCode = item.getTitle();
            cityCode = item.getAdCode();
        } else {
            mPositionLayout.setSelected(false);
            mPositionText.setText("显示位置");
            mPositionDel.setVisibility(View.GONE);
            cityCode = null;
        }
    }

    @OnLongClick(R.id.weibo)
    @Override
    public boolean onLongClick(View v) {
        // A long press on a selected weibo toggle deletes the stored account and deselects it, and
        // returns true to consume the press. In every other case it returns false, so the normal
        // click also fires.
        if (v.getId() == R.id.weibo) {
            // 先断开
            Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (v.isSelected()) {
                plat.getDb().removeAccount();
                v.setSelected(false);
                return true;
            }
        }
        return false;
    }

    @Override
    public UserInfoPresenterImpl createPresenter() {
        // The presenter receives the fragment's handler and delivers loaded data back through
        // showUserInfo.
        return new UserInfoPresenterImpl(getHandler());
    }

    @Override
    public void showUserInfo(final AccountUser accountUser) {
        // Stores the loaded user app-wide first, so the car check below reads the new account.
        App.setAccountUser(accountUser);
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() > 0) {
            mTipsView.setVisibility(View.GONE);
        }
    }
}
