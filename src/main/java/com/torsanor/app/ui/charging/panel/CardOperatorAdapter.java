/*
 * Shows charging operators as a RecyclerView list of selectable text rows and, after a tap, leaves
 * only the tapped operator selected. Each bound row stores its ChargingOperator as the view's tag.
 * The one shared click handler reads that tag back, clears every item's flag and sets the tapped
 * one. It then hands the operator to the owning PanelFragment and redraws the list.
 */
package com.torsanor.app.ui.charging.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingOperator;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class CardOperatorAdapter extends BaseRecyclerAdapter<ChargingOperator, CardOperatorAdapter.OperatorViewHolder> implements View.OnClickListener {

    /**
     * Owner that receives the chosen operator; its activity also supplies the base adapter's
     * context.
     */
    private PanelFragment panelFragment;

    public CardOperatorAdapter(PanelFragment panelFragment, List<ChargingOperator> list) {
        super(panelFragment.getActivity(), list);
        this.panelFragment = panelFragment;
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {
        ChargingOperator operator = getItem(position);
        holder.mCardOperator.setText(operator.getOperatorDetail().getName());
        holder.mCardOperator.setSelected(operator.isSelected());
        // One listener serves every row, so the tag is how onClick learns which operator a tapped
        // row stands for.
        holder.mCardOperator.setTag(operator);
        holder.mCardOperator.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing every flag first means only the tapped operator ends up selected, whatever was
        // selected before.
        for (ChargingOperator operator : items) {
            operator.setSelected(false);
        }
        ChargingOperator operator = (ChargingOperator) v.getTag();
        operator.setSelected(true);
        panelFragment.bindOperator(operator);
        // A full refresh rebinds every row, so each row's selected state follows the updated
        // flags.
        notifyDataSetChanged();
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperatorViewHolder(inflater.inflate(R.layout.item_card_operator, parent, false));
    }

    static class OperatorViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.card_operator)
        TextView mCardOperator;

        OperatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
