/*
 * Holds a station record assembled for submission, reusing the Contact, Image, Location, OpenTime,
 * Operator, Payment, Service and SimpleDevice types nested in StationInfo and adding its own
 * Status and Park types. Besides getters and setters, the one piece of logic is clone(), which
 * builds a deep copy so one copy can be edited while the source keeps its values. It first copies
 * every field shallowly, then replaces each nested object with that object's own clone and
 * rebuilds each list element by element. A null park, simpleDevice or propertyType list comes back
 * as an empty list. localImage is not re-cloned, so the copy and the source share that ImageList.
 */
package com.torsanor.app.bean;

import com.torsanor.app.bean.StationInfo.Contact;
import com.torsanor.app.bean.StationInfo.Image;
import com.torsanor.app.bean.StationInfo.Location;
import com.torsanor.app.bean.StationInfo.OpenTime;
import com.torsanor.app.bean.StationInfo.Operator;
import com.torsanor.app.bean.StationInfo.Payment;
import com.torsanor.app.bean.StationInfo.Service;
import com.torsanor.app.bean.StationInfo.SimpleDevice;
import com.obvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Cloneable so that super.clone() in clone() can make the field-by-field copy that the
 * method then deepens.
 */
public class StationInfo4Commit extends BaseBean implements Cloneable {
    private String collectUser;
    private Contact contact;
    private Image.ImageList image;
    private int isCollectStaff;
    private Location location;
    private String name;
    private OpenTime openTime;
    private Operator operator;
    private List<Park> park;
    private Payment payment;
    private String remark;
    private Service service;
    private List<SimpleDevice> simpleDevice;
    private Status status;
    private List<String> propertyType;

    /**
     * Held apart from image, and unlike image it is not cloned in clone(), so both copies refer to
     * the same ImageList object.
     */
    private Image.ImageList localImage;

    public String getCollectUser() {
        return collectUser;
    }

    public Contact getContact() {
        return contact;
    }

    public Image.ImageList getImage() {
        return image;
    }

    public int getIsCollectStaff() {
        return isCollectStaff;
    }

