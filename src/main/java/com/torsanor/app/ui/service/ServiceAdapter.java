/*
 * Shows at most two rows, an official-services row and a third-party row, each a titled grid whose
 * cells come from a new ServiceDataAdapter. A list that is null or empty gets no row, so
 * getItemCount, getItemViewType and isOfficialPosition must all keep that rule. When the official
 * row exists it is always position 0, and every other position is the third-party row. Both lists
 * are held by reference, so the caller must notify this adapter after changing them.
 */
package com.torsanor.app.ui.service;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.ServiceData;
import com.torsanor.app.ui.view.ServiceGridView;
import com.obvezo.appbase.app.BaseFragment;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private BaseFragment fragment;
    private static final int TYPE_OFFICIAL = 1;
    private static final int TYPE_THIRD = 2;
    private List<ServiceData> thirdPartyList;
    private List<ServiceData> officialList;

    /**
     * The inflater comes from the fragment's activity here, so the fragment must already be
     * attached when the adapter is built.
     */
    public ServiceAdapter(BaseFragment fragment, List<ServiceData> officialList, List<ServiceData> thirdPartyList) {
        this.fragment = fragment;
        fragment.getActivity();
        this.officialList = officialList;
        this.thirdPartyList = thirdPartyList;
        inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public int getItemViewType(int position) {
        if (isOfficialPosition(position)) {
            return TYPE_OFFICIAL;
        } else {
            return TYPE_THIRD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row types use SpecialHolder and differ only in layout; null is reached only for a
        // view type that getItemViewType never returns.
        switch (viewType) {
            case TYPE_OFFICIAL: {
                View view = inflater.inflate(R.layout.item_service_official, parent, false);
                return new SpecialHolder(view);
            }
            case TYPE_THIRD: {
                View view = inflater.inflate(R.layout.item_service_third, parent, false);
                return new SpecialHolder(view);

            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        // Each bind builds a fresh grid adapter over the row's whole list.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_OFFICIAL: {
                SpecialHolder holder = (SpecialHolder) holders;
                bindOfficialHolder(holder);
                break;
            }
            case TYPE_THIRD: {
                SpecialHolder holder = (SpecialHolder) holders;
                bindThirdPartyHolder(holder);
                break;
            }
        }
    }

    private boolean isOfficialPosition(int position) {
        // An empty official list gets no row, so the first row then belongs to the third-party list
        return (officialList != null && officialList.size() > 0 && position == 0);
    }

    private void bindOfficialHolder(final SpecialHolder holder) {
        holder.teamTitles.setText("官方服务");
        if (officialList != null && officialList.size() > 0) {
            ServiceDataAdapter serviceDataAdapter = new ServiceDataAdapter(fragment);
            serviceDataAdapter.setServiceList(officialList);
            holder.postGridView.setAdapter(serviceDataAdapter);
        }
    }

    private void bindThirdPartyHolder(final SpecialHolder holder) {
        holder.teamTitles.setText("第三方服务");
        if (thirdPartyList != null && thirdPartyList.size() > 0) {
            ServiceDataAdapter serviceDataAdapter = new ServiceDataAdapter(fragment);
            serviceDataAdapter.setServiceList(thirdPartyList);
            holder.postGridView.setAdapter(serviceDataAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Example: an empty official list and three third-party items give a count of 1, and
        // position 0 then binds the third-party row; two non-empty lists give 2.
        int count = 0;
        if (officialList != null && officialList.size() > 0) {
            count = 1;
        }
        if (thirdPartyList != null && thirdPartyList.size() > 0) {
            count = count + 1;
        }
        return count;
    }


    static class SpecialHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.txt_service_title)
        TextView teamTitles;
        @Bind(R.id.service)
        ServiceGridView postGridView;

        public SpecialHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
