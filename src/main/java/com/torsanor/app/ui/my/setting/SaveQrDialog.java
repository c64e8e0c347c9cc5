/*
 * Shows a bottom sheet with a one-entry list and a cancel button for a fragment. The entry is
 * rendered by `TextListAdapter` in a `DataHolder` row. Tapping it calls the caller's listener with
 * the dialog, the item text, the row view and its position, then dismisses the sheet. Cancel only
 * dismisses. The layouts set on the builder must contain the `list` and `cancel` ids looked up
 * after `build()`.
 */
package com.torsanor.app.ui.my.setting;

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
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SaveQrDialog {

    /**
     * Uses the fragment's activity for the builder, adapter and layout manager, so it must be
     * called while the fragment is attached.
     */
    public static void show(Fragment fragment,
                            OnItemClickListener itemListener) {
        List<String> list = new ArrayList<>();
        // The list holds exactly one string, so the listener always receives position 0.
        list.add("保存");
        Activity activity = fragment.getActivity();
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_list);
        BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();
        TextListAdapter adapter = new TextListAdapter(activity, list, dialog, itemListener);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new ListDividerDecoration(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, activity.getTheme())));
        recyclerView.setAdapter(adapter);
        // Cancel closes the sheet without calling the item listener.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Keeps the dialog and listener so each row can report its click and close the sheet.
     */
    private static class TextListAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
        private OnItemClickListener itemListener;
        private DialogPlus dialog;

        public TextListAdapter(Activity activity, List<String> data,
                               DialogPlus dialog,
                               OnItemClickListener itemListener) {
            super(activity, data);
            this.itemListener = itemListener;
            this.dialog = dialog;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only view type 1 is bound. Since `getItemViewType` always returns 1, every row goes
            // through this branch.
            int type = getItemViewType(position);
            if (type == 1) {
                final String item = getItem(position);
                DataHolder dataHolder = (DataHolder) holder;
                dataHolder.mContent.setText(item);
                dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the dismissal, so the dialog is still showing
                        // while the caller handles the item.
                        itemListener.onItemClick(dialog, item, v, position);
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new DataHolder(
                            inflater.inflate(R.layout.item_text_center, parent, false));
            }
            // Any view type other than 1 throws, a case that cannot arise while `getItemViewType`
            // returns only 1.
            throw new RuntimeException();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position uses the single centred-text row layout.
            return 1;
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content)
        TextView mContent;

        DataHolder(View view) {
            super(view);
            // Binding in the constructor fills `mContent` before `onBindViewHolder` sets its text
            // and click handler.
            ButterKnife.bind(this, view);
        }
    }
}
