/*
 * Shows user search results in a RecyclerView where all result rows share one layout, picked by
 * the `type` given to the constructor. When the load-more listener has auto loading on, an extra
 * footer row is added as the last row. `getItemCount`, `getItemViewType` and `getUser` all test
 * that same flag, so the footer never shifts the index of a real user. `onBindViewHolder` loads
 * the avatar, colours the characters of the keyword set by `setKeyword`, and attaches clicks that
 * open a user page or a chat. When a share payload is present, starting a chat also passes the
 * payload along and finishes the host activity with `RESULT_OK`.
 */
package com.torsanor.app.ui.my.search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatSession;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Result items are `AccountUser` objects held by the base adapter; this class adds the footer slot
 * and the per-type row drawing.
 */
public class SearchDetailAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {
    private final BaseFragment fragment;
    private final Activity hostActivity;
    private final LayoutInflater inflater;
    /**
     * Optional payload handed to the user page and to chat. When it is non-null, starting a chat
     * also finishes the host activity.
     */
    private final UserChatMessage.Media shareMedia;
    /**
     * Fixed for the adapter's lifetime. `getItemViewType` turns it into a single row view type and
     * throws for any value other than 1 to 5.
     */
    private final int type;
    /**
     * Shown as "[n条私信]" on every message row while above zero. It is a single count for the whole
     * list, set through `setUnreadCount`.
     */
    private int unreadCount;
    /**
     * While this is null or only whitespace, rows show their text with no colouring.
     */
    private String keyword;
    /**
     * Scratch builder replaced by a new one on each bind that colours text, so spans from one row
     * never leak into another.
     */
    private SpannableStringBuilder highlightedText;

