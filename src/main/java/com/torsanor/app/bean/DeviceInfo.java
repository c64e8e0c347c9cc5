/*
 * Describes one device: its identifiers, type codes, device-level electrical limits, a list of
 * per-interface limits, producer text and a set of picture resources. Every field goes through a
 * plain getter and setter that stores the value exactly as given, with no validation. clone()
 * builds a copy that shares no list objects with the source: it starts from super.clone(), then
 * rebuilds both lists and swaps each Resource and DeviceInterface for the result of its own
 * clone(). The nested DeviceInterface repeats the limit fields for a single interface and copies
 * itself shallowly.
 */
package com.torsanor.app.bean;

import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo extends BaseBean implements Cloneable {

    /**
     * These are the two values for deviceInterfaceType; the setter stores any int, and the class
     * never checks it against these constants.
     */
    public static final int DEVICE_INTERFACE_TYPE_CZS = 1;

    public static final int DEVICE_INTERFACE_TYPE_QTS = 2;

    private String deviceChargerId;

    private String deviceId;

    /**
     * May be null when set that way, but clone() always gives the copy a non-null list, which is
     * empty when this one is null.
     */
    private List<DeviceInterface> deviceInterfaces;

    /**
     * This field and the limit fields below also exist on each DeviceInterface, and nothing in
     * this class keeps the two levels in agreement.
     */
    private int deviceInterfaceType;

    /**
     * Limits are kept as text exactly as received; nothing here parses them or checks that a min
     * is below its max.
     */
    private String deviceMinPower;

    private String deviceMaxPower;

    private String deviceMinVoltage;

    private String deviceMaxVoltage;

    private String deviceMinElectricCurrent;

    private String deviceMaxElectricCurrent;

    private int deviceStatnard;

    private int deviceType;

    private String deviceName;

    private String deviceProductor;

    private String deviceProductDate;

    private String deviceDescription;

    /**
     * Single picture slots, each of which may be null; clone() leaves a null slot null rather than
     * substituting an empty Resource.
     */
    private Resource frontViewImage;

    private Resource sideViewImage;

    private Resource degreesViewImage;

    private Resource nameplateViewImage;

    private Resource chargerViewImage;

    private Resource chargerLogoImage;

    private Resource emergencyStopImage;

    private Resource chargingImage;

    /**
     * Holds any number of extra pictures; clone() copies them one by one into a new ArrayList in
     * the same order.
     */
    private List<Resource> othersImage;


    public Resource getChargerLogoImage() {
        return chargerLogoImage;
    }

    public Resource getChargerViewImage() {
        return chargerViewImage;
    }

    public Resource getChargingImage() {
        return chargingImage;
    }

    public Resource getDegreesViewImage() {
        return degreesViewImage;
    }

    public String getDeviceChargerId() {
        return deviceChargerId;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceInterfaceType() {
        return deviceInterfaceType;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object; call clone() first to get a separate list.
     */
    public List<DeviceInterface> getDeviceInterfaces() {
        return deviceInterfaces;
    }

    public String getDeviceMaxElectricCurrent() {
        return deviceMaxElectricCurrent;
    }

    public String getDeviceMaxPower() {
        return deviceMaxPower;
    }

    public String getDeviceMaxVoltage() {
        return deviceMaxVoltage;
    }

    public String getDeviceMinElectricCurrent() {
        return deviceMinElectricCurrent;
    }

    public String getDeviceMinPower() {
        return deviceMinPower;
    }

    public String getDeviceMinVoltage() {
        return deviceMinVoltage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceProductDate() {
        return deviceProductDate;
    }

    public String getDeviceProductor() {
        return deviceProductor;
    }

    public int getDeviceStatnard() {
        return deviceStatnard;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public Resource getEmergencyStopImage() {
        return emergencyStopImage;
    }

    public Resource getFrontViewImage() {
        return frontViewImage;
    }

    public Resource getNameplateViewImage() {
        return nameplateViewImage;
    }

    /**
     * Like getDeviceInterfaces, this returns the stored list rather than a copy.
     */
    public List<Resource> getOthersImage() {
        return othersImage;
    }

    public Resource getSideViewImage() {
        return sideViewImage;
    }

    public void setChargerLogoImage(Resource chargerLogoImage) {
        this.chargerLogoImage = chargerLogoImage;
    }

    public void setChargerViewImage(Resource chargerViewImage) {
        this.chargerViewImage = chargerViewImage;
    }

    public void setChargingImage(Resource chargingImage) {
        this.chargingImage = chargingImage;
    }

    public void setDegreesViewImage(Resource degreesViewImage) {
        this.degreesViewImage = degreesViewImage;
    }

    public void setDeviceChargerId(String deviceChargerId) {
        this.deviceChargerId = deviceChargerId;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInterfaceType(int deviceInterfaceType) {
        this.deviceInterfaceType = deviceInterfaceType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this object.
     */
    public void setDeviceInterfaces(List<DeviceInterface> deviceInterfaces) {
        this.deviceInterfaces = deviceInterfaces;
    }

    public void setDeviceMaxElectricCurrent(String deviceMaxElectricCurrent) {
        this.deviceMaxElectricCurrent = deviceMaxElectricCurrent;
    }

    public void setDeviceMaxPower(String deviceMaxPower) {
        this.deviceMaxPower = deviceMaxPower;
    }

    public void setDeviceMaxVoltage(String deviceMaxVoltage) {
        this.deviceMaxVoltage = deviceMaxVoltage;
    }

    public void setDeviceMinElectricCurrent(String deviceMinElectricCurrent) {
        this.deviceMinElectricCurrent = deviceMinElectricCurrent;
    }

    public void setDeviceMinPower(String deviceMinPower) {
        this.deviceMinPower = deviceMinPower;
    }

    public void setDeviceMinVoltage(String deviceMinVoltage) {
        this.deviceMinVoltage = deviceMinVoltage;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceProductDate(String deviceProductDate) {
        this.deviceProductDate = deviceProductDate;
    }

    public void setDeviceProductor(String deviceProductor) {
        this.deviceProductor = deviceProductor;
    }

    public void setDeviceStatnard(int deviceStatnard) {
        this.deviceStatnard = deviceStatnard;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmergencyStopImage(Resource emergencyStopImage) {
        this.emergencyStopImage = emergencyStopImage;
    }

    public void setFrontViewImage(Resource frontViewImage) {
        this.frontViewImage = frontViewImage;
    }

    public void setNameplateViewImage(Resource nameplateViewImage) {
        this.nameplateViewImage = nameplateViewImage;
    }

    public void setOthersImage(List<Resource> othersImage) {
        this.othersImage = othersImage;
    }

    public void setSideViewImage(Resource sideViewImage) {
        this.sideViewImage = sideViewImage;
    }

    @Override
    public DeviceInfo clone() {
        try {
            // The result of super.clone() is the starting copy, and its primitive and immutable
            // String fields can be shared as they are; the steps below then overwrite the list and
            // Resource fields so the copy holds its own lists and cloned elements.
            DeviceInfo clone = (DeviceInfo) super.clone();
            // Rebuilds the list with capacity equal to the source size; for example, three
            // interfaces give a new ArrayList holding three cloned DeviceInterface entries in the
            // original order.
            if (deviceInterfaces != null) {
                clone.deviceInterfaces = new ArrayList<>(deviceInterfaces.size());
                for (DeviceInterface deviceInterface : deviceInterfaces) {
                    clone.deviceInterfaces.add(deviceInterface.clone());
                }
            } else {
                // A null source list becomes an empty list in the copy, so the clone's
                // getDeviceInterfaces() is non-null even when this object's is null.
                clone.deviceInterfaces = new ArrayList<>(0);
            }
            // Every picture slot is handled the same way: a present Resource is replaced by its
            // clone(), and a missing one stays null in the copy.
            if (frontViewImage != null) {
                clone.frontViewImage = frontViewImage.clone();
            } else {
                clone.frontViewImage = null;
            }
            if (sideViewImage != null) {
                clone.sideViewImage = sideViewImage.clone();
            } else {
                clone.sideViewImage = null;
            }
            if (degreesViewImage != null) {
                clone.degreesViewImage = degreesViewImage.clone();
            } else {
                clone.degreesViewImage = null;
            }
            if (nameplateViewImage != null) {
                clone.nameplateViewImage = nameplateViewImage.clone();
            } else {
                clone.nameplateViewImage = null;
            }
            if (chargerViewImage != null) {
                clone.chargerViewImage = chargerViewImage.clone();
            } else {
                clone.chargerViewImage = null;
            }
            if (chargerLogoImage != null) {
                clone.chargerLogoImage = chargerLogoImage.clone();
            } else {
                clone.chargerLogoImage = null;
            }
            if (emergencyStopImage != null) {
                clone.emergencyStopImage = emergencyStopImage.clone();
            } else {
                clone.emergencyStopImage = null;
            }
            if (chargingImage != null) {
                clone.chargingImage = chargingImage.clone();
            } else {
                clone.chargingImage = null;
            }
            // Treated like the interface list: each element is cloned into a new list of equal
            // size, and null becomes an empty list.
            if (othersImage != null) {
                clone.othersImage = new ArrayList<>(othersImage.size());
                for (Resource resource : othersImage) {
                    clone.othersImage.add(resource.clone());
                }
            } else {
                clone.othersImage = new ArrayList<>(0);
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            LogUtils.logError(e);
            return new DeviceInfo();
        }
    }

    /**
     * Holds the limits for one interface of the device. Its fields are ints and immutable Strings,
     * so the shallow copy from super.clone() already shares nothing that can change.
     */
    public static class DeviceInterface extends BaseBean implements Cloneable  {

        private int deviceInterfaceType;

        private String deviceMinPower;

        private String deviceMaxPower;

        private String deviceMinVoltage;

        private String deviceMaxVoltage;

        private String deviceMinElectricCurrent;

        private String deviceMaxElectricCurrent;

        private int deviceStatnard;

        public int getDeviceInterfaceType() {
            return deviceInterfaceType;
        }

        public String getDeviceMaxElectricCurrent() {
            return deviceMaxElectricCurrent;
        }

        public String getDeviceMaxPower() {
            return deviceMaxPower;
        }

        public String getDeviceMaxVoltage() {
            return deviceMaxVoltage;
        }

        public String getDeviceMinElectricCurrent() {
            return deviceMinElectricCurrent;
        }

        public String getDeviceMinPower() {
            return deviceMinPower;
        }

        public String getDeviceMinVoltage() {
            return deviceMinVoltage;
        }

        public int getDeviceStatnard() {
            return deviceStatnard;
        }

        public void setDeviceInterfaceType(int deviceInterfaceType) {
            this.deviceInterfaceType = deviceInterfaceType;
        }

        public void setDeviceMaxElectricCurrent(String deviceMaxElectricCurrent) {
            this.deviceMaxElectricCurrent = deviceMaxElectricCurrent;
        }

        public void setDeviceMaxPower(String deviceMaxPower) {
            this.deviceMaxPower = deviceMaxPower;
        }

        public void setDeviceMaxVoltage(String deviceMaxVoltage) {
            this.deviceMaxVoltage = deviceMaxVoltage;
        }

        public void setDeviceMinElectricCurrent(String deviceMinElectricCurrent) {
            this.deviceMinElectricCurrent = deviceMinElectricCurrent;
        }

        public void setDeviceMinPower(String deviceMinPower) {
            this.deviceMinPower = deviceMinPower;
        }

        public void setDeviceMinVoltage(String deviceMinVoltage) {
            this.deviceMinVoltage = deviceMinVoltage;
        }

        public void setDeviceStatnard(int deviceStatnard) {
            this.deviceStatnard = deviceStatnard;
        }

        @Override
        public DeviceInterface clone() {
            try {
                return (DeviceInterface) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new DeviceInterface();
            }
        }
    }
}
