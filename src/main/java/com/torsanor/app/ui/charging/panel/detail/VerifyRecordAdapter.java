/*
 * Lists a spot's verification records with an optional load-more footer, separated by 10dp
 * dividers. While the inherited itemListener has auto-load enabled, getItemCount reports one extra
 * position past the data. getItemViewType marks that last position as type 2, and getVerification
 * returns null for it, so the footer never reads a record. Type 1 rows show the vehicle brand,
 * verifier name, result and date, and can open the verifier's user page. Divider drawable and
 * margins come from this class through the DividerProvider and MarginProvider interfaces.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SpotVerification;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.app.BaseLoadMoreAdapter;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.Date;
import java.util.List;

public class VerifyRecordAdapter extends BaseLoadMoreAdapter<SpotVerification, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider,
        ListDividerDecoration.MarginProvider {

    public VerifyRecordAdapter(Fragment fragment, List<SpotVerification> list, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), list, loadMoreCallback);
        // Divider drawable and height are resolved once here; getDivider and getDividerSize return
        // the same values for every position.
        divider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, activity.getTheme());
        dividerHeight = KeyboardUtils.dpToPx(activity, 10.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // verification item
            case 1:
                return new DataHolder(inflater.inflate(R.layout.item_plug_sign, parent, false));
            // load-more footer
            case 2:
                return new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 1:
                // getVerification is non-null here, because type 1 never falls on the footer
                // position.
                bindItem((DataHolder) holder, getVerification(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 4 records with auto-load on give a count of 5, so position 4 is the footer
        // (type 2) and positions 0 to 3 are records. With auto-load off, every position is type 1.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    public SpotVerification getVerification(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        }
        // Positions before the footer map straight onto the data list.
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The extra slot for the footer exists only while auto-load is on.
        if (itemListener.isAutoLoadEnabled()) {
            count = 1;
        }
        return super.getItemCount() + count;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        return dividerHeight;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.description)
        TextView mDescription;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.status)
        TextView mStatus;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindItem(DataHolder holder, SpotVerification item) {
        VehicleBrand brand = VehicleMapLoader.getBrand(item.getBrandId());
        ImageLoader.loadImageDefault(holder.mIcon, R.drawable.ic_default_image, brand.getIcon());
        holder.mName.setText(brand.getName());
        holder.mDescription.setText(String.format("验证方: %s", item.getVerifierName()));
        // isSucceed() == 0 means failure; any other value shows success, and the text and icon are
        // chosen by the same test.
        holder.mStatus.setText(item.isSucceed() == 0 ? "失败" : "成功");
        holder.mStatus.setCompoundDrawablesWithIntrinsicBounds(item.isSucceed() == 0 ? R.drawable.ic_verify_unpass : R.drawable.ic_verify_pass, 0, 0, 0);
        // verifyTime is in seconds; multiplying by 1000L makes it a long count of the milliseconds
        // that Date expects.
        holder.mTime.setText(FormatUtils.formatDate(new Date(item.getVerifyTime() * 1000L), "yyyy-MM-dd"));
        // The listener is set or cleared on every bind because holders are recycled; without
        // clearing, a row with no verifier would keep the previous row's click target.
        if (item.getVerifierUserId() != null) {
            holder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is filled in; UserPageFragment receives this minimal
                    // AccountUser.
                    final AccountUser accountUser = new AccountUser();
                    accountUser.setId(item.getVerifierUserId());
                    UserPageFragment.start(activity, accountUser);
                }
            });
        } else {
            holder.mIcon.setOnClickListener(null);
        }
    }

    @Override
    public int getDividerLeftMargin(int position, RecyclerView parent) {
        // The first divider starts flush at the left edge, and each later one is inset by 1.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getDividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    private int dividerHeight;
    private Drawable divider;
}
