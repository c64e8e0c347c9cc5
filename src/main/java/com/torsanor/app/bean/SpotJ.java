/*
 * Holds one site record in its fuller form, with charger and box counts, pricing strings and a
 * location string, and turns it into the app's Spot model through toSpot. toSpot is the only
 * method with logic. It runs the raw fields through mapping helpers inherited from SpotBaseJ,
 * builds the simple and detail info objects, and then calls the long Spot constructor by position.
 * The getters and setters only store and return values, so the Spot reflects whatever was set
 * before the call, and the conversion leaves this object unchanged.
 */
package com.torsanor.app.bean;

import java.util.List;

public class SpotJ extends SpotBaseJ {
    private String address;
    private String siteId;
    private String siteName;
    /**
     * scope is not passed on as it is; toSpot turns it into the Spot's service code through
     * mapServiceCode.
     */
    private int scope;
    /**
     * status feeds two conversions in toSpot, because both mapDeleted and mapSiteStatus read it.
     */
    private int status;
    /**
     * distance reaches the Spot unchanged, whereas SpotSimpleJ always passes 0.0.
     */
    private double distance;
    private String brandIds;
    private String province;
    private String city;
    private String images;
    private String serviceWorkdayTime;
    private String serviceHolidayTime;
    private int park;
    private String parkFee;
    private String operateId;
    private String operateName;

    private int chargerCount;
    /**
     * The two free counts are added together before mapSiteStatus sees them, so only their total
     * affects the site status; the constructor still receives each one separately.
     */
    private int chargerCountOfDcFree;
    private int chargerCountOfAcFree;

    /**
     * location is never split here. mapLatitude and mapLongitude each decode it, so any change to
     * its format has to be handled in those helpers.
     */
    private String location;
    private int type;
    private int boxCount;

    private int chargerCountOfDc;
    private int chargerCountOfAc;

    private List<SubTemplateInfoJ> templateDetail;

    private String cityName;
    private String provinceName;
    /**
     * boxCountOfDc and boxCountOfAc go only into the SpotSimpleInfo, while the overall boxCount
     * becomes a Spot constructor argument.
     */
    private int boxCountOfDc;
    private int boxCountOfAc;

    /**
     * toSpot never reads feeMax or feeMin, so the Spot's price data comes only from unitPrice and
     * unitPriceDiscount.
     */
    private int feeMax;
    private int feeMin;

    private String unitPrice;
    private String unitPriceDiscount;

    public String getAddress() {
        return address;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public int getBoxCountOfAc() {
        return boxCountOfAc;
    }

    public int getBoxCountOfDc() {
        return boxCountOfDc;
    }

    public String getBrandIds() {
        return brandIds;
    }

    public int getChargerCount() {
        return chargerCount;
    }

    public int getChargerCountOfAc() {
        return chargerCountOfAc;
    }

    public int getChargerCountOfAcFree() {
        return chargerCountOfAcFree;
    }

    public int getChargerCountOfDc() {
        return chargerCountOfDc;
    }

    public int getChargerCountOfDcFree() {
        return chargerCountOfDcFree;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public double getDistance() {
        return distance;
    }

    public int getFeeMax() {
        return feeMax;
    }

    public int getFeeMin() {
        return feeMin;
    }

    public String getImages() {
        return images;
    }

    public String getLocation() {
        return location;
    }

    public String getOperateId() {
        return operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public int getPark() {
        return park;
    }

    public String getParkFee() {
        return parkFee;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getScope() {
        return scope;
    }

    public String getServiceHolidayTime() {
        return serviceHolidayTime;
    }

    public String getServiceWorkdayTime() {
        return serviceWorkdayTime;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUnitPriceDiscount() {
        return unitPriceDiscount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public void setBoxCountOfAc(int boxCountOfAc) {
        this.boxCountOfAc = boxCountOfAc;
    }

    public void setBoxCountOfDc(int boxCountOfDc) {
        this.boxCountOfDc = boxCountOfDc;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    public void setChargerCount(int chargerCount) {
        this.chargerCount = chargerCount;
    }

    public void setChargerCountOfAc(int chargerCountOfAc) {
        this.chargerCountOfAc = chargerCountOfAc;
    }

    public void setChargerCountOfAcFree(int chargerCountOfAcFree) {
        this.chargerCountOfAcFree = chargerCountOfAcFree;
    }

    public void setChargerCountOfDc(int chargerCountOfDc) {
        this.chargerCountOfDc = chargerCountOfDc;
    }

    public void setChargerCountOfDcFree(int chargerCountOfDcFree) {
        this.chargerCountOfDcFree = chargerCountOfDcFree;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFeeMax(int feeMax) {
        this.feeMax = feeMax;
    }

    public void setFeeMin(int feeMin) {
        this.feeMin = feeMin;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setPark(int park) {
        this.park = park;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setServiceHolidayTime(String serviceHolidayTime) {
        this.serviceHolidayTime = serviceHolidayTime;
    }

    public void setServiceWorkdayTime(String serviceWorkdayTime) {
        this.serviceWorkdayTime = serviceWorkdayTime;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnitPriceDiscount(String unitPriceDiscount) {
        this.unitPriceDiscount = unitPriceDiscount;
    }

    /**
     * Builds a new Spot on each call and reads the fields without changing them. For example,
     * status 1 with 3 free Dc and 2 free Ac chargers leads to mapSiteStatus(1, 5); the outcome
     * then depends on that helper.
     */
    public Spot toSpot() {
        final int deleted = mapDeleted(status);
        final double latitude = mapLatitude(location);
        final double longitude = mapLongitude(location);
        final int serviceCode = mapServiceCode(scope);
        final int siteStatus = mapSiteStatus(status, chargerCountOfDcFree + chargerCountOfAcFree);
        // Only the Dc and Ac box counts and operateName come from this object; the fee description
        // and the last two slots are null.
        final Spot.SpotSimpleInfo simpleInfo = mapSpotSimpleInfo(null, boxCountOfDc, boxCountOfAc, operateName,
                null, null);
        // The detail info receives the service times, images, parkFee and park, with null and 0 in
        // its last two slots; SpotSimpleJ puts feeDescription in the first of those slots.
        final Spot.SpotDetailInfo detailInfo = mapSpotDetailInfo(serviceWorkdayTime, serviceHolidayTime, images,
                parkFee, park, null, 0);

        // The arguments are positional, so their order must match the Spot constructor exactly.
        // province and city each appear twice, while cityName and provinceName are never passed.
        // This is the longer constructor form, whose last four arguments carry the unit prices and
        // the Ac and Dc charger totals.
        return new Spot(siteId, deleted, latitude, longitude, "", siteName, boxCount, address, city, province,
                serviceCode, distance, siteStatus, 0, null, 0, 0, 0, 0.0f, brandIds, "",
                type, "", 0L, 0L,
                0, 0, simpleInfo, detailInfo,
                chargerCount, chargerCountOfDcFree, chargerCountOfAcFree,
                null, false,
                province, city, null, unitPrice, unitPriceDiscount, chargerCountOfAc, chargerCountOfDc
        );
    }
}
