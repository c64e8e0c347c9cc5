/*
 * Binds each SocialModel to a news row in item_list_news: the icon loads from iconUrl over a light
 * gray placeholder, and the name and summary fill the title and description.
 */
package com.torsanor.app.ui.community.topic.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter<SocialModel> {

    public NewsListAdapter(List<SocialModel> list) {
        super(R.layout.item_list_news, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        // The image here comes from iconUrl, while the activity rows use imageUrl.
        ImageLoader.loadImageWithDrawable((ImageView) holder.getView(R.id.icon), new ColorDrawable(Color.parseColor("#e5e5e5")), item.iconUrl);
        holder.setText(R.id.title, item.name);
        holder.setText(R.id.desc, item.summary);
    }
}
