/*
 * Shows a message dialog with four pickers, hour and minute for a start time and an end time, and
 * returns the four values through OnTimeSelectedListener on confirm. initValues fills two sets of
 * fields from the arguments or the current time. The init* values only position the pickers; the
 * working fields are then updated by each picker's listener as the user scrolls. Confirm reports
 * the working fields, so a picker left untouched reports its starting value. Each show call resets
 * both sets before the dialog is built.
 */
package com.torsanor.app.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.view.PickerView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog {

    private Activity activity;
    private OnTimeSelectedListener callback;

    /**
     * Starting selections, read only when positioning the pickers.
     */
    private int initStartHour, initStartMinute, initEndHour, initEndMinute;
    /**
     * Live selections, written by the picker listeners and read by the confirm button.
     */
    private int startHour, startMinute, endHour, endMinute;
    private List<String> hours;
    private List<String> minutes;

    public TimePickerDialog(Activity activity, OnTimeSelectedListener callback) {
        this.activity = activity;
        this.callback = callback;
        initLists();
    }

    /**
     * Two-digit labels: 0–9 become "00"–"09", so 7 is "07". Picker selections are matched against
     * these strings.
     */
    private void initLists() {
        hours = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            hours.add(i < 10 ? ("0" + i) : String.valueOf(i));
        }
        minutes = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? ("0" + i) : String.valueOf(i));
        }
    }

    public void show() {
        // All null means start at the current time and end equal to the start.
        show(null, null, null, null);
    }

    public void show(Integer startHour, Integer startMinute, Integer endHour, Integer endMinute) {

        initValues(startHour, startMinute, endHour, endMinute);

        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_time_pick);
        builder.setFooter();
        MessageDialog dialog = builder.build();

        // Dismisses first, then passes the four working values to the callback.
        dialog.setPositiveButton("确认", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus plusDialog, View v) {
                plusDialog.dismiss();
                callback.onTimeSelected(TimePickerDialog.this.startHour, TimePickerDialog.this.startMinute,
                        TimePickerDialog.this.endHour, TimePickerDialog.this.endMinute);
            }
        });

        dialog.show();

        // The pickers are found and filled after the dialog has been shown.
        DialogPlus plusDialog = dialog.getDialog();

        PickerView startHourPicker = (PickerView) plusDialog.findViewById(R.id.start_hour);
        // Each picker gets its own copy of the shared list.
        startHourPicker.setData(new ArrayList<>(hours));
        // Formats the value the same way as the list, so 7 selects the entry "07".
        startHourPicker.setSelected(initStartHour < 10 ? ("0" + initStartHour) : String.valueOf(initStartHour));
        startHourPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onItemSelected(String text) {
                // Parses the label back to a number, e.g. "07" gives 7.
                TimePickerDialog.this.startHour = Integer.parseInt(text);
            }
        });
        PickerView startMinutePicker = (PickerView) plusDialog.findViewById(R.id.start_minute);
        startMinutePicker.setData(new ArrayList<>(minutes));
        startMinutePicker.setSelected(initStartMinute < 10 ? ("0" + initStartMinute) : String.valueOf(initStartMinute));
        startMinutePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onItemSelected(String text) {
                TimePickerDialog.this.startMinute = Integer.parseInt(text);
            }
        });

        PickerView endHourPicker = (PickerView) plusDialog.findViewById(R.id.end_hour);
        endHourPicker.setData(new ArrayList<>(hours));
        endHourPicker.setSelected(initEndHour < 10 ? ("0" + initEndHour) : String.valueOf(initEndHour));
        endHourPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onItemSelected(String text) {
                TimePickerDialog.this.endHour = Integer.parseInt(text);
            }
        });
        PickerView endMinutePicker = (PickerView) plusDialog.findViewById(R.id.end_minute);
        endMinutePicker.setData(new ArrayList<>(minutes));
        endMinutePicker.setSelected(initEndMinute < 10 ? ("0" + initEndMinute) : String.valueOf(initEndMinute));
        endMinutePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onItemSelected(String text) {
                TimePickerDialog.this.endMinute = Integer.parseInt(text);
            }
        });
    }

    /**
     * Nulls are resolved in order: the start comes from the clock, then the end from the start. At
     * 14:05 with only endHour 18 given, the start is 14:05 and the end is 18:05.
     */
    private void initValues(Integer startHour, Integer startMinute, Integer endHour, Integer endMinute) {
        Calendar calendar = Calendar.getInstance();
        if (startHour == null) {
            startHour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        if (startMinute == null) {
            startMinute = calendar.get(Calendar.MINUTE);
        }
        if (endHour == null) {
            endHour = startHour;
        }
        if (endMinute == null) {
            endMinute = startMinute;
        }

        initStartHour = startHour;
        initStartMinute = startMinute;
        initEndHour = endHour;
        initEndMinute = endMinute;

        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute);
    }
}
