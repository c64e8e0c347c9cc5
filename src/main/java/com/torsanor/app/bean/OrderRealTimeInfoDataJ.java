/*
 * Holds the live status of a session in progress and converts it into
 * OrderApi.OrderRealtimeInfo.Data. The result has a server timestamp in seconds, a one-line fee
 * list and a fully populated OrderChargingInfo. chargerPrice feeds the fee line while orderPrice
 * goes into the charging info, so the two figures reach different places.
 */
package com.torsanor.app.bean;

import com.torsanor.app.order.OrderApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderRealTimeInfoDataJ extends BaseBean {

    private long chargeStartTime;
    private long chargerPrice;
    /**
     * 计费中枪口
     */
    private String portNum;

    /**
     * 计费中桩编号
     */
    private String bcCode;

    /**
     * 计费中桩状态
     */
    private int status;

    /**
     * 在计算中的订单号
     */
    private String orderId;

    /**
     * 电压
     */
    private String voltage;

    /**
     * 电流
     */
    private String current;

    /**
     * 功率
     */
    private String power;

    /**
     * Starts at -1 and reaches currentSoc as is when no reading was assigned.
     */
    private double soc = -1;

    /**
     * 设备ID
     */
    private String eqNum;

    /**
     * 站点ID
     */
    private String siteId;

    /**
     * 站点名
     */
    private String stationName;

    //预付金额
    private int prepayAmount;

    //充电电量
    private int orderElectricity;

    //订单金额
    private long orderPrice;

    private int prepayActualSubsidyAmount;

    /**
     * 服务器当前时间
     */
    private long serverCurrentTime;


    public OrderApi.OrderRealtimeInfo.Data toOrderRealtimeInfoData() {

        OrderApi.OrderRealtimeInfo.Data data = new OrderApi.OrderRealtimeInfo.Data();
        // Integer division by 1000 turns the server time into seconds and drops the remainder:
        // 12345 becomes 12.
        data.setCurTime(serverCurrentTime/1000);
        List<OrderFee> fees = new ArrayList<>();
        OrderFee fee = new OrderFee();
        // Both amount and originalAmount take chargerPrice, so this fee line never shows a
        // reduction.
        fee.setAmount(chargerPrice);

        fee.setName("充电费");
        DecimalFormat format = new DecimalFormat("0.00");

        // orderElectricity is an int count of hundredths, so 730 shows as "7.30度".
        fee.setNumberDesc("计费电量: " + format.format(orderElectricity/100F) + "度");
        fee.setOriginalAmount(chargerPrice);
        fees.add(fee);
        data.setOrderFees(fees);

        OrderChargingInfo chargingInfo = new OrderChargingInfo();
        chargingInfo.setVoltage(voltage);
        chargingInfo.setCurrent(current);
        chargingInfo.setPower(power);
        chargingInfo.setCurrentSoc(soc);
        // isDC and calcFeeIng are fixed at 0 and 1 here rather than read from the source.
        chargingInfo.setIsDC(0);
        chargingInfo.setCalcFeeIng(1);
        chargingInfo.setOrderId(orderId);
        chargingInfo.setPrepayAmount(prepayAmount);
        chargingInfo.setChargeStartTime(chargeStartTime);
        chargingInfo.setChargerId(eqNum);
        chargingInfo.setPortNum(portNum);
        chargingInfo.setSpotId(siteId);
        chargingInfo.setStationName(stationName);
        chargingInfo.setStatus(status);
        chargingInfo.setPrepayActualSubsidyAmount(prepayActualSubsidyAmount);
        chargingInfo.setOrderPrice(orderPrice);
        chargingInfo.setBcCode(bcCode);
        data.setChargingInfo(chargingInfo);

        return data;
    }
}
