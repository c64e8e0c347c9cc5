/*
 * Shows a spot's comments in a RecyclerView. Each comment is flattened into one display list,
 * followed by its other comments when its related block is expanded, and that list drives
 * positions, view types and divider sizes. The flat list is rebuilt only when the adapter reports
 * a full data-set change, which is also what the expand toggle in bindContent triggers. A row is
 * either a single empty placeholder, a comment row bound by bindContent, or a load-more footer
 * when auto-load is on. Comment rows wire clicks to the detail page, author pages, replies and
 * likes, and share replyOffsetY among touch listeners so the fragment's reply call gets the screen
 * offset of the last press.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.view.AdorableView;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.ClickableMovementMethod;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Also supplies ListDividerDecoration with the divider drawable, sizes and side margins for each
 * adapter position.
 */
class CommentListAdapter extends BaseRecyclerAdapter<SocialModel, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider, ListDividerDecoration.MarginProvider {

    /**
     * Package-visible so LikeClickListener and its callbacks can reach the fragment for login,
     * handler, subscriptions and refresh.
     */
    CommentListFragment fragment;
    private final Drawable divider;
    /**
     * Flat rows in display order, indexed by adapter position; items holds only the top-level
     * comments.
     */
    private final List<SocialModel> displayItems = new ArrayList<>();
    /**
     * Adapter positions of other comments shown under an expanded parent, used to give those rows
     * a thin, inset divider.
     */
    private final HashSet<Integer> otherCommentPositions = new HashSet<>();
    private final int dividerMargin;
    private Spot spot;
    /**
     * Adapter positions of top-level comments within displayItems, refilled together with it.
     */
    private final List<Integer> commentPositions;
    /**
     * Screen y offset from the last ACTION_DOWN on a comment's content, row or reply button. It is
     * shared by all rows and read when a reply starts or when raw comments are bound.
     */
    private int replyOffsetY;

