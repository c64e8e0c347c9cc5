/*
 * Shows a side dialog that lists vehicle brands, each with its own check, plus a select-all
 * switch. The constructor sizes and shows the dialog and looks up its views. It then runs
 * setupList to install the adapter, dividers and switch listener, and after that markMyCarBrands
 * to flag and re-sort the brands that match the user's cars. The switch and the adapter keep each
 * other in step: adapter check changes update the switch, and switch toggles check or uncheck
 * every brand.
 */
package com.torsanor.app.ui.charging.filter;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.SideDialog;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.AdapterDecoration;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.obvezo.view.recyclerView.divider.PlugClusterer;

import java.util.Collections;
import java.util.List;

public class BrandFilterPopup {

    /**
     * Built once in the constructor and shown at once; every view lookup below goes through its
     * DialogPlus.
     */
    private final SideDialog dialog;
    private List<VehicleBrand> brands;
    /**
     * Brands of the user's own cars; an empty list skips all my-car marking.
     */
    private List<VehicleBrand> myBrands;

    private Fragment fragment;

    private View rootView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private SwitchButton selectAllSwitch;

    public BrandFilterPopup(Fragment fragment, List<VehicleBrand> brands, List<VehicleBrand> myCars, com.orhanobut.dialogplus.OnDismissListener listener) {
        this.fragment = fragment;
        this.brands = brands;
        myBrands = myCars;

        // The width is two thirds of the screen, capped at 250dp. The division happens before the
        // multiply, so a 1000px screen gives 1000/3*2 = 666. A 1080px screen gives 720, and if
        // 250dp converts to 750px the result stays 720.
        int screenWidth = KeyboardUtils.getScreenWidth(fragment.getActivity());
        int maxWidth = screenWidth / 3 * 2;
        int suggestWidth = KeyboardUtils.dpToPx(fragment.getContext(), 250.0F);
        maxWidth = Math.min(maxWidth, suggestWidth);

        SideDialog.Builder b = new SideDialog.Builder(fragment.getActivity());
        b.setContentView(R.layout.popup_filtering_list);
        b.setWidth(maxWidth);
        b.setOnDismissListener(listener);
        dialog = b.build();
        dialog.show();

        com.orhanobut.dialogplus.DialogPlus dialogPlus = dialog.getDialog();
        rootView = dialogPlus.findViewById(R.id.root);
        UiHelper.setDialogStatusBarLight(dialogPlus, rootView, true);
        selectAllSwitch = (SwitchButton)dialogPlus.findViewById(R.id.switch_btn);
        titleView = (TextView)dialogPlus.findViewById(R.id.name);
        recyclerView = (RecyclerView)dialogPlus.findViewById(R.id.list);

        // setupList must run first, because markMyCarBrands calls
        // getAdapter().notifyDataSetChanged() and would throw NullPointerException before an
        // adapter is set.
        setupList();
        markMyCarBrands();
    }

    /**
     * Scans the adapter's brands and turns the switch off at the first unchecked one. Otherwise it
     * turns the switch on, which includes the case of an empty list.
     */
    private void updateSelectAllState() {
        FilteringBrandAdapter adapter = (FilteringBrandAdapter)recyclerView.getAdapter();
        List<VehicleBrand> brands = adapter.getBrands();
        for (VehicleBrand brand : brands) {
            if (!brand.isChecked()) {
                selectAllSwitch.setChecked(false);
                return;
            }
        }

        selectAllSwitch.setChecked(true);
    }

    private void markMyCarBrands() {

        if (myBrands.size() == 0) {
            // 不是车主
            return;
        }

        for (VehicleBrand myBrand : myBrands) {
            for (VehicleBrand brand : brands) {
                // Codes are compared with commas stripped, so "1,2" and "12" count as the same
                // brand. A brand that matches several of the user's cars is simply flagged more
                // than once.
                if (brand.getCodeBit().replace(",", "").equals(myBrand.getCodeBit().replace(",", ""))) {
                    brand.setMyCar(true);
                }
            }
        }

        // Sorts in place, and only after the flags are set, so any ordering VehicleBrand defines
        // sees the new my-car flags.
        Collections.sort(brands);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setupList() {

        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        // The 54dp item height is reused as the divider's left inset, so each divider starts one
        // row-height in from the left edge.
        final int itemHeight = KeyboardUtils.dpToPx(fragment.getContext(), 54.0F);

        ListDividerDecoration.MarginProvider sizeProvider = new ListDividerDecoration.MarginProvider() {
            @Override
            public int getDividerLeftMargin(int position, RecyclerView parent) {
                return itemHeight;
            }

            @Override
            public int getDividerRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        // Dividers are 1px lines in the dividerX1 colour, with margins taken from sizeProvider; a
        // new Paint is built on each call.
        recyclerView.addItemDecoration(new PlugClusterer(new PlugClusterer.PaintProvider() {

            @Override
            public Paint dividerPaint(int position, RecyclerView parent) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(fragment.getResources().getColor(R.color.dividerX1));
                return paint;
            }

            @Override
            public int dividerSize(int position, RecyclerView parent) {
                return 1;
            }
        }, sizeProvider, new ListDividerDecoration.DefaultProvider()));

        // If the adapter reports all checked, the switch state is recomputed from a full scan.
        // Otherwise the switch goes off through the two-argument setChecked overload.
        FilteringBrandAdapter adapter = new FilteringBrandAdapter(fragment, brands, new FilteringBrandAdapter.BrandCheckListener() {
            @Override
            public void onCheckChanged(boolean allChecked) {
                if (allChecked) {
                    updateSelectAllState();
                } else {
                    selectAllSwitch.setChecked(false, false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new AdapterDecoration(adapter));

        titleView.setText("\u5168\u90e8\u54c1\u724c");
        // Toggling the switch pushes the new state to every brand through updateAllChecked.
        selectAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FilteringBrandAdapter adapter = (FilteringBrandAdapter)recyclerView.getAdapter();
                adapter.updateAllChecked(isChecked);
            }
        });

        // Sets the switch's first state from the checks the brands already carry.
        updateSelectAllState();
    }
}
