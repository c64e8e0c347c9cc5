package com.torsanor.app.ui.my.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;

public class MyMessageAdapter extends BaseRecyclerAdapter<UserChatSession, RecyclerView.ViewHolder> {

    MyMessageFragment fragment;

    public MyMessageAdapter(Activity activity, final MyMessageFragment fragment, List<UserChatSession> items, EndlessScrollListener.LoadMoreCallback listener) {
        super(activity, items, listener);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (itemListener.isAutoLoadEnabled() && getItemCount() - 1 == position) {
            type = 1;
        }
        return type;
    }

    public int getUnreadCount() {
        int count = 0;
        for (UserChatSession session : items) {
            count += session.getUnreadMsgNum();
        }
        return count;
    }

    public UserChatSession getSessionItem(int position) {
        if (itemListener.isAutoLoadEnabled() && getItemCount() - 1 == position) {
            return null;
        }
        return super.getItem(position);
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.badge)
        TextView mBadge;
        @Bind(R.id.badge_layout)
        LinearLayout mBadgeLayout;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View mRoot;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindSession(DataHolder holder, final UserChatSession session, int position) {
        AccountUser targetUser = session.getTargetUser();
        final DrawableTypeRequest request = Glide.with(activity).load(targetUser.getImage());
        request.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(activity));
        request.placeholder(R.drawable.ic_head_default);
        request.into(holder.mIcon);
        holder.mName.setText(targetUser.getNickname());
        holder.mDate.setVisibility(View.VISIBLE);
        UserChatMessage msg = session.getLastMessage();
        final String draft = session.getDraft();
        if (!TextUtils.isEmpty(draft)) {
            final String str = "[草稿]" + draft;
            SpannableStringBuilder content = new SpannableStringBuilder(str);
            SpanUtils.applySpan(content, 0, str.length(), (int) holder.mContent.getTextSize(), activity.getResources().getColor(R.color.main_color_normal));
            EmojiconHandler.addEmojis(activity, content, (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
            holder.mContent.setText(content);
            holder.mDate.setText(FormatUtils.formatRelativeTime(new Date(session.getDraftCtime())));
        } else {
            String msgContent = msg != null && msg.getMessageContent() != null ? msg.getMessageContent() : "";
            SpannableStringBuilder content = new SpannableStringBuilder(msgContent);
            EmojiconHandler.addEmojis(activity, content, (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
            holder.mContent.setText(content);
            if (session.getLastMessage() != null) {
                holder.mDate.setText(FormatUtils.formatRelativeTime(new Date(session.getLastMessage().getCtime() * 1000L)));
            }
        }
        if (session.getUnreadMsgNum() > 0) {
            holder.mBadgeLayout.setVisibility(View.VISIBLE);
            holder.mBadge.setText(session.getUnreadMsgNum() + "");
        } else {
            holder.mBadgeLayout.setVisibility(View.INVISIBLE);
        }
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("chatData", session);
                if (!TextUtils.isEmpty(draft)) {
                    bundle.putString("chatDraft", draft);
                }
                ActivityLauncher.startFragmentForResult(fragment, ChatFragment.class, bundle, 100);
                if (session.getUnreadMsgNum() > 0) {
                    session.setUnreadMsgNum(0);
                    notifyDataSetChanged();
                }
            }
        });
        holder.mRoot.setOnLongClickListener(new MessageLongClickListener(this, session));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new DataHolder(inflater.inflate(R.layout.item_message, parent, false));
            case 1:
            default:
                return new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindSession((DataHolder) holder, getSessionItem(position), position);
                break;
            case 1:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }
}
