/*
 * Binds each AccountUser to a fan row: nickname, avatar with a default head image, verification
 * flags drawn into a LinearLayout by UserInfoView, and a follow button. While the user's post
 * status is POSTING, a progress bar replaces the button. Both are hidden on the row equal to the
 * logged-in account. Taps on the follow view go to the adapter's child-click listener, which
 * TopicFansFragment uses to start the follow request.
 */
package com.torsanor.app.ui.community.topic.fans;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.appbase.post.PostState;

import java.util.List;

public class FansAdapter extends BaseRecyclerAdapter<AccountUser> {

    public FansAdapter(List<AccountUser> list) {
        super(R.layout.item_list_fans, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountUser item) {
        holder.setText(R.id.username, item.getNickname());
        // 头像
        final ImageView ivUserHeadImage = (ImageView) holder.getView(R.id.icon);
        final String userImageUrl = item.getImage();
        // A null or empty URL skips the loader and sets the default head directly, so a recycled
        // row does not keep an earlier user's avatar.
        if (!TextUtils.isEmpty(userImageUrl)) {
            ImageLoader.loadImageWithPlaceholder(ivUserHeadImage, R.drawable.ic_head_default, userImageUrl);
        } else {
            ivUserHeadImage.setImageResource(R.drawable.ic_head_default);
        }
        // 认证标签
        LinearLayout flagLayout = (LinearLayout) holder.getView(R.id.car_flag);
        UserInfoView.showUserFlags(item.getUserFlag(), flagLayout, context);

        if (item.getPostStatus() == PostState.POSTING) {
            holder.setVisible(R.id.follow, false);
            holder.setVisible(R.id.progressBar, true);
        } else {
            holder.setVisible(R.id.follow, true);
            holder.setVisible(R.id.progressBar, false);
        }

        // This runs after the posting check, so it overrides it: the row equal to
        // App.getAccountUser shows neither the follow button nor the progress bar, whatever its
        // post status.
        if (item.equals(App.getAccountUser())) {
            holder.setVisible(R.id.follow, false);
            holder.setVisible(R.id.progressBar, false);
        }

        // The follow view's selected state comes from isFollowed. The click listener is reattached
        // on each bind because holders are recycled.
        holder.getView(R.id.follow).setSelected(item.isFollowed());
        holder.setOnChildClickListener(R.id.follow, new ViewHolderClickListener());
    }
}
