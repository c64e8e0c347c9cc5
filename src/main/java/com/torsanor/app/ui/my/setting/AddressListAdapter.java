/*
 * Lists the user's saved addresses in a RecyclerView and adds a load-more footer row while the
 * inherited item listener has auto-loading on. Each address row shows the name, phone and address
 * string and marks both the default address and the checked one. A tap in mode 0 returns the
 * address as the screen's result, and the edit button opens the address editor. A long press
 * starts the delete flow through LongClickListener, DeleteClickListener and DeleteCallback. Rows
 * are read by position from the list given to the constructor.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.ui.my.UserAddress;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class AddressListAdapter extends BaseRecyclerAdapter<UserAddress, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    /**
     * The owning screen, used for its activity, resources and handler; the delete classes also
     * reach it to reload.
     */
    AddressListFragment fragment;

    /**
     * Mode 0 makes a row tap return the address as a selection; as an int field it is 0 until
     * setMode is called.
     */
    private int mode;

    /**
     * 10 dp converted to pixels, used as the gap between rows.
     */
    private int padding;

    private Drawable divider;

    private List<UserAddress> list;

    public AddressListAdapter(AddressListFragment fragment, List<UserAddress> items, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), items, loadMoreCallback);
        this.fragment = fragment;
        this.list = items;
        padding = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getDividerSize(int i, RecyclerView recyclerView) {
        // Index getItemCount() gets no gap; every other index gets the 10 dp padding.
        if (i == getItemCount()) {
            return 0;
        } else {
            return padding;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 is an address row and type 2 is the load-more footer; these values must match
        // getItemViewType.
        switch (viewType) {
            case 1:
                holder = new DataHolder(inflater.inflate(R.layout.item_address, parent, false));
                break;
            case 2:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                // Only type 1 positions reach list.get, so the extra footer position never indexes
                // past the list.
                bindHolder(((DataHolder) holder), list.get(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public Drawable getDivider(int i, RecyclerView recyclerView) {
        return divider;
    }

    @Override
    public int getItemViewType(int position) {
        // With auto-load on, the last position is the footer: for 3 addresses getItemCount is 4,
        // position 3 gets type 2 and positions 0 to 2 get type 1.
        return itemListener.isAutoLoadEnabled() && position == getItemCount() - 1 ?
                2 : 1;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer only while auto-load is on.
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    /**
     * Listeners are set again on every bind because holders are reused for different addresses,
     * and each listener captures this bind's address.
     */
    private void bindHolder(DataHolder dataHolder, final UserAddress address) {
        dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    // Clearing every flag first leaves exactly one address checked.
                    for (UserAddress adr : list) {
                        adr.setChecked(false);
                    }
                    address.setChecked(true);
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // AddressInfoFragment.onActivityResult reads the "data" extra sent with
                    // RESULT_OK as the picked address.
                    bundle.putSerializable("data", address);
                    intent.putExtras(bundle);
                    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    fragment.getActivity().finish();
                }
            }
        });
        dataHolder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", address);
                // Opens the editor with this address under "data"; its result goes to the fragment
                // under request code 33.
                ActivityLauncher.startFragmentForResult(fragment, AddAddressFragment.class, bundle, 33);
            }
        });

        dataHolder.itemView.setOnLongClickListener(new LongClickListener(this, address));

        // Both branches set the tag and colours, so a reused holder never keeps the previous row's
        // default styling.
        if (address.isDefault()) {
            dataHolder.mDefaultTag.setVisibility(View.VISIBLE);
            dataHolder.mName.setTextColor(fragment.getResources().getColor(R.color.textColorSelected));
            dataHolder.mPhone.setTextColor(fragment.getResources().getColor(R.color.textColorSelected));
        } else {
            dataHolder.mDefaultTag.setVisibility(View.GONE);
            dataHolder.mName.setTextColor(fragment.getResources().getColor(R.color.textColor));
            dataHolder.mPhone.setTextColor(fragment.getResources().getColor(R.color.textColor));
        }

        dataHolder.mRadioButton.setVisibility(address.isChecked() ? View.VISIBLE : View.GONE);
        dataHolder.mAddress.setText(address.getAddressStr());
        dataHolder.mName.setText(address.getName());
        dataHolder.mPhone.setText(address.getPhone());
    }

    /**
     * Holds one row's views, filled in by ButterKnife.bind in the constructor.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.address)
        TextView mAddress;
        @Bind(R.id.phone)
        TextView mPhone;
        @Bind(R.id.radio_button)
        View mRadioButton;
        @Bind(R.id.default_tag)
        View mDefaultTag;
        @Bind(R.id.edit)
        View mEdit;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
