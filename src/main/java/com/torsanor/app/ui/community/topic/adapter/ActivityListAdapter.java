/*
 * Binds each SocialModel to an activity row in item_list_activities: the image loads from imageUrl
 * over a light gray placeholder, the name fills the title, and the remaining-time text is built
 * from the item's activityInfo.
 */
package com.torsanor.app.ui.community.topic.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TopicActivityInfo;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class ActivityListAdapter extends BaseRecyclerAdapter<SocialModel> {

    public ActivityListAdapter(List<SocialModel> list) {
        super(R.layout.item_list_activities, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        // A new gray placeholder drawable is created on every bind rather than shared between
        // rows.
        ImageLoader.loadImageWithDrawable((ImageView) holder.getView(R.id.icon), new ColorDrawable(Color.parseColor("#e5e5e5")), item.imageUrl);
        holder.setText(R.id.title, item.name);
        // TopicActivityInfo.getActivityDesc formats the remaining time, so this adapter only
        // places the result.
        holder.setText(R.id.remain_time, TopicActivityInfo.getActivityDesc(item.activityInfo));
    }
}
