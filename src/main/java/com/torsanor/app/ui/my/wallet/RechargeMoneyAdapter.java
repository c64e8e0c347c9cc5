/*
 * Lists recharge products inside the bottom-sheet dialog from RechargeFragment, one centered text
 * row per product showing its subject and price. Tapping a row passes the product to the
 * fragment's listener and then dismisses the dialog given at construction, so the adapter both
 * reports the choice and closes the sheet.
 */
package com.torsanor.app.ui.my.wallet;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.PayProduct;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class RechargeMoneyAdapter extends BaseRecyclerAdapter<PayProduct, RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    private DialogPlus dialog;

    public RechargeMoneyAdapter(Activity context, List<PayProduct> items, DialogPlus dialog, OnItemClickListener listener) {
        super(context, items);
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType always returns 1, so every row is bound as a DataHolder.
        int type = getItemViewType(position);
        if (type == 1) {
            final DecimalFormat df = new DecimalFormat("0.00");
            final PayProduct product = getItem(position);
            DataHolder dataHolder = (DataHolder) holder;
            // A product with subject "A" and sale price "500" shows as A—¥5.00, since the price is
            // divided by 100 and given two decimals.
            dataHolder.mContent.setText(product.getSubject() + "—¥"
                    + df.format(Float.parseFloat(product.getSalePrice()) / 100));
            dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so the fragment updates its selection and
                    // amount text while the sheet is still open.
                    listener.onItemClick(dialog, product, v, position);
                    dialog.dismiss();
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new DataHolder(inflater.inflate(R.layout.item_text_center, parent, false));
        }
        // Not reached with this adapter, since the only view type it reports is 1.
        throw new RuntimeException();
    }

    /**
     * Holds one row's text view, bound through ButterKnife when the holder is created.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content)
        TextView mContent;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
