/*
 * Shows a side dialog that lists vehicle brands and lets the user pick one. show() copies the
 * brands from VehicleMapLoader, and the constructor sizes, shows and fills the dialog before
 * calling setup(). setup() attaches an adapter that reports the chosen model through the caller's
 * listener. When the adapter reports a mode change, the toolbar title switches to model selection
 * and gets a back icon. Tapping that icon brings back the brand title and a fresh copy of the
 * brand list.
 */
package com.torsanor.app.ui.my.setting;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.SideDialog;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class CarBrandSelectDialog {

    /**
     * Supplies the activity and context used for sizing, the adapter and the title views.
     */
    private final BaseFragment fragment;
    private LinearLayout root;
    @Bind(R.id.sub_header)
    Toolbar mSubHeader;
    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * The full brand list is kept unchanged so the back action can rebuild the adapter's contents
     * from it.
     */
    private final List<Object> brands;
    private final SideDialog dialog;
    private final AddCarBrandNewAdapter.OnModelSelectListener selectionListener;

    private CarBrandSelectDialog(BaseFragment fragment, final List<Object> brands, AddCarBrandNewAdapter.OnModelSelectListener selectionListener) {
        this.selectionListener = selectionListener;
        this.fragment = fragment;
        this.brands = brands;

        // Dialog width: two thirds of the screen, at most 250dp
        final int windowWidth = KeyboardUtils.getScreenWidth(fragment.getActivity());
        final int screenWidth = KeyboardUtils.dpToPx(fragment.getContext(), 250.0F);
        // The width is divided before it is multiplied, so it rounds down. For a 1080px screen and
        // 250dp = 750px, 1080 / 3 * 2 = 720 and the minimum is 720. For 1000px it gives 666, not
        // 667.
        final int dialogWidth = Math.min(windowWidth / 3 * 2, screenWidth);

        SideDialog.Builder dialogBuilder = new SideDialog.Builder(fragment.getActivity());
        dialogBuilder.setContentView(R.layout.popup_car_brand);
        dialogBuilder.setWidth(dialogWidth);
        dialog = dialogBuilder.build();
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        root = (LinearLayout) dialogPlus.findViewById(R.id.root);
        UiHelper.setDialogStatusBarLight(dialogPlus, root, true);
        mSubHeader = (Toolbar) dialogPlus.findViewById(R.id.sub_header);
        mList = (RecyclerView) dialogPlus.findViewById(R.id.list);
        setup();

    }

    /**
     * The new instance is not stored; the listeners set up in setup() keep it reachable.
     */
    public static void show(BaseFragment fragment, AddCarBrandNewAdapter.OnModelSelectListener selectionListener) {
        List<Object> list = new ArrayList<>();
        for (VehicleBrand b : VehicleMapLoader.getBrands()) {
            list.add(b);
        }
        new CarBrandSelectDialog(fragment, list, selectionListener);
    }

    private void setup() {
        // The adapter gets its own copy, so changes to the adapter's list leave brands untouched.
        final List<Object> list = new ArrayList<>();
        list.addAll(brands);

        final AddCarBrandNewAdapter adapter = new AddCarBrandNewAdapter(fragment, dialog.getDialog(), list);
        adapter.setModelSelectListener(selectionListener);
        // The mode value is ignored. Every mode change shows the model title with a back icon.
        adapter.setModeChangeListener(new AddCarBrandNewAdapter.OnModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                // Removes the old title first; without this the title views would pile up in the
                // toolbar.
                mSubHeader.removeAllViews();
                UiHelper.addTitleView(fragment.getActivity(), mSubHeader, "选择车型");
                mSubHeader.setNavigationIcon(R.drawable.ic_toolbar_back_black);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        mList.addItemDecoration(new ListDividerDecoration(adapter, adapter, new ListDividerDecoration.DefaultProvider()));
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(adapter);
        UiHelper.addTitleView(fragment.getActivity(), mSubHeader, "选择品牌");
        // The listener is attached now, but the back icon only appears after the first mode
        // change.
        mSubHeader.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubHeader.removeAllViews();
                UiHelper.addTitleView(fragment.getActivity(), mSubHeader, "选择品牌");
                List<Object> list = new ArrayList<>();
                list.addAll(brands);
                // A new copy of brands is passed, and notifyDataSetChanged then redraws the whole
                // list.
                adapter.replaceItems(list);
                adapter.notifyDataSetChanged();
            }
        });

    }
}
