/*
 * Holds one charging site's flat record with a nested device-count block, and converts it into a
 * Spot through toSpot. The conversion feeds these fields into the mappers inherited from
 * SpotBaseJ, whose results are cached per instance. The first toSpot call therefore fixes the
 * owner, simple info and detail info for all later calls. The accessors are plain field reads and
 * writes except getPhone, which normalises separators. The device counts supply box totals,
 * charger totals and the free-charger sum used to derive the site status.
 */
package com.torsanor.app.bean;

import java.util.List;
import java.util.Map;

public class SpotDetailJ extends SpotBaseJ {

    private String siteName;
    private String id;
    /**
     * Passed to the Spot unchanged.
     */
    private int type;
    private String idNo;
    private String operateId;
    /**
     * An empty name leaves the simple info's operator list empty.
     */
    private String operateName;
    /**
     * Passed through mapServiceCode in toSpot: 1 stays 1 and 2 becomes 0.
     */
    private int scope;
    /**
     * Becomes the detail info's appointment flag; only the value 1 sets it true.
     */
    private int appoint;
    /**
     * Parking fee type code, which mapParkingFeeType swaps between 1 and 2 before it reaches the
     * detail info.
     */
    private int park;
    private String parkFee;
    private String payMod;
    private String area;
    private String areaName;
    private String city;
    private String cityName;
    private String province;
    private String provinceName;
    private String serviceWorkdayTime;
    private String serviceHolidayTime;
    /**
     * Used as the simple info's charging fee text, as the single operator's fee description and as
     * the detail info's fee description.
     */
    private String feeDescription;
    /**
     * Used as the owner's nickname and as the name on the simple info's owner operator.
     */
    private String contacts;
    /**
     * Stored as received and may contain "|". Read it through getPhone to get "-" instead.
     */
    private String phone;
    private String startTime;
    private String endTime;
    private String brandIds;
    /**
     * JSON text of image objects. If it fails to parse, the whole string becomes the one image
     * URL.
     */
    private String images;
    private String address;
    /**
     * toSpot copies these coordinates directly instead of parsing a location string.
     */
    private double latitude;
    private double longitude;
    /**
     * Stored as the binding phone of the owner's account info.
     */
    private String contactsPhone;
    private int elecDiscount;
    private int serviceDiscount;
    private String remark;
    private int feeMax;
    private int feeMin;
    /**
     * Parsed by mapCtime. A value that does not match the fixed pattern gives the time of
     * conversion instead.
     */
    private String createTime;
    private String updateTime;
    private String onlineDate;
    private String templateName;
    /**
     * Both prices pass to the Spot unchanged as strings.
     */
    private String unitPrice;
    private String unitPriceDiscount;
    /**
     * Drives both the deleted flag and the site status in toSpot. A status of 0 gives deleted 1.
     */
    private int status;
    /**
     * Must be non-null before toSpot, which dereferences it without a check.
     */
    private DeviceCountBean deviceCount;
    private Map<String, String> chargerStatusMap;
    private double distance;
    private long duration;
    private List<SubTemplateInfoJ> templateDetail;
    /**
     * Attached to the detail info on every toSpot call, replacing whatever the previous call set.
     */
    private List<ChargingParkingArea> parks;
    private List<SpotVerification> verificationList;

    public String getAddress() {
        return address;
    }

    public int getAppoint() {
        return appoint;
    }

    public String getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBrandIds() {
        return brandIds;
    }

