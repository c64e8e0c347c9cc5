/*
 * Device entity whose identity rests only on deviceId: equals and hashCode look at nothing else,
 * so two instances with the same id but different names match in sets and maps. clone returns a
 * copy that holds its own clones of the cached DeviceInfo and of each image. getDevelopCompany
 * falls back to deviceProductor.
 */
package com.torsanor.app.bean;

import com.obvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 设备厂商实体类
 */
public class DeviceFactory extends BaseBean implements Cloneable {

    private String deviceId;
    private String deviceName;
    private String deviceDesc;
    private String deviceProductor;
    private String developCompany;
    private int deviceType;
    private DeviceInfo deviceInfoCache;
    private List<StationInfo.Image> images;
    private String total;

    /**
     * Returns deviceProductor only when developCompany is null. An empty developCompany is
     * returned as it is; for example, "" with productor "X" gives "".
     */
    public String getDevelopCompany() {
        return developCompany == null ? deviceProductor : developCompany;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceInfo getDeviceInfoCache() {
        return deviceInfoCache;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceProductor() {
        return deviceProductor;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<StationInfo.Image> getImages() {
        return images;
    }

    public String getTotal() {
        return total;
    }

    public void setDevelopCompany(String developCompany) {
        this.developCompany = developCompany;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfoCache(DeviceInfo deviceInfoCache) {
        this.deviceInfoCache = deviceInfoCache;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceProductor(String deviceProductor) {
        this.deviceProductor = deviceProductor;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setImages(List<StationInfo.Image> images) {
        this.images = images;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null deviceId hashes to 0, and all instances with null ids
        // are equal to each other.
        return deviceId != null ? deviceId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires an exact class match, so a subclass instance never equals a DeviceFactory even
        // with the same deviceId.
        if (obj == null || DeviceFactory.class != obj.getClass()) return false;

        DeviceFactory factory = (DeviceFactory) obj;
        return !(deviceId != null ? !deviceId.equals(factory.deviceId) : factory.deviceId != null);
    }

    @Override
    public DeviceFactory clone() {
        try {
            DeviceFactory clone = (DeviceFactory) super.clone();
            // The cache is replaced with its own clone so the copy does not keep the source's
            // reference.
            if (this.deviceInfoCache != null) {
                clone.deviceInfoCache = this.deviceInfoCache.clone();
            } else {
                clone.deviceInfoCache = null;
            }
            if (this.images != null) {
                clone.images = new ArrayList<>(images.size());
                for (StationInfo.Image image : images) {
                    clone.images.add(image.clone());
                }
            } else {
                // A null images list becomes an empty list in the clone, so the clone's images
                // list is non-null even when the source's is null.
                clone.images = new ArrayList<>(0);
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // On failure the error is logged and a blank DeviceFactory is returned instead of
            // throwing.
            LogUtils.logError(e);
            return new DeviceFactory();
        }
    }

}
