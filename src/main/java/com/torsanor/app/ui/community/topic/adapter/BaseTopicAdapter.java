/*
 * Serves as the base for the topic list adapters. convert binds one SocialModel to item_list_topic
 * and then calls bindRankBadge, which by default shows a rank image on the first three data rows.
 * The follow view gets a child-click listener from the base recycler adapter, so follow taps reach
 * the adapter's OnItemChildClickListener, not this class.
 */
package com.torsanor.app.ui.community.topic.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * Shared topic row binding: follow button, icon, title wrapped in #, summary and a popularity
 * count. Subclasses decide the rank badge through bindRankBadge.
 */
public abstract class BaseTopicAdapter extends BaseRecyclerAdapter<SocialModel> {

    public BaseTopicAdapter(List<SocialModel> list) {
        super(R.layout.item_list_topic, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        // The listener is reattached on every bind because holders are recycled between items.
        holder.setOnChildClickListener(R.id.follow, new ViewHolderClickListener());

        ImageLoader.loadImageWithDrawable((ImageView) holder.getView(R.id.icon), new ColorDrawable(Color.parseColor("#e5e5e5")), item.iconUrl);

        holder.setImageResource(R.id.follow, item.follow ? R.drawable.bg_selector_unfollow_topic : R.drawable.bg_selector_follow_topic);

        holder.setText(R.id.title, "#" + item.name + "#");
        holder.setText(R.id.desc, item.summary);
        // Only the number is colored. The span runs from 0 to the length minus the two-character
        // suffix: popularity 128 gives a string of length 5 and a colored range of 0 to 3.
        String count = item.popularity + "热度";
        holder.setText(R.id.count, RecyclerViewHelper.createColoredText(context, count, 0, count.length() - 2, R.color.main_color_normal));

        bindRankBadge(holder);
    }

    protected void bindRankBadge(BaseViewHolder holder) {
        // Adapter positions include header rows, so subtracting getHeaderCount gives the data
        // index. With one header, the holder at position 1 is data index 0 and gets ic_ranking_1.
        int count = holder.getPosition() - getHeaderCount();
        switch (count) {
            case 0:
                holder.setVisible(R.id.icon_rank, true);
                holder.setImageResource(R.id.icon_rank, R.drawable.ic_ranking_1);
                break;
            case 1:
                holder.setVisible(R.id.icon_rank, true);
                holder.setImageResource(R.id.icon_rank, R.drawable.ic_ranking_2);
                break;
            case 2:
                holder.setVisible(R.id.icon_rank, true);
                holder.setImageResource(R.id.icon_rank, R.drawable.ic_ranking_3);
                break;
            // Every row from the fourth on hides the badge explicitly, because a recycled holder
            // may still show one from an earlier top-three bind.
            default:
                holder.setVisible(R.id.icon_rank, false);
        }
    }

}
