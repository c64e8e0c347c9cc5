/*
 * Callbacks a post detail screen implements for PostDetailPresenter: one success method per
 * request, each paired with a message-taking error method.
 */
package com.torsanor.app.ui.common.postDetail;

import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseView;

import java.util.List;

public interface PostDetailView<T> extends BaseView<T> {
    void showPostDetail(SocialModel post);

    void showLoadError(String message);

    void showPublishError(String message);

    void showDeleteError(String message);

    void onCommentDeleted(SocialModel comment);

    void showComments(List<SocialModel> socialCommentList);

    void showCommentError(String message);

    void onCommentPublished(SocialModel data);

    /**
     * Receives the state that was requested, since the presenter passes its own like argument.
     */
    void onLikeChanged(boolean isLiked);

    void showLikeError(String message);
}
