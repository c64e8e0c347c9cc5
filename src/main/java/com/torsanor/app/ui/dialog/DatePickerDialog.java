/*
 * Builds a bottom-sheet date picker from three numeric wheels for year, month and day, and reports
 * the chosen date as a Calendar. The day wheel's length is worked out from the selected year and
 * month when the dialog opens. It is worked out again each time the year or month wheel changes.
 * Wheel values are read back by parsing each item's label, so the label formats and
 * getSelectedValue must stay in step. The sure button hands the Calendar to the caller's listener
 * and then dismisses.
 */
package com.torsanor.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.OnItemClickListener;
import com.obvezo.appbase.view.wheelview.NumericWheelAdapter;
import com.obvezo.appbase.view.wheelview.OnWheelChangedListener;
import com.obvezo.appbase.view.wheelview.WheelView;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog {

    /**
     * Months with 31 days, held as strings and matched against String.valueOf(month).
     */
    private static List<String> LONG_MONTHS = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    /**
     * Months with 30 days. Any other value, month 2 included, falls through to the February rule
     * in daysInMonth.
     */
    private static List<String> SHORT_MONTHS = Arrays.asList("4", "6", "9", "11");

    /**
     * Gives all three wheels the same look: text colour from resources, size 16, and the last two
     * padding values set to 10dp converted to pixels.
     */
    private static void styleWheel(NumericWheelAdapter wheelAdapter, Context context) {
        wheelAdapter.setTextColor(context.getResources().getColor(R.color.textColor));
        wheelAdapter.setTextSize(16);
        wheelAdapter.setPadding(0, 0, KeyboardUtils.dpToPx(context, 10.0F), KeyboardUtils.dpToPx(context, 10.0F));
    }

    /**
     * Same as showDatePickerInRange with the year wheel fixed to 1900–2100.
     */
    public static BottomDialog showDatePicker(Activity activity, int year, int month, int date, final OnItemClickListener listener) {
        return showDatePickerInRange(activity, year, month, date, 1900, 2100, listener);
    }

    /**
     * Gregorian rule: 2024 and 2000 are leap years. 1900 is not, because it divides by 100 but not
     * by 400.
     */
    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * Takes a 1-based month. For example (2023, 2) gives 28, (2024, 2) gives 29 and (2024, 4)
     * gives 30.
     */
    private static int daysInMonth(int year, int month) {
        if (LONG_MONTHS.contains(String.valueOf(month))) {
            return 31;
        }
        if (SHORT_MONTHS.contains(String.valueOf(month))) {
            return 30;
        }
        return isLeapYear(year) ? 29 : 28;
    }

    /**
     * Shows a year/month/day wheel picker whose year wheel spans startYear to endYear.
     * A zero year, month or date falls back to today's value.
     */
    public static BottomDialog showDatePickerInRange(Activity activity, int year, int month, int date, int startYear, int endYear, final OnItemClickListener listener) {
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_content_date_choose);
        builder.setHeaderLayout(R.layout.dialog_bottom_header);
        BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();

        Calendar calendar = Calendar.getInstance();
        int calendarYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month wheel.
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
        int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Zero means "not given". For example, (0, 0, 0) opens on today's date.
        if (year == 0) year = calendarYear;
        if (month == 0) month = calendarMonth;
        int day = date == 0 ? calendarDay : date;

        final WheelView wheel1 = (WheelView) dialog.findViewById(R.id.wheel_view1);
        NumericWheelAdapter ageAdapter = new NumericWheelAdapter(activity, startYear, endYear, "%s年");
        styleWheel(ageAdapter, activity.getApplicationContext());
        ageAdapter.setGravity(5);
        wheel1.setViewAdapter(ageAdapter);
        wheel1.setDrawShadows(false);
        wheel1.setCyclic(true);
        // Wheel positions are offsets from the first value, so year 2024 with startYear 1900
        // selects item 124.
        wheel1.setCurrentItem(year - startYear);

        final WheelView wheel2 = (WheelView) dialog.findViewById(R.id.wheel_view2);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(activity, 1, 12, "%s月");
        styleWheel(monthAdapter, activity.getApplicationContext());
        monthAdapter.setGravity(17);
        wheel2.setViewAdapter(monthAdapter);
        wheel2.setDrawShadows(false);
        wheel2.setCyclic(true);
        // Months 1–12 sit at positions 0–11.
        wheel2.setCurrentItem(month - 1);

        final WheelView wheel3 = (WheelView) dialog.findViewById(R.id.wheel_view3);
        wheel3.setCyclic(true);
        wheel3.setDrawShadows(false);
        // The day wheel is first sized for the initial year and month. A date of 31 therefore only
        // has an item when that month has 31 days.
        int maxCount = daysInMonth(year, month);
        NumericWheelAdapter daysAdapter = new NumericWheelAdapter(activity, 1, maxCount, "%s日");
        styleWheel(daysAdapter, activity.getApplicationContext());
        daysAdapter.setGravity(3);
        wheel3.setViewAdapter(daysAdapter);
        wheel3.setCurrentItem(day - 1);

        // On a year change the day wheel gets a new adapter sized for the selected year and month;
        // here m holds the year and d the month. For example, moving from 2024 to 2023 with month
        // 2 shrinks it from 29 to 28 items.
        OnWheelChangedListener yearWheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int m = getSelectedValue(wheel1);
                int d = getSelectedValue(wheel2);
                int maxCount = daysInMonth(m, d);
                NumericWheelAdapter daysAdapter = new NumericWheelAdapter(activity, 1, maxCount, "%s日");
                styleWheel(daysAdapter, activity.getApplicationContext());
                daysAdapter.setGravity(3);
                wheel3.setViewAdapter(daysAdapter);
            }
        };

        // Rebuilds the day wheel in the same way on a month change. For example, moving from month
        // 1 to month 4 shrinks it from 31 to 30 items.
        OnWheelChangedListener monthWheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int m = getSelectedValue(wheel1);
                int d = getSelectedValue(wheel2);
                int maxCount = daysInMonth(m, d);
                NumericWheelAdapter daysAdapter = new NumericWheelAdapter(activity, 1, maxCount, "%s日");
                styleWheel(daysAdapter, activity.getApplicationContext());
                daysAdapter.setGravity(3);
                wheel3.setViewAdapter(daysAdapter);
            }
        };

        wheel1.addChangingListener(yearWheelListener);
        wheel2.addChangingListener(monthWheelListener);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current moment, so every field other than year, month and day
                // keeps the time of the click. The month is turned back to 0-based.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, getSelectedValue(wheel1));
                calendar.set(Calendar.MONTH, getSelectedValue(wheel2) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, getSelectedValue(wheel3));
                // The listener is called before dismiss, with the dialog, the clicked view and the
                // Calendar.
                listener.onItemClick(dialog, v, calendar);
                dialog.dismiss();
            }
        });

        bottomDialog.show();
        return bottomDialog;
    }

    // Item texts end with a one-character unit suffix, which is cut off before parsing.
    private static int getSelectedValue(WheelView wheelView) {
        String item = ((NumericWheelAdapter) wheelView.getViewAdapter()).getItemText(wheelView.getCurrentItem()).toString();
        // For example, "12月" becomes "12" and then the int 12.
        return Integer.valueOf(item.substring(0, item.length() - 1));
    }
}
