/*
 * Holds the lighter form of a site record, with coordinates, a box count, a favorite value and a
 * fee description, and turns it into a Spot through toSpot. toSpot first fills latitude and
 * longitude from the location string when it contains a comma. It then passes the fields through
 * the mapping helpers inherited from SpotBaseJ and calls the shorter Spot constructor, which has
 * no unit price or Ac and Dc charger totals. Unlike SpotJ.toSpot, this conversion changes the
 * object, because the parsed coordinates overwrite the stored ones.
 */
package com.torsanor.app.bean;

public class SpotSimpleJ extends SpotBaseJ {
    /**
     * latitude and longitude can come from the setters or from location; when location contains a
     * comma, toSpot overwrites both.
     */
    private double latitude;
    private String siteId;
    private String siteName;
    private String address;
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private int scope;
    private int status;
    private int countOfBox;
    private String operateName;
    private String onlineDate;
    private String serviceWorkdayTime;
    private String serviceHolidayTime;
    private double longitude;
    private String operateId;
    private String location;
    /**
     * favorite is passed straight into the Spot as an int.
     */
    private int favorite;
    private int type;

    /**
     * toSpot sends feeDescription to both the simple info and the detail info.
     */
    private String feeDescription;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCountOfBox() {
        return countOfBox;
    }

    public int getFavorite() {
        return favorite;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public String getOperateId() {
        return operateId;
    }

    public String getOperateName() {
        return operateName;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountOfBox(int countOfBox) {
        this.countOfBox = countOfBox;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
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

    public Spot toSpot() {
        // Reads location as "latitude,longitude", so "31.2,121.5" sets latitude to 31.2 and
        // longitude to 121.5. Parts after the second are ignored, and a non-numeric part throws
        // NumberFormatException. "31.2," splits into a single element, so reading strs[1] throws
        // ArrayIndexOutOfBoundsException. A null or comma-free location leaves the stored
        // coordinates as they are.
        if (location != null && location.contains(",")) {
            String[] strs = location.split(",");
            latitude = Double.parseDouble(strs[0]);
            longitude = Double.parseDouble(strs[1]);
        }

        final int deleted = mapDeleted(status);
        final int serviceCode = mapServiceCode(scope);
        // This form carries no free charger counts, so mapSiteStatus receives 0 as its second
        // argument every time.
        final int siteStatus = mapSiteStatus(status, 0);
        final Spot.SpotSimpleInfo simpleInfo = mapSpotSimpleInfo(feeDescription, 0, 0, operateName,
                null, null);
        final Spot.SpotDetailInfo detailInfo = mapSpotDetailInfo(serviceWorkdayTime, serviceHolidayTime, null,
                null, 0, feeDescription, 0);

        // Distance is 0.0, brandIds is empty and the three charger counts are zero; onlineDate and
        // operateId are not passed at all. The call ends at the null after province and city,
        // which matches the shorter Spot constructor.
        return new Spot(siteId, deleted, latitude, longitude, "", siteName, countOfBox, address, city, province,
                serviceCode, 0.0, siteStatus, 0, null, 0, 0, 0, 0.0f, "", "",
                type, "", 0L, 0L,
                favorite, 0, simpleInfo, detailInfo,
                0, 0, 0,
                null, false,
                province, city, null);
    }
}
