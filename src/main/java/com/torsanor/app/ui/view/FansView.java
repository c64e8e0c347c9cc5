/*
 * Shows a horizontal row of fan avatars, capped at mMaxShowCount avatars plus one extra "more"
 * cell. initView inflates the layout, binds mLikeList and attaches a FansAdapter with this view as
 * its click listener. setData stores the fragment and topic id, then either hides the view or
 * gives the list to the adapter. Clicks return to onItemClick, which uses the stored fragment, so
 * setData must run before any click.
 */
package com.torsanor.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.community.topic.fans.TopicFansFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.appbase.app.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FansView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {

    @Bind(R.id.like_list)
    RecyclerView mLikeList;
    private List<AccountUser> mFans = new ArrayList<>();
    private FansAdapter mAdapter;
    private int mMaxShowCount = 5;
    private String mTopicModelId;

    private Fragment mFragment;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FansView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();

    }

    public void setData(Fragment fragment, List<AccountUser> list, String topicModelId) {
        mTopicModelId = topicModelId;
        mFragment = fragment;
        // A null or empty list hides the whole view with GONE, so it takes no space, and the
        // adapter keeps whatever data it had before.
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mAdapter.setData(list);
        }
    }

    public FansView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.common_fans_view, this);
        ButterKnife.bind(this);

        mLikeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FansAdapter(mFans, mMaxShowCount);
        mAdapter.setOnItemClickListener(this);
        mLikeList.setAdapter(mAdapter);

    }

    public FansView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansView(Context context) {
        this(context, null);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Picks out the extra cell. With the default limit of 5 and eight fans the adapter shows
        // six cells, and only position 5 passes this test and opens the full list.
        if (position + 1 > mMaxShowCount) {
            List<AccountUser> data = mAdapter.getData();
            Bundle data1 = new Bundle(2);
            data1.putString("topicModelId", mTopicModelId);
            // putSerializable needs a Serializable value: an ArrayList is passed as it is, and any
            // other List is first copied into a new ArrayList.
            if (data instanceof ArrayList) {
                data1.putSerializable("data", (ArrayList<AccountUser>) data);
            } else {
                data1.putSerializable("data", new ArrayList<>(data));
            }

            ActivityLauncher.startActivity(mFragment.getActivity(), TopicFansFragment.class, data1);
        } else {
            AccountUser item = mAdapter.getItem(position);
            UserPageFragment.startFromFragment(mFragment, item);
        }

    }

    class FansAdapter extends BaseRecyclerAdapter<AccountUser> {

        private int maxShowCount;

        FansAdapter(List<AccountUser> data, int maxShowCount) {
            super(R.layout.item_fans, data);
            this.maxShowCount = maxShowCount;
        }

        @Override
        protected void convert(BaseViewHolder holder, AccountUser item) {
            ImageView likePortrait = (ImageView) holder.getView(R.id.icon);

            // 超出设置的最大显示数
            if (holder.getPosition() - getHeaderCount() >= maxShowCount) {
                // The extra cell gets a zero right margin and the "more" icon instead of a
                // portrait. Headers are subtracted above so that the test uses data positions.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) likePortrait.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, layoutParams.bottomMargin);
                likePortrait.setImageResource(R.drawable.ic_community_people_more);

            } else {

                String image = item.getImage();

                // The default head image shows until the picture arrives, and the loaded image is
                // cropped to a circle.
                DrawableTypeRequest load = Glide.with(mContext).load(image);
                load.placeholder(R.drawable.ic_head_default);
                load.bitmapTransform(new CropCircleTransformation(mContext));
                load.into(likePortrait);

            }
        }

        @Override
        public int getItemCount() {
            if (data == null) {
                return 0;
            }
            // Caps the count at maxShowCount + 1. With a limit of 5, eight fans give 6 cells,
            // three fans give 3, and a null list gives 0.
            return data.size() > maxShowCount ? maxShowCount + 1 : data.size();
        }
    }
}
