/*
 * Renders each comment as a row with avatar, name, badges, relative time, a content line that may
 * begin with a tappable reply target, and a nested block of child replies. One adapter instance is
 * the click, long-click and touch listener for every row, and it finds the comment through tags
 * set in bindComment. Touch-down handlers store a screen Y in the shared touchY field. The click
 * that follows passes that value to OnCommentClickListener with the comment and its data position.
 * Long presses copy the comment text to the clipboard.
 */
package com.torsanor.app.ui.common.postDetail;

import android.app.Activity;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.charging.panel.comment.CommentDialogs;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.span.ClickSpan;
import com.obvezo.utils.span.SpanUtils;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<SocialModel> implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private BaseFragment fragment;
    private OnCommentClickListener listener;

    /**
     * Screen Y of the last touch-down on a comment or child reply. It is written by onTouch and
     * the reply touch listeners and read by the next click, so it relies on ACTION_DOWN arriving
     * before the click.
     */
    private int touchY = 0;

    public CommentAdapter(BaseFragment fragment, List<SocialModel> commentList) {
        super(R.layout.item_comment_all, commentList);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The row layout and the content view both store the comment under the R.id.content tag
        // key and the position under R.id.position, so the two ids share one branch. A top-level
        // comment is passed with a null reply and isRaw false.
        switch (v.getId()) {
            case R.id.comment_layout:
            case R.id.content:
                SocialModel comment = (SocialModel) v.getTag(R.id.content);
                int position = (int) v.getTag(R.id.position);
                if (listener != null && comment != null) {
                    listener.onCommentClick(comment, null, touchY, position, false);
                }
                break;
            case R.id.icon:
                SocialModel author = (SocialModel) v.getTag(R.id.icon);
                // The icon tag holds the whole comment, and its author is passed to open that
                // user's page.
                UserPageFragment.startFromFragment(fragment, author.getAuthor());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.comment_layout:
            case R.id.content:
                SocialModel comment = (SocialModel) v.getTag(R.id.content);
                if (comment != null) {
                    String content = comment.getContent();
                    CommentDialogs.copyToClipboard(fragment.getActivity(), content);
                }
                break;
        }

        // Returning true consumes the long press, so no click follows it, even for ids outside the
        // switch.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            // Stores the bottom edge of the view's visible area on screen; for example, a row
            // visible from 400 to 520 stores 520.
            touchY = r.bottom;
        }
        // Returning false leaves the event unconsumed, so the view's click and long-click
        // listeners still run.
        return false;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        // Subtracts getHeaderCount() from the layout position to get the data index; with a count
        // of 1, layout position 3 gives 2.
        bindComment(holder, item, holder.getLayoutPosition() - getHeaderCount());
    }

    public void bindComment(BaseViewHolder commentHolder, final SocialModel comment, final int position) {
        final Activity activity = fragment.getActivity();

        View commentLayout = commentHolder.getView(R.id.comment_layout);
        // Tags and listeners are set again on every bind because rows are recycled, replacing
        // whatever comment this view held before.
        commentLayout.setTag(R.id.content, comment);
        commentLayout.setTag(R.id.position, position);
        commentLayout.setOnLongClickListener(this);
        commentLayout.setOnClickListener(this);
        commentLayout.setOnTouchListener(this);
        // 用户头像
        ImageView iconView = (ImageView) commentHolder.getView(R.id.icon);
        iconView.setTag(R.id.icon, comment);
        com.bumptech.glide.DrawableTypeRequest request = Glide.with(context).load(comment.getAuthor().getImage());
        request.placeholder(R.drawable.ic_head_default);
        request.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context));
        request.into(iconView);
        iconView.setOnClickListener(this);
        // 用户名字
        commentHolder.setText(R.id.name, comment.getAuthor().getNickname());
        // 用户荣誉
        UserInfoView.updateCertified(comment.getAuthor(), (ImageView) commentHolder.getView(R.id.certified));
        // 品牌
        UserInfoView.showUserBrands(comment.getAuthor(), (LinearLayout) commentHolder.getView(R.id.user_brand_layout), activity);
        // 时间
        commentHolder.setText(R.id.date, FormatUtils.formatRelativeTime(new Date(comment.getCtime() * 1000L)));
        // 内容
        TextView contentView = (TextView) commentHolder.getView(R.id.content);
        // Uses the same tag keys as the row layout, so onClick and onLongClick treat a tap on the
        // text like a tap on the row.
        contentView.setTag(R.id.content, comment);
        contentView.setTag(R.id.position, position);
        contentView.setText(null);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        contentView.setOnTouchListener(this);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The reply target is the raw comment's author; without a raw comment no prefix is built.
        final AccountUser author = comment.getRawComment() != null ? comment.getRawComment().author : null;
        // 回复,例如: 回复xxx：
        if (author != null && !author.getId().equals(comment.getAuthor().getId())) {
            // Reached only when the replied-to author's id differs from the comment author's id,
            // so replying to one's own comment adds no prefix.
            builder.append("回复 ");

            SpannableString userNameSpannable = new SpannableString(author.getNickname() + "：");
            // The span covers the nickname plus the trailing colon, and a tap opens that user's
            // page.
            SpanUtils.setSpan(userNameSpannable, 0, userNameSpannable.length(), new ClickSpan() {
                @Override
                public void onClick(View widget) {
                    UserPageFragment.start(fragment.getActivity(), author);
                }
            });
            builder.append(userNameSpannable);
        }
        // 评论内容
        SpannableString commentSpannable = new SpannableString(comment.getContent());
        // Links and emoji images are applied to the comment text alone before it is appended after
        // any prefix. Emoji size follows the content view's text size.
        UiHelper.linkifyUrls(fragment.getActivity(), commentSpannable);
        com.rockerhieu.emojicon.EmojiconHandler.addEmojis(context, commentSpannable, (int) contentView.getTextSize(), 1, (int) contentView.getTextSize());
        builder.append(commentSpannable);

        contentView.setText(builder);
        // LinkMovementMethod lets the click span and the linkified URLs receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // 子评论
        ViewGroup rawCommentLayout = (ViewGroup) commentHolder.getView(R.id.raw_comment_layout);
        // The child block is shown only for a non-null, non-empty list; otherwise it is hidden.
        if (comment.getAppRelated().getChildComments() != null && comment.getAppRelated().getChildComments().size() > 0) {
            rawCommentLayout.setVisibility(View.VISIBLE);
            // Clears replies left from a recycled row, so children do not pile up across binds.
            rawCommentLayout.removeAllViews();
            for (final SocialModel child : comment.getAppRelated().getChildComments()) {

                final TextView replyView = (TextView) inflater.inflate(R.layout.item_recomment, rawCommentLayout, false);
                MainPageUtils.setCommentText(activity, child, replyView);
                rawCommentLayout.addView(replyView);
                replyView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommentDialogs.copyToClipboard(activity, child.getContent());
                        return true;
                    }
                });
                replyView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Top of the reply on screen (raw Y minus the Y within the view) plus
                            // the height of its text. For example, raw 800 and local 20 with two
                            // lines of 40 give 780 + 80 = 860.
                            touchY = (int) (event.getRawY() - event.getY() + replyView.getLineCount() * replyView.getLineHeight());
                        }
                        return false;
                    }
                });
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A child reply is passed as both the comment and the reply, together
                            // with the parent's position.
                            listener.onCommentClick(child, child, touchY, position, false);
                        }
                    }
                });
            }

        } else {
            rawCommentLayout.setVisibility(View.GONE);
        }
    }


    public interface OnCommentClickListener {
        void onCommentClick(SocialModel socialModel, SocialModel commentReply, int
                touchY, int position, boolean isRaw);
    }
}
