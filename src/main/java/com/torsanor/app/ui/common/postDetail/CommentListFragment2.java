/*
 * Shows the all-comments page for a post by reusing the post detail screen with a reduced header.
 * start serializes the post under the "data" key and launches this fragment through
 * ActivityLauncher. initView hides the brand name row and gives the comment adapter an empty view.
 * bindPostHeader inflates the header and adds it to the adapter only on its first call. On every
 * call it then hides the user, text, image, video and address parts and binds only adorableView to
 * socialModel.
 */
package com.torsanor.app.ui.common.postDetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.view.AddressInfoView;
import com.torsanor.app.ui.view.AdorableView;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.obvezo.appbase.app.ActivityLauncher;

/**
 * 全部评论
 */
public class CommentListFragment2 extends BasePostDetailFragment<PostDetailFragmentView, PostDetailFragmentPresenter>
        implements PostDetailFragmentView {

    public static void start(android.support.v4.app.Fragment fragment, SocialModel post) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", post);
        ActivityLauncher.startFragment(fragment, CommentListFragment2.class, bundle);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mBrandNameLayout.setVisibility(View.GONE);

        View emptyView = RecyclerViewHelper.createEmptyView(layoutInflater, mListView, "暂无评论", com.torsanor.app.R.drawable.ic_comment_nothing);
        emptyView.setBackgroundColor(Color.WHITE);
        commentAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void bindPostHeader() {
        // Inflation and view lookups run once; later calls reuse the cached fields, so
        // setHeaderView is also called only once.
        if (headerView == null) {
            headerView = layoutInflater.inflate(com.torsanor.app.R.layout.item_dynamic_detail, mListView, false);
            commentAdapter.setHeaderView(headerView);

            userInfoView = (UserInfoView) headerView.findViewById(com.torsanor.app.R.id.user_info);
            contentView = (TextView) headerView.findViewById(com.torsanor.app.R.id.content);
            imageGridView = (GridView) headerView.findViewById(com.torsanor.app.R.id.image_grid);
            videoView = (VideoView) headerView.findViewById(com.torsanor.app.R.id.video_view);
            addressInfoView = (AddressInfoView) headerView.findViewById(com.torsanor.app.R.id.address_info);
            adorableView = (AdorableView) headerView.findViewById(com.torsanor.app.R.id.adorab_layout);
            headerView.findViewById(com.torsanor.app.R.id.empty_layout).setVisibility(View.GONE);
        }
        // These parts are hidden on every call, not just the first, so each rebind leaves only
        // adorableView visible.
        userInfoView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        imageGridView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        addressInfoView.setVisibility(View.GONE);

        adorableView.bindData(this, socialModel);
    }

    @Override
    protected String getPageName() {
        return "全部评论";
    }

    @Override
    public PostDetailFragmentPresenter createPresenter() {
        // Builds the plain presenter on this fragment's handler, so request results are delivered
        // through that handler.
        return new DefaultPostDetailPresenter(getHandler());
    }
}
