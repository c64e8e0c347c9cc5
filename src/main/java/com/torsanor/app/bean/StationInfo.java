/*
 * Models a station record made of nested value beans: contact, location, images, opening hours,
 * payment, operator, service, parks and their devices. Each bean has its own equals and clone, and
 * most have an isNull emptiness test. Each park arrives with its own device list. On the first
 * call to getDeviceInfos or getCovertDeviceInfos, those lists are merged into one station-wide
 * list with one entry per device, and each entry carries a DevicePark for every park that holds
 * it; a flag stops the merge from running twice. covertToCommit reads the merged list back into
 * one commit park per park, so the merge must happen before it. isAllStationInfoOk and
 * isPlugInfoOk check completeness, and clone replaces each nested bean and list with a copy made
 * by that bean's own clone method.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.obvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * equals and hashCode cover every field, the conversion flag included, so two stations with the
 * same data compare unequal when only one of them has run the device merge.
 */
public class StationInfo extends BaseBean implements Cloneable {
    /**
     * Top-level in-use value that covertToCommit copies into the commit Status. It is kept apart
     * from the nested status bean, which holds an inuse value of its own.
     */
    private int inuse;
    private String name;
    private String remark;
    private String type;
    private String plugId;
    private String checkDesc;
    private String supportBrandsNew;
    private Contact contact;
    private Location location;
    /**
     * A mixed list: uploaded images (filename starting with http) and local ones. covertToCommit
     * separates the two kinds.
     */
    private Image.ImageList image;
    private OpenTime openTime;
    private Operator operator;
    private List<String> propertyType; //场站物业类型
    private Payment payment;
    /**
     * Only its inuseTime is read, by covertToCommit. A null here leaves the commit status without
     * a time.
     */
    private InuseInfo inuseInfo;
    private Status status;
    //(deviceInfo, parkingSpaceNumbers, parkNum)
    private List<Park.DeviceInfos> deviceInfos = new ArrayList();
    private List<Park> park; //场站停车列表
    private List<SimpleDevice> simpleDevice; //简单设备列表
    private Service service;
    /**
     * Set once the parks' device lists have been merged into deviceInfos. The merge appends and
     * would add each DevicePark again, so getDeviceInfos checks this flag to run it once per
     * object. clone copies the flag and equals compares it.
     */
    private boolean isDeviceInfosConverted = false;

    /**
     * Merges one park's device entries into the station-wide list. The contains and indexOf
     * lookups go through DeviceInfos.equals, which compares deviceInfo, so the same device in two
     * parks collapses into one entry whose parks list gains one DevicePark per park. Example: park
     * A holds d1 and d2 and park B holds d1; after both calls the list is [d1 with parks A and B,
     * d2 with park A]. A null or empty sub-list adds nothing.
     */
    private void collectionDevices(List<Park.DeviceInfos> deviceInfoses, List<Park.DeviceInfos> subDeviceInfoses, Park park) {
        if (subDeviceInfoses != null && subDeviceInfoses.size() != 0) {
            Iterator iterator = subDeviceInfoses.iterator();

            while (iterator.hasNext()) {
                Park.DeviceInfos deviceInfos = (Park.DeviceInfos) iterator.next();
                // Each occurrence records the park name plus this occurrence's space numbers and
                // park number, so the per-park values survive even though the device entries
                // collapse into one.
                Park.DevicePark devicePark = new Park.DevicePark();
                devicePark.setParkName(park.getParkName());
                devicePark.setParkingSpaceNumbers(deviceInfos.getParkingSpaceNumbers());
                devicePark.setParkNum(deviceInfos.getParkNum());
                // The device was already seen in an earlier park. The DevicePark is appended to
                // the entry stored first, and this park's own entry object is not added to the
                // list.
                if (deviceInfoses.contains(deviceInfos)) {
                    int index = deviceInfoses.indexOf(deviceInfos);
                    ((Park.DeviceInfos) deviceInfoses.get(index)).getParks().add(devicePark);
                } else {
                    // First sighting of the device. The park's own entry object, not a copy, goes
                    // into the station-wide list, so the DevicePark added to it is also visible
                    // through that park.
                    if (deviceInfos.getParks() == null) {
                        deviceInfos.setParks(new ArrayList());
                    }

                    deviceInfos.getParks().add(devicePark);
                    deviceInfoses.add(deviceInfos);
                }
            }

        }
    }

    /**
     * Walks the parks in list order and merges each one's devices into deviceInfos. Park order
     * decides the order of DevicePark entries under each device and which park's object becomes
     * the stored entry. The list is never cleared, so calling this directly a second time appends
     * every DevicePark again; getCovertDeviceInfos prevents that. Nothing happens when park is
     * null.
     */
    public void covertDeviceInfos() {
        for (int i = 0; this.park != null && i < this.park.size(); ++i) {
            Park rootPark = this.park.get(i);
            // The park's device list may be null; collectionDevices skips it in that case.
            List subDeviceInfoses = rootPark.getDeviceInfos();
            this.collectionDevices(this.deviceInfos, subDeviceInfoses, rootPark);
        }

    }

