/*
 * Timeline adapter for the topic detail list that only changes divider sizing.
 */
package com.torsanor.app.ui.community.topic.detail;

import android.support.v7.widget.RecyclerView;

import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.community.dynamic.category.TimelineAdapter;
import com.obvezo.appbase.app.BaseFragment;

import java.util.List;

public class TopicDetailAdapter extends TimelineAdapter {

    public TopicDetailAdapter(BaseFragment baseFragment, List<TimelineModel> datas) {
        super(baseFragment, datas);
    }

    /**
     * Header rows and the first row after them get no divider; later rows get itemSpacing. With 2
     * headers, positions 0 to 2 return 0 and position 3 onward returns itemSpacing.
     */
    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        int headerCount = getHeaderCount();
        if (position <= headerCount) {
            return 0;
        } else {
            return itemSpacing;
        }
    }
}
