/*
 * Adds no overrides to BaseTopicAdapter, so rows, the follow button and the top-three rank badges
 * bind exactly as the base class defines.
 */
package com.torsanor.app.ui.community.topic.adapter;

import com.torsanor.app.bean.SocialModel;

import java.util.List;

public class TopicAdapter extends BaseTopicAdapter {


    public TopicAdapter(List<SocialModel> list) {
        super(list);
    }
}