    CommentListAdapter(CommentListFragment fragment, List<SocialModel> items, Spot spot) {
        super(fragment.getActivity(), items, fragment);
        // 8dp converted to pixels once; used as the left and right inset of other-comment
        // dividers.
        dividerMargin = KeyboardUtils.dpToPx(fragment.getActivity(), 8.0F);
        commentPositions = new ArrayList<>();
        divider = fragment.getResources().getDrawable(R.drawable.divider);
        this.fragment = fragment;
        this.spot = spot;
        // Ties rebuildItems to notifyDataSetChanged. Item-range notifications such as
        // notifyItemChanged do not reach onChanged, so they leave the flat list as it is and only
        // fit changes that keep row count and order.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuildItems();
            }
        });
    }

    // Flattens the comments, inserting the expanded other comments after their parent
    private void rebuildItems() {
        // All three collections are cleared first so a rebuild never keeps positions from an
        // earlier data set. Example: items A (expanded, with two other comments A1 and A2) and B
        // give displayItems [A, A1, A2, B], commentPositions [0, 3] and otherCommentPositions {1,
        // 2}.
        displayItems.clear();
        commentPositions.clear();
        otherCommentPositions.clear();
        for (SocialModel socialModel : items) {
            displayItems.add(socialModel);
            commentPositions.add(displayItems.size() - 1);
            // Other comments are added only while their parent's related block is expanded; a
            // collapsed parent contributes a single row.
            if (socialModel.getAppRelated().isShow()) {
                for (SocialModel otherComment : socialModel.getAppRelated().getOtherComments()) {
                    displayItems.add(otherComment);
                    otherCommentPositions.add(displayItems.size() - 1);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 to 3; any other value would leave the holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // The empty row needs no binding, so an anonymous holder with no fields is enough.
                holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_comment_list_empty, parent, false)) {
                };
                break;
            case 2:
                holder = new DataHolder(inflater.inflate(R.layout.item_comment_list, parent, false), activity);
                break;
            case 3:
                // The footer gets itemListener, the same listener whose auto-load flag decides
                // whether this row exists.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 rows need no binding; type 3 rows get the item listener through bindItemListener.
        switch (getItemViewType(position)) {
            case 2:
                bindContent((DataHolder) holder, position);
                break;
            case 3:
                bindItemListener(holder);
                break;
            case 1:
                break;
        }
    }

    // 1: empty list, 2: comment, 3: load more footer
    @Override
    public int getItemViewType(int position) {
        // super.getItemCount counts the source items, not displayItems, so an empty source yields
        // one placeholder row at position 0.
        if (super.getItemCount() == 0) {
            return 1;
        }
        // With auto-load on, the last adapter position is the footer. Example: four display rows
        // give a count of 5, and position 4 is the footer.
        if (itemListener.isAutoLoadEnabled() && getItemCount() - 1 == position) {
            return 3;
        }
        return 2;
    }

    public SocialModel getCommentItem(int position) {
        // Returns null for placeholder and footer positions, so callers should pass only positions
        // of comment rows.
        switch (getItemViewType(position)) {
            case 2:
                return displayItems.get(position);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // An empty source gives one row; otherwise the count is the flat rows plus one footer when
        // auto-load is on, e.g. 4 + 1 = 5.
        return super.getItemCount() == 0 ? 1 : displayItems.size() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // There is no divider for the first row or for position getItemCount(), one past the last
        // row. Expanded other comments get size 2 and every other row gets 26.
        if (position == 0 || position == getItemCount()) {
            return 0;
        }
        // With the flat example [A, A1, A2, B], positions 1 and 2 get 2, position 3 gets 26, and
        // position 0 gets 0.
        if (otherCommentPositions.contains(position)) {
            return 2;
        }
        return 26;
    }

    @Override
    public int getDividerLeftMargin(int position, RecyclerView parent) {
        // Other-comment rows inset their divider by dividerMargin on each side, and all other rows
        // span the full width.
        return otherCommentPositions.contains(position) ? dividerMargin : 0;
    }

    @Override
    public int getDividerRightMargin(int position, RecyclerView parent) {
        return otherCommentPositions.contains(position) ? dividerMargin : 0;
    }

    /**
     * Reads the model from displayItems, so it relies on rebuildItems having run after the last
     * source change. Visibility is set on both branches of these checks because holders are
     * recycled across rows of different kinds.
     */
    private void bindContent(final DataHolder holder, final int position) {
        final SocialModel model = getCommentItem(position);
        holder.mBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("data", model);
                // The current spot is attached to the model before the detail fragment is started
                // for a result with request code 3.
                model.spot = spot;
                ActivityLauncher.startFragmentForResult(fragment, SpotCommentDetailFragment.class, args, 3);
            }
        });
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.start(activity, model.getAuthor());
            }
        });
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.start(activity, model.getAuthor());
            }
        });
        holder.mSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.start(activity, model.getAuthor());
            }
        });
        // getCtime is in seconds, so it is multiplied by 1000 for Date. The long literal makes the
        // product a long, so it cannot overflow int. Both text views get the same relative time,
        // and the branch below shows only one of them.
        holder.mSignature.setText(FormatUtils.formatRelativeTime(new Date(model.getCtime() * 1000L)));
        holder.mTime.setText(FormatUtils.formatRelativeTime(new Date(model.getCtime() * 1000L)));
        // Topic links are converted first and their spans applied next; emoji images sized to the
        // content text size are then added, all on one builder.
        TopicLinkParser contentParser = new TopicLinkParser(model.content);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(contentParser.convertLinks());
        MainPageUtils.applyTopicLinks(activity, contentBuilder, contentParser);
        com.rockerhieu.emojicon.EmojiconHandler.addEmojis(activity, contentBuilder, (int) holder.mContent.contentView.getTextSize(), ImageSpan.ALIGN_BASELINE, (int) holder.mContent.contentView.getTextSize());
        holder.mContent.setTextWithState(contentBuilder, new SparseBooleanArray(), position);
        holder.mContent.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
        holder.mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView textView1, boolean isExpanded) {
                if (isExpanded) {
                    textView1.setText("收起");
                } else {
                    textView1.setText("查看全文");
                }
            }
        });
        // A positive other-comment index marks a follow-up comment shown under its parent. Such a
        // row shows the time instead of the signature and hides the header. It makes the brand
        // flags INVISIBLE, so the row keeps their space.
        if (model.getAppRelated().getOtherCommentIndex() > 0) {
            holder.mTime.setVisibility(View.VISIBLE);
            holder.mSignature.setVisibility(View.GONE);
            holder.mHeaderLayout.setVisibility(View.GONE);
            holder.mUserBrandLayout.setVisibility(View.INVISIBLE);
            holder.mOtherCommentTips.setVisibility(View.VISIBLE);
            holder.mLabelComment.setVisibility(View.VISIBLE);
            holder.mLabelVerify.setVisibility(View.VISIBLE);
            // Nicknames longer than 12 characters are cut to 12 and get a three-dot suffix, so a
            // 15-character name becomes 12 characters plus three dots. A null author gives an
            // empty name.
            String nick = model.getAuthor() != null ? model.getAuthor().getNickname() : "";
            if (!TextUtils.isEmpty(nick)) {
                if (nick.length() > 12) {
                    nick = nick.substring(0, 12) + "...";
                }
            }
            holder.mName.setText(nick);
        } else {
            holder.mTime.setVisibility(View.GONE);
            holder.mSignature.setVisibility(View.VISIBLE);
            holder.mHeaderLayout.setVisibility(View.VISIBLE);
            holder.mUserBrandLayout.setVisibility(View.VISIBLE);
            holder.mOtherCommentTips.setVisibility(View.GONE);
            holder.mLabelComment.setVisibility(View.VISIBLE);
            holder.mLabelVerify.setVisibility(View.VISIBLE);
            // The flags and the avatar are loaded only when the author is present.
            if (model.getAuthor() != null) {
                UserInfoView.showUserFlags(model.getAuthor().getUserFlag(), holder.mUserBrandLayout, activity);
            }
            AccountUser accountUser = model.getAuthor();
            String nick = accountUser != null ? accountUser.getNickname() : "";
            if (!TextUtils.isEmpty(nick)) {
                if (nick.length() > 12) {
                    nick = nick.substring(0, 12) + "...";
                }
            }
            holder.mName.setText(nick);
            if (accountUser != null) {
                com.bumptech.glide.DrawableTypeRequest thumbnail;
                // Glide ties the request to the fragment's lifecycle, crops the image to a circle
                // and shows the default head drawable until it loads.
                thumbnail = Glide.with(fragment).load(accountUser.getImage());
                thumbnail.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(fragment.getActivity()));
                thumbnail.placeholder(R.drawable.ic_head_default);
                thumbnail.into(holder.mIcon);
            }
        }
        // replyKey is reassigned inside each format call below, and the word it ends with is
        // reused later in the other-comments toggle text.
        String replyKey = "点评";
        // Type 13 rows show the verify block and type 12 rows the ask block; all other types show
        // the score and content blocks.
        switch (model.getModelType()) {
            case 13:    //验证
                holder.mOtherCommentTips.setText(String.format(Locale.CHINA, "的第%d次%s", model.getAppRelated().getOtherCommentIndex(), replyKey = "验证"));
                holder.mScoreLayout.setVisibility(View.GONE);
                holder.mContent.setVisibility(View.GONE);
                holder.mAskLayout.setVisibility(View.GONE);
                holder.mVerifyLayout.setVisibility(View.VISIBLE);
                // The verification result is appended to the content as one of two bracketed tags,
                // chosen by whether getVerificationResult equals 1.
                TopicLinkParser contentTopicLinkParser = new TopicLinkParser(String.format("%s %s", model.getContent(), model.getVerificationResult() == 1 ? "[充电成功]" : "[充电失败]"));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentTopicLinkParser.convertLinks());
                MainPageUtils.applyTopicLinks(activity, spannableStringBuilder, contentTopicLinkParser);
                holder.mVerifyText.setText(spannableStringBuilder);
                holder.mVerifyText.setMovementMethod(ClickableMovementMethod.getInstance());
                break;
            case 12:    //提问
                holder.mOtherCommentTips.setText(String.format(Locale.CHINA, "的第%d次%s", model.getAppRelated().getOtherCommentIndex(), replyKey = "提问"));
                holder.mScoreLayout.setVisibility(View.GONE);
                holder.mContent.setVisibility(View.GONE);
                holder.mAskLayout.setVisibility(View.VISIBLE);
                holder.mVerifyLayout.setVisibility(View.GONE);
                // The two placeholder characters at the start are covered by the ask icon span set
                // on range 0 to 2 below. The two spaces keep the icon apart from the question
                // text.
                SpannableStringBuilder builder = new SpannableStringBuilder("占位  " + model.getContent());
                TopicLinkParser askTopicLinkParser = new TopicLinkParser(builder.toString());
                SpannableStringBuilder askBuilder = new SpannableStringBuilder(askTopicLinkParser.convertLinks());
                askBuilder.setSpan(new CenteredImageSpan(activity, R.drawable.ic_btn_ask, ImageSpan.ALIGN_BASELINE), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                MainPageUtils.applyTopicLinks(activity, askBuilder, askTopicLinkParser);
                com.rockerhieu.emojicon.EmojiconHandler.addEmojis(activity, askBuilder, (int) holder.mAskText.contentView.getTextSize(), ImageSpan.ALIGN_BASELINE, (int) holder.mAskText.contentView.getTextSize());
                holder.mAskText.setText(askBuilder);
                holder.mAskText.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                holder.mAskText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView textView1, boolean isExpanded) {
                        if (isExpanded) {
                            textView1.setText("收起");
                        } else {
                            textView1.setText("查看全文");
                        }
                    }
                });
                break;
            default:    //点评
                holder.mOtherCommentTips.setText(String.format(Locale.CHINA, "的第%d次%s", model.getAppRelated().getOtherCommentIndex(), replyKey = "点评"));
                holder.mScoreLayout.setVisibility(View.VISIBLE);
                holder.mContent.setVisibility(View.VISIBLE);
                holder.mAskLayout.setVisibility(View.GONE);
                holder.mVerifyLayout.setVisibility(View.GONE);
                break;
        }
        holder.mContent.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only type 11 rows copy their content on a long press; for other types, returning
                // false leaves the event unconsumed.
                if (model.getModelType() != 11) {
                    return false;
                }
                CommentDialogs.copyToClipboard(activity, model.content);
                return true;
            }
        });
        // Records the content's screen top on press; returning false lets normal click and
        // long-click handling continue.
        holder.mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getRawY minus getY is the screen y of the touched view's top edge; e.g. a
                    // press at raw 900 and local 40 gives 860.
                    replyOffsetY = (int) (event.getRawY() - event.getY());
                }
                return false;
            }
        });

        // The like, adorable and raw comment blocks are bound after the type branch;
        // bindRawComments reads replyOffsetY as it stands at bind time.
        bindLikeButton(holder, position);
        bindAdorable(holder, model);
        bindRawComments(holder, model, position);
        // The adorable and comment container is hidden only when both the comment count and the
        // adored count are zero or below.
        if (model.getCommentInfo().commentNumber <= 0 && model.getAdorableStatus().adoredNumber <= 0) {
            holder.mAdorableCommentLayout.setVisibility(View.GONE);
        } else {
            holder.mAdorableCommentLayout.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // For a press on the row itself, the offset adds the content height, so it
                    // points below the content instead of at its top.
                    replyOffsetY = (int) (event.getRawY() - event.getY() + holder.mContent.getHeight());
                }
                return false;
            }
        });
        holder.mReplyComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    replyOffsetY = (int) (event.getRawY() - event.getY());
                }
                return false;
            }
        });
        holder.mReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply uses the position captured at bind time and the offset from the latest
                // press on any of these views.
                fragment.startReply(model, position, replyOffsetY);
            }
        });

        List<ImageURL> pictures = model.getImages();
        if (pictures != null && pictures.size() > 0) {
            holder.mContentPictureList.setVisibility(View.VISIBLE);
            // A new ImageGridAdapter is created on each bind that has pictures and is stored on
            // the holder; rows without pictures hide the grid.
            holder.pictureAdapter = new ImageGridAdapter(activity, fragment, pictures);
            holder.mContentPictureList.setAdapter(holder.pictureAdapter);
        } else {
            holder.mContentPictureList.setVisibility(View.GONE);
        }

        if (model.getAppRelated().getOtherComments() != null && model.getAppRelated().getOtherComments().size() > 0) {
            // The text shows a show or hide prefix chosen by isShow, the count of other comments
            // and the word in replyKey. Clicking flips isShow, and notifyDataSetChanged rebuilds
            // the flat list so the other comments appear or disappear.
            holder.mOtherComment.setText(Html.fromHtml(String.format(Locale.CHINA, "%s其余 <font color='%d'>%d</font> 条%s",
                    model.getAppRelated().isShow() ? "隐藏" : "查看", 0x576b95, model.getAppRelated().getOtherComments().size(), replyKey)));
            holder.mOtherCommentImage.setImageResource(model.getAppRelated().isShow() ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
            holder.mOtherComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.getAppRelated().setShow(!model.getAppRelated().isShow());
                    notifyDataSetChanged();
                }
            });
            holder.mOtherCommentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mOtherCommentLayout.setVisibility(View.GONE);
        }

        // Scores of -1 and 0 both mean no score, so only the placeholder text shows. Otherwise the
        // text shows the score cast to int, dropping any fraction, and the bar gets the raw score;
        // e.g. a score of 4 shows as 4 plus the unit character and a rating of 4.
        if (model.getScore() == -1 || model.getScore() == 0) {
            holder.mScoreCountText.setVisibility(View.VISIBLE);
            holder.mScoreCountText.setText("暂无打分");
            holder.mRatedBar.setVisibility(View.GONE);
        } else {
            holder.mScoreCountText.setVisibility(View.VISIBLE);
            holder.mScoreCountText.setText((int) model.getScore() + "分");
            holder.mRatedBar.setVisibility(View.VISIBLE);
            holder.mRatedBar.setRating(model.getScore());
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.body)
        View mBody;
        @Bind(R.id.user_info_layout)
        View mUserInfoLayout;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.index_of_other_comment)
        TextView mOtherCommentTips;
        @Bind(R.id.time1)
        TextView mTime;
        @Bind(R.id.signature)
        TextView mSignature;
        @Bind(R.id.certified)
        ImageView mCertified;

        @Bind(R.id.score_layout)
        View mScoreLayout;
        @Bind(R.id.ask_layout)
        View mAskLayout;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.label_comment)
        View mLabelComment;
        @Bind(R.id.label_verify)
        View mLabelVerify;


        @Bind(R.id.content)
        ExpandableTextView mContent;
        @Bind(R.id.ask_text)
        ExpandableTextView mAskText;
        @Bind(R.id.verify_text)
        TextView mVerifyText;

        @Bind(R.id.reply_comment)
        TextView mReplyComment;
        @Bind(R.id.raw_comment_recyclerview)
        RecyclerView mRawCommentRecyclerView;
        @Bind(R.id.user_brand_layout)
        LinearLayout mUserBrandLayout;
        @Bind(R.id.content_picture_list)
        NoScrollerGridView mContentPictureList;
        /**
         * Not bound from the layout; bindContent replaces it whenever the row has pictures.
         */
        ImageGridAdapter pictureAdapter;
        @Bind(R.id.like_plug)
        TextView mLikePlug;
        @Bind(R.id.adorable_comment_layout)
        View mAdorableCommentLayout;
        @Bind(R.id.adorable_layout)
        AdorableView mAdorableView;
        @Bind(R.id.other_comment)
        TextView mOtherComment;
        @Bind(R.id.other_comment_image)
        ImageView mOtherCommentImage;
        @Bind(R.id.other_comment_layout)
        View mOtherCommentLayout;
        @Bind(R.id.rated_bar)
        RatingBar mRatedBar;
        @Bind(R.id.score_count_text)
        TextView mScoreCountText;
        @Bind(R.id.header_layout)
        View mHeaderLayout;


        /**
         * ButterKnife.bind must run first because it fills mRawCommentRecyclerView. Each holder
         * then gets its own vertical list with its own RawCommentListAdapter.
         */
        DataHolder(View view, Activity activity) {
            super(view);
            ButterKnife.bind(this, view);
            mRawCommentRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            mRawCommentRecyclerView.setAdapter(new RawCommentListAdapter(activity));
        }

    }

    private void bindLikeButton(DataHolder holder, int position) {
        SocialModel model = getCommentItem(position);
        // The selected state mirrors the model's adored flag, and a new LikeClickListener
        // capturing this model and position is set on every bind.
        holder.mLikePlug.setSelected(model.adorableStatus.adored);
        holder.mLikePlug.setOnClickListener(new LikeClickListener(this, model, position));
    }

    private void bindRawComments(DataHolder holder, SocialModel model, int position) {
        // Zero comments hide the nested list; otherwise CommentListBinder fills it using the
        // fragment, the current replyOffsetY and the row position.
        if (model.getCommentInfo().commentNumber == 0) {
            holder.mRawCommentRecyclerView.setVisibility(View.GONE);
        } else {
            holder.mRawCommentRecyclerView.setVisibility(View.VISIBLE);
            CommentListBinder.bindComments(fragment, holder.mRawCommentRecyclerView, model, replyOffsetY, position);
        }
    }


    private void bindAdorable(DataHolder holder, SocialModel item) {
        // A null status or a zero adored count hides the adorable view; otherwise bindData fills
        // it with the fragment and the item.
        if (item.getAdorableStatus() != null && item.getAdorableStatus().adoredNumber != 0) {
            holder.mAdorableView.bindData(fragment, item);
        } else {
            holder.mAdorableView.setVisibility(View.GONE);
        }
    }
}
