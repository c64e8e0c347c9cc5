/*
 * Binds each TimelineCategory to an item_list_province row, showing its name and its postNumber
 * followed by a fixed suffix, so 25 posts render as "25帖子".
 */
package com.torsanor.app.ui.community.dynamic.province;

import com.torsanor.app.R;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class ProvinceCategoryAdapter extends BaseRecyclerAdapter<TimelineCategory> {

    public ProvinceCategoryAdapter(List<TimelineCategory> data) {
        super(R.layout.item_list_province, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimelineCategory item) {
        helper.setText(R.id.province, item.name);
        helper.setText(R.id.count, item.postNumber + "帖子");
    }
}
