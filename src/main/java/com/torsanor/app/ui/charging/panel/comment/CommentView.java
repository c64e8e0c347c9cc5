/*
 * Post-detail view that can also display a loaded spot or an error message.
 */
package com.torsanor.app.ui.charging.panel.comment;

import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.common.postDetail.PostDetailView;

public interface CommentView extends PostDetailView<CommentPresenter> {
    void showSpot(Spot spot);

    void showError(String error);
}
