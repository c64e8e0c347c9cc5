/*
 * Binds each comment to one text view, built as the author name, an optional reply target, a
 * separator, and the comment body with linked URLs and emoji images. Tapping the text builds a
 * FeedItem from the comment and the tap's screen position and hands it to the ReplyListener, which
 * must be set first. Long-pressing copies the comment body. The post state chooses the renderer:
 * failed comments get a red failure prefix with grey, non-clickable names, while posting and sent
 * comments get clickable names that open the user's page.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.app.Activity;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.SocialModelSummary;
import com.torsanor.app.ui.charging.panel.comment.CenteredImageSpan;
import com.torsanor.app.ui.charging.panel.comment.CommentDialogs;
import com.torsanor.app.ui.community.feed.FeedItem;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.post.PostState;
import com.obvezo.utils.text.ClickSpan;
import com.obvezo.utils.text.SpanUtils;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.List;

public class DynamicCommentAdapter extends BaseRecyclerAdapter<SocialModel> {

    private ReplyListener replyListener;
    /**
     * The touch listener writes this on each touch event, and the click handler reads it as the
     * reply's screen position.
     */
    private int bottomY;
    private Activity activity;

    public DynamicCommentAdapter(Activity activity, List<SocialModel> listDataList) {
        super(R.layout.item_dynamic_comment, listDataList);
        this.activity = activity;
    }

    /**
     * 设置回复监听
     */
    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SocialModel model) {
        final TextView content = (TextView) holder.getView(R.id.content);
        content.setMaxLines(100);
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommentDialogs.copyToClipboard(activity, model.content);
                return true;
            }
        });
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (content.getLineCount() > 1) {
                        bottomY = (int) (motionEvent.getRawY() - motionEvent.getY() + content.getLineHeight() * (content.getLineCount() - 1));
                    } else {
                        bottomY = (int) (motionEvent.getRawY() - motionEvent.getY());
                    }
                }
                // Whatever the ACTION_UP branch computed, bottomY ends as the bottom edge of the
                // text view's visible area in screen coordinates.
                Rect rect = new Rect();
                content.getGlobalVisibleRect(rect);
                bottomY = rect.bottom;
                // Returning false leaves the event unconsumed, so click, long-click and span taps
                // still work.
                return false;
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of replying.
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterForResultFromActivity(activity, Activity.RESULT_OK);
                    return;
                }
                FeedItem feedItem = new FeedItem();
                feedItem.viewType = 3;
                feedItem.timeline = null;
                feedItem.social = model;
                feedItem.position = bottomY;
                feedItem.count = 0;
                // flags holds the comment's data index, which is the layout position minus header
                // rows; for example, position 3 with one header gives 2.
                feedItem.flags = holder.getLayoutPosition() - getHeaderCount();
                replyListener.onReply(feedItem);
            }
        });
        // States other than FAIL, POSTING and SUCCESS leave the text view as it was.
        if (model.getAppRelated().getPostStatus() == PostState.FAIL) {
            bindFailedStatus(activity, model, content);
        } else if (model.getAppRelated().getPostStatus() == PostState.POSTING) {
            bindAuthorAndContent(activity, model, content);
        } else if (model.getAppRelated().getPostStatus() == PostState.SUCCESS) {
            bindAuthorAndContent(activity, model, content);
        }
    }

    private static void bindAuthorAndContent(final Activity activity, final SocialModel social, TextView content) {
        final AccountUser author = social.author;
        // Without an author, the text is not set at all.
        if (author == null) {
            return;
        }
        String nickName = author.getNickname();
        nickName = nickName == null ? "" : nickName;
        SpannableStringBuilder sp = new SpannableStringBuilder(nickName);
        // The whole nickname is one ClickSpan that opens that user's page.
        SpanUtils.setSpan(sp, 0, nickName.length(), new ClickSpan() {
            @Override
            public void onClick(View widget) {
                UserPageFragment.start(activity, author);
            }
        });

        content.setText(sp);

        SocialModelSummary topReplies = social.rawComment;
        if (topReplies != null) {
            AccountUser replyAuthor = topReplies.author;
            // A reply target is shown only when the quoted comment has an author who differs from
            // this comment's author.
            if (replyAuthor != null && !author.equals(replyAuthor)) {
                content.append(" 回复 ");
                String auditorName = replyAuthor.getNickname();
                auditorName = auditorName == null ? "" : auditorName;
                SpannableString atWho = new SpannableString(auditorName);
                SpanUtils.setSpan(atWho, 0, auditorName.length(), new ClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserPageFragment.start(activity, replyAuthor);
                    }
                });
                content.append(atWho);
            }
        }
        content.append(" : ");

        SpannableString spannable = new SpannableString(social.content);
        UiHelper.linkifyUrls(activity, spannable);
        // Emoji images are sized to the view's text size.
        EmojiconHandler.addEmojis(activity, spannable, (int) content.getTextSize(), 1, (int) content.getTextSize());
        content.append(spannable);
        // LinkMovementMethod is what lets taps reach the ClickSpans and the linked URLs.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 回复监听
     */
    public interface ReplyListener {
        void onReply(FeedItem feedItem);
    }

    /**
     * 绑定发送失败的状态
     */
    private static void bindFailedStatus(final Activity activity, final SocialModel social, TextView tvContent) {
        final AccountUser author = social.author;
        if (author == null) {
            return;
        }
        CenteredImageSpan span = new CenteredImageSpan(activity, R.drawable.ic_community_newest_news, 1);
        // The red span covers the whole prefix, including the icon slot and the failure text.
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(0xFFF6324A);
        SpannableString spannable = new SpannableString("占位 发送失败  ");
        SpanUtils.setSpan(spannable, 0, spannable.length(), redColorSpan);
        // 用图标替换开头的占位文字
        spannable.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvContent.setText(spannable);

        String authorName = author.getNickname();
        authorName = authorName == null ? "" : authorName;
        ForegroundColorSpan darkColorSpan = new ForegroundColorSpan(0xFFC0C7CF);
        SpannableStringBuilder sp = new SpannableStringBuilder(authorName);
        // In the failed form, names are only greyed and not clickable, though links in the body
        // still respond through the movement method.
        SpanUtils.setSpan(sp, 0, authorName.length(), darkColorSpan);

        tvContent.append(sp);

        SocialModelSummary topReplies = social.rawComment;
        if (topReplies != null) {
            AccountUser replyAuthor = topReplies.author;
            if (replyAuthor != null && !author.equals(replyAuthor)) {
                tvContent.append(" 回复 ");
                String auditorName = replyAuthor.getNickname();
                auditorName = auditorName == null ? "" : auditorName;
                SpannableString atWho = new SpannableString(auditorName);
                SpanUtils.setSpan(atWho, 0, auditorName.length(), darkColorSpan);
                tvContent.append(atWho);
            }
        }

        tvContent.append(" : ");

        SpannableString contentSpannable = new SpannableString(social.content);
        UiHelper.linkifyUrls(activity, contentSpannable);
        SpanUtils.processLinks(contentSpannable, null);
        EmojiconHandler.addEmojis(activity, contentSpannable, (int) tvContent.getTextSize(), 1, (int) tvContent.getTextSize());

        tvContent.append(contentSpannable);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
