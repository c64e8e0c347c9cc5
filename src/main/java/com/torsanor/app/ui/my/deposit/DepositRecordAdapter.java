/*
 * Binds each MarginRecord in a deposit-record list to an item_deposit_detail row and tells
 * ListDividerDecoration which divider to draw between rows. The constructor loads one divider
 * drawable through the fragment's activity, so the fragment must already be attached. convert
 * fills in the date, subject, payment channel and either the amount or a refund-state text. Both
 * divider callbacks share that single drawable and a fixed span.
 */
package com.torsanor.app.ui.my.deposit;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;

import com.torsanor.app.R;
import com.torsanor.app.bean.MarginRecord;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 保证金记录的adapter
 */
class DepositRecordAdapter extends BaseRecyclerAdapter<MarginRecord> implements
        ListDividerDecoration.DividerProvider {


    private Drawable divider;
    private int itemSpan;
    private DepositDetailFragment fragment;

    DepositRecordAdapter(DepositDetailFragment fragment, List<MarginRecord> data) {
        super(R.layout.item_deposit_detail, data);
        this.fragment = fragment;
        itemSpan = 1;
        divider = ResourcesCompat.getDrawable(this.fragment.getActivity().getResources(), R.drawable.divider, this.fragment.getActivity().getTheme());
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MarginRecord item) {
        long time = item.getCtime();
        String dateFormatString = "yyyy-MM-dd HH:mm";
        // ctime is multiplied by 1000 because Date expects milliseconds, so a ctime of 1500000000
        // becomes 1500000000000.
        String date = FormatUtils.formatDate(new Date(time * 1000),dateFormatString);//时间
        helper.setText(R.id.trade_date,date);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // A flag of 2 gets a minus sign and every other flag value gets a plus.
        String plusSign = item.getFlag() == 2 ? "-" : "+";

        helper.setText(R.id.recordName,item.getSubject());// 保证金名称
        helper.setText(R.id.payName,item.getChannelDesc());// 支付方式
        // Status picks what the amount slot shows; a status other than 0, 1 or 2 leaves that text
        // as it was.
        if(item.getStatus() == 0){
            // value is divided by 100 for display, so 12345 with flag 1 shows "+¥123.45"; the
            // float cast keeps the fraction that integer division would drop.
            helper.setText(R.id.amount, plusSign+"¥" + decimalFormat.format((float)item.getValue() / 100));// 充值金额
        }else if(item.getStatus() == 1){
            helper.setText(R.id.amount,"退款中");// 状态
        }else if(item.getStatus() == 2){
            helper.setText(R.id.amount,"退款失败");// 状态
        }
    }


    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // The first row reports size 0, so no divider is drawn for it; every later row uses
        // itemSpan, which is 1.
        if (position == 0) {
            return 0;
        }
        return itemSpan;
    }

}