    /**
     * Null-aware equality used by equals: two nulls match, and null against a value does not.
     */
    private boolean equals(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Wraps Arrays.hashCode over the varargs array. The int and boolean arguments are boxed, and
     * null elements count as 0.
     */
    private int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Builds the upload form of the station. Plain beans are passed by reference, images are split
     * into network and local lists, status is rebuilt from inuse and inuseInfo, and parks are
     * rebuilt from the merged deviceInfos rather than from each park's own entries. It reads
     * deviceInfos directly and does not trigger the merge, so getDeviceInfos must have run first.
     * Otherwise each committed park gets only what setDeviceInfos stored, or an empty device list.
     */
    public StationInfo4Commit covertToCommit() {
        StationInfo4Commit stationInfo4Commit = new StationInfo4Commit();
        stationInfo4Commit.setName(this.name);
        stationInfo4Commit.setContact(this.contact);
        stationInfo4Commit.setService(this.service);
        stationInfo4Commit.setLocation(this.location);
        // Both lists are set on the commit object in every case. When image or its inner list is
        // null, they are passed on without an images list.
        Image.ImageList networkImageList = new Image.ImageList();
        Image.ImageList localImageList = new Image.ImageList();
        if (this.image != null && this.image.getImages() != null) {
            List<Image> networkImages = new ArrayList<>();
            List<Image> localImages = new ArrayList<>();
            Iterator iterator = this.image.getImages().iterator();

            while (iterator.hasNext()) {
                Image tmpImage = (Image) iterator.next();
                // Routing rule. A filename starting with http goes to the network list, any other
                // non-null filename goes to the local list, and a null filename with a non-empty
                // filepath also goes local. An image with neither is dropped. Example: one
                // http-prefixed name, one plain name, and one null name with a path give one
                // network image and two local images.
                if (tmpImage.getFilename() != null) {
                    if (tmpImage.getFilename().startsWith("http")) {
                        networkImages.add(tmpImage);
                    } else {
                        localImages.add(tmpImage);
                    }
                } else if (!TextUtils.isEmpty(tmpImage.getFilepath())) {
                    localImages.add(tmpImage);
                }
            }

            networkImageList.setImages(networkImages);
            localImageList.setImages(localImages);
        }

        stationInfo4Commit.setImage(networkImageList);
        stationInfo4Commit.setLocalImage(localImageList);
        stationInfo4Commit.setOpenTime(this.openTime);
        stationInfo4Commit.setPayment(this.payment);
        stationInfo4Commit.setRemark(this.remark);
        stationInfo4Commit.setSimpleDevice(this.simpleDevice);
        stationInfo4Commit.setOperator(this.operator);
        stationInfo4Commit.setPropertyType(this.propertyType);
        // A fresh Status is built here instead of passing the nested status bean along. It takes
        // only the top-level inuse value and, when inuseInfo exists, its time.
        StationInfo4Commit.Status status = new StationInfo4Commit.Status();
        status.setInuse(this.inuse);
        if (this.inuseInfo != null) {
            status.setInuseTime(this.inuseInfo.getInuseTime());
        }

        stationInfo4Commit.setStatus(status);
        // With a null or empty park list, no park list is set on the commit object at all.
        if (this.park != null && this.park.size() > 0) {
            ArrayList commitParks = new ArrayList();

            // For each park, every merged device is scanned, and a commit entry is emitted for a
            // device's first DevicePark whose name matches this park. Example: devices d1 (parks A
            // and B) and d2 (park A) give park A two entries and park B one.
            for (int index = 0; index < this.park.size(); ++index) {
                StationInfo4Commit.Park commitPark = new StationInfo4Commit.Park();
                ArrayList commitDeviceInfos = new ArrayList();
                Park p = this.park.get(index);

                for (int i = 0; i < this.deviceInfos.size(); ++i) {
                    Park.DeviceInfos deviceInfos = this.deviceInfos.get(i);
                    List devParks = deviceInfos.getParks();

                    for (int j = 0; devParks != null && j < devParks.size(); ++j) {
                        Park.DevicePark devicePark = (Park.DevicePark) devParks.get(j);
                        // The park name must be non-null here, because equals is called on it. A
                        // device whose DevicePark names match no park is left out of every
                        // committed park.
                        if (p.getParkName().equals(devicePark.getParkName())) {
                            StationInfo4Commit.Park.DeviceInfos commitDeviceInfo = new StationInfo4Commit.Park.DeviceInfos();
                            // Only the device id is sent, so the entry's deviceInfo must be
                            // non-null. Space numbers come from the per-park DevicePark, while the
                            // remark comes from the device entry and is the same in every park.
                            commitDeviceInfo.setDeviceInfo(deviceInfos.getDeviceInfo().getDeviceId());
                            commitDeviceInfo.setParkingSpaceNumbers(devicePark.getParkingSpaceNumbers());
                            commitDeviceInfo.setDeviceRemark(deviceInfos.getDeviceRemark());
                            commitDeviceInfos.add(commitDeviceInfo);
                            // Stopping at the first match means that duplicate DeviceParks for one
                            // park, as a repeated merge would leave, still yield one commit entry
                            // per device per park.
                            break;
                        }
                    }
                }

                commitPark.setParkName(p.getParkName());
                commitPark.setDeviceInfos(commitDeviceInfos);
                commitParks.add(commitPark);
            }

            stationInfo4Commit.setPark(commitParks);
        }

        return stationInfo4Commit;
    }

    /**
     * Compares every field with null-aware checks, the flag and the merged list included. Nested
     * beans use their own equals, and several of those compare only part of their data: Park by
     * name, Image by filepath, DeviceInfos by deviceInfo, and Payment with its loose rule for
     * types 1 and -1.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && StationInfo.class == obj.getClass()) {
            StationInfo that = (StationInfo) obj;
            return this.inuse == that.inuse && this.isDeviceInfosConverted == that.isDeviceInfosConverted && this.equals(this.name, that.name) && this.equals(this.remark, that.remark) && this.equals(this.type, that.type) && this.equals(this.plugId, that.plugId) && this.equals(this.checkDesc, that.checkDesc) && this.equals(this.supportBrandsNew, that.supportBrandsNew) && this.equals(this.contact, that.contact) && this.equals(this.service, that.service) && this.equals(this.location, that.location) && this.equals(this.image, that.image) && this.equals(this.openTime, that.openTime) && this.equals(this.payment, that.payment) && this.equals(this.park, that.park) && this.equals(this.simpleDevice, that.simpleDevice) && this.equals(this.operator, that.operator) && this.equals(this.propertyType, that.propertyType) && this.equals(this.inuseInfo, that.inuseInfo) && this.equals(this.status, that.status) && this.equals(this.deviceInfos, that.deviceInfos);
        } else {
            return false;
        }
    }

    /**
     * Collects the deviceInfo of merged entries that have no device id yet but do carry a cached
     * info object. It reads deviceInfos without triggering the merge, so before the first
     * getDeviceInfos call it sees only a list set through setDeviceInfos, or the initial empty
     * one.
     */
    public List<DeviceFactory> getAllNewDevices() {
        List devices = new ArrayList();
        Iterator iterator = this.deviceInfos.iterator();

        while (iterator.hasNext()) {
            Park.DeviceInfos infos = (Park.DeviceInfos) iterator.next();
            DeviceFactory deviceFactory = infos.getDeviceInfo();
            // A null deviceInfo is skipped. An entry with a non-empty id is also skipped, whatever
            // its cache holds.
            if (deviceFactory != null && TextUtils.isEmpty(deviceFactory.getDeviceId()) && deviceFactory.getDeviceInfoCache() != null) {
                devices.add(deviceFactory);
            }
        }

        return devices;
    }

    public String getCheckDesc() {
        return this.checkDesc;
    }

    public Contact getContact() {
        return this.contact;
    }

    /**
     * Runs the merge on the first call and sets the flag, then returns the same list on every
     * later call. The list is the station's own, so callers that change it change the station.
     */
    public List<Park.DeviceInfos> getCovertDeviceInfos() {
        if (this.isDeviceInfosConverted) {
            return this.deviceInfos;
        } else {
            this.covertDeviceInfos();
            this.isDeviceInfosConverted = true;
            return this.deviceInfos;
        }
    }

    /**
     * Both branches return the same field; the second one runs the one-time merge first. This
     * getter therefore has a side effect the first time it is used.
     */
    public List<Park.DeviceInfos> getDeviceInfos() {
        return this.isDeviceInfosConverted ? this.deviceInfos : this.getCovertDeviceInfos();
    }

    public Image.ImageList getImage() {
        return this.image;
    }

    public int getInuse() {
        return this.inuse;
    }

    public InuseInfo getInuseInfo() {
        return this.inuseInfo;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public OpenTime getOpenTime() {
        return this.openTime;
    }

    public Operator getOperator() {
        return this.operator;
    }

    public List<Park> getPark() {
        return this.park;
    }

    public Payment getPayment() {
        return this.payment;
    }

    public String getPlugId() {
        return this.plugId;
    }

    public List<String> getPropertyType() {
        return this.propertyType;
    }

    public String getRemark() {
        return this.remark;
    }

    public Service getService() {
        return this.service;
    }

    public List<SimpleDevice> getSimpleDevice() {
        return this.simpleDevice;
    }

    public Status getStatus() {
        return this.status;
    }

    public String getSupportBrandsNew() {
        return this.supportBrandsNew;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Hashes the same fields that equals compares, in one array, so equal stations give equal
     * hashes. Nested beans hash through their own hashCode, and InuseInfo contributes a constant.
     */
    public int hashCode() {
        return this.hash(this.name, this.remark, this.type, this.plugId, this.checkDesc, this.supportBrandsNew, this.contact, this.service, this.location, this.image, this.openTime, this.payment, this.park, this.simpleDevice, this.operator, this.propertyType, this.inuse, this.inuseInfo, this.status, this.deviceInfos, this.isDeviceInfosConverted);
    }

    /**
     * True only when all of these hold: name is non-empty, location is non-null and has some
     * address text, service is not empty, operator is null or not empty, propertyType has at least
     * one entry, and the image list is not empty. A missing operator passes, while a missing
     * location fails. service and image must be non-null once their checks are reached, or a
     * NullPointerException is thrown.
     */
    public boolean isAllStationInfoOk() {
        return TextUtils.isEmpty(this.name) ?
                false :
                (this.location != null && !this.location.isNull() ?
                        (this.service.isNull() ?
                                false :
                                ((this.operator == null || !this.operator.isNull()) ?
                                        (this.propertyType != null && this.propertyType.size() != 0 ?
                                                !this.image.isNull() :
                                                false) :
                                        false)) :
                        false);
    }

    /**
     * Needs only at least one park. Devices inside the parks are not looked at.
     */
    public boolean isPlugInfoOk() {
        return this.park != null && this.park.size() > 0;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Replaces the merged list but leaves the flag as it is. A list set before the first
     * getDeviceInfos call therefore still has every park's devices merged into it on that call.
     */
    public void setDeviceInfos(List<Park.DeviceInfos> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public void setImage(Image.ImageList image) {
        this.image = image;
    }

    public void setInuse(int inuse) {
        this.inuse = inuse;
    }

    public void setInuseInfo(InuseInfo inuseInfo) {
        this.inuseInfo = inuseInfo;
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

    public void setPlugId(String plugId) {
        this.plugId = plugId;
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

    public void setSupportBrandsNew(String supportBrandsNew) {
        this.supportBrandsNew = supportBrandsNew;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Starts from super.clone's field copy, then replaces each nested bean and list with a copy
     * made by its own clone method, so the copy does not share those holders with this station.
     * Strings stay shared, since they are immutable. The park lists and the merged deviceInfos are
     * cloned separately, so an entry that is one object in both places here becomes two separate
     * objects in the copy. If CloneNotSupportedException is thrown, it is logged and an empty
     * station is returned.
     */
    public StationInfo clone() {
        try {
            StationInfo info = (StationInfo) super.clone();
            if (this.contact != null) {
                info.contact = this.contact.clone();
            } else {
                info.contact = null;
            }

            // This tests the copy's field. Right after super.clone it holds the same reference as
            // this.service, so the outcome is the same as testing this.service.
            if (info.service != null) {
                info.service = this.service.clone();
            } else {
                info.service = null;
            }

            if (this.location != null) {
                info.location = this.location.clone();
            } else {
                info.location = null;
            }

            if (this.image != null) {
                info.image = this.image.clone();
            } else {
                info.image = null;
            }

            if (this.openTime != null) {
                info.openTime = this.openTime.clone();
            } else {
                info.openTime = null;
            }

            if (this.payment != null) {
                info.payment = this.payment.clone();
            } else {
                info.payment = null;
            }

            // One iterator variable and per-type loop variables are reused across the list copies
            // below.
            Iterator iterator;
            Park parkItem;
            if (this.park != null) {
                // Each list is presized to the source size and filled with per-element clones. A
                // null list stays null here, unlike the nested beans, which turn null lists into
                // empty ones.
                info.park = new ArrayList(this.park.size());
                iterator = this.park.iterator();

                while (iterator.hasNext()) {
                    parkItem = (Park) iterator.next();
                    info.park.add(parkItem.clone());
                }
            } else {
                info.park = null;
            }

            SimpleDevice device;
            if (this.simpleDevice != null) {
                info.simpleDevice = new ArrayList(this.simpleDevice.size());
                iterator = this.simpleDevice.iterator();

                while (iterator.hasNext()) {
                    device = (SimpleDevice) iterator.next();
                    info.simpleDevice.add(device.clone());
                }
            } else {
                info.simpleDevice = null;
            }

            if (this.operator != null) {
                info.operator = this.operator.clone();
            } else {
                info.operator = null;
            }

            // Property type names are strings, so a new list holding the same strings is enough.
            String propertyTypeName;
            if (this.propertyType != null) {
                info.propertyType = new ArrayList(this.propertyType.size());
                iterator = this.propertyType.iterator();

                while (iterator.hasNext()) {
                    propertyTypeName = (String) iterator.next();
                    info.propertyType.add(propertyTypeName);
                }
            } else {
                info.propertyType = null;
            }

            if (this.inuseInfo != null) {
                info.inuseInfo = this.inuseInfo.clone();
            } else {
                info.inuseInfo = null;
            }

            // Each merged entry is cloned on its own, and that clone also copies its deviceInfo
            // and its DevicePark list.
            Park.DeviceInfos infos;
            if (this.deviceInfos != null) {
                info.deviceInfos = new ArrayList(this.deviceInfos.size());
                iterator = this.deviceInfos.iterator();

                while (iterator.hasNext()) {
                    infos = (Park.DeviceInfos) iterator.next();
                    info.deviceInfos.add(infos.clone());
                }
            } else {
                info.deviceInfos = null;
            }

            if (this.status != null) {
                info.status = this.status.clone();
            } else {
                info.status = null;
            }

            return info;
        } catch (CloneNotSupportedException e) {
            // The conversion flag and scalar fields of this station are lost in this fallback,
            // because a new station starts with defaults.
            LogUtils.logError(e);
            return new StationInfo();
        }
    }

    //------------------------内部类--------------------------//
    public static class Contact extends BaseBean implements Cloneable {
        /**
         * Phone numbers in list order. equals depends on that order.
         */
        List<String> phones;

        public List<String> getPhones() {
            return this.phones;
        }

        public void setPhones(List<String> phones) {
            this.phones = phones;
        }

        /**
         * Empty when the list is null or has no entries.
         */
        public boolean isNull() {
            return this.phones == null || this.phones.size() == 0;
        }

        /**
         * Treats a null phone list and an empty one as equal. Otherwise it compares the lists
         * element by element, in order.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Contact.class == obj.getClass()) {
                Contact contact = (Contact) obj;
                if (this.phones != null && this.phones.size() != 0) {
                    if (!this.phones.equals(contact.phones)) {
                        return false;
                    }
                } else if (contact.phones != null && contact.phones.size() != 0) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }

        /**
         * A null phone list becomes an empty list in the copy, which equals still treats as
         * matching the original.
         */
        public Contact clone() {
            try {
                Contact contact = (Contact) super.clone();
                if (this.phones != null) {
                    contact.phones = new ArrayList(this.phones.size());
                    Iterator iterator = this.phones.iterator();

                    while (iterator.hasNext()) {
                        String phone = (String) iterator.next();
                        contact.phones.add(phone);
                    }
                } else {
                    contact.phones = new ArrayList(0);
                }

                return contact;
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new Contact();
            }
        }
    }

    /**
     * One image, either uploaded (filename set) or only local (filepath set). covertToCommit
     * routes it on those two fields.
     */
    public static class Image extends BaseBean implements Cloneable {
        private String filename;
        private String filepath;
        private int height;
        private int width;

        public String getFilename() {
            return this.filename;
        }

        public String getFilepath() {
            return this.filepath;
        }

        public int getHeight() {
            return this.height;
        }

        public int getWidth() {
            return this.width;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * The local filepath alone decides equality. Two images with different filenames but the
         * same path, or with both paths null, compare equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Image.class == obj.getClass()) {
                Image image = (Image) obj;
                return this.filepath != null ? this.filepath.equals(image.filepath) : image.filepath == null;
            } else {
                return false;
            }
        }

        /**
         * All fields are strings or ints, so the field copy from super.clone is complete.
         */
        public Image clone() {
            try {
                return (Image) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new Image();
            }
        }

        /**
         * Holds the image list that StationInfo stores and that covertToCommit rebuilds as
         * separate network and local lists.
         */
        public static class ImageList extends BaseBean implements Cloneable {
            List<StationInfo.Image> images;

            public List<StationInfo.Image> getImages() {
                return this.images;
            }

            public void setImages(List<StationInfo.Image> images) {
                this.images = images;
            }

            /**
             * Empty when the list is null or has no entries. isAllStationInfoOk requires it to be
             * non-empty.
             */
            public boolean isNull() {
                return this.images == null || this.images.size() == 0;
            }

            /**
             * Delegates to List.equals, so order matters and each pair is compared by filepath. A
             * null list matches only null, so a clone of a list-less ImageList, which gets an
             * empty list, does not equal the original.
             */
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else if (obj != null && ImageList.class == obj.getClass()) {
                    ImageList imageList = (ImageList) obj;
                    return this.images != null ? this.images.equals(imageList.images) : imageList.images == null;
                } else {
                    return false;
                }
            }

            /**
             * Each Image is cloned into a new presized list. A null list becomes an empty one.
             */
            public ImageList clone() {
                try {
                    ImageList imageList = (ImageList) super.clone();
                    if (this.images != null) {
                        imageList.images = new ArrayList(this.images.size());
                        Iterator iterator = this.images.iterator();

                        while (iterator.hasNext()) {
                            StationInfo.Image img = (StationInfo.Image) iterator.next();
                            imageList.images.add(img.clone());
                        }
                    } else {
                        imageList.images = new ArrayList(0);
                    }

                    return imageList;
                } catch (CloneNotSupportedException e) {
                    LogUtils.logError(e);
                    return new ImageList();
                }
            }
        }
    }

    /**
     * Address parts plus coordinates. isAllStationInfoOk checks only the address parts.
     */
    public static class Location extends BaseBean implements Cloneable {
        private String address;
        private String addressExt;
        private String city;
        private String district;
        private double latitude;
        private double longitude;
        private String province;

        public String getAddress() {
            return this.address;
        }

        public String getAddressExt() {
            return this.addressExt;
        }

        public String getCity() {
            return this.city;
        }

        public String getDistrict() {
            return this.district;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public String getProvince() {
            return this.province;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressExt(String addressExt) {
            this.addressExt = addressExt;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * Only the five address strings are looked at. A location holding only latitude and
         * longitude counts as empty and fails isAllStationInfoOk.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(this.province) && TextUtils.isEmpty(this.city) && TextUtils.isEmpty(this.district) && TextUtils.isEmpty(this.address) && TextUtils.isEmpty(this.addressExt);
        }

        /**
         * Coordinates are compared with Double.compare, which treats NaN as equal to itself and
         * 0.0 as different from -0.0. Each address string is then compared, with null matching
         * only null.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Location.class == obj.getClass()) {
                Location location = (Location) obj;
                if (Double.compare(location.longitude, this.longitude) != 0) {
                    return false;
                } else if (Double.compare(location.latitude, this.latitude) != 0) {
                    return false;
                } else if (this.province != null) {
                    if (!this.province.equals(location.province)) {
                        return false;
                    }
                } else if (location.province != null) {
                    return false;
                }

                if (this.city != null) {
                    if (!this.city.equals(location.city)) {
                        return false;
                    }
                } else if (location.city != null) {
                    return false;
                }

                if (this.district != null) {
                    if (!this.district.equals(location.district)) {
                        return false;
                    }
                } else if (location.district != null) {
                    return false;
                }

                if (this.address != null) {
                    if (!this.address.equals(location.address)) {
                        return false;
                    }
                } else if (location.address != null) {
                    return false;
                }

                if (this.addressExt != null) {
                    return this.addressExt.equals(location.addressExt);
                } else {
                    return location.addressExt == null;
                }
            } else {
                return false;
            }
        }

        /**
         * Fields are doubles and strings, so the field copy suffices.
         */
        public Location clone() {
            try {
                return (Location) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new Location();
            }
        }
    }

    /**
     * Nested status bean, compared and cloned on its inuse value alone. covertToCommit does not
     * read it.
     */
    public static class Status extends BaseBean implements Cloneable {
        private int inuse;

        public int getInuse() {
            return this.inuse;
        }

        public void setInuse(int inuse) {
            this.inuse = inuse;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Status.class == obj.getClass()) {
                Status status1 = (Status) obj;
                // Only inuse is compared, which matches the only field.
                return this.inuse == status1.inuse;
            } else {
                return false;
            }
        }

        public StationInfo.Status clone() {
            try {
                return (StationInfo.Status) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new StationInfo.Status();
            }
        }
    }

    /**
     * A free-form device entry, kept apart from the merged park devices and passed as-is into the
     * commit object.
     */
    public static class SimpleDevice extends BaseBean implements Cloneable {
        private String deviceDescription;
        private String deviceRemark;

        public String getDeviceDescription() {
            return this.deviceDescription;
        }

        public String getDeviceRemark() {
            return this.deviceRemark;
        }

        public void setDeviceDescription(String deviceDescription) {
            this.deviceDescription = deviceDescription;
        }

        public void setDeviceRemark(String deviceRemark) {
            this.deviceRemark = deviceRemark;
        }

        /**
         * Empty when both description and remark are empty; null and "" count the same.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(this.deviceDescription) && TextUtils.isEmpty(this.deviceRemark);
        }

        /**
         * Both strings are compared, with null matching only null, so a null and an empty remark
         * are unequal here even though isNull treats them alike.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && StationInfo.SimpleDevice.class == obj.getClass()) {
                StationInfo.SimpleDevice simpleDevice = (StationInfo.SimpleDevice) obj;
                if (this.deviceDescription != null) {
                    if (!this.deviceDescription.equals(simpleDevice.deviceDescription)) {
                        return false;
                    }
                } else if (simpleDevice.deviceDescription != null) {
                    return false;
                }

                return this.deviceRemark != null ? this.deviceRemark.equals(simpleDevice.deviceRemark) : simpleDevice.deviceRemark == null;
            } else {
                return false;
            }
        }

        public StationInfo.SimpleDevice clone() {
            try {
                return (StationInfo.SimpleDevice) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new StationInfo.SimpleDevice();
            }
        }
    }

    /**
     * A park with its own device list. This list is the input to the station-wide merge.
     */
    public static class Park extends BaseBean implements Cloneable {
        private List<Park.DeviceInfos> deviceInfos;
        private String parkName;

        public List<StationInfo.Park.DeviceInfos> getDeviceInfos() {
            return this.deviceInfos;
        }

        public String getParkName() {
            return this.parkName;
        }

        public void setDeviceInfos(List<StationInfo.Park.DeviceInfos> deviceInfos) {
            this.deviceInfos = deviceInfos;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        /**
         * A park is identified by its name alone and its device list is ignored, so
         * StationInfo.equals on park lists sees only names and their order.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && StationInfo.Park.class == obj.getClass()) {
                StationInfo.Park park = (StationInfo.Park) obj;
                return this.parkName != null ? this.parkName.equals(park.parkName) : park.parkName == null;
            } else {
                return false;
            }
        }

        /**
         * Each device entry is cloned into a new list, and a null list becomes empty. Entries that
         * were shared with the station's merged list are not shared in the copy.
         */
        public StationInfo.Park clone() {
            try {
                StationInfo.Park park = (StationInfo.Park) super.clone();
                if (this.deviceInfos != null) {
                    park.deviceInfos = new ArrayList(this.deviceInfos.size());
                    Iterator iterator = this.deviceInfos.iterator();

                    while (iterator.hasNext()) {
                        StationInfo.Park.DeviceInfos deviceInfos = (StationInfo.Park.DeviceInfos) iterator.next();
                        park.deviceInfos.add(deviceInfos.clone());
                    }
                } else {
                    park.deviceInfos = new ArrayList(0);
                }

                return park;
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new StationInfo.Park();
            }
        }

        /**
         * One device placed in a park. After the merge, the same type also serves as the
         * station-wide entry, whose parks list names every park holding the device.
         */
        public static class DeviceInfos extends BaseBean implements Cloneable {
            private DeviceFactory deviceInfo;
            private String deviceRemark;
            private String parkingSpaceNumbers;
            private String parkNum;
            private List<StationInfo.Park.DevicePark> parks;

            public DeviceFactory getDeviceInfo() {
                return this.deviceInfo;
            }

            public String getParkingSpaceNumbers() {
                return this.parkingSpaceNumbers;
            }

            public String getParkNum() {
                return this.parkNum;
            }

            public String getDeviceRemark() {
                return this.deviceRemark;
            }

            public List<StationInfo.Park.DevicePark> getParks() {
                return this.parks;
            }

            public void setDeviceInfo(DeviceFactory deviceInfo) {
                this.deviceInfo = deviceInfo;
            }

            public void setParkingSpaceNumbers(String parkingSpaceNumbers) {
                this.parkingSpaceNumbers = parkingSpaceNumbers;
            }

            public void setParkNum(String parkNum) {
                this.parkNum = parkNum;
            }

            public void setDeviceRemark(String deviceRemark) {
                this.deviceRemark = deviceRemark;
            }

            public void setParks(List<StationInfo.Park.DevicePark> parks) {
                this.parks = parks;
            }

            /**
             * Empty when device, space numbers, park number and parks are all null. deviceRemark
             * is not considered.
             */
            public boolean isNull() {
                return this.deviceInfo == null && this.parkingSpaceNumbers == null && this.parkNum == null && this.parks == null;
            }

            /**
             * True when a device is attached and its name is non-empty.
             */
            public boolean checkDeviceType() {
                return this.deviceInfo != null && !TextUtils.isEmpty(this.deviceInfo.getDeviceName());
            }

            /**
             * True when a device is attached and its maker field is non-empty.
             */
            public boolean checkFactory() {
                return this.deviceInfo != null && !TextUtils.isEmpty(this.deviceInfo.getDevelopCompany());
            }

            /**
             * True once the entry has been linked to at least one park, which happens only through
             * the merge or setParks.
             */
            public boolean checkPark() {
                return this.parks != null && this.parks.size() > 0;
            }

            /**
             * Equality by deviceInfo is what lets collectionDevices find the same device across
             * parks. It depends on how DeviceFactory defines equals.
             */
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else if (obj != null && StationInfo.Park.DeviceInfos.class == obj.getClass()) {
                    StationInfo.Park.DeviceInfos that = (StationInfo.Park.DeviceInfos) obj;
                    return this.deviceInfo != null ? this.deviceInfo.equals(that.deviceInfo) : that.deviceInfo == null;
                } else {
                    return false;
                }
            }

            /**
             * Hashes by the device id, or 0 when the device or its id is null. Every entry without
             * an id therefore lands on the same hash.
             */
            public int hashCode() {
                if (this.deviceInfo == null || this.deviceInfo.getDeviceId() == null) {
                    return 0;
                }
                return this.deviceInfo.getDeviceId().hashCode();
            }

            /**
             * Copies deviceInfo through its own clone and every DevicePark. A null parks list
             * comes back empty.
             */
            public StationInfo.Park.DeviceInfos clone() {
                try {
                    StationInfo.Park.DeviceInfos infos = (StationInfo.Park.DeviceInfos) super.clone();
                    if (this.deviceInfo != null) {
                        infos.deviceInfo = this.deviceInfo.clone();
                    } else {
                        infos.deviceInfo = null;
                    }

                    if (this.parks != null) {
                        infos.parks = new ArrayList(this.parks.size());
                        Iterator iterator = this.parks.iterator();

                        while (iterator.hasNext()) {
                            StationInfo.Park.DevicePark park = (StationInfo.Park.DevicePark) iterator.next();
                            infos.parks.add(park.clone());
                        }
                    } else {
                        infos.parks = new ArrayList(0);
                    }

                    return infos;
                } catch (CloneNotSupportedException e) {
                    LogUtils.logError(e);
                    return new StationInfo.Park.DeviceInfos();
                }
            }
        }

        /**
         * One park occurrence of a device, created by collectionDevices with that occurrence's
         * park name, space numbers and park number.
         */
        public static class DevicePark extends BaseBean implements Cloneable {
            private String parkNum;
            private String parkName;
            private String parkingSpaceNumbers;
            /**
             * Public flag that equals and hashCode do not include. clone carries it over through
             * the field copy.
             */
            public boolean isCheck;

            public DevicePark() {
            }

            public String getParkNum() {
                return this.parkNum;
            }

            public void setParkNum(String parkNum) {
                this.parkNum = parkNum;
            }

            public String getParkName() {
                return this.parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            public String getParkingSpaceNumbers() {
                return this.parkingSpaceNumbers;
            }

            public void setParkingSpaceNumbers(String parkingSpaceNumbers) {
                this.parkingSpaceNumbers = parkingSpaceNumbers;
            }

            /**
             * Identified by park name alone, so entries for the same park with different space
             * numbers or park numbers compare equal.
             */
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else if (obj != null && StationInfo.Park.DevicePark.class == obj.getClass()) {
                    StationInfo.Park.DevicePark that = (StationInfo.Park.DevicePark) obj;
                    return this.parkName != null ? this.parkName.equals(that.parkName) : that.parkName == null;
                } else {
                    return false;
                }
            }

            /**
             * Consistent with equals: the park name's hash, or 0 for a null name.
             */
            public int hashCode() {
                return this.parkName != null ? this.parkName.hashCode() : 0;
            }

            /**
             * All fields are strings and a boolean, so the field copy is complete.
             */
            public StationInfo.Park.DevicePark clone() {
                try {
                    return (StationInfo.Park.DevicePark) super.clone();
                } catch (CloneNotSupportedException e) {
                    LogUtils.logError(e);
                    return new StationInfo.Park.DevicePark();
                }
            }
        }
    }

    /**
     * Payment type, description and prices, passed unchanged into the commit object.
     */
    public static class Payment extends BaseBean implements Cloneable {
        private String paymentDescription;
        private int paymentType;
        private String priceDescription;
        private String priceParking;
        private double pricePerUnit;
        private String priceService;

        public String getPaymentDescription() {
            return this.paymentDescription;
        }

        public int getPaymentType() {
            return this.paymentType;
        }

        public String getPriceDescription() {
            return this.priceDescription;
        }

        public String getPriceParking() {
            return this.priceParking;
        }

        public double getPricePerUnit() {
            return this.pricePerUnit;
        }

        public String getPriceService() {
            return this.priceService;
        }

        public void setPaymentDescription(String paymentDescription) {
            this.paymentDescription = paymentDescription;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public void setPriceDescription(String priceDescription) {
            this.priceDescription = priceDescription;
        }

        public void setPriceParking(String priceParking) {
            this.priceParking = priceParking;
        }

        public void setPricePerUnit(double pricePerUnit) {
            this.pricePerUnit = pricePerUnit;
        }

        public void setPriceService(String priceService) {
            this.priceService = priceService;
        }

        /**
         * pricePerUnit is not checked, so a payment with only a unit price set counts as empty.
         */
        public boolean isNull() {
            return this.paymentType == 0 && TextUtils.isEmpty(this.paymentDescription) && TextUtils.isEmpty(this.priceDescription) && TextUtils.isEmpty(this.priceService) && TextUtils.isEmpty(this.priceParking);
        }

        /**
         * When both types are 1 or -1 in any combination, the payments compare equal without
         * looking at prices or descriptions. Example: type 1 with price 2.0 equals type -1 with
         * price 5.0. Any other types must match exactly, and then unit price, descriptions and
         * both price strings are compared, with null matching only null.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Payment.class == obj.getClass()) {
                Payment payment = (Payment) obj;
                if (payment.paymentType == 1 && this.paymentType == 1) {
                    return true;
                } else if (payment.paymentType == -1 && this.paymentType == 1) {
                    return true;
                } else if (payment.paymentType == -1 && this.paymentType == -1) {
                    return true;
                } else if (payment.paymentType == 1 && this.paymentType == -1) {
                    return true;
                } else if (this.paymentType != payment.paymentType) {
                    return false;
                } else if (Double.compare(payment.pricePerUnit, this.pricePerUnit) != 0) {
                    return false;
                } else if (this.paymentDescription != null) {
                    if (!this.paymentDescription.equals(payment.paymentDescription)) {
                        return false;
                    }
                } else if (payment.paymentDescription != null) {
                    return false;
                }

                if (this.priceDescription != null) {
                    if (!this.priceDescription.equals(payment.priceDescription)) {
                        return false;
                    }
                } else if (payment.priceDescription != null) {
                    return false;
                }

                if (this.priceService != null) {
                    if (!this.priceService.equals(payment.priceService)) {
                        return false;
                    }
                } else if (payment.priceService != null) {
                    return false;
                }

                if (this.priceParking != null) {
                    return this.priceParking.equals(payment.priceParking);
                } else {
                    return payment.priceParking == null;
                }
            } else {
                return false;
            }
        }

        /**
         * Fields are strings, an int and a double, so the field copy suffices.
         */
        public Payment clone() {
            try {
                return (Payment) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new Payment();
            }
        }
    }

    public static class Operator extends BaseBean implements Cloneable {
        private String operatorDescription;
        private String operatorName;
        private String operatorPhone;

        public String getOperatorDescription() {
            return this.operatorDescription;
        }

        public String getOperatorName() {
            return this.operatorName;
        }

        public String getOperatorPhone() {
            return this.operatorPhone;
        }

        public void setOperatorDescription(String operatorDescription) {
            this.operatorDescription = operatorDescription;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setOperatorPhone(String operatorPhone) {
            this.operatorPhone = operatorPhone;
        }

        /**
         * Empty when name, phone and description are all empty. isAllStationInfoOk rejects such an
         * operator but accepts a null one.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(this.operatorName) && TextUtils.isEmpty(this.operatorPhone) && TextUtils.isEmpty(this.operatorDescription);
        }

        /**
         * All three strings are compared, with null matching only null.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Operator.class == obj.getClass()) {
                StationInfo.Operator operator = (StationInfo.Operator) obj;
                if (this.operatorName != null) {
                    if (!this.operatorName.equals(operator.operatorName)) {
                        return false;
                    }
                } else if (operator.operatorName != null) {
                    return false;
                }

                if (this.operatorPhone != null) {
                    if (!this.operatorPhone.equals(operator.operatorPhone)) {
                        return false;
                    }
                } else if (operator.operatorPhone != null) {
                    return false;
                }

                if (this.operatorDescription != null) {
                    return this.operatorDescription.equals(operator.operatorDescription);
                } else {
                    return operator.operatorDescription == null;
                }
            } else {
                return false;
            }
        }

        public StationInfo.Operator clone() {
            try {
                return (StationInfo.Operator) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new Operator();
            }
        }
    }

    public static class InuseInfo extends BaseBean implements Cloneable {
        private String inuseTime;

        public String getInuseTime() {
            return this.inuseTime;
        }

        public void setInuseTime(String inuseTime) {
            this.inuseTime = inuseTime;
        }

        /**
         * Empty when the time string is null or "".
         */
        public boolean isNull() {
            return TextUtils.isEmpty(this.inuseTime);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && StationInfo.InuseInfo.class == obj.getClass()) {
                StationInfo.InuseInfo inuseInfo = (StationInfo.InuseInfo) obj;
                return this.inuseTime != null ? this.inuseTime.equals(inuseInfo.inuseTime) : inuseInfo.inuseTime == null;
            } else {
                return false;
            }
        }

        /**
         * A constant 0 keeps hashCode consistent with equals, at the cost of every InuseInfo
         * giving the same value. StationInfo.hashCode includes it.
         */
        public int hashCode() {
            return 0;
        }

        public StationInfo.InuseInfo clone() {
            try {
                return (StationInfo.InuseInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new StationInfo.InuseInfo();
            }
        }
    }

    public static class OpenTime extends BaseBean implements Cloneable {
        private String closeTimeWeekend;
        private String closeTimeWorkday;
        private boolean openAllDay;
        private String openTimeWeekend;
        private String openTimeWorkday;

        public String getCloseTimeWeekend() {
            return this.closeTimeWeekend;
        }

        public String getCloseTimeWorkday() {
            return this.closeTimeWorkday;
        }

        public String getOpenTimeWeekend() {
            return this.openTimeWeekend;
        }

        public String getOpenTimeWorkday() {
            return this.openTimeWorkday;
        }

        public boolean isOpenAllDay() {
            return this.openAllDay;
        }

        public void setCloseTimeWeekend(String closeTimeWeekend) {
            this.closeTimeWeekend = closeTimeWeekend;
        }

        public void setCloseTimeWorkday(String closeTimeWorkday) {
            this.closeTimeWorkday = closeTimeWorkday;
        }

        public void setOpenAllDay(boolean openAllDay) {
            this.openAllDay = openAllDay;
        }

        public void setOpenTimeWeekend(String openTimeWeekend) {
            this.openTimeWeekend = openTimeWeekend;
        }

        public void setOpenTimeWorkday(String openTimeWorkday) {
            this.openTimeWorkday = openTimeWorkday;
        }

        /**
         * Empty only when all four time strings are empty and the all-day flag is off. Setting
         * openAllDay alone makes it non-empty.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(this.openTimeWeekend) && TextUtils.isEmpty(this.closeTimeWeekend) && TextUtils.isEmpty(this.openTimeWorkday) && TextUtils.isEmpty(this.closeTimeWorkday) && !this.openAllDay;
        }

        /**
         * The all-day flag is checked first. The four time strings are then compared even when it
         * is on, so two all-day entries with different leftover times are unequal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && OpenTime.class == obj.getClass()) {
                OpenTime openTime = (OpenTime) obj;
                if (this.openAllDay != openTime.openAllDay) {
                    return false;
                } else if (this.openTimeWeekend != null) {
                    if (!this.openTimeWeekend.equals(openTime.openTimeWeekend)) {
                        return false;
                    }
                } else if (openTime.openTimeWeekend != null) {
                    return false;
                }

                if (this.closeTimeWeekend != null) {
                    if (!this.closeTimeWeekend.equals(openTime.closeTimeWeekend)) {
                        return false;
                    }
                } else if (openTime.closeTimeWeekend != null) {
                    return false;
                }

                if (this.openTimeWorkday != null) {
                    if (!this.openTimeWorkday.equals(openTime.openTimeWorkday)) {
                        return false;
                    }
                } else if (openTime.openTimeWorkday != null) {
                    return false;
                }

                if (this.closeTimeWorkday != null) {
                    return this.closeTimeWorkday.equals(openTime.closeTimeWorkday);
                } else {
                    return openTime.closeTimeWorkday == null;
                }
            } else {
                return false;
            }
        }

        public OpenTime clone() {
            try {
                return (OpenTime) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new OpenTime();
            }
        }
    }

    public static class Service extends BaseBean implements Cloneable {
        private String serviceDescription;
        private int serviceType;

        public String getServiceDescription() {
            return this.serviceDescription;
        }

        public int getServiceType() {
            return this.serviceType;
        }

        public void setServiceDescription(String serviceDescription) {
            this.serviceDescription = serviceDescription;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * Empty when the type is 0 and the description is empty. A non-zero type alone is enough
         * to pass the service check in isAllStationInfoOk.
         */
        public boolean isNull() {
            return this.serviceType == 0 && TextUtils.isEmpty(this.serviceDescription);
        }

        /**
         * The type must match, then the description, with null matching only null.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Service.class == obj.getClass()) {
                Service service = (Service) obj;
                if (this.serviceType != service.serviceType) {
                    return false;
                } else {
                    return this.serviceDescription != null ?
                            this.serviceDescription.equals(service.serviceDescription) :
                            service.serviceDescription == null;
                }
            } else {
                return false;
            }
        }

        /**
         * An int and a string, so the field copy is complete.
         */
        public Service clone() {
            try {
                return (Service) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtils.logError(e);
                return new Service();
            }
        }
    }
}
