/*
 * Feeds the blacklist screen's RecyclerView with one row per blocked user, plus a trailing
 * load-more footer whenever auto loading is on. getItemCount, getItemViewType and the two switches
 * agree on type 0 for user rows and type 1 for the footer. A user row shows avatar, nickname and
 * signature. Tapping a row opens that user's page for a result. Long-pressing starts the
 * remove-from-blacklist chain through LongClickListener, which reaches back into the owning
 * fragment via the fragment field.
 */
package com.torsanor.app.ui.my;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import java.util.List;

public class BlackListAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {

    /**
     * Read by LongClickListener and the classes it hands off to, for the activity, the handler,
     * subscription tracking and reloads. It is also used here as the result target.
     */
    BlackListFragment fragment;

    public BlackListAdapter(Activity activity, BlackListFragment fragment, List<AccountUser> objects, EndlessScrollListener.LoadMoreCallback itemListener) {
        super(activity, objects, itemListener);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 rows are always created as DataHolder in onCreateViewHolder, so this cast holds only while both
        // switches use the same type numbers.
        switch (getItemViewType(position)) {
            case 0:
                bindUserItem(((DataHolder) holder), getItem(position), position);
                break;
            case 1:
                bindItemListener(holder);
                break;
        }
    }

    // The last row is the load-more footer while auto loading is enabled
    @Override
    public int getItemViewType(int position) {
        // With 5 users and auto loading on, getItemCount() returns 6 and position 5 is the footer.
        return (itemListener.isAutoLoadEnabled() && getItemCount() - 1 == position) ? 1 : 0;
    }

    /**
     * Runs on every bind, including when a recycled holder is rebound, so both listeners are
     * replaced each time and always capture the user at this position.
     */
    private void bindUserItem(DataHolder holder, final AccountUser user, int position) {
        DrawableTypeRequest requestCreator = Glide.with(activity).load(user.getImage());
        requestCreator.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(activity));
        requestCreator.placeholder(R.drawable.ic_head_default);
        requestCreator.into(holder.mIcon);
        holder.mName.setText(user.getNickname());
        // An empty or null signature shows a fixed placeholder text, so a recycled view never
        // keeps the previous row's signature.
        if (TextUtils.isEmpty(user.getSignature())) {
            holder.mContent.setText("暂无签名");
        } else {
            holder.mContent.setText(user.getSignature());
        }

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0x21 is the one BlackListFragment.onActivityResult checks, so a
                // RESULT_OK from the user page reloads the list from page 1.
                UserPageFragment.startForResult(fragment, user, 0x21);
            }
        });

        holder.mRoot.setOnLongClickListener(new LongClickListener(this, user));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_black_list, parent, false));
                break;
            case 1:
            // Any unknown view type falls through to the footer, so every view type yields a
            // holder and never null.
            default:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false),
                        itemListener);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Includes the footer row; getItemViewType must use the same condition, or the last user is bound as a
        // footer or the footer as a user.
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    /**
     * ButterKnife fills the annotated fields in the constructor from the inflated row, so they are
     * non-null once construction returns.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root)
        View mRoot;

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;

        @Bind(R.id.name)
        TextView mName;

        @Bind(R.id.content)
        TextView mContent;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
