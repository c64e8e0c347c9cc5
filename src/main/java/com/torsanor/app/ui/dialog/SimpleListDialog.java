/*
 * Wraps a bottom-sheet dialog holding a plain string list. Tapping a row goes to the caller's
 * item-click listener, and the footer's cancel button dismisses. The dialog is built once in the
 * constructor, and show and dismiss act on that one instance.
 */
package com.torsanor.app.ui.dialog;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsanor.app.R;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public class SimpleListDialog {

    /**
     * Both the wrapper and its DialogPlus are kept: show goes through the wrapper, dismiss and the
     * cancel button through the DialogPlus.
     */
    private BottomDialog bottomDialog;
    private DialogPlus dialog;
    private ListAdapter2 adapter;

    /**
     * Nothing in this class dismisses on a row click. A listener that wants the sheet closed can
     * call dismiss itself.
     */
    public SimpleListDialog(Context context, List<String> data, BaseRecyclerAdapter.OnItemClickListener listener) {
        BottomDialog.Builder builder = new BottomDialog.Builder(context);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_list);
        bottomDialog = builder.build();
        dialog = bottomDialog.getDialog();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListDividerDecoration(ResourcesCompat.getDrawable(context.getResources(), R.drawable.divider, context.getTheme())));
        adapter = new ListAdapter2(data);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public void show() {
        // BottomDialog shows it also over a dialog still on screen (the list that opened it).
        bottomDialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Each row inflates item_list_simple_string and puts the string into its content view.
     */
    private static class ListAdapter2 extends BaseRecyclerAdapter<String> {
        ListAdapter2(List<String> data) {
            super(R.layout.item_list_simple_string, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.content, item);
        }
    }
}
