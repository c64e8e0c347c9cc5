/*
 * Callbacks the presenter uses to report back to the detail screen: an error method for each
 * request kind, a success method for each action, and showDetail for the loaded model.
 */
package com.torsanor.app.ui.common.topicNewsDetail;

import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseView;

public interface TopicNewsDetailView extends BaseView<TopicNewsDetailPresenter> {
    void showLoadError(String error);
    void showApplyError(String error);
    void showLikeError(String error);
    void showFavoriteError(String error);

    void onAdoredChanged(boolean adored);
    void onFavoriteChanged(boolean favorite);
    void onApplySuccess();

    void showDetail(SocialModel model);

}
