/*
 * Adds no overrides to BaseTopicAdapter, so its rows, follow button and top-three rank badges bind
 * the same way as in TopicAdapter.
 */
package com.torsanor.app.ui.community.topic.adapter;

import com.torsanor.app.bean.SocialModel;

import java.util.List;

public class TopicHotAdapter extends BaseTopicAdapter {


    public TopicHotAdapter(List<SocialModel> list) {
        super(list);
    }
}
