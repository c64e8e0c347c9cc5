/*
 * Lists parking areas as rows, each with a checkbox and an editable field of space numbers. As the
 * user edits, the row writes the checked state, the number text and the space count back into its
 * data item. Binding first detaches the row's earlier listeners, then fills the views from the
 * item, then attaches new listeners tied to that item, so a recycled row never writes into the
 * area it showed before. Every non-space character of the numbers is drawn on a grey background.
 * The count is the number of whitespace-separated tokens, unless the item already stores a count.
 */
package com.torsanor.app.ui.service.share.collect;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.StationInfo;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlugCollectDistrictAdapter extends BaseRecyclerAdapter<StationInfo.Park.DevicePark, RecyclerView.ViewHolder> {

    public PlugCollectDistrictAdapter(Activity context, List<StationInfo.Park.DevicePark> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new DataHolder(inflater.inflate(R.layout.item_select_district, parent, false));
                break;
            default:
                // getItemViewType always returns 1, so this branch is never reached in practice.
                // Any other type would give a null holder.
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                bindDistrict((DataHolder) holder, getItem(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.district)
        CheckBox district;
        @Bind(R.id.parkNo)
        EditText parkNo;
        @Bind(R.id.districtNum)
        TextView districtNum;
        /**
         * Kept so the next bind can remove this watcher. EditText holds many watchers at once, so
         * an old watcher would otherwise keep writing into the item it was bound to.
         */
        TextWatcher parkNoWatcher;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindDistrict(final DataHolder holder, final StationInfo.Park.DevicePark park) {
        holder.district.setText("区域：" + park.getParkName());
        // Cleared before setChecked, so restoring the saved state does not fire the previous
        // item's listener and overwrite that item's isCheck.
        holder.district.setOnCheckedChangeListener(null);
        // Removed before setText, so filling in this item's text does not run the old watcher
        // against the previous item.
        if (holder.parkNoWatcher != null) holder.parkNo.removeTextChangedListener(holder.parkNoWatcher);
        holder.district.setChecked(park.isCheck);
        if (!TextUtils.isEmpty(park.getParkingSpaceNumbers())) {
            SpannableString spannableString = new SpannableString(park.getParkingSpaceNumbers());
            for (int i = 0; i < park.getParkingSpaceNumbers().length(); i++) {
                // Each span covers one character, so only non-space characters are shaded. For "A1
                // B2", A, 1, B and 2 are shaded and the gap is left plain.
                if (!(""+park.getParkingSpaceNumbers().charAt(i)).equals(" "))
                    spannableString.setSpan(new BackgroundColorSpan(0xffBFBFBF), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.parkNo.setText(spannableString);
        } else {
            holder.parkNo.setText("");
        }
        // Puts the cursor at the end of the restored text.
        holder.parkNo.setSelection(holder.parkNo.getText().length());
        int parkCount = 0;
        String noStr = "";
        // Trims the text and collapses runs of whitespace to single spaces, so split counts
        // tokens. For example, "  A1   B2 " becomes "A1 B2", giving 2.
        if (!TextUtils.isEmpty(park.getParkingSpaceNumbers()) && !"".equals(park.getParkingSpaceNumbers())) {
            String parkNumStr = park.getParkingSpaceNumbers().trim();
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(parkNumStr);
            noStr = m.replaceAll(" ");
        }
        if (!TextUtils.isEmpty(noStr))
            parkCount = noStr.split(" ").length;
        // A stored count takes priority over the token count. parseInt throws if that text is not
        // an integer.
        if (!TextUtils.isEmpty(park.getParkNum()))
            parkCount = Integer.parseInt(park.getParkNum());
        holder.districtNum.setText("车位数：" + parkCount);
        holder.district.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the shared item, so the fragment can read the selections
                // from its own list.
                park.isCheck = isChecked;
            }
        });
        holder.parkNo.addTextChangedListener(holder.parkNoWatcher = new TextWatcher() {
            SpannableString spannableString = null;
            // Set while the watcher replaces the text itself. The nested afterTextChanged call
            // that setText triggers then returns early instead of recursing.
            private boolean editFlag = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editFlag) return;
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editFlag) return;
                String text = s.toString();
                // The raw text, extra spaces included, is stored. Only the count comes from the
                // normalised copy.
                park.setParkingSpaceNumbers(s.toString());

                String parkNumStr = park.getParkingSpaceNumbers().trim();
                Pattern p = Pattern.compile("\\s+");
                Matcher m = p.matcher(parkNumStr);
                String noStr = m.replaceAll(" ");

                // When the text is empty or only spaces, nothing below runs, so the label and the
                // stored count keep their last values.
                if (!TextUtils.isEmpty(noStr)) {
                    String[] split = noStr.split(" ");
                    spannableString = new SpannableString(s.toString());

                    int parkCount = split.length;
                    for (int i = 0; i < text.length(); i++) {
                        if (!(""+text.charAt(i)).equals(" "))
                            spannableString.setSpan(new BackgroundColorSpan(0xffBFBFBF), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.districtNum.setText("车位数：" + parkCount);
                    // Stores the count so a later rebind shows the same number, because
                    // bindDistrict prefers getParkNum over counting tokens.
                    park.setParkNum(parkCount + "");
                    editFlag = true;
                    holder.parkNo.setText(spannableString);
                    editFlag = false;
                    holder.parkNo.invalidate();
                    // Replacing the text moves the cursor, so it is put back at the end after
                    // every edit.
                    holder.parkNo.setSelection(holder.parkNo.getText().length());
                }
            }
        });
    }
}
