/*
 * Shows a dialog listing the coupons passed to newInstance and lets the user claim them all in one
 * request. The list travels through the fragment arguments, is read back in onViewCreated to fill
 * the list and title, and is reused by submitCoupons to build the id string. A successful claim
 * dismisses the fragment and shows a separate prompt dialog that closes itself after three
 * seconds. Failures only show a toast and leave the dialog open. The claim subscription is kept in
 * a field so onDestroyView can cancel it.
 */
package com.torsanor.app.ui.charging;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.holder.CouponPopupBaseBinding;
import com.torsanor.app.holder.VoucherBaseBinding;
import com.torsanor.app.transform.ApiException;
import com.torsanor.app.transform.ApiTransformer;
import com.torsanor.app.ui.view.adapter.BindingAdapter;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.appbase.app.ToastUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class CouponDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView, so it is only usable after the view exists.
     */
    private CouponPopupBaseBinding binding;
    private List<CouponBean> coupons;
    private Subscription subscription;

    /**
     * Joins every coupon id with commas, so ids 5 and 9 become "5,9". An empty list sends an empty
     * string, because the length check skips the trim.
     */
    private void submitCoupons() {
        StringBuilder coupons = new StringBuilder();
        for (CouponBean b : this.coupons) {
            coupons.append(b.getId()).append(",");
        }
        if (coupons.length() > 0) {
            // drop the trailing separator
            coupons.delete(coupons.lastIndexOf(","), coupons.length());
        }

        // The subscription is stored so that an in-flight claim can be cancelled when the view is
        // torn down.
        subscription = ApiFactory.createChargingApi().receiveCoupon(App.getAccountUser().getId(), coupons.toString())
                .compose(new ApiTransformer<String>())
                .subscribe(couponBeen -> {
                    // Dismisses first and then shows the prompt; the prompt is its own Dialog, not
                    // part of this fragment.
                    dismiss();
                    showSuccessPrompt();
                }, throwable -> {
                    // Server-side errors wrapped as ApiException show their own message; any other
                    // throwable is reported as a generic network error.
                    if (throwable instanceof ApiException) {
                        ToastUtils.showMessage(throwable.getMessage());
                    } else {
                        ToastUtils.showNetworkError();
                    }
                });
    }

    private void showSuccessPrompt() {
        Dialog dialog = new Dialog(getActivity(), R.style.prompt_dialog);
        dialog.setContentView(R.layout.dialog_coupon_prompt);
        dialog.show();
        // Posting to the main looper lets the prompt close itself 3000 ms later without keeping
        // any reference in this fragment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable implementation such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static CouponDialogFragment newInstance(List<CouponBean> coupons) {
        CouponDialogFragment dialog = new CouponDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("COUPONS", (Serializable) coupons);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_coupon, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the fragment was built through newInstance; without those arguments
        // getArguments() is null and this line throws.
        coupons = (List<CouponBean>) getArguments().getSerializable("COUPONS");
        binding.titleText.setText(getString(R.string.success_get_coupon, coupons.size()));
        BindingAdapter adapter = new BindingAdapter<>(R.layout.item_pop_coupon);
        adapter.addBindCallback((BindingAdapter.BindCallback<VoucherBaseBinding, CouponBean>) (holder, binding, position, item) -> {
            // Each row shows the discount amount divided by 100.
            binding.moneyText.setText(String.valueOf(item.getDiscountAmount() / 100));
            // Reparses the end date and shows it with dots instead of dashes.
            long endTimeDate = FormatUtils.parseDate(item.getEndTime(), "yyyy-MM-dd");
            String endTimeStr = FormatUtils.formatMillis(endTimeDate, "yyyy.MM.dd");
            binding.deadlineText.setText(endTimeStr);
        });
        adapter.setItems(coupons);
        binding.couponList.setAdapter(adapter);

        binding.receiveButton.setOnClickListener(v -> submitCoupons());
        binding.cancelIcon.setOnClickListener(v -> dismiss());
    }

    /**
     * Unsubscribing stops a late response from calling dismiss or showing the prompt after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Supplies the dialog window with the app's own dialog theme instead of the default one.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.dialogTheme);
    }
}
