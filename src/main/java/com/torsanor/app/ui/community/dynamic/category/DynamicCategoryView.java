/*
 * Callbacks through which the presenter hands the screen either a timeline list or an error
 * message.
 */
package com.torsanor.app.ui.community.dynamic.category;

import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.BaseView;

import java.util.List;

public interface DynamicCategoryView extends BaseView<DynamicCategoryPresenter> {
    void showTimelines(List<TimelineModel> timelines);

    void showError(String message);

}
