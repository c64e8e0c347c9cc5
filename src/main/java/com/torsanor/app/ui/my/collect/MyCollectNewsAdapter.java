/*
 * Feeds a RecyclerView with collected news items and appends one load-more row when auto-load is
 * enabled. Each item row is bound in one of three modes. In choose mode a tap returns the item to
 * the calling activity as a chat media result. In edit mode a radio button toggles the item's
 * checked flag and reports through the selection listener. In normal mode a tap opens the topic
 * detail page. The owning fragment switches modes through setEditMode, and the checked flags live
 * on the SocialModel items themselves.
 */
package com.torsanor.app.ui.my.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.PaperStore;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import java.util.List;

public class MyCollectNewsAdapter extends BaseRecyclerAdapter<SocialModel, RecyclerView.ViewHolder> {

    /**
     * Serves as the Glide request owner and as the starting point when the topic detail page is
     * opened.
     */
    MyCollectNewsFragment fragment;
    /**
     * Receives selection changes; the constructor argument of the same name is a separate
     * load-more callback that goes to the base class.
     */
    private OnSelectionChangeListener callback;
    private boolean editMode = false;
    private final boolean chooseMode;

    public MyCollectNewsAdapter(OnSelectionChangeListener onSelectionChangeListener, MyCollectNewsFragment fragment, List<SocialModel> mData, boolean chooseMode, EndlessScrollListener.LoadMoreCallback callback) {
        super(fragment.getActivity(), mData, callback);
        this.fragment = fragment;
        this.callback = onSelectionChangeListener;
        this.chooseMode = chooseMode;
    }

    /**
     * Type 1 marks the trailing load-more row and 0 an item row. For example, with 5 items and
     * auto-load on the count is 6, and only position 5 is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns null for the load-more position, so only item positions may be passed;
     * onBindViewHolder calls it only for type 0.
     */
    public SocialModel getDataItem(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) return null;
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    /**
     * Leaving edit mode clears the checked flag on every item, so the next edit session starts
     * with nothing selected; entering it keeps existing flags. The full refresh rebinds every row
     * in the new mode.
     */
    public void setEditMode(boolean editState) {
        this.editMode = editState;
        if (!editMode) {
            for (SocialModel socialModel : items) {
                socialModel.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                bindItem((DataHolder) holder, getDataItem(position));
                break;
            case 1:
                bindItemListener(holder);
                break;
        }
    }

    private void bindItem(DataHolder holder, final SocialModel socialModel) {

        // The checked state is read from the model on every bind because holders are reused for
        // other items.
        holder.radioButton.setChecked(socialModel.isChecked());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model's flag, mirrors it on the button and only then notifies the
                // listener, so the listener sees the updated state.
                socialModel.setChecked(!socialModel.isChecked());
                holder.radioButton.setChecked(socialModel.isChecked());
                callback.updateSelection();
            }
        });

        // The favorite time is multiplied by 1000L to give milliseconds in long arithmetic. For
        // example, 3,000,000 becomes 3,000,000,000, which is already past the int range.
        holder.mDate.setText(FormatUtils.formatMillis(socialModel.getFavoriteStatus().getFavoriteTime() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.mTitle.setText(socialModel.getName());
        DrawableTypeRequest requestBuilder = Glide.with(fragment).load(socialModel.getIconUrl());
        requestBuilder.placeholder(R.drawable.ic_default_image);

        requestBuilder.centerCrop();
        requestBuilder.into(holder.mImage);
        holder.mContent.setText(socialModel.getSummary());

        if (chooseMode) {
            holder.radioButton.setVisibility(View.GONE);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setModelId(socialModel.getModelId());
                    media.setSocialModelType(socialModel.getModelType());
                    media.setMessageType(4);
                    media.setContent(socialModel.getContent());
                    media.setSummary(socialModel.getSummary());

                    media.setTitle(TextUtils.isEmpty(socialModel.getTitle()) ? socialModel.getName() : socialModel.getTitle());

                    media.setImageUrl(socialModel.getImageUrl());
                    media.setImage(socialModel.getImage());
                    media.setIconUrl(socialModel.getIconUrl());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    // The media object is returned under the "chatData" key, and the hosting
                    // activity closes right away.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            };
            holder.itemView.setOnClickListener(clickListener);
        } else if (editMode) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // setMargins takes pixels, so while editing the row extends 120 px past the right edge
            // of the list.
            layoutParams.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(layoutParams);

            holder.radioButton.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps go through the radio button's listener, so both paths toggle the
                    // selection and notify the listener in the same way.
                    holder.radioButton.performClick();
                }
            });

        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The margins are reset here because a recycled holder may still carry the edit-mode
            // margin.
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);

            holder.radioButton.setVisibility(View.GONE);

            if (socialModel.isDeleted()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //已删除提示
                        ToastUtils.showMessage("相关内容已删除");
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the cached car brand when one exists, or else an empty VehicleBrand
                        // whose id is passed along.
                        VehicleBrand carBrand = PaperStore.read(CacheKeys.carBrandKey);
                        if (null == carBrand) {
                            carBrand = new VehicleBrand();
                        }
                        Bundle args = new Bundle(1);
                        args.putSerializable("carBrandId", carBrand.getId());
                        args.putString("topicModelId", socialModel.getModelId());
                        ActivityLauncher.startFragment(fragment, TopicDetailFragment.class, args);

                    }
                });
            }
        }

        //添加删除标记
        if (!socialModel.isDeleted()) {
            // Set on every bind, in every mode, because a reused row may have shown the flag for a
            // deleted item.
            holder.mDeleteFlag.setVisibility(View.GONE);
        } else {
            holder.mDeleteFlag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_my_collect_news, parent, false));
                break;
            case 1:
                // The load-more holder receives itemListener, the same object whose auto-load
                // setting adds this row.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
        }
        return holder;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.topic_content_layout)
        View mContentLayout;
        @Bind(R.id.delete_flag)
        View mDeleteFlag;
        @Bind(R.id.radioButton)
        RadioButton radioButton;

        public DataHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, which fails if any bound id is missing
            // from the row layout.
            ButterKnife.bind(this, itemView);
        }
    }

}
