/*
 * Shows who liked a social item as a coloured like count and a horizontal row of up to six avatar
 * cells, the sixth being a "more" button. bindData decides visibility, stores the model and
 * fragment, and builds a fresh AdorableAdapter. Clicks on the count, the list or any cell go first
 * to a listener from setListener. Without one, the view falls back to built-in navigation that
 * needs the stored fragment: logged-out users go to login, an avatar opens that user's page, and
 * the count or "more" cell launches AdorablesFragment with the model under the "data" key.
 */
package com.torsanor.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.my.adorables.AdorablesFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.ActivityLauncher;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class AdorableView extends LinearLayout {

    @Bind(R.id.like_list)
    RecyclerView mLikeList;

    @Bind(R.id.like_count)
    TextView mLikeCount;

    /**
     * When set, replaces all built-in click navigation for both this view and its avatar cells.
     */
    private View.OnClickListener clickListener;

    private AdorableAdapter adapter;

    private SocialModel socialModel;

    private Fragment fragment;

    public AdorableView(Context context) {
        this(context, null);
    }

    public AdorableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdorableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdorableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.common_adorables_view, this);
        ButterKnife.bind(this);
    }

    /**
     * bindData must run first, since the adapter is only created there. A later bindData builds a
     * new adapter, so the item listener must be set again after it.
     */
    public void setListener(OnClickListener listener) {
        this.clickListener = listener;
        adapter.setOnItemClickListener(listener);
    }

    @OnClick({R.id.like_list, R.id.like_count})
    public void onClick(View view) {
        // Without a listener only the count reacts; a click on the list itself does nothing.
        if (clickListener != null) {
            clickListener.onClick(view);
            return;
        }
        if (view.getId() == R.id.like_count) {
            if (!App.isLoggedIn()) {
                // A logged-out user is sent to login instead of the list.
                DeepLinkNavigator.openLoginOrRegisterForResult(fragment, -1);
                return;
            }
            Bundle argus = new Bundle();
            argus.putSerializable("data", socialModel);
            ActivityLauncher.startActivity(fragment.getActivity(), AdorablesFragment.class, argus);
        }
    }

    public void bindData(final Fragment fragment, SocialModel socialModel) {
        // A missing status, a zero count, or a null or empty user list hides the whole view and
        // keeps the previously stored model and fragment.
        if (socialModel.adorableStatus == null || socialModel.adorableStatus.adoredNumber == 0 || socialModel.adorableStatus.adoredUserList == null || socialModel.adorableStatus.adoredUserList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        this.socialModel = socialModel;
        this.fragment = fragment;
        setVisibility(VISIBLE);
        // Example: 7 likers give "7" followed by the suffix on one line, while 120 give "120", a
        // line break, then the suffix, so counts of 100 and above put the suffix on a second line.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(socialModel.adorableStatus.adoredNumber));
        builder.setSpan(new ForegroundColorSpan(0xFF576895), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (socialModel.adorableStatus.adoredNumber >= 100) {
            builder.append("\n");
        }
        builder.append("人喜欢");
        mLikeCount.setText(builder);
        mLikeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is built on every bind, replacing the previous adapter together with its
        // item listener.
        adapter = new AdorableAdapter(socialModel.adorableStatus.adoredUserList, fragment);
        adapter.setSocialModel(socialModel);
        mLikeList.setAdapter(adapter);
    }

    /**
     * Adapts the liker list to at most six cells, reading the list it was given directly. It needs
     * an attached fragment to inflate rows and load images.
     */
    public static class AdorableAdapter extends RecyclerView.Adapter {

        private View.OnClickListener itemClickListener;

        private List<AccountUser> users;
        private Fragment fragment;
        private SocialModel socialModel;

        public void setOnItemClickListener(View.OnClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setSocialModel(SocialModel socialModel) {
            this.socialModel = socialModel;
        }

        public AdorableAdapter(List<AccountUser> users, Fragment fragment) {
            this.fragment = fragment;
            this.users = users;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates through the fragment's activity, so the fragment must be attached when rows
            // are created.
            return new DataHolder(fragment.getActivity().getLayoutInflater().inflate(R.layout.item_adorable, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DataHolder) holder, position, fragment);
        }

        @Override
        public int getItemCount() {
            if (users == null) {
                return 0;
            }
            // Example: 10 users give 6 cells; 4 users give 4 avatars and no "more" cell; exactly 6
            // users give five avatars plus the "more" cell, so the sixth user's avatar is not
            // shown.
            return users.size() >= 6 ? 6 : users.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.icon)
            ImageView mIcon;

            DataHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        // the first five slots show avatars, the sixth opens the full list
        private void bindHolder(DataHolder holder, int position, final Fragment fragment) {
            final AccountUser user = users.get(position);
            String imgUrl = user.getImage();
            if (position < 5) {
                // Loads the avatar URL with the default head placeholder, cropped to a circle.
                DrawableTypeRequest builder = Glide.with(fragment.getActivity()).load(imgUrl);
                builder.placeholder(R.drawable.ic_head_default);
                builder.bitmapTransform(new CropCircleTransformation(fragment.getActivity()));
                builder.into(holder.mIcon);
                holder.mIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(v);
                        } else {
                            // Without a listener, logged-out users go to login and logged-in users
                            // open the tapped user's page.
                            if (!App.isLoggedIn()) {
                                DeepLinkNavigator.openLoginOrRegisterForResult(fragment, -1);
                                return;
                            }
                            UserPageFragment.start(fragment.getActivity(), user);
                        }
                    }
                });
            } else {
                // The cast requires the icon's parent in item_adorable to be a FrameLayout. Only
                // the right margin is zeroed, so the "more" icon ends flush with its cell.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mIcon.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, layoutParams.bottomMargin);
                holder.mIcon.setImageResource(R.drawable.ic_community_people_more);
                holder.mIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(v);
                        } else {
                            // Unlike the count's fallback, this path opens the full list with no
                            // login check.
                            Bundle argus = new Bundle();
                            argus.putSerializable("data", socialModel);
                            ActivityLauncher.startActivity(fragment.getActivity(), AdorablesFragment.class, argus);
                        }
                    }
                });
            }
        }
    }
}
