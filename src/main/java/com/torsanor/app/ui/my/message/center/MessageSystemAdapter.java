/*
 * Renders a mixed list of system notices in a RecyclerView. Notices of type 2 get a topic row and
 * all others a plain data row, and a load-more footer is appended while the load listener reports
 * more data. The adapter reads the same List object the fragment fills, so it shows changes only
 * after it is notified. Each bind resets text, visibility, image and click listener, because
 * holders are recycled between notices. It also supplies ListDividerDecoration with a 10dp gap and
 * a single divider drawable.
 */
package com.torsanor.app.ui.my.message.center;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.SystemNotice;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class MessageSystemAdapter extends BaseRecyclerAdapter<SystemNotice, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider {

    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder
     * and onBindViewHolder; they are not the notice's own type values.
     */
    private static final int TOPIC = 0;
    private static final int DATA = 1;
    private static final int FOOTER = 2;

    private MessageSystemFragment fragment;

    /**
     * The fragment's own list, read directly by position in onBindViewHolder.
     */
    private List<SystemNotice> notices;
    private int itemSpacing;
    private Drawable divider;

    public MessageSystemAdapter(MessageSystemFragment fragment, List<SystemNotice> data,
            EndlessScrollListener.LoadMoreCallback callback) {
        super(fragment.getActivity(), data, callback);
        new SparseArray<>();
        this.fragment = fragment;
        notices = data;
        // 10dp converted to pixels and used as the gap between rows.
        itemSpacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        // A color resource loaded as a drawable and used to paint every divider.
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    /**
     * Footer rows carry no notice, so only the listener is bound there.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TOPIC:
                bindTopic((TopicHolder) holder, notices.get(position));
                break;
            case DATA:
                bindData((DataHolder) holder, notices.get(position), position);
                break;
            case FOOTER:
                bindItemListener(holder);
                break;
        }
    }

    /**
     * ctime is in seconds, so it is multiplied by 1000 before formatting; a ctime of 1000 becomes
     * 1,000,000 ms. The delete flag shows only when isDel is 1.
     */
    private void bindTopic(TopicHolder holder, final SystemNotice notice) {
        holder.mTitle.setText(notice.getTitle());
        holder.mDate.setText(FormatUtils.formatMillis(notice.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.mContent.setText(notice.getContent());
        holder.mDeleteFlag.setVisibility(notice.getIsDel() == 1 ? View.VISIBLE : View.GONE);

        com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment).load(notice.getIcon());
        request.placeholder(R.drawable.ic_default_image);
        request.centerCrop();
        request.into(holder.mIcon);

        // A new listener is set on each bind so that a recycled row never opens the previous
        // notice. For a deleted notice the click shows a toast saying the content was removed and
        // does not follow the url.
        holder.mTopicItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notice.getIsDel() == 1) {
                    ToastUtils.showMessage("相关内容已删除");
                } else {
                    DeepLinkNavigator.handleUri(activity, notice.getUrl(), notice.getTitle());
                }
            }
        });

    }

    /**
     * Rows without a url hide the arrow and clear the click listener, so a recycled row that held
     * a linked notice stops being clickable. An empty icon falls back to the launcher icon and
     * skips the Glide placeholder.
     */
    private void bindData(DataHolder holder, final SystemNotice notice, int position) {
        holder.mTitle.setText(notice.getTitle());
        holder.mDate.setText(FormatUtils.formatMillis(notice.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.mContent.setText(notice.getContent());

        if (TextUtils.isEmpty(notice.getUrl())) {
            holder.mIcNext.setVisibility(View.GONE);
            holder.mItemLayout.setOnClickListener(null);
        } else {
            holder.mIcNext.setVisibility(View.VISIBLE);
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.handleUri(activity, notice.getUrl(), notice.getTitle());
                }
            });
        }

        if (!TextUtils.isEmpty(notice.getIcon())) {
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment).load(notice.getIcon());
            request.placeholder(R.drawable.ic_default_image);
            request.centerCrop();
            request.into(holder.mIcon);
        } else {
            holder.mIcon.setImageResource(R.mipmap.ic_launcher);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TOPIC:
                View topicLayout = inflater.inflate(R.layout.item_message_system_topic, parent, false);
                holder = new TopicHolder(topicLayout);
                break;
            case DATA:
                View dataLayout = inflater.inflate(R.layout.item_message_system, parent, false);
                holder = new DataHolder(dataLayout);
                break;
            case FOOTER:
                View view = inflater.inflate(R.layout.listview_more, parent, false);
                holder = new LoadMoreViewHolder(view, itemListener);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    /**
     * The footer check comes first because getNotice returns null at that position, and getType
     * would then fail.
     */
    @Override
    public int getItemViewType(int position) {
        // the last position holds the load-more footer while more data is available
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return FOOTER;
        }

        // Type 2 maps to TOPIC; type 1 and any other value map to DATA.
        int type = getNotice(position).getType();
        switch (type) {
            case 2:
                return TOPIC;
            case 1:
            default:
                return DATA;
        }
    }

    /**
     * Adds one row to the base count while more data exists. With 20 notices and hasMore true this
     * returns 21, and the footer sits at position 20.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + (itemListener.hasMore() ? 1 : 0);
    }

    /**
     * Returns null for the footer position, so callers must test the view type first.
     */
    public SystemNotice getNotice(int position) {
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position);
    }

    /**
     * Gives no spacing for position 0 or for a position equal to getItemCount(); every other
     * position gets itemSpacing.
     */
    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        if (position == 0 || position == getItemCount()) {
            return 0;
        }
        return itemSpacing;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    /**
     * Holder for a plain notice row. ButterKnife.bind fills the annotated fields through
     * MessageSystemAdapter$DataHolder$$ViewBinder when the holder is built.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ic_next)
        ImageView mIcNext;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.title_layout)
        RelativeLayout mTitleLayout;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.delete_flag)
        ImageView mDeleteFlag;
        @Bind(R.id.item_layout)
        View mItemLayout;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a topic row, filled the same way through its own view binder.
     */
    static class TopicHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.content_layout)
        LinearLayout mContentLayout;
        @Bind(R.id.delete_flag)
        ImageView mDeleteFlag;
        @Bind(R.id.topic_item_layout)
        View mTopicItemLayout;

        public TopicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
