/*
 * Fills a comment list from a social model: a null model hides the list, otherwise the comments,
 * model, touch offset, position and fragment are pushed into the RawCommentListAdapter already on
 * the view, and a new layout is requested.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsanor.app.bean.SocialModel;

class CommentListBinder {
    static void bindComments(CommentListFragment fragment, RecyclerView rvComment, SocialModel commentModel, int touchOffsetY, int itemPosition) {
        if (null == commentModel) {
            rvComment.setVisibility(View.GONE);
        } else {
            // The view must already carry a RawCommentListAdapter, or this cast fails.
            RawCommentListAdapter adapter = (RawCommentListAdapter) rvComment.getAdapter();
            adapter.replaceItems(commentModel.getCommentInfo().commentList);
            adapter.setModel(commentModel);
            adapter.setTouchOffsetY(touchOffsetY);
            adapter.setItemPosition(itemPosition);
            adapter.setFragment(fragment);
            rvComment.requestLayout();
        }
    }
}
