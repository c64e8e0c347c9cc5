/*
 * Records one vehicle of a user: plate number, vehicle id, VIN, engine, two images with their ids,
 * a status with a reason, and charging details. Most accessors return fields unchanged; getBrandId
 * falls back to a prefix of vehicleId when no brand id is stored, and isSupportSocket turns the
 * stored int into a boolean.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

public class UserVehicleRecord extends BaseBean {

    private String id;

    /**
     * Status code as an int; its meanings are not defined in this class, and reason is stored
     * beside it without any link enforced here.
     */
    private int status;

    private String reason;

    private String brandId;

    private String carNo;

    private String vehicleId;

    private String vin;

    private String engine;

    private String snImage;

    private String snImageId;

    private String driveImage;

    private String driveImageId;

    private int supportChargingType;

    /**
     * Stored as an int and exposed as a boolean by isSupportSocket, while setSupportSocket takes
     * the raw int.
     */
    private int supportSocket;

    private int electricRange;

    /**
     * False until set.
     */
    private boolean hasFetchCar;

    /**
     * When brandId is null or empty and vehicleId is longer than three characters, returns the
     * first three characters of vehicleId; for example vehicleId "123456" gives "123". Otherwise
     * returns brandId as stored, which can still be null or empty when vehicleId has three
     * characters or fewer. The derived prefix is never written back to brandId.
     */
    public String getBrandId() {
        if (TextUtils.isEmpty(brandId)) {
            if (!TextUtils.isEmpty(vehicleId)) {
                if (vehicleId.length() > 3) {
                    return vehicleId.substring(0, 3);
                }
            }
        }
        return brandId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getDriveImage() {
        return driveImage;
    }

    public String getDriveImageId() {
        return driveImageId;
    }

    public int getElectricRange() {
        return electricRange;
    }

    public String getEngine() {
        return engine;
    }

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getSnImage() {
        return snImage;
    }

    public String getSnImageId() {
        return snImageId;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportChargingType() {
        return supportChargingType;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVin() {
        return vin;
    }

    public boolean isHasFetchCar() {
        return hasFetchCar;
    }

    /**
     * Any non-zero value counts as supported, so 2 or -1 read true just like 1.
     */
    public boolean isSupportSocket() {
        return supportSocket != 0;
    }

    /**
     * A non-empty value set here takes precedence over the vehicleId prefix in getBrandId.
     */
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setDriveImage(String driveImage) {
        this.driveImage = driveImage;
    }

    public void setDriveImageId(String driveImageId) {
        this.driveImageId = driveImageId;
    }

    public void setElectricRange(int electricRange) {
        this.electricRange = electricRange;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setHasFetchCar(boolean hasFetchCar) {
        this.hasFetchCar = hasFetchCar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSnImage(String snImage) {
        this.snImage = snImage;
    }

    public void setSnImageId(String snImageId) {
        this.snImageId = snImageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportChargingType(int supportChargingType) {
        this.supportChargingType = supportChargingType;
    }

    public void setSupportSocket(int supportSocket) {
        this.supportSocket = supportSocket;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
