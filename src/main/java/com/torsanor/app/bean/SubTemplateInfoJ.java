/*
 * Describes one time period of a tariff: its start and stop minutes, prices, discounts and unit
 * scales. toPeriodCount() converts it into a ChargingParkingSpot.FeesInfo.PeriodCount for display.
 * That conversion formats the minute counts as HH:mm, passes each amount through
 * FormatUtils.toWanString, and picks a unit label from each scale flag.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.torsanor.app.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubTemplateInfoJ extends BaseBean {
    private long price;

    private String remark;

    private long serviceDiscount;

    private int serviceScale;

    private long startTime;
    private long stopTime;

    private int scale;
    private int tariffTag;
    private long total;
    private long servicePrice;
    private String elecPriceDiscount;
    private String tariffTagName;
    private String totalDiscount;
    private String servicePriceDiscount;
    private long elecDiscount;
    private boolean nowTime; // 是否当前时间

    /**
     * Filled lazily on first format and never reset. A second call reuses the cached text rather
     * than reformatting.
     */
    private String mStartTimeFormat;
    private String mStopTimeFormat;

    /**
     * startTime is read as minutes since midnight: 510 gives hour 8 and minute 30, which formats
     * as "08:30". A value of 1440 gives "24:00".
     */
    private String getStartTimeFormat() {
        if (mStartTimeFormat == null) {
            long hour = startTime / 60;
            long minute = startTime % 60;
            mStartTimeFormat = String.format(Locale.CHINA, "%02d:%02d", hour, minute);
        }
        return mStartTimeFormat;
    }

    private String getStopTimeFormat() {
        if (mStopTimeFormat == null) {
            long hour = stopTime / 60;
            long minute = stopTime % 60;
            mStopTimeFormat = String.format(Locale.CHINA, "%02d:%02d", hour, minute);
        }
        return mStopTimeFormat;
    }

    public boolean isNowTime() {
        return nowTime;
    }

    public ChargingParkingSpot.FeesInfo.PeriodCount toPeriodCount() {
        ChargingParkingSpot.FeesInfo.PeriodCount count = new ChargingParkingSpot.FeesInfo.PeriodCount();
        // price is a long, so it is turned into its decimal string by concatenation before
        // toWanString is applied.
        count.setChargeFee(FormatUtils.toWanString(price + ""));
        count.setTag(tariffTag);
        List<String> time = new ArrayList<>();
        time.add(getStartTimeFormat() + "-" + getStopTimeFormat());
        count.setTime(time);
        // A scale of exactly 1 gives "元/度" (yuan per kWh). Any other value, including 0, gives
        // "元/分钟" (yuan per minute). serviceScale picks serviceUnit the same way.
        count.setUnit(scale == 1 ? "元/度" : "元/分钟");
        count.setElecFeeDiscount(FormatUtils.toWanString(elecPriceDiscount));
        count.setServiceFee(FormatUtils.toWanString(servicePrice + ""));
        count.setServiceFeeDiscount(FormatUtils.toWanString(servicePriceDiscount));
        count.setTotalFee(FormatUtils.toWanString(total + ""));
        count.setTotalFeeDiscount(FormatUtils.toWanString(totalDiscount));
        count.setServiceUnit(serviceScale == 1 ? "元/度" : "元/分钟");
        // Only totalDiscount drives the discount flag: a null or empty string means no discount,
        // whatever the electricity or service discount fields hold.
        count.setHasDiscount(!TextUtils.isEmpty(totalDiscount));
        count.setNowTime(nowTime);
        return count;
    }
}
