/*
 * Renders the notice timeline in the message center as RecyclerView rows. When the load-more
 * listener reports more data, the last row is a load-more footer. onBindViewHolder sends each
 * notice to bindItem. bindItem fills the author header, then picks a body binder from the root
 * model type and action type. The body binders share one row layout and switch between a
 * charging-spot section and an article section by setting visibility. Holders are recycled, so
 * each binder resets the visibility, text and click listeners it depends on. The adapter also
 * supplies divider sizes and a divider drawable to a list divider decoration.
 */
package com.torsanor.app.ui.my.message.center;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.SocialModelSummary;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineNotice;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.activities.UsedCarFragment;
import com.torsanor.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.my.followandfans.UserFriendsFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Notices come in through the base adapter. As a DividerProvider, the adapter decides the gap
 * height and fill between rows.
 */
public class MessageDynamicAdapter
    extends BaseRecyclerAdapter<TimelineNotice, RecyclerView.ViewHolder>
    implements ListDividerDecoration.DividerProvider {

    /**
     * The owning fragment. Navigation starts from it so results come back to it, and it supplies
     * the Activity used for database lookups.
     */
    private MessageDynamicFragment fragment;
    /**
     * The same list passed to the base adapter. Notice positions index straight into it.
     */
    private List<TimelineNotice> notices;
    /**
     * Divider height in pixels, from 10dp.
     */
    private int imageSpacing;
    /**
     * Divider fill, taken from a color resource.
     */
    private Drawable placeholderBackground;

    public MessageDynamicAdapter(MessageDynamicFragment fragment, List<TimelineNotice> datas,
        EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), datas, loadMoreCallback);
        this.fragment = fragment;
        this.notices = datas;
        // Converts 10dp to pixels for the current screen density. For example, at density 2.0 this
        // gives 20px.
        imageSpacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        // A color resource loaded as a Drawable so it can be returned as the divider.
        placeholderBackground = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    // 1: notice item, 2: load-more footer
    @Override
    public int getItemViewType(int position) {
        // The footer takes the last position only when more data can load. For example, with 5
        // notices and hasMore true, getItemCount is 6, so position 5 is the footer and positions 0
        // to 4 are notices.
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder =
                    new DataHolder(inflater.inflate(R.layout.item_message_dynamic,
                        parent, false));
                break;
            case 2:
                // The footer holder gets the same listener that reports hasMore, so it can trigger
                // loading the next page.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        // Only view types 1 and 2 are produced by getItemViewType, so the null here is never
        // reached by those.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder. It matches
        // onCreateViewHolder because both use getItemViewType.
        switch (getItemViewType(position)) {
            case 2:
                bindItemListener(holder);
                break;
            case 1:
                // Safe to index notices directly: the footer can only sit at the last position,
                // and that position is handled by case 2.
                bindItem((DataHolder) holder, notices.get(position));
                break;
        }
    }

    /**
     * Binds the author header shared by every notice, then routes the body by model type and
     * action type.
     */
    private void bindItem(DataHolder holder, TimelineNotice item) {
        SocialModelSummary rootModel = item.getRootModel();
        final AccountUser author = item.getAuthor();
        String icon = author.getImage();
        String name = author.getNickname();
        // One listener on the avatar, name, date and description opens the author's user page. It
        // starts for result with request code 16, so the fragment receives the result.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("user", author);
                args.putString("action", UserFriendsFragment.class.getSimpleName());
                ActivityLauncher.startFragmentForResult(fragment, UserPageFragment.class, args, 16);
            }
        };
        holder.mIcon.setOnClickListener(listener);
        holder.mName.setOnClickListener(listener);
        holder.mDate.setOnClickListener(listener);
        holder.mDes.setOnClickListener(listener);
        // Loads the avatar cropped to a circle, showing the default head image until it arrives.
        Glide.with(activity).load(icon).placeholder(R.drawable.ic_head_default).bitmapTransform(new CropCircleTransformation(activity)).into(holder.mIcon);

        holder.mName.setText(name);
        // ctime is in seconds, and Date expects milliseconds. For example, 1500000000 becomes
        // 1500000000000L. The long literal keeps the multiplication from overflowing int.
        holder.mDate.setText(FormatUtils.formatRelativeTime(new Date(item.getCtime() * 1000L)));

        // Dispatch: modelType 2 is a post, 4 is a used car listing, 3 is a comment on a post, and
        // 10 to 13 are charging-spot notices. Action type 1 shows the actor's text, and action
        // type 2 shows the like icon.
        switch (rootModel.modelType) {
            case 2:
                if (item.getActionType() == 1) {
                    bindContentAction(item, holder);
                }
                if (item.getActionType() == 2) {
                    bindArticleNotice(item, holder);
                }
                break;
            case 4:
                if (item.getActionType() == 1) {
                    bindUsedCarActionArticle(item, holder);
                }
                if (item.getActionType() == 2) {
                    bindUsedCarArticle(item, holder);
                }
                break;
            case 3:
                if (item.getActionType() == 1) {
                    bindCommentAction(item, holder);
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                bindPlugAction(item, holder);
                break;
        }
    }

    /**
     * For a charging spot, action 1 shows the actor's comment text in mContent, and action 2 shows
     * the like icon instead. In both cases the spot card is made visible before bindPlugInfo fills
     * it.
     */
    private void bindPlugAction(TimelineNotice item, DataHolder holder) {
        if (item.getActionType() == 1) { // 评论
            holder.mDes.setText(item.getNoticeContent());
            holder.mMessageArticleLayout.setVisibility(View.GONE);
            holder.mMessagePlugLayout.setVisibility(View.VISIBLE);
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mLikeImage.setVisibility(View.GONE);
            SocialModel actionModel = item.getActionModel();
            // The comment is wrapped in curly quotes with spaces on both sides, the same framing
            // the other action binders use.
            SpannableStringBuilder content = new SpannableStringBuilder(" “ " + actionModel.content + " ” ");
            // Replaces emoji codes in the builder, sizing each emoji to the TextView's current
            // text size.
            EmojiconHandler.addEmojis(activity, content,
                (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
            holder.mContent.setText(content);
        } else if (item.getActionType() == 2) {

            holder.mDes.setText(item.getNoticeContent());
            holder.mMessagePlugLayout.setVisibility(View.VISIBLE);

            holder.mMessageArticleLayout.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.GONE);
            holder.mLikeImage.setVisibility(View.VISIBLE);
        }

        bindPlugInfo(item, holder);
    }

    /**
     * Fills the spot card, or swaps it for the article section with a deletion message when the
     * root spot was deleted.
     */
    private void bindPlugInfo(TimelineNotice item, DataHolder holder) {
        final SocialModelSummary rootModel = item.getRootModel();

        // In the deleted case the article layout becomes the row's body, and tapping it only shows
        // a toast. The early return skips the spot lookup.
        if (item.getRootDeleted() != 0) { //已经删除
            holder.mMessagePlugLayout.setVisibility(View.GONE);
            holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
            holder.mArticleContent.setText("该充电站已经被删除");
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.GONE);
            holder.mMessageArticleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showMessage("该充电站已被删除");
                }
            });
            return;
        }

        // The spot is looked up in the local database by the root model's spotId. If no row is
        // found, the card is hidden.
        Spot spot = DaoHelper.Instance(fragment.getActivity()).getDaoSession().getSpotDao().getSpotById(rootModel.spotId);

        if (spot != null) {
            holder.mPlugTypeImage.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getActivity(), spot));
            holder.mPlugName.setText(spot.getName());
            holder.mPlugType.setText(SpotUtils.getSpotTypeName(spot));
            holder.mOperatorType.setText(SpotUtils.getOperateTypeName(spot));
            holder.mPlugState.setText(SpotUtils.getQuantityText(spot));
            // A service code of 0 selects the inner-service badge. Otherwise a status of -9999
            // selects the maintenance badge. Any other spot hides the badge.
            boolean isInnerService = spot.getServiceCode() == 0;
            if (isInnerService || spot.getStatus() == -9999) {
                holder.mPlugStateIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice
                    : R.drawable.ic_charger_detail_maintain);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            }
            // The deleted flag is checked again at tap time. The detail screen receives the root
            // model's id and type.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getRootDeleted() != 0) {
                        ToastUtils.showMessage("该充电站已被删除");
                    } else {
                        Bundle arg = new Bundle();
                        arg.putString("topicModelId", rootModel.modelId);
                        arg.putInt("topicModelType", rootModel.modelType);
                        ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, arg);
                    }
                }
            });
        } else {
            holder.mMessagePlugLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a like notice on a used car listing: the article section shows the listing, and the
     * like icon shows instead of action text.
     */
    private void bindUsedCarArticle(TimelineNotice item, DataHolder holder) {
        holder.mDes.setText(item.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.GONE);
        holder.mLikeImage.setVisibility(View.VISIBLE);
        // Clears any listener and clickability left on mMessageArticleLayout by a recycled holder,
        // such as the deletion toast set in bindPlugInfo.
        holder.mMessageArticleLayout.setOnClickListener(null);
        holder.mMessageArticleLayout.setClickable(false);

        final SocialModelSummary rootModel = item.getRootModel();
        // Shows the deletion text when the root is flagged deleted or missing. mArticleImage and
        // mVideoImage are left as they were.
        if (item.getRootDeleted() != 0 || rootModel == null) { //已经删除
            holder.mArticleContent.setText("该二手车已经被删除");
            holder.mImageCount.setVisibility(View.GONE);
        } else {
            holder.mArticleImage.setVisibility(View.VISIBLE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int count into text. Passing the raw
            // int to setText would be read as a resource id.
            holder.mImageCount.setText("" + rootModel.imageCount);
            SpannableStringBuilder contentEmojiText = new SpannableStringBuilder(rootModel.title);
            EmojiconHandler.addEmojis(activity, contentEmojiText,
                (int) holder.mArticleContent.getTextSize(), 1, (int) holder.mArticleContent.getTextSize());
            holder.mArticleContent.setText(contentEmojiText);

            // Loads the listing's cover center-cropped, with a default image shown while it loads.
            DrawableTypeRequest<String> builder = Glide.with(activity).load(rootModel.image);
            builder.transform(new CenterCrop(activity));
            builder.placeholder(com.torsanor.app.R.drawable.ic_default_image);
            builder.into(holder.mArticleImage);
        }

        // The whole row and mRoot get the same action: a toast for a deleted listing, otherwise
        // the used car screen opened with the listing's id and url.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getRootDeleted() == 1) {
                    ToastUtils.showMessage("相关二手车已删除");
                } else {
                    Bundle args = new Bundle();
                    String usedCarId = rootModel.modelId;
                    String url = rootModel.url;
                    UsedCarFragment.start(fragment,usedCarId,url);
                }
            }
        });

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getRootDeleted() == 1) {
                    ToastUtils.showMessage("相关二手车已删除");
                } else {
                    Bundle args = new Bundle();
                    String usedCarId = rootModel.modelId;
                    String url = rootModel.url;
                    UsedCarFragment.start(fragment,usedCarId,url);
                }
            }
        });

    }

    /**
     * Like bindUsedCarArticle, but for an action with text: the actor's content is shown quoted in
     * mContent and the like icon is hidden.
     */
    private void bindUsedCarActionArticle(TimelineNotice item, DataHolder holder) {
        holder.mDes.setText(item.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);
        holder.mLikeImage.setVisibility(View.GONE);

        SocialModel actionModel = item.getActionModel();
        SpannableStringBuilder content = new SpannableStringBuilder(" “ " + actionModel.content + " ” ");
        EmojiconHandler.addEmojis(activity, content,
            (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
        holder.mContent.setText(content);
        holder.mMessageArticleLayout.setOnClickListener(null);
        holder.mMessageArticleLayout.setClickable(false);

        final SocialModelSummary rootModel = item.getRootModel();
        // Unlike bindUsedCarArticle, only the deleted flag is checked here before rootModel's
        // fields are read.
        if (item.getRootDeleted() != 0) { //已经删除
            holder.mArticleContent.setText("该二手车已经被删除");
            holder.mImageCount.setVisibility(View.GONE);
        } else {
            holder.mArticleImage.setVisibility(View.VISIBLE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.VISIBLE);
            holder.mImageCount.setText("" + rootModel.imageCount);
            SpannableStringBuilder contentEmojiText = new SpannableStringBuilder(rootModel.title);
            EmojiconHandler.addEmojis(activity, contentEmojiText,
                (int) holder.mArticleContent.getTextSize(), 1, (int) holder.mArticleContent.getTextSize());
            holder.mArticleContent.setText(contentEmojiText);

            DrawableTypeRequest<String> builder = Glide.with(activity).load(rootModel.image);
            builder.transform(new CenterCrop(activity));
            builder.placeholder(com.torsanor.app.R.drawable.ic_default_image);
            builder.into(holder.mArticleImage);
        }

        // Same tap handling as in bindUsedCarArticle: row and root both open the listing unless it
        // was deleted.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getRootDeleted() == 1) {
                    ToastUtils.showMessage("相关二手车已删除");
                } else {
                    Bundle args = new Bundle();
                    String usedCarId = rootModel.modelId;
                    String url = rootModel.url;
                    UsedCarFragment.start(fragment,usedCarId,url);
                }
            }
        });

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getRootDeleted() == 1) {
                    ToastUtils.showMessage("相关二手车已删除");
                } else {
                    Bundle args = new Bundle();
                    String usedCarId = rootModel.modelId;
                    String url = rootModel.url;
                    UsedCarFragment.start(fragment,usedCarId,url);
                }
            }
        });
    }

    /**
     * Binds a like on a post: the like icon replaces action text, and bindRootArticle fills the
     * post preview.
     */
    private void bindArticleNotice(TimelineNotice item, DataHolder holder) {
        holder.mDes.setText(item.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.GONE);
        holder.mLikeImage.setVisibility(View.VISIBLE);
        bindRootArticle(item, holder);
    }

    /**
     * Binds a comment on a comment. The quoted text comes from the action model's rawComment
     * rather than its own content.
     */
    private void bindCommentAction(TimelineNotice item, DataHolder holder) {
        holder.mDes.setText(item.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);
        holder.mLikeImage.setVisibility(View.GONE);

        SocialModel actionModel = item.getActionModel();
        SpannableStringBuilder content = new SpannableStringBuilder(" “ " + actionModel.rawComment.content + " ” ");
        EmojiconHandler.addEmojis(activity, content,
            (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
        holder.mContent.setText(content);

        bindRootArticle(item, holder);
    }

    /**
     * Fills the post preview and sets mRoot to open the post. The article layout's own click
     * handling is reset first, because an earlier binding may have set it.
     */
    private void bindRootArticle(TimelineNotice item, DataHolder holder) {
        final SocialModelSummary rootModel = item.getRootModel();
        holder.mMessageArticleLayout.setOnClickListener(null);
        holder.mMessageArticleLayout.setClickable(false);
        if (item.getRootDeleted() == 0) {
            List<ImageURL> images = rootModel.images;
            // Picks the preview thumbnail in order: the first image, then the first video's cover
            // with the play overlay, then a text-article icon. Only the image case shows a count.
            if (images != null && images.size() > 0) {
                DrawableTypeRequest<String> builder = Glide.with(activity).load(rootModel.images.get(0)
                    .getImageUrl());
                builder.transform(new CenterCrop(activity));
                builder.placeholder(R.drawable.ic_default_image);
                builder.into(holder.mArticleImage);
                holder.mArticleImage.setVisibility(View.VISIBLE);
                holder.mVideoImage.setVisibility(View.GONE);
                holder.mImageCount.setVisibility(View.VISIBLE);
                // Formats the image count with a suffix. For example, 3 images gives "3张". A fixed
                // locale keeps the digits consistent.
                holder.mImageCount.setText(String.format(Locale.CHINA, "%d张", rootModel.images.size()));
            } else if (rootModel.videos != null && rootModel.videos.size() > 0) {
                DrawableTypeRequest<String> builder = Glide.with(activity)
                    .load(rootModel.videos.get(0).getImageUrl());
                builder.transform(new CenterCrop(activity));
                builder.placeholder(R.drawable.ic_default_image);
                builder.into(holder.mArticleImage);
                holder.mArticleImage.setVisibility(View.VISIBLE);
                holder.mVideoImage.setVisibility(View.VISIBLE);
                holder.mImageCount.setVisibility(View.GONE);
            } else {
                holder.mArticleImage.setVisibility(View.VISIBLE);
                holder.mArticleImage.setImageResource(R.drawable.ic_article_text_gary);
                holder.mVideoImage.setVisibility(View.GONE);
                holder.mImageCount.setVisibility(View.GONE);
            }
            // The preview text is only rewritten when the post has an author with a nickname.
            // Otherwise mArticleContent keeps whatever text it already had.
            if (rootModel.author != null && !TextUtils.isEmpty(rootModel.author.getNickname())) {
                final String baseContent = rootModel.author.getNickname() + ":";
                // The nickname and colon go before the quoted post text, and TopicLinkParser
                // converts topic links inside the combined string.
                TopicLinkParser parser = new TopicLinkParser(baseContent + " “ " + rootModel.content + " ” ");
                Spannable spannable = new SpannableStringBuilder(parser.convertLinks());
                // highlight the author's name and the following colon
                spannable.setSpan(new ForegroundColorSpan(0xFF576B95),
                    0, rootModel.author.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                EmojiconHandler.addEmojis(activity, spannable,
                    (int) holder.mArticleContent.getTextSize(), 1, (int) holder.mArticleContent.getTextSize());
                holder.mArticleContent.setText(spannable);
            }

        } else {
            // For a deleted post, the thumbnail pieces and the action text are hidden and only the
            // deletion message remains.
            holder.mArticleContent.setText("该帖子已经被删除");
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.GONE);
        }
        // The deleted flag is checked again at tap time. A live post opens in its own activity
        // with the post id.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getRootDeleted() == 0) {
                    Bundle arg = new Bundle();
                    arg.putString("topicModelId", rootModel.modelId);
                    ActivityLauncher.startActivity(activity, PostDetailFragment.class, arg);
                } else {
                    ToastUtils.showMessage("该帖子已经被删除");
                }
            }
        });
    }

    /**
     * Binds an action on a post whose text lives directly in the action model's content, then
     * fills the post preview.
     */
    private void bindContentAction(TimelineNotice item, DataHolder holder) {
        holder.mDes.setText(item.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);
        holder.mLikeImage.setVisibility(View.GONE);

        SocialModel actionModel = item.getActionModel();
        SpannableStringBuilder content = new SpannableStringBuilder(" “ " + actionModel.content + " ” ");
        EmojiconHandler.addEmojis(activity, content,
            (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
        holder.mContent.setText(content);

        bindRootArticle(item, holder);
    }

    /**
     * No gap before position 0 and no gap at index getItemCount, so only the spaces between rows
     * are imageSpacing high.
     */
    @Override
    public int getDividerSize(int i, RecyclerView recyclerView) {
        if (i == 0 || i == getItemCount()) {
            return 0;
        }
        return imageSpacing;
    }

    /**
     * Every divider uses the same color drawable regardless of position.
     */
    @Override
    public Drawable getDivider(int i, RecyclerView recyclerView) {
        return placeholderBackground;
    }

    // one extra row for the load-more footer
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (itemListener.hasMore()) {
            count = count + 1;
        }
        return count;
    }

    /**
     * Holds the row views for the shared notice layout. Fields are package-private so the binder
     * class can assign them.
     */
    static class DataHolder
        extends RecyclerView.ViewHolder {

        /**
         * Author header views. All four share the listener that opens the user page.
         */
        @Bind(R.id.root)
        View mRoot;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.des)
        TextView mDes;
        @Bind(R.id.content_layout)
        FrameLayout mContentLayout;
        @Bind(R.id.article_layout)
        FrameLayout mArticleLayout;

        /**
         * Action area: the like icon or the quoted action text, shown one at a time.
         */
        @Bind(R.id.like_image)
        ImageView mLikeImage;
        @Bind(R.id.content)
        TextView mContent;

        /**
         * Article preview views: thumbnail, video overlay, image count and preview text.
         */
        @Bind(R.id.article_image)
        ImageView mArticleImage;
        @Bind(R.id.video_image)
        ImageView mVideoImage;
        @Bind(R.id.image_count)
        TextView mImageCount;
        @Bind(R.id.article_content)
        TextView mArticleContent;

        /**
         * Charging spot card views, filled from the locally stored spot.
         */
        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;

        /**
         * The two alternative body sections, toggled by each body binder.
         */
        @Bind(R.id.message_plug_layout)
        View mMessagePlugLayout;
        @Bind(R.id.message_article_layout)
        View mMessageArticleLayout;

        /**
         * Binding in the constructor fills every field before the holder is returned, so the bind
         * methods can use the views right away.
         */
        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
