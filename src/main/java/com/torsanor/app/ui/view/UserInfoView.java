/*
 * A row that shows a user's avatar, nickname, relative timestamp, up to three badge icons and a
 * message button. The constructors inflate the layout into this view, bind the child fields, and
 * route clicks on the avatar, message and action buttons to onClick. setData fills the row and
 * stores the fragment and user that the message button later uses to open login or a chat screen.
 * A listener passed to setListener takes over every click routed here. The static badge helpers
 * work on any LinearLayout, so other views can reuse them.
 */
package com.torsanor.app.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.bean.UserFlag;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.ImageLoader;
import com.obvezo.appbase.app.ActivityLauncher;

import java.util.Date;
import java.util.List;

/**
 * 用户头像、昵称、时间及品牌标识视图
 */
public class UserInfoView extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.name_layout)
    RelativeLayout mNameLayout;
    @Bind(R.id.certified)
    ImageView mCertified;
    @Bind(R.id.comment_time)
    TextView mCommentTime;
    @Bind(R.id.send_message)
    ImageView mSendMessage;
    /**
     * Public, like mReSend and mUserBrandLayout, so owners can change these views directly.
     */
    @Bind(R.id.share)
    public ImageView mAction;
    @Bind(R.id.re_send)
    public TextView mReSend;
    @Bind(R.id.user_brand_layout)
    public LinearLayout mUserBrandLayout;
    /**
     * When set, receives every click routed to onClick in place of the default handling.
     */
    private OnClickListener clickListener;
    /**
     * Stored by setData and used as the host for launching login or chat.
     */
    private Fragment fragment;
    private AccountUser user;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor reaches initView, so the bound fields exist before any setter runs.
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public static void showUserFlags(List<UserFlag> userFlag, LinearLayout userBrandLayout, Context context) {
        // Cleared before the empty check, so a null or empty list leaves the layout with no
        // children.
        userBrandLayout.removeAllViews();
        int index = 0;
        if (userFlag == null || userFlag.size() <= 0) {
            return;
        }

        for (UserFlag itemFlag : userFlag) {
            // Counting before the check stops at the fourth item, so at most three badges are
            // shown. A list of five adds items 1 to 3.
            index++;
            if (index == 4) {
                break;
            }
            // Inflated without attaching so its own layout params are kept, then added explicitly.
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_dynamic_user_brand_image, userBrandLayout, false);
            ImageView itemBrandImage = (ImageView) inflate.findViewById(R.id.item_image);
            userBrandLayout.addView(inflate);
            ImageLoader.loadImageWithPlaceholder(itemBrandImage, 0, itemFlag.getIcon());

        }
    }

    @Override
    public void onClick(View v) {
        // An external listener replaces the default handling entirely, including for the message
        // button.
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            // Only the message button has a default action here. It sends a guest to login, and
            // otherwise opens ChatFragment with a session targeting the stored user under the
            // chatData key.
            int i = v.getId();
            if (i == R.id.icon) {
            } else if (i == R.id.send_message) {
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
                } else {
                    Bundle bundle = new Bundle();
                    UserChatSession data = new UserChatSession();
                    data.setTargetUser(user);
                    bundle.putSerializable("chatData", data);
                    ActivityLauncher.startFragment(fragment, ChatFragment.class, bundle);
                }
            }
        }
    }

    /**
     * 设置更多按钮显示状态
     */
    public void setActionVisibility(int visibility) {
        mAction.setVisibility(visibility);
    }

    /**
     * 设置头像点击监听
     */
    public void setIconClickListenrt(OnClickListener onClickListener) {
        // Replaces this view as the avatar's listener, so avatar clicks no longer reach onClick.
        mIcon.setOnClickListener(onClickListener);
    }

    public void setListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setMoreBtnClickListener(OnClickListener onClickListener) {
        // Likewise replaces onClick for the action button.
        mAction.setOnClickListener(onClickListener);
    }

    /**
     * Requires a non-null fragment and user, since both are dereferenced below. Both are kept for
     * later message-button clicks.
     */
    public void setData(Fragment fragment, AccountUser user, boolean showMessageButton, long createTime) {
        this.fragment = fragment;
        this.user = user;

        ImageLoader.loadGlideImage(mIcon, R.drawable.ic_head_default, user.getImage());
        mName.setText(user.getNickname());
        // createTime is in seconds and is scaled to milliseconds for Date.
        mCommentTime.setText(FormatUtils.formatRelativeTime(new Date(createTime * 1000)));
        updateCertified(user, mCertified);
        showUserBrands(user, mUserBrandLayout, fragment.getActivity());
        // The message button shows only when requested and the user is not the signed-in account.
        // A guest sees it whenever it is requested, while signed-in users viewing their own row do
        // not.
        if (showMessageButton && (!App.isLoggedIn() || !user.equals(App.getAccountUser()))) {
            mSendMessage.setVisibility(VISIBLE);
        } else {
            mSendMessage.setVisibility(GONE);
        }
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, where the bind
        // below looks them up.
        inflate(getContext(), R.layout.common_user_info_layout, this);
        ButterKnife.bind(this);

        mSendMessage.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        mAction.setOnClickListener(this);
    }

    public static void showUserBrands(AccountUser user,
                                      LinearLayout userBrandLayout, Activity context) {
        // A null user returns before clearing, which leaves any existing badges in place.
        if (user == null) {
            return;
        }
        userBrandLayout.removeAllViews();
        List<UserFlag> itemUserFlag = user.getUserFlag();
        // An empty or missing flag list hides the whole layout rather than leaving empty space.
        if (itemUserFlag == null || itemUserFlag.size() <= 0) {
            userBrandLayout.setVisibility(GONE);
        } else {
            userBrandLayout.setVisibility(VISIBLE);
            showUserFlags(itemUserFlag, userBrandLayout, context);
        }
    }

    public static void updateCertified(AccountUser user, ImageView mCertified) {
    }

    public interface OnSocialItemListener {
        void onItemAction(SocialModel social, int position);
    }
}
