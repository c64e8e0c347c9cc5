/*
 * Binds each AccountUser to an item_list_fans row: the follow control is hidden, the avatar and
 * nickname are filled in, and a strip of at most four flag icons is rebuilt from the user's flags.
 * Each image is loaded with the default head image as its placeholder.
 */
package com.torsanor.app.ui.community.post;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserFlag;
import com.torsanor.app.ui.view.roundimage.RoundedImageView;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class FansAdapter extends BaseRecyclerAdapter<AccountUser> {
    public FansAdapter(List<AccountUser> mList) {
        super(R.layout.item_list_fans, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountUser item) {
        helper.setVisible(R.id.follow, false);
        ImageLoader.loadImageWithPlaceholder((RoundedImageView) helper.getView(R.id.icon), R.drawable.ic_head_default, item.getImage());
        helper.setText(R.id.username, item.getNickname());
        LinearLayout carFlag = (LinearLayout) helper.getView(R.id.car_flag);
        // Rows are recycled, so icons left from the previously bound user are cleared before new
        // ones are added.
        carFlag.removeAllViews();
        List<UserFlag> userFlags = item.getUserFlag();
        if (userFlags != null && userFlags.size() > 0) {
            //品牌标签
            for (int i = 0; i < userFlags.size(); i++) {
                // Caps the strip at four icons: a user with six flags shows only indices 0 to 3.
                if (i == 4) {
                    break;
                }
                // Inflated against carFlag without attaching, then added explicitly, so the item
                // gets carFlag's layout params.
                LinearLayout brandImageItemView = (LinearLayout) inflater.inflate(R.layout.item_dynamic_user_brand_image, carFlag, false);
                ImageView image = (ImageView) brandImageItemView.findViewById(R.id.item_image);
                carFlag.addView(brandImageItemView);
                ImageLoader.loadImageWithPlaceholder(image, R.drawable.ic_head_default, userFlags.get(i).getIcon());
            }
        }
    }
}
