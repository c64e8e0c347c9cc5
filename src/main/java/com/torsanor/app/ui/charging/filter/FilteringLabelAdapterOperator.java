/*
 * Holds a list of operators for the operator filter. As written, it reports a single title row.
 * The title summarises the selection, and onCreateViewHolder and onBindViewHolder also build and
 * fill operator and empty rows by view type. Each removal and each local reload goes to the
 * abstract onSelectionChanged, so the subclass can react to the new selection. The structure
 * mirrors the brand adapter; the differences are the empty summary, the delete behaviour and the
 * title click, which always goes to openOperatorPopup.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;

import java.util.List;
import java.util.Locale;

/**
 * Operator filter row. The title summarises the checked operators, and tapping it calls the
 * parent's openOperatorPopup.
 */
public abstract class FilteringLabelAdapterOperator extends CheckableFilterAdapter<FilteringOperator, RecyclerView.ViewHolder> {
    /**
     * The owning filter page, which receives openOperatorPopup when the title row is tapped.
     */
    private FilterBaseActivity parentFragment;

    public FilteringLabelAdapterOperator(FilterBaseActivity parent, List<FilteringOperator> list) {
        super(parent.getActivity(), list);
        parentFragment = parent;
    }

    @Override
    public void notifyFilterChanged() {
        // The base adapter refreshes first, and the subclass hook runs after it.
        super.notifyFilterChanged();
        onSelectionChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TitleHolder(activity.getLayoutInflater().inflate(R.layout.item_filtering_label_title, parent, false));
            case 1:
                return new OperatorHolder(activity.getLayoutInflater().inflate(R.layout.item_filtering_label_editable, parent, false));
            default:
                return new EmptyHolder(activity.getLayoutInflater().inflate(R.layout.item_filtering_label_empty, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Always redraws the rows. Only fromLocal == true also notifies the subclass.
     */
    public void reload(boolean fromLocal) {
        super.notifyDataSetChanged();
        if (fromLocal) {
            onSelectionChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                TitleHolder holder1 = ((TitleHolder) holder);
                holder1.title.setText("运营商");
                // With zero, the summary shows "不限" (no limit) instead of a setup prompt. The
                // other branches match the brand adapter: all, a single name, or a coloured count
                // such as 2.
                int count = super.getItemCount();
                if (count == 0) {
                    holder1.add.setText("不限");
                    holder1.add.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));
                } else if (this.itemCount() == count) {
                    holder1.add.setText("全部");
                    holder1.add.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));
                } else if (1 == count) {
                    holder1.add.setText(this.getCheckedItem(0).getName());
                    holder1.add.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));
                } else {
                    holder1.add.setText(Html.fromHtml(String.format(Locale.CHINA, "已选<font color='%d'>%d</font>个", activity.getResources().getColor(R.color.main_color_normal), count)));
                }
                holder1.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the brand title, this click has no login or car check and always
                        // goes to the parent's popup.
                        parentFragment.openOperatorPopup();
                    }
                });
                break;
            case 1:
                OperatorHolder holder2 = ((OperatorHolder) holder);
                final FilteringOperator operator = getOperator(position);
                holder2.name.setText(operator.getName());
                holder2.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setChecked(false) is used rather than a toggle, so repeated taps on
                        // delete keep the operator unchecked.
                        operator.setChecked(false);
                        notifyFilterChanged();
                    }
                });
                break;
            case 2:
                EmptyHolder holder3 = ((EmptyHolder) holder);
                // The empty row shows plain hint text with no clickable span.
                holder3.setting.setText("可通过添加运营商对充电站进行筛选");
                break;
        }
    }

    public FilteringOperator getOperator(int position) {
        return null;
    }

    /**
     * Called after every notifyFilterChanged and after reload(true).
     */
    protected abstract void onSelectionChanged();

    @Override
    protected boolean isSingleSelect() {
        // Reports single selection to the base CheckableFilterAdapter.
        return true;
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.setting)
        TextView setting;

        public EmptyHolder(View view) {
            super(view);
            // Fills setting through the generated EmptyHolder binder.
            ButterKnife.bind(this, view);
        }
    }

    public static class OperatorHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.delete)
        View delete;

        public OperatorHolder(View view) {
            super(view);
            // Fills name and delete through the generated OperatorHolder binder.
            ButterKnife.bind(this, view);
        }
    }
}
