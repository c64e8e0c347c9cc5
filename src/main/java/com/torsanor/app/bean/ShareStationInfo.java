/*
 * Holds one station record as plain mutable state: each field has a getter and setter that return
 * or assign it unchanged, with no validation or conversion and only Java's defaults (0 for int,
 * null otherwise). The nested holders Image, ServiceTel and ParkImg give shape to the list and
 * object fields. Images can sit in two places, the top-level parkImgs list and the list inside
 * parkImg, and nothing here keeps them in step. Lists are stored and returned by reference, so a
 * caller that edits a returned list edits this object.
 */
package com.torsanor.app.bean;

import java.util.List;

public class ShareStationInfo extends BaseBean{

    private String id;
    /**
     * location and every other object, String or list field stays null until its setter runs;
     * getters then return null, not an empty value.
     */
    private Location location;
    private String name;
    private String priceService;
    /**
     * The int fields stateType, parkNums, status, supportBrands and plugType read as 0 when never
     * set, so an unset value cannot be told apart from a real 0 here.
     */
    private int stateType;
    private int parkNums;
    private String chargeSpeed;
    /**
     * Prices and charge speed are held as text, and no numeric form is kept, so any arithmetic on
     * them needs parsing by the caller.
     */
    private String chargePrice;
    private String priceParking;
    private String paymentType;
    private String type;
    private int status;
    /**
     * supportBrands is an int and supportBrandsNew a String; they are stored separately and
     * neither setter touches the other.
     */
    private int supportBrands;
    private String supportBrandsNew;
    private String paymentDescription;
    /**
     * ctime, created_at and mtime are all kept as raw Strings; no parsing or ordering happens in
     * this class.
     */
    private String ctime;
    private List<ServiceTel> serviceTel;
    /**
     * Top-level image list, separate from the list inside parkImg; setting one leaves the other
     * unchanged.
     */
    private List<Image> parkImgs;
    private int plugType;
    private String uid;
    private List<String> propertyType;
    private String collectUser;
    private String created_at;
    private String mtime;
    private String checkDesc;
    private String checkStatus;
    /**
     * isNeedOrder, isFree and isPublic are Strings rather than booleans, so callers compare their
     * text instead of testing a truth value.
     */
    private String isNeedOrder;
    private String isFree;
    private String equipmentInfo;
    /**
     * statusInt is a String and independent of the int status field; setting either does not
     * update the other.
     */
    private String statusInt;
    private String contactType;
    private String plugId;
    private String isPublic;
    /**
     * Its own parkImgs list is a second, separate image collection; getParkImg returns null until
     * setParkImg is called.
     */
    private ParkImg parkImg;

    /**
     * Holds only an image list; the field has no access modifier, so other classes in
     * com.torsanor.app.bean can read and assign it directly, bypassing the accessors.
     */
    public static class ParkImg extends BaseBean {
        List<Image> parkImgs;

        public List<Image> getParkImgs() {
            return parkImgs;
        }

        public void setParkImgs(List<Image> parkImgs) {
            this.parkImgs = parkImgs;
        }
    }


    /**
     * One image entry; height and width read 0 if never set, and filename stays null until
     * assigned.
     */
    public static class Image extends BaseBean{
        private String filename;
        private int height;
        private int width;

        public String getFilename() {
            return filename;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Pairs two Strings, main and ext, each set and read on its own; either may be null.
     */
    public static class ServiceTel extends BaseBean{
        private String ext;
        private String main;

        public String getExt() {
            return ext;
        }

        public String getMain() {
            return main;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setMain(String main) {
            this.main = main;
        }
    }

    public String getChargePrice() {
        return chargePrice;
    }

    public String getChargeSpeed() {
        return chargeSpeed;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getCollectUser() {
        return collectUser;
    }

    public String getContactType() {
        return contactType;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCtime() {
        return ctime;
    }

    public String getEquipmentInfo() {
        return equipmentInfo;
    }

    public String getId() {
        return id;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getIsNeedOrder() {
        return isNeedOrder;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public Location getLocation() {
        return location;
    }

    public String getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public ParkImg getParkImg() {
        return parkImg;
    }

    /**
     * Returns the stored list itself, so edits through the result change this object; null if
     * setParkImgs was never called.
     */
    public List<Image> getParkImgs() {
        return parkImgs;
    }

    public int getParkNums() {
        return parkNums;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPlugId() {
        return plugId;
    }

    public int getPlugType() {
        return plugType;
    }

    public String getPriceParking() {
        return priceParking;
    }

    public String getPriceService() {
        return priceService;
    }

    public List<String> getPropertyType() {
        return propertyType;
    }

    public List<ServiceTel> getServiceTel() {
        return serviceTel;
    }

    public int getStateType() {
        return stateType;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusInt() {
        return statusInt;
    }

    public int getSupportBrands() {
        return supportBrands;
    }

    public String getSupportBrandsNew() {
        return supportBrandsNew;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setChargePrice(String chargePrice) {
        this.chargePrice = chargePrice;
    }

    public void setChargeSpeed(String chargeSpeed) {
        this.chargeSpeed = chargeSpeed;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCollectUser(String collectUser) {
        this.collectUser = collectUser;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setEquipmentInfo(String equipmentInfo) {
        this.equipmentInfo = equipmentInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setIsNeedOrder(String isNeedOrder) {
        this.isNeedOrder = isNeedOrder;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParkImg(ParkImg parkImg) {
        this.parkImg = parkImg;
    }

    /**
     * Keeps the caller's list with no copy, so later changes the caller makes to that list show up
     * here.
     */
    public void setParkImgs(List<Image> parkImgs) {
        this.parkImgs = parkImgs;
    }

    public void setParkNums(int parkNums) {
        this.parkNums = parkNums;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPlugId(String plugId) {
        this.plugId = plugId;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public void setPriceParking(String priceParking) {
        this.priceParking = priceParking;
    }

    public void setPriceService(String priceService) {
        this.priceService = priceService;
    }

    /**
     * Stores the given list as is; a null argument is accepted and later returned by
     * getPropertyType.
     */
    public void setPropertyType(List<String> propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Stores the list by reference; the ServiceTel entries inside remain the caller's objects.
     */
    public void setServiceTel(List<ServiceTel> serviceTel) {
        this.serviceTel = serviceTel;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInt(String statusInt) {
        this.statusInt = statusInt;
    }

    public void setSupportBrands(int supportBrands) {
        this.supportBrands = supportBrands;
    }

    public void setSupportBrandsNew(String supportBrandsNew) {
        this.supportBrandsNew = supportBrandsNew;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
