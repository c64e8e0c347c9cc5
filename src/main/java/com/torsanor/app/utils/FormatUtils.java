/*
 * Turns dates, millisecond and second counts, distances and numeric strings into display text,
 * mostly Chinese labels. It also parses strings back to numbers or timestamps, with zero as the
 * fallback on bad input. The relative-time and chat-time methods compare a date against the
 * current clock, so their output depends on when they are called. formatMillis,
 * formatDateFromMillis and toWanString are thin wrappers over formatDate, formatChatTime and
 * divideToString, and limitDecimalInput attaches a watcher that rewrites an EditText as the user
 * types.
 */
package com.torsanor.app.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.widget.EditText;

import com.obvezo.utils.LogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    /**
     * Picks the coarsest unit that fits the age: a fixed label under one minute, whole minutes
     * under an hour, and whole hours under a day. Example: a date 90 minutes old gives 1 plus the
     * hours suffix, because 5400000 / 3600000 truncates to 1. A future date makes space negative
     * and takes the first branch.
     */
    public static String formatRelativeTime(Date date) {
        long currentTimestamp = System.currentTimeMillis();
        long createTimestamp  = date.getTime();
        long space            = currentTimestamp - createTimestamp;

        if (space < 60000) {
            return "刚刚";
        } else if (space < 3600000) {
            int minute = (int) (space / 60000);
            return minute + "分钟前";
        } else if (space < 86400000) {
            int hours = (int)(space / 3600000);
            return hours + "小时前";
        } else if (space < 172800000) {
            // Only reached for ages between one and two days. The yesterday label is returned when
            // the date falls between the two end-of-day marks built below; otherwise control drops
            // through to the day count.
            Calendar newZero    = null;
            Calendar createZero = null;
            createTimestamp = date.getTime();
            newZero = Calendar.getInstance(Locale.CANADA);
            newZero.setTime(new Date());
            newZero.set(Calendar.HOUR_OF_DAY, 23);
            newZero.set(Calendar.MINUTE, 59);
            newZero.set(Calendar.SECOND, 59);
            newZero.set(Calendar.DAY_OF_MONTH, newZero.get(Calendar.DAY_OF_MONTH) - 1);
            long newDataTimestamp = newZero.getTimeInMillis();

            // the same calendar moved back one more day
            createZero = newZero;
            createZero.set(Calendar.HOUR_OF_DAY, 23);
            createZero.set(Calendar.MINUTE, 59);
            createZero.set(Calendar.SECOND, 59);
            createZero.set(Calendar.DAY_OF_MONTH, createZero.get(Calendar.DAY_OF_MONTH) - 1);
            long createDataTimestamp = createZero.getTimeInMillis();

            if (createDataTimestamp < createTimestamp && createTimestamp < newDataTimestamp) {
                return "昨天";
            }
        }

        // Ages under a week give whole days, so a 50-hour-old date shows 2. Beyond a week, dates
        // in the current calendar year show month and day, and anything else shows the full date.
        if (space < 86400000 * 7) {
            return (int)(space / 86400000) + "天前";
        } else {
            // 31556736000 ms is 365.24 days, so only dates less than about a year old are compared
            // by year.
            if (space < 31556736000L) {
                String newYear      = formatMillis(currentTimestamp, "yyyy");
                String createYear   = formatDate(date, "yyyy");
                if (newYear.equals(createYear)) {
                    return formatDate(date, "MM-dd");
                }
            }
        }
        return formatDate(new Date(date.getTime()), "yyyy-MM-dd");

    }

    /**
     * Splits a second count into a zero-padded hours:minutes:seconds string, and hours are not
     * capped at 24. Example: 3725 becomes 3725000 ms, which is one whole hour with 125000 ms left,
     * then two minutes and five seconds, giving "01:02:05".
     */
    public static CharSequence formatSecondsAsClock(long totalSeconds) {
        long totalMilliseconds = totalSeconds * 1000;
        int seconds = 0;
        int minutes = 0;
        int hours = 0;
        if (totalMilliseconds < DateUtils.MINUTE_IN_MILLIS) {
            seconds = (int) (totalMilliseconds / DateUtils.SECOND_IN_MILLIS);
        }

        // Covers every value below an hour, including those the previous block handled, so for
        // those values seconds are recomputed with minutes at zero.
        if (totalMilliseconds < DateUtils.HOUR_IN_MILLIS) {
            minutes = (int) (totalMilliseconds / DateUtils.MINUTE_IN_MILLIS);
            seconds = (int) (totalMilliseconds - minutes * DateUtils.MINUTE_IN_MILLIS) / 1000;
        }

        if (totalMilliseconds >= DateUtils.HOUR_IN_MILLIS) {
            hours = (int) (totalMilliseconds / DateUtils.HOUR_IN_MILLIS);

            minutes = (int) (totalMilliseconds - hours * DateUtils.HOUR_IN_MILLIS) / (int) DateUtils.MINUTE_IN_MILLIS;
            seconds = (int) (totalMilliseconds - hours * DateUtils.HOUR_IN_MILLIS - minutes * (int) DateUtils.MINUTE_IN_MILLIS) / 1000;
        }

        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Below 1000 the value is shown in whole metres; from 1000 to under 100000 it is kilometres
     * with two decimals; from 100000 up it is whole kilometres. Example: 1234.5 gives "1.23" km
     * and 250000 gives "250" km. isAbbreviation chooses Latin unit labels over Chinese ones.
     */
    public static DistanceText formatDistance(double distance, boolean isAbbreviation) {
        DistanceText distanceText = new FormatUtils.DistanceText();
        if (distance < 1000) {
            distanceText.value = new DecimalFormat("#").format(distance);
            distanceText.unit = isAbbreviation ? "m" : "米";
        } else if (distance >= 1000 && distance < 100000) {
            distanceText.value = new DecimalFormat("#.00").format(distance / 1000);
            distanceText.unit = isAbbreviation ? "km" : "公里";
        } else {
            distanceText.value = new DecimalFormat("#").format(distance / 1000);
            distanceText.unit = isAbbreviation ? "km" : "公里";
        }
        return distanceText;
    }

    /**
     * Keeps the number and the unit apart so a view can style them separately; toString joins them
     * with no space.
     */
    public static class DistanceText {
        public String value;
        public String unit;

        @Override
        public String toString() {
            return value + unit;
        }
    }

    /**
     * The thresholds are strict, so exactly one day goes to formatHms and prints "24 : 00 : 00".
     */
    public static String formatDuration(long duration) {
        if (duration > DateUtils.DAY_IN_MILLIS) {
            return formatDhms(duration);
        }else if(duration > DateUtils.HOUR_IN_MILLIS) {
            return formatHms(duration);
        }else{
            return formatMs(duration);
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by truncation, with days left
     * unpadded. Example: 90061000 gives "1 : 01 : 01 : 01".
     */
    public static String formatDhms(long time) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        long day = time / dd;
        long hour = (time - day * dd) / hh;
        long minute = (time - day * dd - hour * hh) / mi;
        long second = (time - day * dd - hour * hh - minute * mi) / ss;

        return String.format("%d : %02d : %02d : %02d", day, hour, minute, second);
    }

    /**
     * Hours are not reduced modulo 24, so 26 hours prints as 26.
     */
    public static String formatHms(long time) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;

        long hour = time / hh;
        long minute = (time - hour * hh) / mi;
        long second = (time - hour * hh - minute * mi) / ss;

        return String.format("%02d : %02d : %02d", hour, minute, second);
    }

    /**
     * The modulo drops whole hours, so only the minutes and seconds within the current hour
     * appear: 3725000 gives "02 : 05".
     */
    public static String formatMs(long time) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;

        long minute = time % hh / mi;
        long second = time % hh % mi / ss;

        return String.format("%02d : %02d", minute, second);
    }

    /**
     * Only the seconds within the current minute are shown, so 125000 gives "05".
     */
    public static String formatSeconds(long time) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;

        long second = time % hh % mi / ss;

        return String.format("%02d", second);
    }

    /**
     * Compares against midnight today, then against the same time yesterday, to choose between
     * time only, a yesterday prefix, month and day, or a full date. Chinese characters in the
     * patterns are not pattern letters, so they print as literals.
     */
    public static String formatChatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Date d = new Date();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        //today
        if (cal.after(cal1)) {
            sdf.applyPattern("HH:mm");
            return sdf.format(date);
        }

        //yesterday
        cal1.add(Calendar.DAY_OF_MONTH, -1);
        if (cal.after(cal1)) {
            sdf.applyPattern("昨天 HH:mm");
            return sdf.format(date);
        }

        //this year
        if (cal.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) {
            sdf.applyPattern("M月d日 HH:mm");
            return sdf.format(date);
        }

        sdf.applyPattern("yyyy年M月d日 HH:mm");
        return sdf.format(date);
    }

    /**
     * Falls back to parsing as a double and truncating toward zero, so "12.7" gives 12 and "-3.9"
     * gives -3. Null, empty or non-numeric input gives 0.
     */
    public static long parseLong(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0l;
        }

        long result;
        try {
            result = Long.parseLong(num);
        } catch (Exception e) {
            result = (long) parseDouble(num);
        }
        return result;
    }

    public static String formatMillis(long milli, String format) {
        return formatDate(new Date(milli), format);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Returns 0 when the text does not match the pattern, and callers cannot tell that result
     * apart from the epoch itself.
     */
    public static long parseDate(String dateString, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        try {
            return df.parse(dateString).getTime();
        } catch (ParseException e) {
            LogUtils.logError(e);
            return 0;
        }
    }

    /**
     * Any parse failure yields 0, as does null or empty input.
     */
    public static double parseDouble(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }

        double result;
        try {
            result = Double.parseDouble(num);
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    public static String formatDateFromMillis(long millis){
        return formatChatTime(new Date(millis));
    }

    /**
     * The string is read with parseLong first, so fractional input is truncated before dividing.
     * The result always has four decimals, rounded half up: "123456" over 10000 gives "12.3456"
     * and "1500" gives "0.1500".
     */
    public static String divideToString(String num, double divisor) {
        double a = FormatUtils.parseLong(num);
        a = a / divisor;
        BigDecimal b = new BigDecimal(a);
        return b.setScale(4, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String toWanString(String num) {
        return divideToString(num, 10000);
    }

    /**
     * Keeps at most two digits after the point, turns a lone "." into "0.", and stops a leading
     * zero from being followed by another digit, so "05" becomes "0". Each setText call fires this
     * watcher again with the rewritten text.
     */
    public static void limitDecimalInput(final EditText sendText) {
        sendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the first point: "3.145" has three, so it is cut
                    // to "3.14" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        sendText.setText(s);
                        sendText.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    sendText.setText(s);
                    sendText.setSelection(2);
                }

                // Anything other than a point after a leading zero is discarded, and the field
                // goes back to just "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        sendText.setText(s.subSequence(0, 1));
                        sendText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
