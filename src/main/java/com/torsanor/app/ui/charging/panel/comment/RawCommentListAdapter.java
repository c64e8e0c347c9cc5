/*
 * Shows the replies under one social post as a RecyclerView list where each row is a single
 * TextView: one or two clickable author names, then the comment text. The post given to setModel
 * owns an expand flag. While the flag is false, the list is capped at three comments plus a
 * trailing "more" row, and tapping that row sets the flag and redraws the list. Tapping a comment
 * hands a reply request to the fragment, along with the row's on-screen top recorded by the touch
 * listener. For the signed-in user's own comment, the tap offers deletion instead, and a
 * successful delete updates both the post's comment data and the list.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.SocialModelSummary;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.text.SpanClickListener;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.rockerhieu.emojicon.EmojiconHandler;
import rx.functions.Action1;

import java.util.ArrayList;

class RawCommentListAdapter extends BaseRecyclerAdapter<SocialModel, RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; TYPE_MORE marks the single collapse row.
     */
    private static final int TYPE_DATA = 1;

    private static final int TYPE_MORE = 2;

    /**
     * Screen Y of the top of the last comment view pressed. It is shared by all rows, overwritten
     * on every ACTION_DOWN and passed to startReply.
     */
    private int touchOffsetY;

    private CommentListFragment fragment;

    /**
     * Supplied through setItemPosition and forwarded unchanged to startReply.
     */
    private int itemPosition;

    /**
     * The post whose comments are listed; it holds the expand flag and the comment data that
     * deletion edits. It must be set before the list is queried, since the count and view-type
     * methods read it.
     */
    private SocialModel model;

    RawCommentListAdapter(Activity context) {
        super(context, new ArrayList<>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MORE:
                return new MoreHolder(inflater.inflate(R.layout.item_comment_more, parent, false));

            case TYPE_DATA:
                return new DataHolder(inflater.inflate(R.layout.item_comment_item, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                bindComment((DataHolder) holder, position);
                break;

            case TYPE_MORE:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag lives on the post, so it outlasts rebinding.
                        // notifyDataSetChanged is needed because getItemCount jumps from 4 to the
                        // full size.
                        model.getAppRelated().setExpand(true);
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    // While collapsed, the last row is the "more" row.
    @Override
    public int getItemViewType(int position) {
        if (!model.getAppRelated().isExpand() && position == getItemCount() - 1) return TYPE_MORE;
        return TYPE_DATA;
    }

    public SocialModel getComment(int position) {
        // Mirrors getItemViewType, so the more row yields null instead of the comment at index 3.
        if (!model.getAppRelated().isExpand() && position == getItemCount() - 1) return null;
        return items.get(position);
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setTouchOffsetY(int touchOffsetY) {
        this.touchOffsetY = touchOffsetY;
    }

    public void setModel(SocialModel model) {
        this.model = model;
        // Reads items.size(), so items should be filled first. With 3 comments the flag is true
        // and all of them show; with 5 it is false, and rows 0-2 plus the more row show.
        this.model.getAppRelated().setExpand(items.size() < 4);
    }

    void setFragment(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    private void bindComment(DataHolder holder, int position) {
        final SocialModel comment = getComment(position);
        // Guards against the more row, for which getComment returns null.
        if (getComment(position) == null) return;


        // A non-null root comment means this comment is a reply, rendered as "A 回复 B：" rather than
        // "A：".
        SocialModelSummary summary = comment.getRootComment();

        if (summary == null) {
            String commentName = comment.getAuthor().getNickname();
            String defaultComment = commentName + "：";
            SpannableStringBuilder builder = new SpannableStringBuilder(defaultComment);
            // Only the nickname, not the trailing colon, opens the author's user page.
            SpanUtils.setSpan(builder, 0, commentName.length(), new SpanClickListener() {
                @Override
                public void onClick(View widget) {
                    UserPageFragment.start(activity, comment.getAuthor());
                }
            });
            holder.rawCommentText.setText(builder);
        } else {
            String firstCommentName = comment.getAuthor().getNickname();
            String secondCommentName = summary.author.getNickname();
            String defaultComment = String.format("%s 回复 %s：", firstCommentName, secondCommentName);
            SpannableStringBuilder builder = new SpannableStringBuilder(defaultComment);
            SpanUtils.setSpan(builder, 0, firstCommentName.length(), new SpanClickListener() {
                @Override
                public void onClick(View widget) {
                    UserPageFragment.start(activity, comment.getAuthor());
                }
            });

            // The second name starts after the first name and the four characters " 回复 " (space,
            // two characters, space). For a three-letter first name it spans from index 7 to 7
            // plus the second name's length.
            SpanUtils.setSpan(builder, firstCommentName.length() + 4, firstCommentName.length() + 4 + secondCommentName.length(), new SpanClickListener() {
                @Override
                public void onClick(View widget) {
                    UserPageFragment.start(activity, summary.author);
                }
            });
            holder.rawCommentText.setText(builder);
        }

        // The body gets its own builder and is appended after the name prefix, so its colour, URL
        // links and emoji cover only the comment text.
        final String content = comment.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // Colours the whole body with 0xff666666, an opaque grey in ARGB.
        SpanUtils.setColors(builder, 0, content.length(), 0, 0xff666666);
        UiHelper.linkifyUrls(activity, builder);
        // Emoji are sized to the TextView's current text size in pixels.
        EmojiconHandler.addEmojis(activity, builder, (int) holder.rawCommentText.getTextSize(), 1, (int) holder.rawCommentText.getTextSize());
        holder.rawCommentText.append(builder);
        // Without LinkMovementMethod, the name spans and linkified URLs would not respond to taps.
        holder.rawCommentText.setMovementMethod(LinkMovementMethod.getInstance());

        holder.rawCommentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommentDialogs.copyToClipboard(activity, content);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        holder.rawCommentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Remember the view's top on screen for placing the reply input.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOffsetY = (int) (event.getRawY() - event.getY());
                }
                // Returning false leaves the event to the click and long-click listeners.
                return false;
            }
        });

        holder.rawCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AccountUser user = App.getAccountUser();
                // Comments by anyone else are replied to; the signed-in user's own comments are
                // offered for deletion.
                if (!comment.getAuthor().getId().equals(user.getId())) {
                    fragment.startReply(comment, itemPosition, touchOffsetY);
                } else {
                    final BaseDialog dialog = BaseDialog.create(activity);
                    CommentDialogs.buildConfirmDialog(activity, fragment, comment.getModelId(), "您确定要删除该条回复么？", dialog, new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel model) {
                            if (model.isSuccess()) {
                                // The callback's parameter is also named model, so the adapter's
                                // field has to be reached through RawCommentListAdapter.this.
                                RawCommentListAdapter.this.model.getCommentInfo().commentList.remove(comment);
                                // Keeps the post's comment count in step with its list after the
                                // removal.
                                RawCommentListAdapter.this.model.getCommentInfo().commentNumber = RawCommentListAdapter.this.model.getCommentInfo().commentNumber - 1;
                                items.remove(comment);
                                // Re-expands once fewer than four remain. Otherwise the fixed
                                // collapsed count of 4 would put a more row over a list with
                                // nothing hidden; for example, 4 comments minus one leaves 3.
                                if (items.size() < 4) RawCommentListAdapter.this.model.getAppRelated().setExpand(true);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                ToastUtils.showMessage("删除成功！");
                            } else {
                                dialog.dismiss();
                                ToastUtils.showMessage("删除失败！");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.setClickable(true);
                            dialog.dismiss();
                            ToastUtils.showNetworkError();
                        }
                    });
                }
            }
        });
    }

    // While collapsed, three comments plus the "more" row.
    @Override
    public int getItemCount() {
        return model.getAppRelated().isExpand() ? items.size() : 4;
    }

    static class MoreHolder extends RecyclerView.ViewHolder {

        public MoreHolder(View itemView) {
            super(itemView);
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.raw_comment_text)
        TextView rawCommentText;

        public DataHolder(View itemView) {
            super(itemView);
            // ButterKnife fills rawCommentText from the row layout here, before any bind call
            // reads it.
            ButterKnife.bind(this, itemView);
        }
    }
}
