/*
 * Builds and shows a side dialog that lists filtering operators under a single switch for all of
 * them. The constructor sizes and shows the dialog, looks up the switch, title and list views from
 * it, and then calls setupViews to connect them. The list adapter and the switch keep each other
 * in step. Turning the switch sets every operator's checked state through the adapter. A change to
 * an item's selection either recomputes the switch from the whole list or clears it. The dismiss
 * listener goes straight to the dialog builder.
 */
package com.torsanor.app.ui.charging.filter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.SideDialog;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.List;

public class FilteringOperatorPopup {

    private Fragment fragment;
    private final List<FilteringOperator> operators;

    private View rootView;
    private final SideDialog popup;
    private SwitchButton switchButton;
    private TextView titleView;
    private RecyclerView recyclerView;

    public FilteringOperatorPopup(Fragment fragment,
                                  List<FilteringOperator> operators,
                                  OnDismissListener onDismissListener) {
        this.fragment = fragment;
        this.operators = operators;
        final int screenWidth = KeyboardUtils.getScreenWidth(fragment.getActivity());
        // The width is the smaller of two thirds of the screen and 250 dp, and the division is
        // done on integers first. For example, 1000 px gives 1000/3 = 333, times 2 = 666. With 250
        // dp at density 3 giving 750 px, the popup is 666 px wide.
        final int popWidth = Math.min(screenWidth / 3 * 2, KeyboardUtils.dpToPx(fragment.getContext(), 250));

        SideDialog.Builder builder = new SideDialog.Builder(fragment.getActivity());
        builder.setContentView(R.layout.popup_filtering_list);
        builder.setWidth(popWidth);
        builder.setOnDismissListener(onDismissListener);
        SideDialog popup = builder.build();
        // The dialog is shown before any of its views are looked up, and every lookup below goes
        // through this shown dialog's DialogPlus.
        popup.show();
        this.popup = popup;

        DialogPlus dialog = popup.getDialog();
        rootView = dialog.findViewById(R.id.root);

        UiHelper.setDialogStatusBarLight(dialog, rootView, true);

        switchButton = (SwitchButton) dialog.findViewById(R.id.switch_btn);
        titleView = (TextView) dialog.findViewById(R.id.name);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.list);

        // The three views must be assigned before setupViews, because the adapter listener and the
        // switch listener use them.
        setupViews();
    }

    /**
     * Turns the switch on only if every operator held by the adapter is checked, and stops at the
     * first unchecked one. An empty list turns the switch on. The cast requires the adapter to be
     * set already, so this runs after setAdapter.
     */
    private void syncSwitchState() {
        for (FilteringOperator operator : ((FilteringOperatorAdapter) recyclerView.getAdapter()).getOperators()) {
            if (!operator.isChecked()) {
                switchButton.setChecked(false, false);
                return;
            }
        }
        switchButton.setChecked(true, false);
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        FilteringOperatorListAdapter adapter = new FilteringOperatorListAdapter(fragment, operators);
        // The same adapter serves as both the divider provider and the margin provider for the
        // decoration.
        recyclerView.addItemDecoration(new ListDividerDecoration(adapter, adapter, new ListDividerDecoration.DefaultProvider()));
        recyclerView.setAdapter(adapter);
        titleView.setText("全部运营商");
        // Pushes the switch state to every row through the adapter's setAllChecked.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((FilteringOperatorAdapter) recyclerView.getAdapter()).setAllChecked(isChecked);
            }
        });
        // Runs last so the switch starts out matching the operators' initial checked states.
        syncSwitchState();
    }

    /**
     * List adapter that also supplies the divider drawable, its size and its margins to the divider
     * decoration.
     */
    class FilteringOperatorListAdapter extends FilteringOperatorAdapter implements
            ListDividerDecoration.DividerProvider, ListDividerDecoration.MarginProvider {
        /**
         * Loaded once, using the activity's theme, and returned for every position.
         */
        private Drawable dividerDrawable;
        /**
         * 40 dp converted to pixels and used as the left inset of every divider, not as its
         * thickness.
         */
        private int dividerSize;

        FilteringOperatorListAdapter(Fragment fragment, List<FilteringOperator> operators) {
            // The listener calls the enclosing popup's switchButton and syncSwitchState. Both are
            // ready because the constructor assigns the views before setupViews creates this
            // adapter.
            super(fragment, operators, new SelectionListener() {
                @Override
                public void onSelectionChanged(boolean itemSelected) {
                    // When the clicked item became selected, the switch state is recomputed
                    // from the list. Otherwise the switch is turned off directly.
                    if (itemSelected) {
                        syncSwitchState();
                    } else {
                        switchButton.setChecked(false, false);
                    }
                }
            });
            dividerDrawable = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, fragment.getActivity().getTheme());
            dividerSize = KeyboardUtils.dpToPx(fragment.getContext(), 40);
        }

        @Override
        public int getDividerLeftMargin(int position, RecyclerView parent) {
            return dividerSize;
        }

        @Override
        public Drawable getDivider(int position, RecyclerView parent) {
            return dividerDrawable;
        }

        @Override
        public int getDividerSize(int position, RecyclerView parent) {
            // Every divider is 1 thick, a fixed value that is not converted from dp.
            return 1;
        }

        @Override
        public int getDividerRightMargin(int position, RecyclerView parent) {
            // Dividers have no right inset.
            return 0;
        }
    }
}
