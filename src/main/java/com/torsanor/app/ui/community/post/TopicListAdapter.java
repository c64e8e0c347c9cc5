/*
 * Fills one list_item_topics row per SocialModel with its name, summary, a colored heat count and
 * an icon loaded with a placeholder.
 */
package com.torsanor.app.ui.community.post;

import android.widget.ImageView;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 话题列表适配器
 */
public class TopicListAdapter extends BaseRecyclerAdapter<SocialModel> {

    public TopicListAdapter(List<SocialModel> data) {
        super(R.layout.list_item_topics, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        holder.setText(R.id.title, item.name);
        holder.setText(R.id.desc, item.summary);
        String heat = item.popularity + "热度";

        // Colors all but the two-character suffix; popularity 128 gives a five-character string,
        // so the range 0 to 3 covers just the digits.
        holder.setText(R.id.count, RecyclerViewHelper.createColoredText(context, heat, 0, heat.length() - 2, R.color.main_color_normal));
        ImageLoader.loadImageWithPlaceholder((ImageView) holder.rootView.findViewById(R.id.icon), R.drawable.ic_default_image, item.iconUrl);
    }
}
