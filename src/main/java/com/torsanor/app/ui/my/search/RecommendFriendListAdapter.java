/*
 * Renders a list of users as RecyclerView rows, with an optional load-more footer at the end.
 * getItemCount adds one footer slot whenever the load callback has auto-load on, and
 * getItemViewType marks that last slot as type 4 and every other slot as type 2;
 * onCreateViewHolder and onBindViewHolder switch on those types. bindHolder fills a row from an
 * AccountUser, picks the description by listType, and attaches a message action that opens a chat
 * and a row action that opens the user's page. When share media was given, both actions forward
 * it, and the message action also closes the host activity with RESULT_OK.
 */
package com.torsanor.app.ui.my.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.ui.my.followandfans.MyFriendsFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import java.util.Date;
import java.util.List;

public class RecommendFriendListAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {

    /**
     * Chat media to forward; when null, the rows open chats and user pages without any sharing.
     */
    private final UserChatMessage.Media shareData;
    /**
     * Selects how bindHolder fills the description: types 1 and 2, type 3, or any other value.
     */
    private final int listType;
    private final BaseFragment fragment;

    public RecommendFriendListAdapter(Activity activity, BaseFragment fragment, UserChatMessage.Media media, List<AccountUser> data, EndlessScrollListener.LoadMoreCallback itemListener, int listType) {
        super(activity, data, itemListener);
        this.listType = listType;
        this.fragment = fragment;
        this.shareData = media;
    }

    /**
     * The index is the adapter position, which is valid only for data rows and not for the footer
     * slot.
     */
    public AccountUser getUser(int position) {
        return super.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces 2 and 4; any other type would leave this null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 2:
                final View itemView = inflater.inflate(R.layout.item_search_friend, parent, false);
                viewHolder = new DataHolder(itemView);
                break;
            case 4:
                viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;

        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 users with auto-load on give 6 items, so position 5 is the footer (type 4)
        // and positions 0 to 4 are users.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 4:
                bindItemListener(holder);
                break;
            case 2:
                // Data rows all sit before the footer, so the adapter position maps straight to
                // the user index.
                AccountUser user = getUser(position);
                bindHolder((DataHolder) holder, user);
                break;
        }
    }

    private void bindHolder(DataHolder holder, final AccountUser user) {
        // The avatar is center-cropped and then clipped to a circle, with the default head image
        // shown while it loads.
        final DrawableTypeRequest imageRequest = Glide.with(activity).load(user.getImage());
        imageRequest.bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(activity), new jp.wasabeef.glide.transformations.CropCircleTransformation(activity)});
        imageRequest.placeholder(R.drawable.ic_head_default);
        imageRequest.into(holder.mIcon);
        holder.mName.setText(user.getNickname());

        switch (listType) {
            case 1:
            case 2:
                // The text is cleared first so a recycled row does not keep the previous user's
                // reason.
                holder.mDescription.setText("");
                holder.mDescription.setVisibility(View.VISIBLE);
                // Both a non-zero reason time and non-empty reason text are needed. reasonDate
                // counts seconds, so it is scaled to milliseconds (60 becomes 60000 ms), and the
                // relative time is put in front of the reason text.
                if (user.getReasonDate() != 0L && !TextUtils.isEmpty(user.getReasonContent())) {
                    String time = FormatUtils.formatRelativeTime(new Date(user.getReasonDate() * 1000L));
                    holder.mDescription.setText(time + user.getReasonContent());
                } else {
                    holder.mDescription.setVisibility(View.GONE);
                }
                break;
            case 3:
                holder.mDescription.setText("");
                // Type 3 shows the reason text alone, with no time, and hides the line when the
                // text is empty.
                if (!TextUtils.isEmpty(user.getReasonContent())) {
                    holder.mDescription.setVisibility(View.VISIBLE);
                    holder.mDescription.setText(user.getReasonContent());
                } else {
                    holder.mDescription.setVisibility(View.GONE);
                }
                break;
            // Any other type only clears the text and leaves the description's visibility as it
            // was.
            default:
                holder.mDescription.setText("");
                break;
        }
        UserInfoView.updateCertified(user, holder.mUserCertifyIcon);

        // The message button is hidden on the logged-in user's own row; with no login its
        // visibility is left unchanged.
        if (App.isLoggedIn()) {
            if (App.getAccountUser().equals(user)) {
                holder.mMessage.setVisibility(View.GONE);
            } else {
                holder.mMessage.setVisibility(View.VISIBLE);
            }
        }
        holder.mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The self check is repeated at click time, so pressing the button on the user's
                // own row does nothing.
                if (user.equals(App.getAccountUser())) {
                    return;
                }
                Bundle b = new Bundle();
                if (shareData != null) {
                    b.putSerializable("chatShareData", shareData);
                }
                // A new session that targets this user is passed as chatData; the share media goes
                // along under chatShareData only when present.
                final UserChatSession chat = new UserChatSession();
                chat.setTargetUser(user);
                b.putSerializable("chatData", chat);
                ActivityLauncher.startActivity(activity, ChatFragment.class, b);
                // In share mode the host screen is closed with RESULT_OK once the chat has been
                // started.
                if (shareData != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
        // With share media the user page opens through startWithShareMedia from the owning
        // fragment. Otherwise a plain user page opens with the user and an action value naming
        // MyFriendsFragment.
        holder.itemView.setOnClickListener(v -> {
            if (shareData != null) {
                UserPageFragment.startWithShareMedia(fragment, user, shareData);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                bundle.putString("action", MyFriendsFragment.class.getSimpleName());
                ActivityLauncher.startActivity(activity, UserPageFragment.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer when auto-load is on; with auto-load off the count equals
        // the data size.
        int itemCount = itemListener.isAutoLoadEnabled() ? 1 : 0;
        return super.getItemCount() + itemCount;
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.eid)
        TextView mDescription;
        @Bind(R.id.message)
        View mMessage;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
