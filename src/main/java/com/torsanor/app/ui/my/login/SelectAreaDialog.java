/*
 * Shows a bottom dialog with a list of Area items and a cancel footer. showAreaDialog builds the
 * dialog and connects a RecyclerView with an AreaListAdapter that holds both the dialog and the
 * caller's listener. Tapping a row shows the selection to the listener and then closes the dialog.
 * DataHolder is the single row type and binds its TextView through ButterKnife.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.Area;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

public class SelectAreaDialog {

    /**
     * The list and cancel views are looked up on the DialogPlus after build, so both
     * dialog_content_list and dialog_bottom_footer must contain them. The areas are shown in the
     * order areaList gives them.
     */
    public static void showAreaDialog(Fragment fragment, List<Area> areaList,
                                      final OnItemClickListener listener) {
        Activity activity = fragment.getActivity();
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_list);
        BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();

        AreaListAdapter adapter = new AreaListAdapter(activity, areaList, dialog, listener);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The divider drawable is resolved with the activity's theme so that themed colors apply.
        list.addItemDecoration(new ListDividerDecoration(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, activity.getTheme())));
        list.setAdapter(adapter);
        // Cancel only closes the dialog, so the listener is never called.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Binds its TextView in the constructor, so a holder is ready as soon as onCreateViewHolder
     * returns it.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView mContent;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Uses one row type for every item. The listener and the dialog are kept so that a row tap can
     * report the item and then close the dialog.
     */
    private static class AreaListAdapter extends BaseRecyclerAdapter<Area, RecyclerView.ViewHolder> {

        private DialogPlus dialog;
        private OnItemClickListener listener;

        public AreaListAdapter(Activity activity, List<Area> list, DialogPlus dialog,
                               OnItemClickListener listener) {
            super(activity, list);
            this.listener = listener;
            this.dialog = dialog;
        }

        /**
         * Every position returns 1, so onBindViewHolder always takes its branch and
         * onCreateViewHolder always builds a DataHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 1) {
                final Area area = getItem(position);
                DataHolder dataHolder = (DataHolder)holder;
                // Shows the name and then the code in brackets. For example, name "A" with code 86
                // gives "A (+86)".
                dataHolder.mContent.setText(area.getName() + " (+" + area.getCode() + ")");
                dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs before dismiss, so it can still use the dialog it is
                        // given. position is the one captured at bind time.
                        listener.onItemClick(AreaListAdapter.this.dialog, area, view, position);
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 1 is known. Any other value goes past the switch and throws.
            switch (viewType){
                case 1:
                    return new DataHolder(inflater.inflate(R.layout.item_text_center, parent, false));
            }
            throw new RuntimeException();
        }
    }
}
