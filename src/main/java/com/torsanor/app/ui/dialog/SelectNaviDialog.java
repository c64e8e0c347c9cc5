/*
 * Shows a bottom-sheet list of three fixed navigation choices and hands the tapped one to the
 * caller. When waypoint text is given, a second header layout is used and shows the text under a
 * fixed title. NaviAdapter renders each choice as a DataHolder row; a row click calls the listener
 * and then dismisses. The footer's cancel button only dismisses.
 */
package com.torsanor.app.ui.dialog;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectNaviDialog {
    /**
     * A null or empty waypoint leaves out the header, and the title and description views are then
     * never looked up.
     */
    public static void showNaviChooser(Activity activity, String waypoint, final OnItemClickListener listener) {
        // Capacity 2 is only a starting size; the list grows to hold three entries.
        List<String> strings = new ArrayList<>(2);
        strings.add("语音导航");
        strings.add("高德地图");
        strings.add("百度地图");

        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_list);
        // Uses the same condition as the title and description lookup below, so those views are
        // only searched for when this header is added.
        if (!TextUtils.isEmpty(waypoint)) builder.setHeaderLayout(R.layout.dialog_bottom_header2);

        BottomDialog dialog = builder.build();
        DialogPlus plusDialog = dialog.getDialog();
        // The adapter keeps the DialogPlus so each row can dismiss it after reporting.
        NaviAdapter adapter = new NaviAdapter(activity, strings, plusDialog, listener);

        RecyclerView recyclerView = (RecyclerView) plusDialog.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new ListDividerDecoration(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.divider, activity.getTheme())));
        recyclerView.setAdapter(adapter);

        if (!TextUtils.isEmpty(waypoint)) {
            ((TextView) plusDialog.findViewById(R.id.title)).setText("您将导航至:");
            ((TextView) plusDialog.findViewById(R.id.description)).setText(waypoint);
        }

        // Cancel only dismisses, without calling the listener.
        plusDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plusDialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Row holder whose TextView is bound by ButterKnife in the constructor.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView mContent;
        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Every row uses view type 1, and onCreateViewHolder throws a RuntimeException for any other
     * type. Adding a type means handling it in both methods.
     */
    private static class NaviAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

        private DialogPlus dialog;
        private OnItemClickListener listener;

        public NaviAdapter(Activity activity, List<String> data, DialogPlus dialog, OnItemClickListener listener) {
            super(activity, data);
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 1) {
                final String item = getItem(position);
                final DataHolder dataholder = (DataHolder) holder;
                dataholder.mContent.setText(item);
                dataholder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the row index: 0, 1 or 2 for the three entries in order. The
                        // listener runs before the dialog is dismissed.
                        listener.onItemClick(dialog, item, v, position);
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new DataHolder(inflater.inflate(R.layout.item_text_center, parent, false));
                default:
                    throw new RuntimeException();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }
    }
}
