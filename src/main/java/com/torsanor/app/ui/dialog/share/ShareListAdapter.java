/*
 * Binds each share-menu label to a grid cell, choosing the icon from the label text. The favorite
 * cell's title and icon depend on the shared model's favorite flag.
 */
package com.torsanor.app.ui.dialog.share;

import com.torsanor.app.R;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class ShareListAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Must be set before any "收藏" row is bound, because that row reads isFavorite from it.
     */
    private ShareModel shareModel;

    public ShareListAdapter(List<String> items) {
        super(R.layout.item_list_share, items);
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.title, item);
        switch (item) {
            case "微信好友":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_wechat);
                break;

            case "朋友圈":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_wxcircle);
                break;

            case "QQ":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_qq);
                break;

            case "QQ空间":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_qzone);
                break;

            case "新浪微博":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_sina);
                break;

            case "私信":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_message);
                break;

            case "收藏":
                // Only the shown text changes to "取消收藏". The backing list item stays "收藏", so
                // click dispatch by label still matches it.
                if (shareModel.isFavorite) {
                    holder.setText(R.id.title, "取消收藏");
                    holder.setImageResource(R.id.icon, R.drawable.umeng_socialize_favorite_on);
                } else {
                    holder.setText(R.id.title, "收藏");
                    holder.setImageResource(R.id.icon, R.drawable.umeng_socialize_favorite_off);
                }
                break;

            case "删除":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_delete);
                break;

            case "复制链接":
                holder.setImageResource(R.id.icon, R.drawable.ic_share_copy_url);
                break;
        }
    }
}