    public Image.ImageList getLocalImage() {
        return localImage;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public OpenTime getOpenTime() {
        return openTime;
    }

    public Operator getOperator() {
        return operator;
    }

    public List<Park> getPark() {
        return park;
    }

    public Payment getPayment() {
        return payment;
    }

    public List<String> getPropertyType() {
        return propertyType;
    }

    public String getRemark() {
        return remark;
    }

    public Service getService() {
        return service;
    }

    public List<SimpleDevice> getSimpleDevice() {
        return simpleDevice;
    }

    public Status getStatus() {
        return status;
    }

    public void setCollectUser(String collectUser) {
        this.collectUser = collectUser;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setImage(Image.ImageList image) {
        this.image = image;
    }

    public void setIsCollectStaff(int isCollectStaff) {
        this.isCollectStaff = isCollectStaff;
    }

    public void setLocalImage(Image.ImageList localImage) {
        this.localImage = localImage;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenTime(OpenTime openTime) {
        this.openTime = openTime;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setPark(List<Park> park) {
        this.park = park;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setPropertyType(List<String> propertyType) {
        this.propertyType = propertyType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setSimpleDevice(List<SimpleDevice> simpleDevice) {
        this.simpleDevice = simpleDevice;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public StationInfo4Commit clone() {
        try {
            StationInfo4Commit commit = (StationInfo4Commit) super.clone();
            commit.contact = contact.clone();
            commit.service = service.clone();
            commit.location = location.clone();
            commit.image = image.clone();
            commit.openTime = openTime.clone();
            commit.payment = payment.clone();
            // Each Park is cloned into a new list sized to match. A source list of two parks gives
            // a new list of two Park clones. A null list becomes an empty list, so the copy never
            // holds a null park list.
            if (park != null) {
                commit.park = new ArrayList<>(park.size());
                for (Park p : park) {
                    commit.park.add(p.clone());
                }
            } else {
                commit.park = new ArrayList<>(0);
            }
            if (simpleDevice != null) {
                commit.simpleDevice = new ArrayList<>(simpleDevice.size());
                for (SimpleDevice d : simpleDevice) {
                    commit.simpleDevice.add(d.clone());
                }
            } else {
                commit.simpleDevice = new ArrayList<>(0);
            }
            commit.operator = operator.clone();
            // Strings are immutable, so adding the same references is enough; only the list itself
            // is new. As with park, a null list becomes an empty one.
            if (propertyType != null) {
                commit.propertyType = new ArrayList<>(propertyType.size());
                for (String pt : propertyType) {
                    commit.propertyType.add(pt);
                }
            } else {
                commit.propertyType = new ArrayList<>(0);
            }
            commit.status = status.clone();
            return commit;
        } catch (CloneNotSupportedException e) {
            LogUtils.logError(e);
        }
        return new StationInfo4Commit();
    }


    /**
     * Holds an int inuse value and a String inuseTime. A shallow super.clone() is a full copy here
     * because neither field refers to a mutable object.
     */
    public static class Status extends BaseBean implements Cloneable {
        private int inuse;
        private String inuseTime;

        public int getInuse() {
            return inuse;
        }

        public String getInuseTime() {
            return inuseTime;
        }

        public void setInuse(int inuse) {
            this.inuse = inuse;
        }

        public void setInuseTime(String inuseTime) {
            this.inuseTime = inuseTime;
        }

        @Override
        public Status clone() {
            try {
                return (Status) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
            }
            return new Status();
        }
    }


    /**
     * Names a parking group and lists its DeviceInfos. Its clone copies that list entry by entry,
     * so editing a copied device entry does not change the source.
     */
    public static class Park extends BaseBean implements Cloneable {
        private List<DeviceInfos> deviceInfos;
        private String parkName;

        public List<DeviceInfos> getDeviceInfos() {
            return deviceInfos;
        }

        public String getParkName() {
            return parkName;
        }

        public void setDeviceInfos(List<DeviceInfos> deviceInfos) {
            this.deviceInfos = deviceInfos;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        @Override
        public Park clone() {
            try {
                Park park = (Park) super.clone();
                // A null list and an empty list are handled the same way: both leave the copy with
                // a new empty list.
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    park.deviceInfos = new ArrayList<>(deviceInfos.size());
                    // The loop variable shadows the field name. The expression after the colon is
                    // still the field, because the loop variable's scope covers only the loop
                    // body. Inside the body, deviceInfos means the current element.
                    for (DeviceInfos deviceInfos : deviceInfos) {
                        park.deviceInfos.add(deviceInfos.clone());
                    }
                } else {
                    park.deviceInfos = new ArrayList<>(0);
                }
                return park;
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
            }
            return new Park();
        }

        /**
         * Holds only String fields, so the shallow super.clone() copy is a complete copy.
         */
        public static class DeviceInfos extends BaseBean implements Cloneable {
            private String deviceInfo;
            private String deviceRemark;
            private String parkingSpaceNumbers;

            public String getDeviceInfo() {
                return deviceInfo;
            }

            public String getDeviceRemark() {
                return deviceRemark;
            }

            public String getParkingSpaceNumbers() {
                return parkingSpaceNumbers;
            }

            public void setDeviceInfo(String deviceInfo) {
                this.deviceInfo = deviceInfo;
            }

            public void setDeviceRemark(String deviceRemark) {
                this.deviceRemark = deviceRemark;
            }

            public void setParkingSpaceNumbers(String parkingSpaceNumbers) {
                this.parkingSpaceNumbers = parkingSpaceNumbers;
            }

            @Override
            public DeviceInfos clone() {
                try {
                    return (DeviceInfos) super.clone();
                } catch (CloneNotSupportedException e) {
                    LogUtils.logError(e);
                }
                return new DeviceInfos();
            }
        }
    }
}
