/*
 * Lets the user write a question about a charging spot, with picked images, @-mentions and
 * optional WeChat/Weibo sharing, and publishes it as a community post. onCreate reads the Spot
 * from the arguments. onViewCreated adds a post button to the toolbar and wires the emoji/keyboard
 * PanelSwitcher and the image grid, and onActivityCreated attaches the text watcher that enables
 * that button only for 10 to 300 characters. Picked images and mentioned users come back through
 * onActivityResult into selectedImages and atUsers. submit reads both, uploads images first when
 * there are any, then publishes, runs the share dialog for the selected toggles and finishes the
 * activity.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.panel.detail.ImageChooseAdapter;
import com.torsanor.app.ui.common.CommentUtils;
import com.torsanor.app.ui.common.CommonApi;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.post.HelpFragment;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.ui.view.edittext.PostEditText;
import com.torsanor.app.utils.HtmlUtils;
import com.torsanor.app.utils.SocialTextUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.pan.EmojiPanLayout;
import com.obvezo.appbase.pan.PanelStateListener;
import com.obvezo.appbase.pan.PanelSwitcher;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 咨询充电站
 */
public class PostConsultationFragment extends BaseFragment implements PanelStateListener {

    /**
     * These fields are filled by the generated view binder after inflation and set back to null by
     * its unbind.
     */
    @Bind(R.id.ScrollView)
    NestedScrollView mScrollView;
    @Bind(R.id.edit)
    PostEditText mEdit;
    @Bind(R.id.edit_count)
    TextView mEditCount;
    @Bind(R.id.images)
    RecyclerView mImages;
    @Bind(R.id.picture_count)
    TextView mImageCount;
    @Bind(R.id.image_layout)
    LinearLayout mImageLayout;
    @Bind(R.id.wechat)
    ImageView mWechat;
    @Bind(R.id.weibo)
    ImageView mWeibo;
    @Bind(R.id.input_container)
    FrameLayout mInputContainer;
    @Bind(R.id.emoji_pan_layout)
    EmojiPanLayout mEmojiPanLayout;
    @Bind(R.id.keypad)
    ImageView mKeypad;
    @Bind(R.id.emoji)
    ImageView mEmoji;
    @Bind(R.id.input_bar)
    LinearLayout mInputBar;

    /**
     * Read from the arguments in onCreate; its id goes with the post and to the help screen, and
     * it is attached to the share data.
     */
    private Spot spot;
    /**
     * Filled from the spot's supportChargingType in onViewCreated.
     */
    private SocialModel socialModel;
    private PanelSwitcher emojiPanHelper;
    /**
     * The list passed to the grid adapter; submit uploads it when it is non-empty.
     */
    private List<Resource> selectedImages;
    /**
     * Created in onViewCreated; the text watcher enables it, and submit disables it while a
     * request runs.
     */
    private TextView postButton;
    private List<AccountUser> atUsers;
    /**
     * Set when an image result arrives and selectedImages is non-empty; onBackPressed uses it to
     * decide on the exit dialog. Nothing in this class sets it back to false.
     */
    private boolean imagesSelected;

    public PostConsultationFragment() {
        // Initial capacity 9 matches the limit argument given to ImageChooseAdapter.
        selectedImages = new ArrayList<>(9);
        atUsers = new ArrayList<>();
        imagesSelected = false;
    }

    @OnClick({R.id.help, R.id.keypad, R.id.wechat, R.id.weibo, R.id.emoji})
    public void onClick(View view) {
        // One handler for all five bound click targets, told apart by view id.
        switch (view.getId()) {
            case R.id.keypad:
                emojiPanHelper.toggleKeyboard();
                break;
            case R.id.emoji:
                emojiPanHelper.toggleFacePanel();
                break;
            case R.id.wechat:
                // The WeChat toggle flips only when ShareSDK reports the client as valid;
                // otherwise a toast asks the user to install WeChat.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                if (wechat.isClientValid()) {
                    mWechat.setSelected(!mWechat.isSelected());
                } else {
                    ToastUtils.showMessage("请安装微信");
                }
                break;
            case R.id.weibo:
                // Turning Weibo off needs nothing. Turning it on needs a valid authorization, and
                // without one the selection waits until authorize() reports back.
                if (mWeibo.isSelected()) {
                    mWeibo.setSelected(false);
                } else {
                    Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (platform.isAuthValid()) {
                        mWeibo.setSelected(true);
                    } else {
                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                                // Only action code 1 selects the toggle. The update is posted
                                // through getHandler() and checks mWeibo for null, because unbind
                                // may already have cleared it when the callback arrives.
                                if (arg1 == 1) {
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mWeibo != null) {
                                                mWeibo.setSelected(true);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Platform arg0, int arg1, Throwable arg2) {
                                // Error and cancel both show the same failure toast, posted
                                // through the handler like the success path.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showMessage("授权失败");
                                    }
                                });
                            }