    public Map<String, String> getChargerStatusMap() {
        return chargerStatusMap;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public DeviceCountBean getDeviceCount() {
        return deviceCount;
    }

    public double getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public int getElecDiscount() {
        return elecDiscount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFeeDescription() {
        return feeDescription;
    }

    public int getFeeMax() {
        return feeMax;
    }

    public int getFeeMin() {
        return feeMin;
    }

    public String getId() {
        return id;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getImages() {
        return images;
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

    public int getPark() {
        return park;
    }

    public String getParkFee() {
        return parkFee;
    }

    public String getPayMod() {
        return payMod;
    }

    /**
     * Returns an empty string for a missing phone and replaces each "|" with "-", so "123|456"
     * gives "123-456". The stored field itself is not changed.
     */
    public String getPhone() {
        String phone = this.phone;
        return phone == null ? "" : phone.replace("|", "-");
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRemark() {
        return remark;
    }

    public int getScope() {
        return scope;
    }

    public int getServiceDiscount() {
        return serviceDiscount;
    }

    public String getServiceHolidayTime() {
        return serviceHolidayTime;
    }

    public String getServiceWorkdayTime() {
        return serviceWorkdayTime;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public List<SubTemplateInfoJ> getTemplateDetail() {
        return templateDetail;
    }

    public String getTemplateName() {
        return templateName;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppoint(int appoint) {
        this.appoint = appoint;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    public void setChargerStatusMap(Map<String, String> chargerStatusMap) {
        this.chargerStatusMap = chargerStatusMap;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceCount(DeviceCountBean deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setElecDiscount(int elecDiscount) {
        this.elecDiscount = elecDiscount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFeeDescription(String feeDescription) {
        this.feeDescription = feeDescription;
    }

    public void setFeeMax(int feeMax) {
        this.feeMax = feeMax;
    }

    public void setFeeMin(int feeMin) {
        this.feeMin = feeMin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setImages(String images) {
        this.images = images;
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

    public void setPark(int park) {
        this.park = park;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public void setPayMod(String payMod) {
        this.payMod = payMod;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setServiceDiscount(int serviceDiscount) {
        this.serviceDiscount = serviceDiscount;
    }

    public void setServiceHolidayTime(String serviceHolidayTime) {
        this.serviceHolidayTime = serviceHolidayTime;
    }

    public void setServiceWorkdayTime(String serviceWorkdayTime) {
        this.serviceWorkdayTime = serviceWorkdayTime;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemplateDetail(List<SubTemplateInfoJ> templateDetail) {
        this.templateDetail = templateDetail;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds a Spot from this record and throws NullPointerException when deviceCount is null. For
     * example, status 2 with 1 AC free and 0 DC free gives siteStatus 0 and deleted 0. Status 0
     * gives deleted 1 and siteStatus -999999.
     */
    public Spot toSpot() {
        int deleted = mapDeleted(status);
        int serviceCode = mapServiceCode(scope);
        int siteStatus = mapSiteStatus(status,
                deviceCount.getChargerCountOfAcFree() + deviceCount.getChargerCountOfDcFree());
        // The owner, simple info and detail info come from the base-class caches. A second call
        // returns the same objects even if contacts, phone or fees changed in between.
        AccountUser owner = mapOwner(contacts, contactsPhone);
        long createTimeMillis = mapCtime(createTime);
        // The simple info receives the raw phone field; its own mapper applies the same "|" to "-"
        // replacement.
        Spot.SpotSimpleInfo simpleInfo = mapSpotSimpleInfo(feeDescription, deviceCount.getBoxCountOfDc(),
                deviceCount.getBoxCountOfAc(), operateName, phone, contacts);
        Spot.SpotDetailInfo detailInfo = mapSpotDetailInfo(serviceWorkdayTime, serviceHolidayTime, images, parkFee,
                park, feeDescription, appoint);
        // Parks and verifications are set after the cached detail info is fetched. Unlike its
        // other fields, they therefore follow the current values on each call.
        detailInfo.setParks(parks);
        detailInfo.setVerificationList(verificationList);
        // The Spot receives getPhone() rather than the raw field. The literal 0, empty-string,
        // null and false arguments are the same for every site, and the argument order must match
        // the Spot constructor.
        return new Spot(id, deleted, latitude, longitude, getPhone(), siteName, deviceCount.getBoxCount(), address,
                city, province, serviceCode, distance, siteStatus, 0, owner, 0, 0, 0, 0.0F, brandIds, "", type, "",
                createTimeMillis, 0L, 0, 0, simpleInfo, detailInfo, deviceCount.getChargerCount(),
                deviceCount.getChargerCountOfDcFree(), deviceCount.getChargerCountOfAcFree(), null, false, province,
                city, null, unitPrice, unitPriceDiscount, deviceCount.getChargerCountOfAc(),
                deviceCount.getChargerCountOfDc());
    }

    /**
     * Per-site counts of charging boxes and chargers, split into AC and DC with free counts.
     * toSpot sums the two free counts to derive the site status and passes the other counts to the
     * Spot.
     */
    public static class DeviceCountBean extends BaseBean {

        private int chargerCountOfDc;
        /**
         * Added to the AC free count in toSpot. With status 2, any positive sum gives site status
         * 0.
         */
        private int chargerCountOfDcFree;
        private int chargerCount;
        private int chargerCountOfAcFree;
        private int boxCountOfAc;
        private int boxCountOfDc;
        private int chargerCountOfAc;
        private int boxCount;

        public int getBoxCount() {
            return boxCount;
        }

        public int getBoxCountOfAc() {
            return boxCountOfAc;
        }

        public int getBoxCountOfDc() {
            return boxCountOfDc;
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

        public void setBoxCount(int boxCount) {
            this.boxCount = boxCount;
        }

        public void setBoxCountOfAc(int boxCountOfAc) {
            this.boxCountOfAc = boxCountOfAc;
        }

        public void setBoxCountOfDc(int boxCountOfDc) {
            this.boxCountOfDc = boxCountOfDc;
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
    }
}
