/*
 * Holds a charger-and-site JSON payload and converts it into ChargingApi.ChargingPostInfo.Data.
 * toChargingPostInfoData is the entry point: it builds a Spot from siteInfo using inherited
 * mapping helpers, then a ChargingParkingSpot from chargerInfo. Along the way it calls getFeesInfo
 * to turn tariff templates into fees and getChargingUser to build the charging user. The nested
 * classes only hold fields, which the outer class reads directly.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.torsanor.app.ui.charging.ChargingApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChargingPostInfoDataJ extends SpotBaseJ {

    /**
     * Has no accessors; the outer class reads these private fields directly, which Java allows
     * inside one top-level class.
     */
    public static class ChargerInfoJ extends BaseBean {
        private String bcCode;
        private String bcId;
        private String boxOutFactoryCode;
        private String businessId;
        private String chargerName;
        private String commercialName;
        private String connectorId;
        private int currentType;
        private String deviceId;
        private long lastHeartbeatTime;
        private String qrCode;
        private String remark;
        private String siteId;
        private String siteName;
        private int status;
        private List<SubTemplateInfoJ> templateAndDiscountList;
        private UserElseInfoVoJ userElseInfoVo;
    }

    public static class SiteInfoJ extends com.torsanor.app.bean.BaseBean {

        private String address;
        private String city;
        private String cityName;
        private String onlineDate;
        private String operateId;
        private String operateName;
        private String province;
        private String provinceName;
        private int scope;
        private String serviceHolidayTime;
        private String serviceWorkdayTime;
        /**
         * Gson fills siteId from a siteId key or, if that is absent, from an id key, so either
         * payload shape works.
         */
        @SerializedName(value = "siteId", alternate = "id")
        private String siteId;
        private String siteName;
        private int status;
        private int type;

    }

    public static class UserElseInfoVoJ extends BaseBean {
        private String image;
        private String phone;
        private String uid;
    }

    private ChargerInfoJ chargerInfo;
    private String discountId;
    private String payType;
    private SiteInfoJ siteInfo;
    private String unitPrice;
    private String unitPriceDiscount;

    /**
     * Returns null when userElseInfoVo is absent, so the spot's chargingUser can be null.
     * Otherwise it builds a new AccountUser: uid becomes the id, image is copied, and phone goes
     * into a fresh UserDetailInfo as movePhone. chargerInfo must be non-null.
     */
    private AccountUser getChargingUser() {
        if (chargerInfo.userElseInfoVo == null) {
            return null;
        }
        AccountUser accountUser = new AccountUser();
        accountUser.setId(chargerInfo.userElseInfoVo.uid);
        accountUser.setImage(chargerInfo.userElseInfoVo.image);
        UserDetailInfo info = new UserDetailInfo();
        info.setMovePhone(chargerInfo.userElseInfoVo.phone);
        accountUser.setDetailInfo(info);
        return accountUser;
    }

    /**
     * Converts each template entry with toPeriodCount and keeps list order. The Elec unit is set
     * from every entry whose isNowTime is true, so with several such entries the last one wins.
     * With none, or with a null list, the unit stays unset and the period list is empty but
     * non-null.
     */
    private ChargingParkingSpot.FeesInfo getFeesInfo() {
        ChargingParkingSpot.FeesInfo feesInfo = new ChargingParkingSpot.FeesInfo();
        List<ChargingParkingSpot.FeesInfo.PeriodCount> periodCountList = new ArrayList<>();
        ChargingParkingSpot.FeesInfo.Elec elec = new ChargingParkingSpot.FeesInfo.Elec();
        if (chargerInfo.templateAndDiscountList != null) {
            for (SubTemplateInfoJ subTemplateInfo : chargerInfo.templateAndDiscountList) {
                ChargingParkingSpot.FeesInfo.PeriodCount periodCount = subTemplateInfo.toPeriodCount();
                periodCountList.add(periodCount);
                if (subTemplateInfo.isNowTime()) {
                    elec.setUnit(periodCount.getUnit());
                }
            }
        }
        feesInfo.setPeriodCount(periodCountList);
        feesInfo.setElec(elec);
        return feesInfo;
    }

    /**
     * Requires siteInfo and chargerInfo to be non-null, because both are dereferenced without
     * checks.
     */
    public ChargingApi.ChargingPostInfo.Data toChargingPostInfoData() {
        ChargingApi.ChargingPostInfo.Data data = new ChargingApi.ChargingPostInfo.Data();
        int status1 = mapDeleted(siteInfo.status);
        int status2 = mapServiceCode(siteInfo.scope);
        int status3 = mapSiteStatus(siteInfo.status, 0);
        // A null or empty discountId becomes the empty string; payType is passed on as it is.
        data.setDiscountId(TextUtils.isEmpty(discountId) ? "" : discountId);
        data.setPayType(payType);
        // Positional constructor: only the site fields and the two unit prices carry data.
        // Province and city are passed twice, and every other slot is zero, an empty string, null
        // or false.
        data.setSpot(new Spot(siteInfo.siteId, status1, 0.0, 0.0, "", siteInfo.siteName,
                0, siteInfo.address, siteInfo.city, siteInfo.province, status2, 0.0, status3,
                0, null, 0, 0, 0, 0.0F, "", "", siteInfo.type, "", 0L, 0L, 0, 0, null, null,
                0, 0, 0, null, false, siteInfo.province, siteInfo.city, "", unitPrice, unitPriceDiscount,
                0, 0));
        ChargingParkingSpot spot = new ChargingParkingSpot();
        spot.setFeesInfo(getFeesInfo());
        spot.setChargingUser(getChargingUser());
        spot.setChargerId(chargerInfo.bcCode);
        spot.setChargerModel(new ChargingDevice());
        spot.setConnectorStatus(chargerInfo.status);
        // Falls back to bcCode when chargerName is null or empty; for example, name "" with bcCode
        // "A1" gives "A1".
        spot.setDeviceName(TextUtils.isEmpty(chargerInfo.chargerName) ? chargerInfo.bcCode : chargerInfo.chargerName);
        spot.setOperator(new ChargingOperator());
        spot.setStartChargingCode(chargerInfo.boxOutFactoryCode);
        spot.setCurrentType(chargerInfo.currentType);
        // connectorStatus keeps the raw code, while status gets its mapped form.
        spot.setStatus(mapStatus(chargerInfo.status));
        spot.setOperatorDesc(siteInfo.operateName);
        spot.setSupportCharge(1);
        data.setChargingPost(spot);
        return data;
    }

}
