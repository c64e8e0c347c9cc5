/*
 * Shows the detail page for a spot post. A header built once inside the comment list presents the
 * author, the body in one of three layouts chosen by model type, images, videos, address, likes
 * and the spot's details, with comments in the list below it. bindPostHeader builds that header
 * and ends by asking the presenter for the spot; the presenter answers through showSpot, which
 * fills the spot section of the same header. Tapping the input box opens the shared comment panel
 * for a comment on the post itself. socialModel, commentAdapter, commentPanel and presenter come
 * from BasePostDetailFragment.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.bean.AdorableStatus;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.common.postDetail.BasePostDetailFragment;
import com.torsanor.app.ui.community.CommunityActionMenu;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.view.AddressInfoView;
import com.torsanor.app.ui.view.AdorableView;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.pan.InputView;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.text.ClickableMovementMethod;

import java.util.ArrayList;
import java.util.Locale;

public class SpotCommentDetailFragment extends BasePostDetailFragment<CommentView, CommentPresenter>
        implements CommentView, View.OnClickListener {

    /**
     * The generated view binder sets these fields on bind and nulls them on unbind, so they are
     * valid only between the two.
     */
    @Bind(R.id.brand_name)
    TextView mBrandName;
    @Bind(R.id.brand_name_layout)
    RelativeLayout mBrandNameLayout;
    @Bind(R.id.list)
    RecyclerView mListView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.image_top)
    ImageView mImageTop;
    @Bind(R.id.like)
    ImageView mLike;

    /**
     * Single-video player manager passed to the header's VideoView; its item-change callback does
     * nothing.
     */
    private com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager videoPlayerManager = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData video) {

        }
    });

    /**
     * Inflated once and kept, so later calls to bindPostHeader reuse it and the header is added to
     * the adapter only once.
     */
    private View headerView2;

    /**
     * Takes the type from socialModel once loaded, otherwise from topicModelType; 12 and 13 each
     * get their own title and every other type gets the third.
     */
    @Override
    protected String getPageName() {
        int type;
        if (socialModel == null) {
            type = topicModelType;
        } else {
            type = socialModel.getModelType();
        }
        switch (type) {
            case 12:
                return "提问详情";
            case 13:
                return "验证详情";
        }
        return "点评详情";
    }

    /**
     * An error only dismisses the progress dialog; the message is not shown.
     */
    @Override
    public void showError(String message) {
        dismissDialog();
    }

    @Override
    protected BaseMvpFragment.PageStatus getInitialStatus() {
        return BaseMvpFragment.PageStatus.STATUS_NORMAL;
    }

    @OnClick(R.id.input_comment)
    @Override
    public void onClick(View v) {
        // Only the input box is handled here; any other id falls through to the base class.
        if (v.getId() == R.id.input_comment) {
            // When checkLogin returns true the panel is not opened.
            if (checkLogin()) return;
            // Clears replyTarget and pendingScrollOffset, which an earlier reply may have left
            // set.
            replyTarget = null;
            pendingScrollOffset = 0;
            commentPanel.show();
            // The input text is emptied on each open.
            commentPanel.setInputContent("");
            commentPanel.setInputHint("说点什么...");
            // The listener is replaced on each open, so a send always posts against the current
            // socialModel and its modelType.
            commentPanel.setInputListener(new InputView.SendListener() {
                @Override
                public void onSend(CharSequence inputText) {
                    sendComment(inputText, socialModel, socialModel.modelType);
                }
            });
            return;
        }
        super.onClick(v);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);

    }

    /**
     * Can run more than once: it reuses the inflated header but resets the empty view and every
     * section each time. It ends with presenter.loadSpot, whose result arrives in showSpot.
     */
    @Override
    protected void bindPostHeader() {
        boolean isTrue = true;
        if (headerView2 == null) {
            headerView2 = layoutInflater.inflate(R.layout.item_spot_comment_detail_header, mListView, false);
            commentAdapter.setHeaderView(headerView2);
            // The header's own empty layout is hidden; the adapter's empty view set below shows
            // when there are no comments.
            headerView2.findViewById(R.id.empty_layout).setVisibility(View.GONE);
        }
        commentAdapter.setEmptyEnable(true);
        // A new empty view is created and set on every call.
        View notDataView = RecyclerViewHelper.createEmptyView(layoutInflater, mListView, "快来发表你的评论吧", 0);
        notDataView.setBackgroundColor(Color.WHITE);
        commentAdapter.setEmptyView(notDataView);
        userInfoView = (UserInfoView) headerView2.findViewById(R.id.user_info);
        userInfoView.setData(this, socialModel.author, isTrue, socialModel.ctime);
        // The more button wraps the post in a TimelineModel so CommunityActionMenu can act on it.
        userInfoView.setMoreBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineModel timelineModel = new TimelineModel();
                timelineModel.modelData = socialModel;
                new CommunityActionMenu(SpotCommentDetailFragment.this, timelineModel, false).showMenu();
            }
        });
        // Opens the author's page for a result with request code 10, passing the author and the
        // base class's simple name as the action.
        userInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("user", socialModel.author);
                args.putString("action", BasePostDetailFragment.class.getSimpleName());
                ActivityLauncher.startFragmentForResult(SpotCommentDetailFragment.this, UserPageFragment.class, args, 10);
            }
        });
        // The three layouts share one header, and each case shows its own section and hides the
        // others: 13 the verify layout, 12 the question text, and any other type the comment
        // layout with a score.
        switch (socialModel.getModelType()) {
            case 13:
                headerView2.findViewById(R.id.verify_layout).setVisibility(View.VISIBLE);
                headerView2.findViewById(R.id.comment_layout).setVisibility(View.GONE);
                headerView2.findViewById(R.id.comment_title).setVisibility(View.GONE);
                headerView2.findViewById(R.id.question_content).setVisibility(View.GONE);
                TopicLinkParser spot = new TopicLinkParser(socialModel.getContent());
                SpannableStringBuilder content = new SpannableStringBuilder(spot.convertLinks());
                MainPageUtils.applyTopicLinks(getActivity(), content, spot);
                TextView verifyName = (TextView) headerView2.findViewById(R.id.verify_name);
                verifyName.setText(content);
                verifyName.setMovementMethod(ClickableMovementMethod.getInstance());
                TextView verifyStatus = (TextView) headerView2.findViewById(R.id.verify_status);
                // A verification result of 1 shows the success text; any other value shows the
                // failure text.
                verifyStatus.setText(1 == socialModel.getVerificationResult() ? "充电成功" : "充电失败");
                break;
            case 12:
                headerView2.findViewById(R.id.verify_layout).setVisibility(View.GONE);
                headerView2.findViewById(R.id.comment_layout).setVisibility(View.GONE);
                headerView2.findViewById(R.id.comment_title).setVisibility(View.GONE);
                headerView2.findViewById(R.id.question_content).setVisibility(View.VISIBLE);
                ExpandableTextView question = (ExpandableTextView) headerView2.findViewById(R.id.question_content);
                // The first two characters are placeholders replaced by the "ask" icon
                SpannableString ss = new SpannableString("占位  " + socialModel.content);
                TopicLinkParser linkParser = new TopicLinkParser(ss.toString());
                SpannableStringBuilder contentBuilder = new SpannableStringBuilder(linkParser.convertLinks());
                // The span covers indices 0 to 2, the two placeholder characters, so the icon
                // replaces them and the two spaces keep a gap before the content; this needs
                // convertLinks to leave the first two characters in place.
                contentBuilder.setSpan(new CenteredImageSpan(getActivity(), R.drawable.ic_btn_ask, DynamicDrawableSpan.ALIGN_BASELINE), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                MainPageUtils.applyTopicLinks(getActivity(), contentBuilder, linkParser);
                // Both sizes passed to addEmojis are the content view's text size, so emoji match
                // the text.
                int size = (int) question.contentView.getTextSize();
                com.rockerhieu.emojicon.EmojiconHandler.addEmojis(getActivity(), contentBuilder, size, 1, size);
                // A new SparseBooleanArray with position 0 carries over no earlier expand state.
                question.setTextWithState(contentBuilder, new SparseBooleanArray(), 0);
                question.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                // The toggle label follows the expand state.
                question.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView textView2, boolean isExpanded) {
                        if (isExpanded) {
                            textView2.setText("收起");
                        } else {
                            textView2.setText("查看全文");
                        }
                    }
                });
                break;
            default:
                headerView2.findViewById(R.id.verify_layout).setVisibility(View.GONE);
                headerView2.findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                headerView2.findViewById(R.id.comment_title).setVisibility(View.VISIBLE);
                headerView2.findViewById(R.id.question_content).setVisibility(View.GONE);
                TextView commentScore = (TextView) headerView2.findViewById(R.id.comment_score);
                RatingBar ratedBar = (RatingBar) headerView2.findViewById(R.id.rated_bar);
                // The score is cast to an int, e.g. 4.7 shows 4 and four stars; -1 means no score,
                // which shows the no-score text and hides the bar.
                int score = (int) socialModel.getScore();
                if (score != -1) {
                    commentScore.setVisibility(View.VISIBLE);
                    commentScore.setText(String.format(Locale.CHINA, "%d分", score));
                    ratedBar.setVisibility(View.VISIBLE);
                    ratedBar.setRating(score);
                } else {
                    commentScore.setVisibility(View.VISIBLE);
                    commentScore.setText("暂无评分");
                    ratedBar.setVisibility(View.GONE);
                }
                ExpandableTextView commentTitle = (ExpandableTextView) headerView2.findViewById(R.id.comment_title);
                TopicLinkParser spot1 = new TopicLinkParser(socialModel.content);
                SpannableStringBuilder commentContent = new SpannableStringBuilder(spot1.convertLinks());
                MainPageUtils.applyTopicLinks(getActivity(), commentContent, spot1);
                int size1 = (int) commentTitle.contentView.getTextSize();
                com.rockerhieu.emojicon.EmojiconHandler.addEmojis(getActivity(), commentContent, size1, 1, size1);
                commentTitle.setTextWithState(commentContent, new SparseBooleanArray(), 0);
                // A long press copies the raw content, without link or emoji spans, to the
                // clipboard.
                commentTitle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommentDialogs.copyToClipboard(getActivity(), socialModel.content);
                        return true;
                    }
                });
                commentTitle.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                commentTitle.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, TextView textView2, boolean isExpanded) {
                        if (isExpanded) {
                            textView2.setText("收起");
                        } else {
                            textView2.setText("查看全文");
                        }
                    }
                });
                break;
        }
        // Images, videos and address are bound the same way for all three layouts.
        imageGridView = (GridView) headerView2.findViewById(R.id.image_grid);
        MainPageUtils.setupImageGrid(this, imageGridView, socialModel.images, false);
        videoView = (VideoView) headerView2.findViewById(R.id.video_view);
        videoView.setUrls(this, videoPlayerManager, socialModel.videos);
        addressInfoView = (AddressInfoView) headerView2.findViewById(R.id.address_info);
        // Passes whether the user has liked the post (false when there is no status), the spot's
        // city code or an empty string while no spot is attached, and the post's own city code.
        addressInfoView.updateInfo(this, socialModel.adorableStatus != null && socialModel.adorableStatus.adored, socialModel.spot != null ? socialModel.spot.getCityCode() : "", socialModel.cityCode);
        addressInfoView.mCommentButton.setVisibility(View.GONE);
        addressInfoView.mLikeButton.setVisibility(View.GONE);
        // A missing like status is replaced with an empty one before AdorableView and mLike read
        // it, so getAdorableStatus is non-null from here on.
        if (socialModel.getAdorableStatus() == null) {
            AdorableStatus adorableStatus = new AdorableStatus();
            adorableStatus.adoredUserList = new ArrayList<>(0);
            socialModel.setAdorableStatus(adorableStatus);
        }
        adorableView = (AdorableView) headerView2.findViewById(R.id.adorab_layout);
        adorableView.bindData(this, socialModel);
        // The image level is 1 when the user has liked the post, otherwise 0.
        mLike.setImageLevel(socialModel.getAdorableStatus().adored ? 1 : 0);
        // The spot loads through the presenter, which reports back through showSpot.
        presenter.loadSpot(socialModel.spotId);
    }

    @Override
    public CommentPresenter createPresenter() {
        // SpotCommentPresenter is given this fragment's handler.
        return new SpotCommentPresenter(getHandler());
    }


    /**
     * Stores the spot on the model so a later header bind can read its city code, then fills the
     * plug section. It reads headerView2, so bindPostHeader must have run first.
     */
    @Override
    public void showSpot(final Spot spot) {
        if (socialModel != null) {
            socialModel.spot = spot;
        }
        ImageView plugTypeImage = (ImageView) headerView2.findViewById(R.id.plug_type_image);
        TextView plugName = (TextView) headerView2.findViewById(R.id.plug_name);
        TextView plugType = (TextView) headerView2.findViewById(R.id.plug_type);
        TextView operatorType = (TextView) headerView2.findViewById(R.id.operator_type);
        TextView plugSize = (TextView) headerView2.findViewById(R.id.plug_size);
        TextView plugState = (TextView) headerView2.findViewById(R.id.plug_state);
        ImageView plugStateIcon = (ImageView) headerView2.findViewById(R.id.plug_state_icon);
        LinearLayout plugParameterLayout = (LinearLayout) headerView2.findViewById(R.id.plug_parameter_layout);
        RelativeLayout plugLayout = (RelativeLayout) headerView2.findViewById(R.id.plug_layout);

        plugTypeImage.setImageBitmap(SpotUtils.getAnnotationBitmap(getActivity(), spot));
        plugName.setText(spot.getName());
        plugType.setText(SpotUtils.getSpotTypeName(spot));
        operatorType.setText(SpotUtils.getOperationTypeName(spot.getOperateType()));
        plugState.setText(SpotUtils.getStateName(spot));
        // The state icon is only shown for in-service or maintenance spots
        boolean innerService = spot.getServiceCode() == 0;
        // A service code of 0 picks the in-service icon, otherwise status -9999 picks the maintain
        // icon; e.g. service code 1 with status 0 hides the icon.
        if (innerService || -9999 == spot.getStatus()) {
            plugStateIcon.setImageResource(innerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
            plugStateIcon.setVisibility(View.VISIBLE);
        } else {
            plugStateIcon.setVisibility(View.GONE);
        }

        // Tapping the plug section opens the map at this spot's id.
        plugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkNavigator.openSpotMap(SpotCommentDetailFragment.this, spot.getId());
            }
        });
    }
}
