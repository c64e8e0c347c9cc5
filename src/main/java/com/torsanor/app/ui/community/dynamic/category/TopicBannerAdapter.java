/*
 * Binds each Banner to an item_list_topic_banner row. The title is wrapped in '#' on both sides,
 * so "EV" shows as "#EV#", and the icon is loaded from item.image with a solid ColorDrawable
 * passed to ImageLoader.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.torsanor.app.R;
import com.torsanor.app.bean.Banner;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class TopicBannerAdapter extends BaseRecyclerAdapter<Banner> {

    public TopicBannerAdapter(List<Banner> data) {
        super(R.layout.item_list_topic_banner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Banner item) {
        helper.setText(R.id.title, "#" + item.getTitle() + "#");
        ImageLoader.loadImageWithDrawable((ImageView) helper.getView(R.id.icon),
                new ColorDrawable(Color.parseColor("#d6d6d6")), item.image);
    }
}
