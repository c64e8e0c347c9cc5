/*
 * Renders coupon rows through the binding adapter, styling each row from one status code shared by
 * the whole list. When the adapter is built for picking, each row also gets a checkbox that marks
 * the chosen coupon. Both public constructors go through the private one, which sets the row
 * layout and items, and the public constructor picked decides whether rows are selectable. onBind
 * styles the background, title and flag from the status, then fills in the amount and expiry, then
 * updates the checkbox.
 */
package com.torsanor.app.ui.my.wallet;

import android.text.TextUtils;
import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.holder.CouponItemBaseBinding;
import com.torsanor.app.ui.view.adapter.BindingAdapter;
import com.torsanor.app.ui.view.adapter.BindingViewHolder;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.appbase.app.BaseApplication;

import java.util.List;

public class CouponAdapter extends BindingAdapter<CouponItemBaseBinding, CouponBean> {

    /**
     * Fixed at construction; onBind shows the checkbox and divider only when this is true.
     */
    private boolean selectable;

    /**
     * Status code shared by every row: 1 is styled per coupon by its end type, 2 and 3 get the
     * greyed style.
     */
    private int status;

    /**
     * Id of the coupon shown as checked; null when built through the non-selectable constructor.
     */
    private String selectedId;

    public CouponAdapter(List<CouponBean> items, int status) {
        this(items, false, null, status);
    }

    public CouponAdapter(List<CouponBean> items, String selectedId, int status) {
        this(items, true, selectedId, status);
    }

    private CouponAdapter(List<CouponBean> items, boolean selectable, String selectedId, int status) {
        super(R.layout.item_my_coupons);
        this.selectable = selectable;
        this.selectedId = selectedId;
        this.status = status;
        setItems(items);
    }

    @Override
    public void onBind(BindingViewHolder<CouponItemBaseBinding, CouponBean> holder, CouponItemBaseBinding binding, int position, CouponBean item) {
        super.onBind(holder, binding, position, item);
        // A null item keeps only what the base onBind above has done.
        if (item == null) {
            return;
        }

        switch (status) {
            case 1:
                // End type 0 gets the plain style with the flag hidden; any other end type shows a
                // yellow flag whose text is the remaining-day string filled with getEndDays().
                if (item.getEndType() == 0) {
                    //正常显示
                    binding.background.setBackgroundResource(R.drawable.bg_coupon_not_use);
                    binding.title.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.textColor));
                    binding.flag.setVisibility(View.GONE);
                } else {
                    //即将过期
                    binding.background.setBackgroundResource(R.drawable.bg_coupon_will_overdue);
                    binding.title.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.textColor));

                    binding.flag.setBackgroundResource(R.drawable.bg_flag_will_overdue);
                    binding.flag.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.yellow));
                    binding.flag.setText(BaseApplication.getInstance().getString(R.string.remaining_day, item.getEndDays()));
                    binding.flag.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses 2 and 3 share drawables and hint-coloured text and differ only in the flag
            // wording.
            case 2:
                //已使用
                binding.background.setBackgroundResource(R.drawable.bg_coupon_overdue);
                binding.title.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.textColorHint));

                binding.flag.setBackgroundResource(R.drawable.bg_flag_overdue);
                binding.flag.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.textColorHint));
                binding.flag.setText("已使用");
                binding.flag.setVisibility(View.VISIBLE);
                break;
            case 3:
                //已过期
                binding.background.setBackgroundResource(R.drawable.bg_coupon_overdue);
                binding.title.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.textColorHint));

                binding.flag.setBackgroundResource(R.drawable.bg_flag_overdue);
                binding.flag.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.textColorHint));
                binding.flag.setText("已过期");
                binding.flag.setVisibility(View.VISIBLE);
                break;
        }

        // The stored discount amount is divided by 100 before it is shown.
        binding.amount.setText(String.valueOf(item.getDiscountAmount() / 100));

        // Parses the end time with the yyyy-MM-dd pattern and reformats it as yyyy.MM.dd for the
        // deadline string.
        String endTime = FormatUtils.formatMillis(FormatUtils.parseDate(item.getEndTime(), "yyyy-MM-dd"), "yyyy.MM.dd");
        binding.expiryDate.setText(BaseApplication.getInstance().getString(R.string.deadline, endTime));


        if (selectable) {
            // TextUtils.equals treats two nulls as equal, so a null selectedId checks any item
            // whose id is also null.
            if (TextUtils.equals(item.getId(), selectedId)) {
                binding.checkbox.setImageResource(R.drawable.ic_checkbox_checked_red);
            } else {
                binding.checkbox.setImageResource(R.drawable.ic_checkbox_unchecked_1);
            }
            binding.divider.setVisibility(View.VISIBLE);
            binding.checkbox.setVisibility(View.VISIBLE);
        }
    }
}
