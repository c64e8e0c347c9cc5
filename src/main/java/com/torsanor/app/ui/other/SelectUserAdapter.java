/*
 * Feeds a RecyclerView list of AccountUser rows shown by a SelectUserFragment, adding a trailing
 * load-more footer row while auto-load is on. getItemCount, getItemViewType and getUserAt share
 * one rule: when auto-load is enabled, the last position is the footer, not a user.
 * onCreateViewHolder and onBindViewHolder switch on that view type and bind users into DataHolder
 * rows. Tapping a row hands its user back to the fragment's selectUser.
 */
package com.torsanor.app.ui.other;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.view.UserInfoView;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import java.util.List;

/* 该类是联系人列表的，与SelectUserFragment配合来使用 */
public class SelectUserAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {

    /**
     * Receives the tapped user. It is set once in the constructor.
     */
    private final SelectUserFragment selectUserFragment;

    public SelectUserAdapter(Activity activity, SelectUserFragment selectUserFragment, List<AccountUser> data, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(activity, data, loadMoreCallback);
        this.selectUserFragment = selectUserFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1://普通item
                viewHolder = new DataHolder(inflater.inflate(R.layout.item_user_select, parent, false));
                break;
            case 2://底部的加载更多
                viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
            default:
                // getItemViewType only ever returns 1 or 2, so this adapter's own types never
                // reach this branch.
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                this.bindUser((DataHolder) holder, this.getUserAt(position), position);
                break;
            case 2:
                // The footer row shows no user; it only gets its listener bound through the
                // inherited bindItemListener.
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 users and auto-load on, getItemCount is 6, so position 5 is the
        // footer (type 2) and positions 0 to 4 are users.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2; // footer
        }
        return 1;
    }

    public AccountUser getUserAt(int position) {
        // Repeats the footer check in getItemViewType, so the footer position yields null rather
        // than a user.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (itemListener.isAutoLoadEnabled()) {
            // The extra slot is the footer row. With auto-load off, the count equals the inherited
            // count.
            itemCount += 1;
        }
        return itemCount;
    }



    private void bindUser(DataHolder holder, AccountUser user, final int position) {
        // Types -200 and -100 show the title row with their own header text above the user. Every
        // other type hides it, so a recycled holder does not keep a title from an earlier row.
        switch (user.getType()){
            case -200:
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.mItemLayout.setVisibility(View.VISIBLE);
                holder.title.setText("最近联系人");
                break;
            case -100:
                holder.mItemLayout.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.title.setText("我的关注");
                break;
            default:
                holder.titleLayout.setVisibility(View.GONE);
        }

        // This is set for every type, including the default branch, so the item row is always
        // shown.
        holder.mItemLayout.setVisibility(View.VISIBLE);
        // Glide loads the user's image into the icon, shows ic_head_default until it arrives, and
        // crops the result to a circle.
        DrawableTypeRequest requestBuilder = Glide.with(activity).load(user.getImage());
        requestBuilder.placeholder(R.drawable.ic_head_default);
        requestBuilder.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(activity));
        requestBuilder.into(holder.mIcon);

        holder.mName.setText(user.getNickname());
        UserInfoView.updateCertified(user, holder.mUserCertifyIcon);

        // The listener captures the position passed at bind time and looks the user up again
        // through getUserAt when the row is tapped.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUserFragment.selectUser(getUserAt(position));
            }
        });
    }

    /**
     * Its fields are package-visible so that the ViewBinder in the same package can assign and
     * clear them.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_item_id)
        LinearLayout mItemLayout;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.title_layout)
        View titleLayout;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
