/*
 * Shows a user's follows or fans as a RecyclerView list. Each AccountUser becomes a row with a
 * round avatar, a nickname and a follow or followed button, and while auto-loading is enabled one
 * extra load-more row is appended. Tapping a row opens that user's page. Tapping a button sends a
 * follow or unfollow request and swaps the row to a spinner until the answer arrives on the
 * fragment's handler; the code then updates the model's isFollow flag and posts a bus event. The
 * fragment supplies the handler, keeps the subscriptions and serves as the load-more callback.
 */
package com.torsanor.app.ui.my.followandfans;

import android.app.Activity;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserFriendsAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {

    /**
     * The fragment serves as the result target for the user page, the source of the Handler for Rx
     * callbacks and the holder of request subscriptions.
     */
    private final UserFriendsFragment fragment;

    public UserFriendsAdapter(Activity activity, UserFriendsFragment fragment, List<AccountUser> data, AccountUser user,
                              EndlessScrollListener.LoadMoreCallback itemListener) {
        // data is the fragment's own userList, so rows added there appear after a notify.
        // itemListener decides whether the load-more footer exists.
        super(activity, data, itemListener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for view types other than 2 and 3; getItemViewType returns only those two.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 2:
                vh = new DataHolder(inflater.inflate(R.layout.item_user_friend, parent, false));
                break;
            case 3:
                // The footer holder gets the same callback, so it can trigger the next page.
                vh = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position, which matches the holder because
        // getItemViewType chose the holder's type.
        switch (getItemViewType(position)) {
            case 2:
                bindUser((DataHolder) holder, getUser(position), position);
                break;
            case 3:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 users and auto-load on, getItemCount is 6, and only position 5 is the
        // footer (type 3). With auto-load off, all 5 positions are user rows.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 3;
        }
        return 2;
    }

    public AccountUser getUser(int position) {
        // The footer position has no user, so null is returned instead of reading past the list.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted only while auto-load is enabled, and that slot gives the
        // footer its position.
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    private void bindUser(final DataHolder holder, final AccountUser user, final int position) {
        // Glide shows the default head until the avatar arrives and crops the avatar to a circle.
        DrawableTypeRequest<String> stringBuilder = Glide.with(activity).load(user.getImage());
        stringBuilder.placeholder(R.drawable.ic_head_default);
        stringBuilder.bitmapTransform(new CropCircleTransformation(activity));
        stringBuilder.into(holder.mIcon);
        holder.mName.setText(user.getNickname());

        // Holders are recycled, so a spinner left visible by an earlier request on this view is
        // hidden again.
        holder.progressBar.setVisibility(View.GONE);

            // Both buttons are hidden on the viewer's own row. On any other row, isFollow 1 shows
            // followed and any other value shows the follow button. Signed-out users get the same
            // isFollow-based buttons, and tapping one sends them to login.
            if (App.isLoggedIn()) {
                if (App.getAccountUser().equals(user)) {
                    holder.mAddFollow.setVisibility(View.GONE);
                    holder.mFollowed.setVisibility(View.GONE);
                } else {
                    holder.mAddFollow.setVisibility(user.getIsFollow()==1? View.GONE:View.VISIBLE);
                    holder.mFollowed.setVisibility(user.getIsFollow()==1? View.VISIBLE:View.GONE);
                }
            } else {
                holder.mAddFollow.setVisibility(user.getIsFollow()==1? View.GONE:View.VISIBLE);
                holder.mFollowed.setVisibility(user.getIsFollow()==1? View.VISIBLE:View.GONE);
            }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens the user page for a result with code 16, passing the user and this
                    // fragment's simple class name as "action".
                    Bundle args = new Bundle();
                    args.putSerializable("user", user);
                    args.putString("action", UserFriendsFragment.class.getSimpleName());
                    ActivityLauncher.startFragmentForResult(fragment, UserPageFragment.class, args, 16);

            }
        });

        holder.mAddFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isLoggedIn()) {
                    // The request runs on an io thread and is retried as HttpUtils.retryOnTimeout
                    // decides. The last argument is 4 here and 5 in the unfollow listener.
                    Subscription subscribe = ApiFactory.createCommunityApi().doSocialAction(user.getId(), 1, 4)
                            .subscribeOn(Schedulers.io())
                            .retry(HttpUtils.retryOnTimeout())
                            .doOnSubscribe(new Action0() {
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
                                public void call(BaseModel model) {
                                    // Setting isFollow on the model keeps the row right when it is
                                    // rebound later. The event code 501 is the one
                                    // UserFriendsFragment.onNotify answers by refreshing.
                                    if (model.isSuccess()) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        user.setIsFollow(1);
                                        holder.mFollowed.setVisibility(View.VISIBLE);
                                        holder.mAddFollow.setVisibility(View.GONE);

                                        BaseEntity baseEntity = new BaseEntity(501, user);
                                        BusProvider.getBus().post(baseEntity);
                                    } else {
                                        // A refusal from the server shows its message and restores
                                        // the follow button, leaving isFollow unchanged.
                                        ToastUtils.showMessage(model.getMessage());
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.mFollowed.setVisibility(View.GONE);
                                        holder.mAddFollow.setVisibility(View.VISIBLE);
                                    }
                              }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // An error that remains after the retries also restores the
                                    // follow button.
                                    ToastUtils.showNetworkError();
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.mFollowed.setVisibility(View.GONE);
                                    holder.mAddFollow.setVisibility(View.VISIBLE);
                                }
                            });
                    // The subscription is handed to the fragment, which keeps it alongside its own
                    // load subscriptions.
                    fragment.addCallback(subscribe);
                } else {
                    // Signed-out users are sent to the login or register flow, and no request is
                    // made.
                    DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
                }
            }
        });


        // Mirrors the follow button: code 5 is sent, isFollow becomes 0 on success, and any
        // failure restores the followed state.
        holder.mFollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.isLoggedIn()) {
                    Subscription subscribe = ApiFactory.createCommunityApi().doSocialAction(user.getId(), 1, 5)
                            .subscribeOn(Schedulers.io())
                            .retry(HttpUtils.retryOnTimeout())
                            .doOnSubscribe(new Action0() {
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
                                public void call(BaseModel model) {
                                    if (model.isSuccess()) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        user.setIsFollow(0);
                                        holder.mFollowed.setVisibility(View.GONE);
                                        holder.mAddFollow.setVisibility(View.VISIBLE);

                                        BaseEntity baseEntity = new BaseEntity(501, user);
                                        BusProvider.getBus().post(baseEntity);
                                    } else {
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.mFollowed.setVisibility(View.VISIBLE);
                                        holder.mAddFollow.setVisibility(View.GONE);
                                        ToastUtils.showMessage(model.getMessage());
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
                    fragment.addCallback(subscribe);
                } else {
                    DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
                }
            }
        });
    }

    /**
     * ButterKnife fills these fields in the constructor through the generated binder, so all seven
     * ids must exist in item_user_friend.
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

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
