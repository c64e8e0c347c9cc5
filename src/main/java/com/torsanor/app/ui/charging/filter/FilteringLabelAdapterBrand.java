/*
 * Holds a vehicle brand list for the brand filter. As written, getItemCount reports one row and
 * getItemViewType returns 0, so the adapter shows the title row. onCreateViewHolder picks a title,
 * brand or empty holder by view type, and onBindViewHolder fills each one. Changes in selection
 * pass through notifyFilterChanged or reload(true) to the abstract onSelectionChanged, which lets
 * the subclass react.
 */
package com.torsanor.app.ui.charging.filter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.my.setting.AddCarAttestationFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.ActivityLauncher;

import java.util.List;
import java.util.Locale;

/**
 * Brand filter row. The title summarises the checked brands. Tapping it leads to login, to car
 * registration, or to the parent's openBrandPopup.
 */
public abstract class FilteringLabelAdapterBrand extends CheckableFilterAdapter<VehicleBrand, RecyclerView.ViewHolder> {
    /**
     * The owning filter page. It supplies colour resources and receives openBrandPopup when the
     * title is tapped.
     */
    private FilterBaseActivity parentFragment;

    public FilteringLabelAdapterBrand(FilterBaseActivity parent, List<VehicleBrand> list) {
        // The base adapter receives the host activity. The activity is used here for inflating
        // rows, reading resources and launching screens.
        super(parent.getActivity(), list);
        parentFragment = parent;
    }

    /**
     * After the base refresh, onSelectionChanged runs so that the subclass hears of every toggle
     * made through a row.
     */
    @Override
    public void notifyFilterChanged() {
        super.notifyFilterChanged();
        onSelectionChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TitleHolder(activity.getLayoutInflater().inflate(R.layout.item_filtering_label_title, parent, false));
            case 1:
                return new BrandHolder(activity.getLayoutInflater().inflate(R.layout.item_filtering_label_editable, parent, false));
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
     * Always refreshes the rows. Only a local reload also fires onSelectionChanged; any other
     * reload just redraws.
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
                TitleHolder titleHolder = ((TitleHolder) holder);
                titleHolder.title.setText("品牌");
                // The size from super.getItemCount() picks the summary. Zero shows a prompt with a
                // coloured link-style phrase. A size equal to itemCount() shows the "全部" (all)
                // text. One shows the name of getCheckedItem(0). Any other size shows "已选 N 个",
                // for example 3 in the main colour.
                int count = super.getItemCount();
                if (count == 0) {
                    // The colour int from getColor goes into the font tag through %d.
                    titleHolder.add.setText(Html.fromHtml(String.format(Locale.CHINA, "请在此<font color='%d'>设置品牌车型</font>", parentFragment.getResources().getColor(R.color.main_color_normal))));
                } else if (this.itemCount() == count) {
                    titleHolder.add.setText("全部");
                    titleHolder.add.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));
                } else if (1 == count) {
                    titleHolder.add.setText(this.getCheckedItem(0).getName());
                    titleHolder.add.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));
                } else {
                    titleHolder.add.setText(Html.fromHtml(String.format(Locale.CHINA, "已选<font color='%d'>%d</font>个", activity.getResources().getColor(R.color.main_color_normal), count)));
                }
                titleHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users go to login. Logged-in users with no cars and no saved
                        // plug search filter go to car registration. Everyone else triggers
                        // openBrandPopup.
                        if (App.isLoggedIn()) {
                            // The car registration screen opens only when both conditions hold:
                            // the account has no cars and no saved plug search filter. If either
                            // one is present, the tap falls through to the popup.
                            if (App.getAccountUser().getAccountInfo().getMyCarsNum() <= 0 && App.getAccountUser().getAccountInfo().getPlugSearchFilter() == null) {
                                ActivityLauncher.startActivity(activity, AddCarAttestationFragment.class);
                            } else {
                                parentFragment.openBrandPopup();
                            }
                        } else {
                            // The login or registration screen is opened with -1 as the request
                            // code.
                            DeepLinkNavigator.openLoginOrRegisterForResultFromActivity(activity, -1);
                        }
                    }
                });
                break;
            case 1:
                final VehicleBrand brand = getBrand(position);
                BrandHolder holder2 = ((BrandHolder) holder);
                holder2.name.setText(brand.getName());
                holder2.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toggle flips this brand's checked state. notifyFilterChanged then
                        // redraws the rows and calls onSelectionChanged.
                        brand.toggle();
                        notifyFilterChanged();
                    }
                });
                break;
            case 2:
                // The span runs from index 3 up to index 9, exclusive, which covers the six
                // characters "设置品牌车型". It is painted opaque red with no underline, and a tap on it
                // shows a toast.
                SpannableString spannable = new SpannableString("可在此设置品牌车型对充电站进行筛选");
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.argb(255, 255, 0, 0));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        //监听设置按钮的点击事件
                        Toast.makeText(activity, "跳转设置品牌车型", Toast.LENGTH_SHORT).show();
                    }

                }, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EmptyHolder holder1 = ((EmptyHolder) holder);
                holder1.setting.setText(spannable);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                holder1.setting.setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }

    }

    public VehicleBrand getBrand(int position) {
        return null;
    }

    /**
     * Called after every notifyFilterChanged and after reload(true), so that the subclass can
     * react to the new selection.
     */
    protected abstract void onSelectionChanged();

    @Override
    protected boolean isSingleSelect() {
        // Reports single selection to the base CheckableFilterAdapter.
        return true;
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.setting)
        TextView setting;

        EmptyHolder(View view) {
            super(view);
            // Fills setting through the generated EmptyHolder binder.
            ButterKnife.bind(this, view);
        }
    }

    static class BrandHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.delete)
        View delete;

        BrandHolder(View view) {
            super(view);
            // Fills name and delete through the generated BrandHolder binder.
            ButterKnife.bind(this, view);
        }
    }
}
