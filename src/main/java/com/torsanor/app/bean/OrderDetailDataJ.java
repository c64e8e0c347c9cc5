/*
 * Holds one order's detail as returned by the server, with money in fen, and turns it into the two
 * shapes the screens read. toFinishedToPayOrderData packs the figures as text into a
 * ParkingFeeItem, reusing that type's fields, and collects per-period pricing from
 * templateAndDiscountList. toOrderDetailData builds an Order with one OrderSpot, one fee line and
 * an empty OrderChargingInfo, splitting desc into lines. Neither method changes this object, so
 * both can be called in any order.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.torsanor.app.order.OrderStatusText;
import com.torsanor.app.utils.FormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailDataJ extends BaseBean {

    /**
     * 订单 id
     */
    private String orderId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 开始充电时间
     */
    private int chargeStartTime;
    /**
     * 停止充电时间
     */
    private long chargeEndTime;
    /**
     * 频道编号
     */
    private String channelId;
    /**
     * 电站编号
     */
    private String stationId;
    /**
     * 电站名称
     */
    private String stationName;
    /**
     * 枪编号
     */
    private String connectId;
    /**
     * 充电时长
     */
    private int duration;
    /**
     * 起始电表读数
     */
    private long startElectricity;
    /**
     * 结束电表读数
     */
    private long endElectricity;
    /**
     * 充电电量
     */
    private long orderElectricity;
    /**
     * 停止充电原因
     */
    private String stopReason;
    /**
     * 电费(分)
     */
    private long elecPrice;
    /**
     * 服务费(分)
     */
    private long servicePrice;
    /**
     * 订单金额(分)
     */
    private long orderPrice;
    /**
     * 订单状态
     */
    private int status;
    /**
     * 电控板出厂编码
     */
    private String boxOutFactoryCode;
    /**
     * 订单说明
     */
    private String desc;
    /**
     * 实际支付金额(分)
     */
    private long actualPrice;
    private long discountMoney;
    /**
     * 优惠券 id
     */
    private String discountId;
    /**
     * 是否为非预期结束
     */
    private int endUnexpected;
    private long elecDiscountPrice;
    private long serviceDiscountPrice;
    // 优惠策略模板
    private TemplateInfoJ priceTemplate;
    private List<SubTemplateInfoJ> templateAndDiscountList;
    // 预付费金额
    private long prepayAmount;
    private int payModes;
    private String mobilePhone;
    private String qrCode;
    /**
     * 支付状态
     */
    private int payStatus;
    /**
     * 订单预留时长
     */
    private long preDuration;
    private String commercialId;

    private String commercialName;

    private String connectorId;

    private String updateTime;

    /**
     * 订单所属客户商
     */
    private String customerCommercialId;
    /**
     * 订单所属客户商名称
     */
    private String customerCommercialName;

    /**
     * 设备提供商ID
     */
    private String deviceCommercialId;

    private long couponMoney;

    /**
     * 转化成待支付订单数据
     */
    public ParkingFeeItem toFinishedToPayOrderData() {
        ParkingFeeItem item = new ParkingFeeItem();
        // Each fen amount becomes a decimal string by dividing by 100.0: 1250 becomes "12.5" and
        // 1200 becomes "12.0". Here the setter names describe the slot, not the value. setName
        // receives the paid amount and setStartTime the electricity fee, so readers of the item
        // must use this same mapping.
        item.setCurrency(String.valueOf(orderPrice / 100.0));
        item.setName(String.valueOf(actualPrice / 100.0));
        item.setStartTime(String.valueOf(elecPrice / 100.0));
        item.setEndTime(String.valueOf(servicePrice / 100.0));
        item.setPrice(String.valueOf(elecDiscountPrice / 100.0));
        item.setFeeType(String.valueOf(serviceDiscountPrice / 100.0));
        // duration is multiplied by 1000 as an int before formatting, so 90 becomes 90000.
        item.setRate(FormatUtils.formatDuration(duration * 1000));
        item.setRemark(String.valueOf(orderElectricity / 100.0));
        // Enabled only when discountId is non-empty and parses to a value other than 0.
        item.setEnabled(!TextUtils.isEmpty(discountId) && FormatUtils.parseLong(discountId) != 0);
        List<ChargingParkingSpot.FeesInfo.PeriodCount> periods = new ArrayList<>();
        List<SubTemplateInfoJ> templates = templateAndDiscountList;
        // Stays false unless a second template reports isNowTime. The first match fills the
        // discount strings and moves index to 1, and every later match sets valid. With templates
        // A, B and C where A and C match, the strings come from A and valid is true.
        boolean valid = false;
        String elecFeeDiscount = "";
        String serviceFeeDiscount = "";
        // A null list leaves periods empty and both discount strings empty.
        if (templates != null) {
            int index = 0;
            for (SubTemplateInfoJ template : templates) {
                ChargingParkingSpot.FeesInfo.PeriodCount periodCount = template.toPeriodCount();
                periods.add(periodCount);
                if (template.isNowTime()) {
                    if (index == 0) {
                        elecFeeDiscount = periodCount.getElecFeeDiscount() + periodCount.getUnit();
                        serviceFeeDiscount = periodCount.getServiceFeeDiscount() + periodCount.getUnit();
                        index += 1;
                    } else {
                        valid = true;
                    }
                }
            }
        }
        item.setCode(elecFeeDiscount);
        item.setUnit(serviceFeeDiscount);
        item.setValid(valid);
        item.setPeriodCounts(periods);
        return item;
    }

    // 转化成订单信息
    public Order toOrderDetailData() {
        Order order = new Order();
        order.setOrderId(orderId);
        order.setCtime(createTime);
        order.setAmount(actualPrice);
        order.setOriginalAmount(orderPrice);
        // 1500 charged against 1200 paid gives 300, stored as the discount with hasDiscount 1;
        // equal prices give 0 and hasDiscount 0.
        long discount = orderPrice - actualPrice;
        order.setHasDiscount(discount > 0 ? 1 : 0);
        order.setDiscount((int) discount);
        order.setTime(duration);
        order.setStartTime(chargeStartTime);
        order.setStatus(status);
        // desc must be non-null here. split drops trailing empty pieces, so "a;b;" gives a and b,
        // and the text becomes "a\nb\n" with a newline after every piece.
        String[] lines = desc.split(";");
        StringBuilder lineBuilder = new StringBuilder();
        for (String line : lines) {
            lineBuilder.append(line);
            lineBuilder.append("\n");
        }
        order.setChargelogDesc(lineBuilder.toString());
        order.setRefreshTime(5);
        // Device clock in whole seconds, narrowed to int.
        order.setCurTime((int) (new Date().getTime() / 1000L));
        OrderSpot spot = new OrderSpot();
        spot.setName(stationName);
        spot.setSpotId(stationId);
        spot.setChargerId(connectId);
        spot.setChargeTempDesc(OrderStatusText.getStatusText(status));
        order.setOrderSpot(spot);
        List<OrderFee> fees = new ArrayList<>();
        OrderFee fee = new OrderFee();
        fee.setName("充电费");
        fee.setAmount(orderPrice);
        fee.setOriginalAmount(orderPrice);
        DecimalFormat format = new DecimalFormat("0.00");
        // orderElectricity counts hundredths, so 2550 formats as "25.50" with two fixed decimals.
        fee.setNumberDesc("计费电量: " + format.format(orderElectricity / 100F) + "度");
        fees.add(fee);
        order.setOrderFees(fees);
        OrderChargingInfo chargingInfo = new OrderChargingInfo();
        order.setChargingInfo(chargingInfo);
        return order;
    }
}
