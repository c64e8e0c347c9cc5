/*
 * Holds one order as listed by the server and converts it into an Order through toOrder. The
 * conversion reads only ids, times, prices, duration, status and station fields. The SOC, vehicle,
 * card and money-text fields are kept but not passed on. It follows the same steps as
 * OrderDetailDataJ.toOrderDetailData, except that no chargelogDesc is built, so that Order field
 * stays null.
 */
package com.torsanor.app.bean;

import com.torsanor.app.order.OrderStatusText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderJ extends BaseBean{

    private String showId;
    private String orderId;
    private long createTime;
    private int chargeStartTime;
    private long chargeEndTime;
    private int channelId;
    private String stationId;
    private String stationName;
    private String connectId;
    private int duration;
    private String startSoc;
    private String stopSoc;
    private long orderElectricity;
    private long orderPrice;
    private int status;
    private String bcCode;
    private String bcName;
    private long actualPrice;
    private String currentSoc;
    private long soc;
    private String vin;
    private String cardNo;
    private String principalAmount;
    private String discountMoney;
    private String couponMoney;
    private String vehicleNum;
    private String mobilePhone;
    private String boxOutFactoryCode;
    private String stopReason;



    public Order toOrder(){
        Order order = new Order();
        order.setOrderId(orderId);
        order.setCtime(createTime);
        order.setAmount(actualPrice);
        order.setOriginalAmount(orderPrice);
        // For orderPrice 1500 and actualPrice 1200 the discount is 300 and hasDiscount is 1; a
        // zero or negative difference sets hasDiscount to 0.
        long discount = orderPrice - actualPrice;
        order.setHasDiscount(discount>0?1:0);
        order.setDiscount((int) discount);
        order.setTime(duration);
        order.setStartTime(chargeStartTime);
        order.setStatus(status);
        order.setRefreshTime(5);
        // Device clock in seconds at conversion time, not a server time.
        order.setCurTime((int)(new Date().getTime()/1000));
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
        // orderElectricity is in hundredths, so 2550 shows as "25.50度".
        fee.setNumberDesc("计费电量: " + format.format(orderElectricity/100F) + "度");
        fees.add(fee);
        order.setOrderFees(fees);
        OrderChargingInfo chargingInfo = new OrderChargingInfo();
        order.setChargingInfo(chargingInfo);
        return order;
    }

}
