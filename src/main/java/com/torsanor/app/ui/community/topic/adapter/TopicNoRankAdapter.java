/*
 * Binds topic rows the same way as BaseTopicAdapter, but overrides bindRankBadge so the rank image
 * is hidden on every row whatever its position.
 */
package com.torsanor.app.ui.community.topic.adapter;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class TopicNoRankAdapter extends BaseTopicAdapter {

    public TopicNoRankAdapter(List<SocialModel> list) {
        super(list);
    }

    @Override
    protected void bindRankBadge(BaseViewHolder holder) {
        holder.setVisible(R.id.icon_rank, false);
    }

}
