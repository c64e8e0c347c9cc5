/*
 * Shows a bottom-sheet dialog that asks which area, Hong Kong or Macau, a phone number belongs to.
 * show builds two row labels with the number appended, builds the dialog from header, footer and
 * list layouts, and fills its RecyclerView through AreaAdapter. Tapping a row sends that row's
 * area code string to the listener and then dismisses the dialog. The cancel view only dismisses
 * it.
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
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择号码归属地（香港 / 澳门）
 */
public class CheckAreaDialog {

    /**
     * ButterKnife.bind fills mContent through the generated binder, so the field must not be
     * private.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView mContent;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the dialog so that a row click can dismiss it right after notifying the listener.
     */
    private static class AreaAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
        private DialogPlus dialog;

        private OnItemClickListener listener;

        public AreaAdapter(Activity activity, List<String> data, DialogPlus dialog, OnItemClickListener listener) {
            super(activity, data);
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);
            // getItemViewType always returns 1, so every row gets a DataHolder and the cast below
            // holds.
            if (type == 1) {
                String item = getItem(position);
                DataHolder dataHolder = (DataHolder) holder;
                dataHolder.mContent.setText(item);
                dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 0 = 香港 (+852), 1 = 澳门 (+853)
                        if (position == 0) {
                            listener.onItemClick(dialog, "852", v, position);
                        } else if (position == 1) {
                            listener.onItemClick(dialog, "853", v, position);
                        }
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
            }
            // Only view type 1 is handled. Any other type throws, which cannot happen while
            // getItemViewType returns 1.
            throw new RuntimeException();
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }
    }

    public static void show(Fragment fragment, String phone, OnItemClickListener listener) {
        Activity mActivity = fragment.getActivity();
        // The order matters. Index 0 must be Hong Kong and index 1 Macau to match the codes sent
        // on click. For example, phone "12345678" gives the label "( 香港 ) +852 12345678".
        List<String> arr = new ArrayList<>(2);
        arr.add("( 香港 ) +852 " + phone);
        arr.add("( 澳门 ) +853 " + phone);

        BottomDialog.Builder builder = new BottomDialog.Builder(mActivity);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setHeaderLayout(R.layout.dialog_bottom_header1);
        builder.setContentView(R.layout.dialog_content_list);
        BottomDialog dialog = builder.build();
        // The DialogPlus is taken before showing so that its list, title and cancel views can be
        // looked up and wired. The adapter also gets it in order to dismiss on selection.
        final DialogPlus dialogPlus = dialog.getDialog();
        AreaAdapter adapter = new AreaAdapter(mActivity, arr, dialogPlus, listener);
        RecyclerView list = (RecyclerView) dialogPlus.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.addItemDecoration(new ListDividerDecoration(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, mActivity.getTheme())));
        list.setAdapter(adapter);

        TextView title = (TextView) dialogPlus.findViewById(R.id.title);
        title.setText("请选择号码归属地");
        // Cancel closes the dialog without calling the listener.
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        // The dialog is shown only after the adapter and click handlers are attached.
        dialog.show();
    }
}
