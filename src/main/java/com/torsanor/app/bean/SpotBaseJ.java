/*
 * Turns raw site fields into the app's spot structures: timestamps, a "lat,lng" location, the
 * owner, simple and detail info, an operator list and several integer codes. Most builders fill an
 * instance field on first use and return that same value afterwards, so on one instance the
 * arguments of later calls are ignored. Subclasses pass their own fields into these mappers. The
 * public methods are the entry points, and the private ones build the parts they assemble. The
 * nested Image type is the element type used to parse the images JSON.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.torsanor.app.App;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SpotBaseJ extends BaseBean {

    /**
     * These fields cache results. Each is built once per instance by its mapper and then reused,
     * so inputs that change after the first call have no effect.
     */
    private String mBusinessTime;
    private List<Double> mLocation = new ArrayList<>();
    private Spot.SpotDetailInfo mDetailInfo;
    private Spot.SpotSimpleInfo mSimpleInfo;
    private AccountUser mOwner;
    private ArrayList<ChargingOperator> mOperators = new ArrayList<>();
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private String mPhone;

    /**
     * Returns epoch milliseconds for a timestamp in the fixed pattern. Any string that fails to
     * parse gives the current time instead of an error.
     */
    public long mapCtime(String dateStamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateStamp).getTime();
        } catch (ParseException e) {
            return new Date().getTime();
        }
    }

    /**
     * Reads the first entry of the cached pair. When the location was absent or malformed the list
     * stays empty and 0 is returned.
     */
    public double mapLatitude(String location) {
        mapLocation(location);
        return mLocation.size() > 0 ? mLocation.get(0) : 0f;
    }

    /**
     * Works like the latitude mapper but reads the second entry, so "31.2,121.5" gives 121.5.
     */
    public double mapLongitude(String location) {
        mapLocation(location);
        return mLocation.size() > 1 ? mLocation.get(1) : 0f;
    }

    /**
     * Builds the owner once from the contact name and phone. Later calls return that first owner
     * even when given other arguments.
     */
    public AccountUser mapOwner(String contacts, String contactsPhone) {
        if (mOwner == null) {
            mOwner = new AccountUser();
            mOwner.setNickname(contacts);
            UserAccountInfo info = new UserAccountInfo();
            info.setBindingPhone(contactsPhone);
            mOwner.setAccountInfo(info);
        }
        return mOwner;
    }

    /**
     * Builds the detail info once. The park fee type goes through mapParkingFeeType, and
     * appointment is true only when appoint equals 1.
     */
    public Spot.SpotDetailInfo mapSpotDetailInfo(String serviceWorkdayTime, String serviceHolidayTime,
                                                 String images, String parkFee, int parkFeeType, String feeDesc,
                                                 int appoint) {
        if (mDetailInfo == null) {
            mDetailInfo = new Spot.SpotDetailInfo();
            mDetailInfo.setBusinessTime(mapBusinessTime(serviceWorkdayTime, serviceHolidayTime));
            mDetailInfo.setImages(mapImages(images));
            mDetailInfo.setParkingFee(parkFee);
            mDetailInfo.setParkingFeeType(mapParkingFeeType(parkFeeType));
            mDetailInfo.setFeeDesc(feeDesc);
            mDetailInfo.setNeedAppointment(appoint == 1);
        }
        return mDetailInfo;
    }

    public Spot.SpotSimpleInfo mapSpotSimpleInfo(String feeDescription, int boxCountOfDc,
                                                 int boxCountOfAc, String operateName, String phone, String contacts) {
        if (mSimpleInfo == null) {
            mSimpleInfo = new Spot.SpotSimpleInfo();
            mSimpleInfo.setChargingFeeDesc(feeDescription);
            // Key 1 holds the DC box count and key 2 holds the AC box count.
            HashMap<Integer, Integer> devicesInfo = new HashMap<>();
            devicesInfo.put(1, boxCountOfDc);
            devicesInfo.put(2, boxCountOfAc);
            mSimpleInfo.setCurrentTypeNum(devicesInfo);
            mSimpleInfo.setOperators(mapChargingOperators(operateName, phone, feeDescription));
            mSimpleInfo.setOwner(mapSimpleInfoOwner(contacts));
        }
        return mSimpleInfo;
    }

    /**
     * Expects a JSON array of objects with a url field and collects those URLs. If parsing or
     * iteration throws, the raw string is kept as the single URL. A null or empty input returns
     * the empty list. A parsed empty array also leaves the cache empty, so a later call parses
     * again.
     */
    private ArrayList<String> mapImages(String images) {
        if (mImageUrls.isEmpty() && !TextUtils.isEmpty(images)) {
            try {
                List<Image> imageList = App.getGson().fromJson(images, new TypeToken<List<Image>>() {
                }.getType());
                for (Image image : imageList) {
                    mImageUrls.add(image.getUrl());
                }
            } catch (Throwable e) {
                mImageUrls.add(images);
            }
        }
        return mImageUrls;
    }

    /**
     * Fills the cache only from a string with exactly one comma: "31.2,121.5" gives [31.2, 121.5],
     * while "31.2" or "1,2,3" leaves it empty. A non-numeric part makes parseDouble throw
     * NumberFormatException.
     */
    private void mapLocation(String location) {
        if (mLocation.isEmpty() && !TextUtils.isEmpty(location)) {
            String[] latlngs = location.split(",");
            if (latlngs.length == 2) {
                mLocation.add(Double.parseDouble(latlngs[0]));
                mLocation.add(Double.parseDouble(latlngs[1]));
            }
        }
    }

    /**
     * Joins workday and holiday hours, each after its fixed label, with a newline between them
     * when both are present. When both inputs are empty the result is an empty string, which does
     * not count as cached, so the next call rebuilds it.
     */
    private String mapBusinessTime(String serviceWorkdayTime, String serviceHolidayTime) {
        if (TextUtils.isEmpty(mBusinessTime)) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(serviceWorkdayTime)) {
                sb.append("工作日 ");
                sb.append(serviceWorkdayTime);
            }

            if (!TextUtils.isEmpty(serviceHolidayTime)) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append("节假日 ");
                sb.append(serviceHolidayTime);
            }
            mBusinessTime = sb.toString();
        }
        return mBusinessTime;
    }

    /**
     * Maps the raw site status to a display status. Only status 2 depends on free chargers: 2 with
     * 3 free gives 0, and 2 with 0 free gives 1. Unlisted statuses such as 5 give 0.
     */
    public int mapSiteStatus(int sitStatus, int chargerCountOfFree) {
        switch (sitStatus) {
            case 1:
                return -2;
            case 0:
                return -999999;
            case 2:
                return chargerCountOfFree > 0 ? 0 : 1;
            case 4:
                return -9999;
            case 6:
                return -1;
            default:
                return 0;
        }
    }

    /**
     * Translates the codes 0, 10, 12 and 100. Any other code gives 0, the same result as 10.
     */
    public int mapStatus(int status) {
        switch (status) {
            case 0:
                return -2;
            case 10:
                return 0;
            case 12:
                return 20;
            case 100:
                return 30;
            default:
                return 0;
        }
    }

    /**
     * Swaps codes 1 and 2 and returns any other value unchanged, so 3 stays 3.
     */
    public int mapParkingFeeType(int parkingFeeType) {
        switch (parkingFeeType) {
            case 1:
                parkingFeeType = 2;
                break;
            case 2:
                parkingFeeType = 1;
                break;
        }
        return parkingFeeType;
    }

    /**
     * Only status 0 counts as deleted.
     */
    public int mapDeleted(int siteStatus) {
        return siteStatus == 0 ? 1 : 0;
    }

    /**
     * Keeps 1, turns 2 into 0 and passes other values through unchanged.
     */
    public int mapServiceCode(int scope) {
        switch (scope) {
            case 1:
                scope = 1;
                break;
            case 2:
                scope = 0;
                break;
        }
        return scope;
    }

    /**
     * Builds a new operator that holds only the contact name. It is called only while the simple
     * info is first built.
     */
    private ChargingOperator mapSimpleInfoOwner(String contacts) {
        ChargingOperator operator = new ChargingOperator();
        ChargingOperatorDetail detail = new ChargingOperatorDetail();
        detail.setName(contacts);
        operator.setOperatorDetail(detail);
        return operator;
    }

    /**
     * Yields at most one operator, and only when operateName is non-empty. Otherwise the cached
     * list stays empty, so a later call with a name can still fill it.
     */
    private ArrayList<ChargingOperator> mapChargingOperators(String operateName, String phone, String chargingFeeDesc) {
        if (mOperators.isEmpty() && !TextUtils.isEmpty(operateName)) {
            ChargingOperator chargingOperator = new ChargingOperator();
            ChargingOperatorDetail detail = new ChargingOperatorDetail();
            detail.setName(operateName);
            detail.setServicePhone(mapPhone(phone));
            chargingOperator.setOperatorDetail(detail);
            chargingOperator.setChargingFeeDesc(chargingFeeDesc);
            mOperators.add(chargingOperator);
        }
        return mOperators;
    }

    /**
     * A null phone becomes an empty string and each "|" becomes "-", so "123|456" gives "123-456".
     * The result is cached on the first call.
     */
    private String mapPhone(String phone) {
        if (mPhone == null) {
            if (phone == null) phone = "";
            mPhone = phone.replace("|", "-");
        }
        return mPhone;
    }

    /**
     * Gson target for each element of the images JSON; only its url field is read.
     */
    private static class Image extends BaseBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
