/*
 * Shows the people who followed the current user and lets the user follow or unfollow each of them
 * from the row. The adapter shares its notice list with MessageFollowFragment, which fills it, and
 * adds a load-more footer whenever auto-loading is on. Each row shows a round avatar, a name and a
 * relative time, and its buttons call the community API. Replies arrive through the fragment's
 * handler and each subscription is passed to the fragment with addCallback. A successful change
 * updates the user's follow flag and posts an event on the bus.
 */
package com.torsanor.app.ui.my.message.center;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.FollowNotice;
import com.torsanor.app.ui.my.followandfans.UserFriendsFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import rx.functions.Action1;

import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

public class MessageFollowAdapter extends BaseRecyclerAdapter<FollowNotice, RecyclerView.ViewHolder> {

    /**
     * Host fragment: it supplies the handler that follow replies run on, keeps their subscriptions
     * and receives the result of the profile screen.
     */
    private MessageFollowFragment fragment;
    /**
     * This is the same list object the fragment appends to and clears, so adapter positions index
     * straight into the fragment's data.
     */
    private List<FollowNotice> notices;

    public MessageFollowAdapter(MessageFollowFragment fragment, List<FollowNotice> list, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), list, loadMoreCallback);
        this.fragment = fragment;
        this.notices = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2, but getItemViewType only ever returns
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1: // 数据项
                View view = inflater.inflate(R.layout.item_user_friend, parent, false);
                viewHolder = new DataHolder(view);
                break;
            case 2: // 加载更多
                view = inflater.inflate(R.layout.listview_more, parent, false);
                // The footer holder gets itemListener, the same object getItemViewType asks
                // whether auto-loading is on.
                viewHolder = new LoadMoreViewHolder(view, itemListener);
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Only type 1 positions reach notices.get, so the footer position never reads past
                // the end of the list.
                bindNotice((DataHolder) holder, notices.get(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With auto-loading on, the last position is the footer. If the base count is 20,
        // getItemCount gives 21, so position 20 returns 2 and positions 0 to 19 return 1.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2; // 加载更多的位置
        }
        return 1; // 默认项
    }

    @Override
    public int getItemCount() {
        // 返回数据项个数，可加载更多时外加一个结尾项
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    /**
     * Sets every part of the row on each bind, because a recycled holder keeps the visibility and
     * listeners left by an earlier notice or request.
     */
    private void bindNotice(final DataHolder holder, final FollowNotice notice) {
        final AccountUser user = notice.getUser();
        DrawableTypeRequest request = Glide.with(activity).load(user.getImage());
        request.placeholder(R.drawable.ic_head_default);
        request.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(activity));
        request.into(holder.mIcon);
        holder.mName.setText(user.getNickname());
        // getCtime is in seconds and Date takes milliseconds, so a ctime of 1500 becomes 1,500,000
        // ms. The text after the time reads "followed you".
        holder.mProfile.setText(FormatUtils.formatRelativeTime(new Date(notice.getCtime() * 1000L)) + " 关注了你");
        holder.mProfile.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        // For the signed-in account's own entry, both follow buttons are hidden. Otherwise an
        // isFollow of 1 shows the followed button, and any other value shows the add button.
        if (App.getAccountUser().equals(user)) {
            holder.mAddFollow.setVisibility(View.GONE);
            holder.mFollowed.setVisibility(View.GONE);
        } else {
            boolean isFollow = user.getIsFollow() == 1;
            holder.mAddFollow.setVisibility(isFollow ? View.GONE : View.VISIBLE);
            holder.mFollowed.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putSerializable("user", user);
                data.putString("action", UserFriendsFragment.class.getSimpleName());
                // Opens the follower's page with the user and the UserFriendsFragment name as the
                // action; 0x00000010 is the request code that comes back to the fragment.
                ActivityLauncher.startFragmentForResult(fragment, UserPageFragment.class, data, 0x00000010);
            }
        });
        holder.mAddFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends doSocialAction with 4 as the third argument; the followed button below
                // sends 5. The call runs on the io scheduler and is retried through
                // HttpUtils.retryOnTimeout. Because doOnSubscribe sits after retry, it runs once
                // per click, not once per retry.
                rx.Subscription subscription = ApiFactory.createCommunityApi().doSocialAction(user.getId(), 1, 4)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .doOnSubscribe(new rx.functions.Action0() {
                            @Override
                            public void call() {
                                // Hides both buttons while the request runs, so the row cannot
                                // start a second request. The later subscribeOn makes this code
                                // run on the fragment's handler, where views may be touched.
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.mAddFollow.setVisibility(View.GONE);
                                holder.mFollowed.setVisibility(View.GONE);
                            }
                        })
                        .subscribeOn(HandlerScheduler.create(fragment.getHandler()))
                        .observeOn(HandlerScheduler.create(fragment.getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                if (baseModel.isSuccess()) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    // Setting the flag on the user object keeps the row correct
                                    // when it is bound again. The 501 event sends the same user to
                                    // the other bus subscribers.
                                    user.setIsFollow(1);
                                    holder.mFollowed.setVisibility(View.VISIBLE);
                                    holder.mAddFollow.setVisibility(View.GONE);
                                    BusProvider.getBus().post(new BaseEntity(501, user));
                                } else {
                                    // A failed reply shows the server's message and brings the add
                                    // button back so the user can try again.
                                    ToastUtils.showMessage(baseModel.getMessage());
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.mFollowed.setVisibility(View.GONE);
                                    holder.mAddFollow.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtils.showNetworkError();
                                holder.progressBar.setVisibility(View.GONE);
                                holder.mFollowed.setVisibility(View.GONE);
                                holder.mAddFollow.setVisibility(View.VISIBLE);
                            }
                        });
                // Passing the subscription to the fragment ties it to the fragment rather than to
                // this recycled row.
                fragment.addCallback(subscription);
            }
        });
        holder.mFollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the add handler. On success the flag becomes 0 and the add button
                // returns; on a failed reply or an error, the followed button is shown again.
                rx.Subscription subscription = ApiFactory.createCommunityApi().doSocialAction(user.getId(), 1, 5)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .doOnSubscribe(new rx.functions.Action0() {
                            @Override
                            public void call() {
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.mAddFollow.setVisibility(View.GONE);
                                holder.mFollowed.setVisibility(View.GONE);
                            }
                        })
                        .subscribeOn(HandlerScheduler.create(fragment.getHandler()))
                        .observeOn(HandlerScheduler.create(fragment.getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                if (baseModel.isSuccess()) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    user.setIsFollow(0);
                                    holder.mFollowed.setVisibility(View.GONE);
                                    holder.mAddFollow.setVisibility(View.VISIBLE);
                                    BusProvider.getBus().post(new BaseEntity(501, user));
                                } else {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.mFollowed.setVisibility(View.VISIBLE);
                                    holder.mAddFollow.setVisibility(View.GONE);
                                    ToastUtils.showMessage(baseModel.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtils.showNetworkError();
                                holder.progressBar.setVisibility(View.GONE);
                                holder.mFollowed.setVisibility(View.VISIBLE);
                                holder.mAddFollow.setVisibility(View.GONE);
                            }
                        });
                fragment.addCallback(subscription);
            }
        });
    }

    /**
     * Row holder whose views ButterKnife fills through the generated ViewBinder. bindNotice never
     * touches mItemLayout or mUserCertifyIcon.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_item_id)
        LinearLayout mItemLayout;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.add_follow)
        View mAddFollow;
        @Bind(R.id.followed)
        View mFollowed;
        @Bind(R.id.progressBar)
        ProgressBar progressBar;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.profile)
        TextView mProfile;

        public DataHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