    /**
     * The inflater is taken from the activity once and reused for every row. The results list and
     * the load-more callback are passed to the base adapter.
     */
    public SearchDetailAdapter(BaseFragment fragment, Activity activity, UserChatMessage.Media shareMedia, List<AccountUser> results, int type, EndlessScrollListener.LoadMoreCallback itemCallBack) {
        super(activity, results, itemCallBack);
        this.fragment = fragment;
        this.hostActivity = activity;
        this.shareMedia = shareMedia;
        this.type = type;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Only rows bound after this call use the new keyword; rows already on screen keep their
     * colours until the list is refreshed.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Maps each view type returned by `getItemViewType` to its row layout and holder; 5 builds the
     * load-more footer wired to the base adapter's item listener. A view type outside 2 to 7
     * leaves `holder` null, and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 2:
                holder = new MessageHolder(inflater.inflate(R.layout.item_search_message, parent, false));
                break;
            case 3:
                holder = new FriendHolder(inflater.inflate(R.layout.item_search_friend, parent, false));
                break;
            case 4:
                holder = new VinHolder(inflater.inflate(R.layout.item_search_vin, parent, false));
                break;
            case 5: {
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
            }
            case 6:
                holder = new ChargerNumberHolder(inflater.inflate(R.layout.item_search_eid, parent, false));
                break;
            case 7:
                holder = new CarNoHolder(inflater.inflate(R.layout.item_search_car_no, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Recomputes the view type for the position and fills the matching holder. Each cast holds
     * because `onCreateViewHolder` built that holder class for the same view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
                final AccountUser user = getUser(position);
                final MessageHolder msgholder = ((MessageHolder) holder);
                // The avatar is cropped to a circle, and the default head image shows while it
                // loads.
                Glide.with(activity).load(user.getImage()).bitmapTransform(new CropCircleTransformation(activity)).placeholder(R.drawable.ic_head_default).into(msgholder.mIcon);
                msgholder.mName.setText(user.getNickname());
                // 彩色显示搜索的关键字
                if (keyword != null && !keyword.trim().equals("")) {
                    highlightedText = new SpannableStringBuilder(user.getReasonContent());
                    // The text is lowercased here without a null check, so the reason content must
                    // not be null. Each keyword character is lowercased before the lookup.
                    String lowerTxt = user.getReasonContent().toLowerCase();
                    // Each keyword character colours only its first match in the text, ignoring
                    // case. For keyword "Ab" and text "Cab bay", 'a' is found at index 1 and 'b'
                    // at index 2, giving red spans [1,2) and [2,3). A character that never appears
                    // adds no span, and a repeated keyword character colours the same index again.
                    for (int i = 0; i < keyword.length(); i++) {
                        int start = lowerTxt.indexOf(Character.toLowerCase(keyword.charAt(i)));
                        int end;
                        if (start >= 0) {
                            end = start + 1;
                            highlightedText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    msgholder.mContent.setText(highlightedText);
                } else {
                    msgholder.mContent.setText(user.getReasonContent());
                }
                // The same count is shown on every message row, since it is not stored per user.
                if (unreadCount > 0) {
                    msgholder.unredCount.setVisibility(View.VISIBLE);
                    msgholder.unredCount.setText("[" + unreadCount + "条私信]");
                } else {
                    msgholder.unredCount.setVisibility(View.GONE);
                }
                // The reason date is treated as seconds and scaled to milliseconds. The `1000L`
                // literal makes the multiplication use `long`.
                msgholder.mDate.setText(FormatUtils.formatRelativeTime(new Date(user.getReasonDate() * 1000L)));
                // Tapping a row whose user equals `App.getAccountUser()` opens that user's page.
                // Any other user gets a chat started with a new session targeting them, carrying
                // the share payload when there is one.
                msgholder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.equals(App.getAccountUser())) {
                            UserPageFragment.startWithShareMedia(fragment, user, shareMedia);
                        } else {
                            Bundle bundle = new Bundle();
                            if (shareMedia != null) {
                                bundle.putSerializable("chatShareData", shareMedia);
                            }
                            UserChatSession chatSession = new UserChatSession();
                            chatSession.setTargetUser(user);
                            bundle.putSerializable("chatData", chatSession);
                            ActivityLauncher.startActivity(hostActivity, ChatFragment.class, bundle);
                            // In share mode this activity closes right after the chat starts,
                            // returning `RESULT_OK` to whatever started it.
                            if (shareMedia != null) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        }
                    }
                });
                // The avatar always opens the user page, even on rows where tapping the row opens
                // a chat.
                msgholder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, user, shareMedia);
                    }
                });
                break;
            case 3:
                final AccountUser friend = getUser(position);
                final FriendHolder friendHolder = ((FriendHolder) holder);
                // The message button is hidden on the current account user's own row, and its
                // click handler below also returns early for that user.
                if (friend.equals(App.getAccountUser())) {
                    friendHolder.mMessage.setVisibility(View.GONE);
                } else {
                    friendHolder.mMessage.setVisibility(View.VISIBLE);
                }
                UserInfoView.updateCertified(friend, friendHolder.mUserCertifyIcon);
                Glide.with(activity).load(friend.getImage()).bitmapTransform(new CropCircleTransformation(activity)).placeholder(R.drawable.ic_head_default).into(friendHolder.mIcon);
                // 彩色显示搜索的关键字
                if (keyword != null && !keyword.trim().equals("")) {
                    // Friend rows colour the nickname rather than the reason text, so the nickname
                    // must be non-null while a keyword is set.
                    highlightedText = new SpannableStringBuilder(friend.getNickname());
                    String lowerTxt = friend.getNickname().toLowerCase();
                    for (int i = 0; i < keyword.length(); i++) {
                        int start = lowerTxt.indexOf(Character.toLowerCase(keyword.charAt(i)));
                        int end;
                        if (start >= 0) {
                            end = start + 1;
                            highlightedText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    friendHolder.mName.setText(highlightedText);
                } else {
                    friendHolder.mName.setText(friend.getNickname());
                }
                // A null or empty signature hides the `eid` line. The fallback text written in
                // that case is not seen while the view is gone.
                if (!TextUtils.isEmpty(friend.getSignature())) {
                    friendHolder.eid.setVisibility(View.VISIBLE);
                    friendHolder.eid.setText(friend.getSignature());
                } else {
                    friendHolder.eid.setVisibility(View.GONE);
                    friendHolder.eid.setText("暂无签名");
                }

                // Same chat flow as a message row, reached through the message button instead of
                // the row itself. The early return keeps the current user from starting a chat
                // with themselves.
                friendHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (friend.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareMedia != null) {
                            bundle.putSerializable("chatShareData", shareMedia);
                        }
                        UserChatSession chatSession = new UserChatSession();
                        chatSession.setTargetUser(friend);
                        bundle.putSerializable("chatData", chatSession);
                        ActivityLauncher.startActivity(hostActivity, ChatFragment.class, bundle);
                        if (shareMedia != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
                friendHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, friend, shareMedia);
                    }
                });
                // On friend rows both the avatar and the whole row open the user page, so only the
                // message button leads to chat.
                friendHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, friend, shareMedia);
                    }
                });
                break;
            case 4:
                final AccountUser car = getUser(position);
                final VinHolder vinHolder = ((VinHolder) holder);
                // Vin rows hide the message button for the current account user, like friend rows.
                if (car.equals(App.getAccountUser())) {
                    vinHolder.mMessage.setVisibility(View.GONE);
                } else {
                    vinHolder.mMessage.setVisibility(View.VISIBLE);
                }
                UserInfoView.updateCertified(car, vinHolder.mUserCertifyIcon);
                Glide.with(activity).load(car.getImage()).bitmapTransform(new CropCircleTransformation(activity)).placeholder(R.drawable.ic_head_default).into(vinHolder.mIcon);
                // The nickname is shown uncoloured here; the keyword is coloured inside the reason
                // text instead, which must be non-null while a keyword is set.
                vinHolder.mName.setText(car.getNickname());
                if (keyword != null && !keyword.trim().equals("")) {
                    highlightedText = new SpannableStringBuilder(car.getReasonContent());
                    String lowerTxt = car.getReasonContent().toLowerCase();
                    for (int i = 0; i < keyword.length(); i++) {
                        int start = lowerTxt.indexOf(Character.toLowerCase(keyword.charAt(i)));
                        int end;
                        if (start >= 0) {
                            end = start + 1;
                            highlightedText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    vinHolder.mContent.setText(highlightedText);
                } else {
                    vinHolder.mContent.setText(car.getReasonContent());
                }
                // Starts a chat with this row's user unless it is the current account user, then
                // finishes the host activity in share mode.
                vinHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (car.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareMedia != null) {
                            bundle.putSerializable("chatShareData", shareMedia);
                        }
                        UserChatSession chatSession = new UserChatSession();
                        chatSession.setTargetUser(car);
                        bundle.putSerializable("chatData", chatSession);
                        ActivityLauncher.startActivity(hostActivity, ChatFragment.class, bundle);
                        if (shareMedia != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
                vinHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, car, shareMedia);
                    }
                });
                // Tapping the row opens the user page; only the message button starts a chat.
                vinHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, car, shareMedia);
                    }
                });
                break;
            case 6:
                final AccountUser charge = getUser(position);
                final ChargerNumberHolder chargerNumberHolder = ((ChargerNumberHolder) holder);
                // `ChargerNumberHolder` rows follow the same visibility rule for the message
                // button as friend and vin rows.
                if (charge.equals(App.getAccountUser())) {
                    chargerNumberHolder.mMessage.setVisibility(View.GONE);
                } else {
                    chargerNumberHolder.mMessage.setVisibility(View.VISIBLE);
                }
                UserInfoView.updateCertified(charge, chargerNumberHolder.mUserCertifyIcon);
                Glide.with(activity).load(charge.getImage()).bitmapTransform(new CropCircleTransformation(activity)).placeholder(R.drawable.ic_head_default).into(chargerNumberHolder.mIcon);
                // 彩色显示搜索的关键字
                if (keyword != null && !keyword.trim().equals("")) {
                    // The keyword is coloured within the reason text, which is then shown after a
                    // fixed prefix in the `eid` line.
                    highlightedText = new SpannableStringBuilder(charge.getReasonContent());
                    String lowerTxt = charge.getReasonContent().toLowerCase();
                    for (int i = 0; i < keyword.length(); i++) {
                        int start = lowerTxt.indexOf(Character.toLowerCase(keyword.charAt(i)));
                        int end;
                        if (start >= 0) {
                            end = start + 1;
                            highlightedText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // `append` copies the spans of `highlightedText`, shifted past the
                    // four-character prefix. A match at index 1 of the reason text is therefore
                    // red at index 5 of the shown label.
                    chargerNumberHolder.eid.setText(new SpannableStringBuilder("充电号:").append(highlightedText));
                } else {
                    // Without a keyword, the same prefix is joined to the plain reason text.
                    chargerNumberHolder.eid.setText("充电号:" + charge.getReasonContent());
                }
                // The nickname is set without colouring on these rows.
                chargerNumberHolder.mName.setText(charge.getNickname());
                // Chat is started only for users other than the current account user, carrying the
                // share payload when present.
                chargerNumberHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (charge.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareMedia != null) {
                            bundle.putSerializable("chatShareData", shareMedia);
                        }
                        UserChatSession chatSession = new UserChatSession();
                        chatSession.setTargetUser(charge);
                        bundle.putSerializable("chatData", chatSession);
                        ActivityLauncher.startActivity(hostActivity, ChatFragment.class, bundle);
                        if (shareMedia != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
                chargerNumberHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, charge, shareMedia);
                    }
                });
                // Tapping the row opens the user page, just as tapping the avatar does.
                chargerNumberHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, charge, shareMedia);
                    }
                });
                break;
            case 7:
                final AccountUser chargersearch = getUser(position);
                final CarNoHolder carNoHolder = ((CarNoHolder) holder);
                // `CarNoHolder` rows hide the message button on the current account user's row.
                if (chargersearch.equals(App.getAccountUser())) {
                    carNoHolder.mMessage.setVisibility(View.GONE);
                } else {
                    carNoHolder.mMessage.setVisibility(View.VISIBLE);
                }
                UserInfoView.updateCertified(chargersearch, carNoHolder.mUserCertifyIcon);
                Glide.with(activity).load(chargersearch.getImage()).bitmapTransform(new CropCircleTransformation(activity)).placeholder(R.drawable.ic_head_default).into(carNoHolder.mIcon);
                // 彩色显示搜索的关键字
                if (keyword != null && !keyword.trim().equals("")) {
                    // These rows colour the nickname, so it must be non-null while a keyword is
                    // set.
                    highlightedText = new SpannableStringBuilder(chargersearch.getNickname());
                    String lowerTxt = chargersearch.getNickname().toLowerCase();
                    for (int i = 0; i < keyword.length(); i++) {
                        int start = lowerTxt.indexOf(Character.toLowerCase(keyword.charAt(i)));
                        int end;
                        if (start >= 0) {
                            end = start + 1;
                            highlightedText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    carNoHolder.mName.setText(highlightedText);
                } else {
                    carNoHolder.mName.setText(chargersearch.getNickname());
                }
                // The reason text goes into the `eid` line uncoloured, whether or not a keyword is
                // set.
                carNoHolder.eid.setText(chargersearch.getReasonContent());
                // Same guarded chat start as the other non-message rows.
                carNoHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chargersearch.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareMedia != null) {
                            bundle.putSerializable("chatShareData", shareMedia);
                        }
                        UserChatSession chatSession = new UserChatSession();
                        chatSession.setTargetUser(chargersearch);
                        bundle.putSerializable("chatData", chatSession);
                        ActivityLauncher.startActivity(hostActivity, ChatFragment.class, bundle);
                        if (shareMedia != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
                carNoHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, chargersearch, shareMedia);
                    }
                });
                carNoHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startWithShareMedia(fragment, chargersearch, shareMedia);
                    }
                });
                break;
            // The footer has no user; binding it only attaches the base adapter's item listener.
            case 5:
                bindItemListener(holder);
                break;

        }
    }

    /**
     * Every row that is not the footer shares one view type derived from `type`: 1 gives 3
     * (friend), 2 gives 2 (message), 3 gives 7 (car number), 4 gives 4 (vin), 5 gives 6 (charger
     * number).
     */
    @Override
    public int getItemViewType(int position) {
        // the last position is the load-more footer while auto loading is on
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 5;
        }
        // Example: with auto loading on and 10 results, `getItemCount` is 11; position 10 returns
        // 5 whatever `type` is, and positions 0 to 9 use the mapping below.
        switch (type) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 7;
            case 4:
                return 4;
            case 5:
                return 6;
            default:
                // An invalid `type` is not caught in the constructor; it fails the first time a
                // row's view type is requested.
                throw new RuntimeException("传入的type值有误");
        }
    }

    /**
     * Returns null for the footer slot. Any other position goes straight to the base adapter's
     * list, because the footer is always last and shifts no index.
     */
    public AccountUser getUser(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position);
    }

    /**
     * Only message rows bound after this call show the new count.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Adds one slot for the footer while auto loading is on. `getItemViewType` and `getUser` test
     * the same flag and treat that extra last slot as the footer.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    /**
     * Views of a `ChargerNumberHolder` row. `eid` shows the prefixed reason text and `name` shows
     * the plain nickname.
     */
    static class ChargerNumberHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.eid)
        TextView eid;
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public ChargerNumberHolder(View itemView) {
            super(itemView);
            // `ButterKnife.bind` fills every `@Bind` field from `itemView` before the holder
            // reaches `onBindViewHolder`. A missing id therefore fails when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a `CarNoHolder` row. `name` shows the coloured nickname and `eid` shows the plain
     * reason text.
     */
    static class CarNoHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.eid)
        TextView eid;
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public CarNoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a vin row, which uses `content` for the coloured reason text instead of an `eid`
     * line.
     */
    static class VinHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public VinHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a friend row. `name` shows the coloured nickname and `eid` shows the signature, or
     * is hidden when there is none.
     */
    static class FriendHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.eid)
        TextView eid;
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public FriendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a message row. It has no message button because tapping the row itself starts the
     * chat, and it adds the unread-count and date labels.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.unredcount)
        TextView unredCount;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