                            @Override
                            public void onCancel(Platform arg0, int arg1) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showMessage("授权失败");
                                    }
                                });
                            }
                        });
                        platform.authorize();
                    }
                }
                break;
            case R.id.help:
                // The help screen gets the spot id under "data". Its result returns with request
                // code 202 and is handled in onActivityResult as a picked AccountUser.
                Bundle bundle = new Bundle(1);
                bundle.putString("data", spot.getId());
                ActivityLauncher.startFragmentForResult(this, HelpFragment.class, bundle, 202);
                break;
        }
    }

    @OnTouch(R.id.ScrollView)
    public boolean onTouch(View view, MotionEvent event) {
        // Only a down press on the scroll view is handled: it hides the soft keyboard and returns
        // true, consuming that event. All other events return false and stay with the scroll view.
        switch (view.getId()) {
            case R.id.ScrollView:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(getActivity(), mEdit);
                    return true;
                }
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a BaseActivity; swipe navigation is switched
        // off for this screen.
        ActivityHelper.init(getActivity());
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
        // The Spot must be in the arguments under Spot.class.getName(). Without it spot is null,
        // and onViewCreated fails when it reads the charging type.
        spot = ((Spot) getArguments().getSerializable(Spot.class.getName()));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_consultation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiHelper.setStatusBarLight(this, true);

        // Resize mode shrinks the layout when the keyboard opens, and the keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getContentView().setFitsSystemWindows(true);
        // Because the content view fits system windows, the top padding of the status bar height
        // keeps the content below the status bar.
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
        Toolbar toolbar = getToolbar();
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());

        LayoutInflater mInflater = getLayoutInflater(savedInstanceState);
        // The toolbar is passed as parent so the inflated view gets Toolbar.LayoutParams, which
        // the next line casts to and sets to end and vertical-center gravity.
        postButton = (TextView) mInflater.inflate(R.layout.header_community_post_new, toolbar, false);
        ((Toolbar.LayoutParams) postButton.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolbar().addView(postButton);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The emoji panel and the PanelSwitcher both target mEdit. The switcher is given
        // mInputContainer as keyboard observer and reports panel state back to
        // onPanelStateChanged.
        mEmojiPanLayout.setEdit(mEdit);
        emojiPanHelper = new PanelSwitcher(getActivity(), mEmojiPanLayout, null);
        emojiPanHelper.setEditText(mEdit);
        emojiPanHelper.setPanelLayout(mInputBar);
        emojiPanHelper.setKeyboardObserver(mInputContainer);
        emojiPanHelper.setPanelStateListener(this);

        socialModel = new SocialModel();
        // Charging types 1, 2 and 3 each map to a name and model id. Any other value falls back to
        // the same values as type 1.
        switch (spot.getSupportChargingType()) {
            case 1:
                socialModel.setName("国标充电站");
                socialModel.setModelId("100063");
                break;
            case 2:
                socialModel.setName("特斯拉充电站");
                socialModel.setModelId("100065");
                break;
            case 3:
                socialModel.setName("通用充电站");
                socialModel.setModelId("100067");
                break;
            default:
                socialModel.setName("国标充电站");
                socialModel.setModelId("100063");
                break;
        }
        socialModel.setModelType(12);

        // Five-column image grid with 10 dp spacing; the adapter gets selectedImages and 9 as its
        // limit argument.
        mImages.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mImages.addItemDecoration(new GridSpacingItemDecoration(5, KeyboardUtils.dpToPx(getActivity(), 10.0F), true));
        mImages.setAdapter(new ImageChooseAdapter(this, selectedImages, 9));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here; any other result code goes to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // Request code 11 delivers the picked images under "select_result" and
                    // replaces the adapter's items; imagesSelected then depends on selectedImages'
                    // size.
                    List<Resource> images = (List<Resource>) data.getSerializableExtra("select_result");
                    ((ImageChooseAdapter) mImages.getAdapter()).replaceItems(images);
                    if (selectedImages.size() > 0) {
                        imagesSelected = true;
                    }
                    break;
                case 202:
                    // Request code 202 returns the user picked on the help screen. The user is
                    // always added to atUsers, but a mention is inserted only if the nickname is
                    // not already in the text, so picking the same user twice gives two list
                    // entries and one mention.
                    com.torsanor.app.bean.AccountUser user = (com.torsanor.app.bean.AccountUser)
                            data.getSerializableExtra("data");
                    atUsers.add(user);
                    if (!mEdit.getText().toString().contains(user.getNickname())) {
                        SocialTextUtils.insertMention(getActivity(), user, mEdit);
                    }
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // With no images picked and only whitespace typed, this returns false and shows no dialog.
        // Otherwise it shows the exit dialog and returns true, and confirming dismisses the dialog
        // and finishes the activity.
        if (!imagesSelected && TextUtils.isEmpty(mEdit.getText().toString().trim())) {
            return false;
        }
        CommentDialogs.showExitEditDialog(getActivity(), new OnButtonClickListener() {
            @Override
            public void onButtonClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The counter starts at the full 300-character allowance.
        mEditCount.setText(String.format(Locale.CHINA, "%d 字", 300));
        mEdit.setDelete(false);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                int count = editable.toString().length();
                // Nine characters leave the post button disabled in hint color, 10 to 300 enable
                // it in white, and 301 disables it again.
                if (count >= 10 && count <= 300) {
                    postButton.setEnabled(true);
                    postButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    postButton.setEnabled(false);
                    postButton.setTextColor(getResources().getColor(R.color.textColorHint));
                }
                // Remaining characters: 120 typed gives "180 字" in gray, and 305 typed gives "-5
                // 字" in red. postButton already exists here because onViewCreated runs before
                // onActivityCreated.
                int left = 300 - editable.length() + 0;
                String text = String.format(Locale.CHINA, "%d 字", left);
                mEditCount.setText(HtmlUtils.fromHtmlColorRes(getActivity(), text, left < 0 ? R.color
                        .holo_red_light : R.color
                        .holo_gray_light));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mEdit.setMaxEms(300);

    }


    @Override
    public void onPanelStateChanged(int state) {
        // State 1 highlights the keypad button and state 2 the emoji button; any other state
        // clears both.
        mKeypad.setSelected(state == 1);
        mEmoji.setSelected(state == 2);
    }

    private void submit() {

        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();

        // Blocks a second submission; only the error paths enable it again, since every result
        // path finishes the activity.
        postButton.setEnabled(false);

        final Map<String, String> params = new HashMap<>();
        if (atUsers != null && atUsers.size() > 0) {
            // Drops picked users whose "@nickname" no longer appears in the trimmed text, then
            // numbers the rest. With picks A and B and only "@A" left, params holds atUserIds[0] =
            // A's id.
            List<AccountUser> remove = new ArrayList<>();
            for (AccountUser user : atUsers) {
                if (!mEdit.getText().toString().trim().contains("@" + user.getNickname())) {
                    remove.add(user);
                }
            }
            atUsers.removeAll(remove);
            for (int i = 0; i < atUsers.size(); i++) {
                params.put(String.format(Locale.CHINA, "atUserIds[%d]", i), atUsers.get(i).getId());
            }
        }
        final String content = mEdit.getText().toString();
        // Without images, the post is published directly with an empty image map. With images,
        // they are uploaded first and the returned image params go into the publish call.
        if (selectedImages == null || selectedImages.size() <= 0) {
            Observable<CommunityApi.PublishResult> observable = ApiFactory.createCommunityApi().publishPostWithSpot(12,
                    content, new HashMap<>(0), params, spot.getId());
            // The work runs on the io scheduler, results arrive through the fragment's handler,
            // and the subscription is passed to addCallback.
            addCallback(observable.subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult publishResult) {
                            // On success the activity result carries keyHint and the share dialog
                            // runs; a failed result shows the server's message. Either way the
                            // dialog closes and the activity finishes.
                            if (publishResult.isSuccess()) {
                                getActivity().getIntent().putExtra("keyHint", "提问成功");
                                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                showShareDialog(publishResult);
                            } else {
                                ToastUtils.showWarning(publishResult.getMessage());
                            }
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error keeps the screen open with the button enabled again, so
                            // the user can retry.
                            postButton.setEnabled(true);
                            dialog.dismiss();
                            ToastUtils.showNetworkError();
                        }
                    }));
        } else {
            // flatMap chains the publish call onto the upload result, so publishing starts only
            // after the upload has emitted its image params.
            Observable<CommunityApi.PublishResult> publishObservable =
                    CommentUtils.uploadImages(selectedImages)
                            .flatMap(new Func1<CommonApi.ImageParams, Observable<CommunityApi.PublishResult>>() {
                                @Override
                                public Observable<CommunityApi.PublishResult> call(CommonApi.ImageParams imageParams) {
                                    return ApiFactory
                                            .createCommunityApi()
                                            .publishPostWithSpot(12, content, imageParams
                                                    .getParams(), params, spot.getId());
                                }
                            });

            addCallback(publishObservable.subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult publishResult) {
                            // Same handling as the branch without images.
                            if (publishResult.isSuccess()) {
                                getActivity().getIntent().putExtra("keyHint", "提问成功");
                                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                showShareDialog(publishResult);
                            } else {
                                ToastUtils.showWarning(publishResult.getMessage());
                            }
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Same error handling as the branch without images.
                            postButton.setEnabled(true);
                            dialog.dismiss();
                            ToastUtils.showNetworkError();
                        }
                    }));
        }
    }

    private void showShareDialog(CommunityApi.PublishResult publishResult) {
        SocialShareDialog shareDialog = new SocialShareDialog(this);
        // The spot is stored on the published data before it is wrapped in a ShareModel. Each
        // selected toggle then triggers its share: WeChat to moments, Weibo to Weibo.
        publishResult.data.spot = spot;
        ShareModel shareModel = new ShareModel(publishResult.data, 0);
        shareDialog.setShareModel(shareModel);
        if (mWechat.isSelected()) {
            shareDialog.shareToMoments();
        }
        if (mWeibo.isSelected()) {
            shareDialog.shareToWeibo();
        }
    }

    @Override
    protected String getPageName() {
        // Title that onViewCreated adds to the toolbar.
        return "问一问";
    }
}
