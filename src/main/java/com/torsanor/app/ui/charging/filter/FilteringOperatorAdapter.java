/*
 * RecyclerView adapter with one row per operator, checked or not. Tapping a row flips its selected
 * state, copies that state into the operator's checked flag and reports it to the
 * SelectionListener. setAllChecked sets every operator at once and redraws. The list is held by
 * reference and returned as-is by getOperators.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.utils.ImageLoader;

import java.util.List;

class FilteringOperatorAdapter extends RecyclerView.Adapter<FilteringOperatorAdapter.OperatorHolder> {

    private Fragment mFragment;
    private List<FilteringOperator> mOperators;
    private SelectionListener mListener;

    FilteringOperatorAdapter(Fragment fragment, List<FilteringOperator> operators, SelectionListener listener) {
        mFragment = fragment;
        mOperators = operators;
        mListener = listener;
    }

    List<FilteringOperator> getOperators() {
        return mOperators;
    }

    @Override
    public OperatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the row takes its layout params from the
        // RecyclerView.
        View view = mFragment.getActivity().getLayoutInflater().inflate(R.layout.item_filter_operator, parent, false);
        return new OperatorHolder(view);
    }

    @Override
    public void onBindViewHolder(OperatorHolder holder, int position) {
        ImageLoader.loadImageWithTransform(holder.mIcon, mOperators.get(position).getIcon(), 0x80666666);
        holder.mName.setText(mOperators.get(position).getName());
        holder.mLayout.setSelected(mOperators.get(position).isChecked());
        // The position is stored in the tag and rewritten on every bind, so the click handler can
        // find its operator.
        holder.mLayout.setTag(position);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout layout = (RelativeLayout)v;
                int position = (int)v.getTag();
                // The view's selected state is flipped first and then copied to the model, so the
                // two stay equal.
                layout.setSelected(!layout.isSelected());
                mOperators.get(position).setChecked(layout.isSelected());
                // The listener receives this item's new selected state.
                mListener.onSelectionChanged(layout.isSelected());
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every row so each view's selected state matches the new flags.
     */
    void setAllChecked(boolean checked) {
        if (checked) {
            CheckableListUtils.checkAll(mOperators);
        } else {
            CheckableListUtils.uncheckAll(mOperators);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mOperators.size();
    }

    /**
     * Fields are package-private so the binder can assign them when the constructor binds.
     */
    static class OperatorHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.operator_icon)
        ImageView mIcon;
        @Bind(R.id.operator_name)
        TextView mName;
        @Bind(R.id.operator_layout)
        RelativeLayout mLayout;

        OperatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    interface SelectionListener {
        void onSelectionChanged(boolean itemSelected);
    }
}
