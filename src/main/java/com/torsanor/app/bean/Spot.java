/*
 * Holds one charging-site record, with its position, status, charger counts, prices, owner and
 * region codes, plus nested simple and detail info objects. Gson fills it, using the field-level
 * adapters marked below, and the constructors fill it from explicit values. Region names come from
 * CityAddressResolver, which is looked up by the stored codes; on any lookup error the result is
 * an empty string. update and updateJ copy fields from a freshly loaded instance into this one,
 * and the two copy different sets of fields. Equality and hashing depend only on id, so an updated
 * instance still matches the same entries in sets and maps.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.json.TeaDoubleAdapter;
import com.torsanor.app.json.TeaStringAdapter;
import com.torsanor.app.utils.CityAddressResolver;
import com.google.gson.annotations.JsonAdapter;
import com.obvezo.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * The int constants below are the only values the code compares against. Most of the type groups
 * are single-bit flags, so a field can hold several of them joined with bitwise OR.
 */
public class Spot extends BaseBean {
    /**
     * Only STATUS_FREE and STATUS_BUSY are non-negative. isOnline treats STATUS_DISCONNECTED as
     * offline even when link is 1, isRepair matches STATUS_REPAIRING exactly, and getStatusName
     * maps each of these values to a label.
     */
    public final static int STATUS_DISCONNECTED = -1;
    public final static int STATUS_FREE = 0;
    public final static int STATUS_BUSY = 1;
    public final static int STATUS_VERIFY = -2;
    public final static int STATUS_REPAIRING = -9999;
    public final static int STATUS_DELETED = -999999;

    //充电桩状况
    public final static int CURRENTTYPE_NONE = 0;//无桩
    /**
     * Each flag is a distinct bit from 1 to 16, so a currentType of 3 means DC | AC together. A
     * value of CURRENTTYPE_NONE (0) has no bit set.
     */
    public final static int CURRENTTYPE_DC = 1 << 0;//直流
    public final static int CURRENTTYPE_AC = 1 << 1;//交流
    public final static int CURRENTTYPE_3 = 1 << 2;//三相
    public final static int CURRENTTYPE_SINGLE = 1 << 3;//单相
    public final static int CURRENTTYPE_INDUSTRY = 1 << 4;//三相五线

    //支持电压电流类型
    public final static int SUPPORTCHARGINGTYPE_NONE = 0;
    public final static int SUPPORTCHARGINGTYPE_NATIONAL = 1 << 0;//国标车辆
    public final static int SUPPORTCHARGINGTYPE_TESLA = 1 << 1;//Tesla车辆
    /**
     * COMMON is 3, which equals NATIONAL | TESLA (1 | 2), so a bitwise test for either single flag
     * also succeeds on COMMON.
     */
    public final static int SUPPORTCHARGINGTYPE_COMMON = 3;//通用车型

    //充电桩模式
    public final static int SPOTTYPE_SLOW = 1 << 0;//慢充
    public final static int SPOTTYPE_FAST = 1 << 1;//快充
    public final static int SPOTTYPE_SUPER = 1 << 2;//超充
    public final static int OPERATETYPE_PUBLIC = 1 << 0;//公共
    public final static int OPERATETYPE_PERSONAL = 1 << 1;//私人
    /**
     * OPERATIONS is 3, which is numerically PUBLIC | PERSONAL (1 | 2). An equality check against 3
     * and a bit test against 1 or 2 therefore give different answers for the same value.
     */
    public final static int OPERATETYPE_OPERATIONS = 3;//运营


    /**
     * Each id string is paired with the display name declared directly after it. The pairs are
     * kept as plain strings, and no field of this class stores them.
     */
    public final static String TOPIC_COMMON_ID = "100067";
    public final static String TOPIC_COMMON = "通用充电站";
    public final static String TOPIC_NATIONAL_ID = "100063";
    public final static String TOPIC_NATIONAL = "国标充电站";
    public final static String TOPIC_TESLA_ID = "100065";
    public final static String TOPIC_TESLA = "特斯拉充电站";

    /**
     * Seven single-bit flags from 1 to 64 for propertyType. OR-ing all of them gives 127, which
     * stays well within an int.
     */
    public final static int PROPERTYTYPE_HOUSEN = 1 << 0;
    public final static int PROPERTYTYPE_HOTEL = 1 << 1;
    public final static int PROPERTYTYPE_MALL = 1 << 2;
    public final static int PROPERTYTYPE_OFFICE = 1 << 3;
    public final static int PROPERTYTYPE_SPORTS = 1 << 4;
    public final static int PROPERTYTYPE_BANK = 1 << 5;
    public final static int PROPERTYTYPE_AUTOMOBILE = 1 << 6;

    private String id;
    /**
     * Gson uses the named adapter for this field instead of its default double handling. The same
     * applies to longitude below.
     */
    @JsonAdapter(TeaDoubleAdapter.class)
    private double latitude;

    @JsonAdapter(TeaDoubleAdapter.class)
    private double longitude;
    private String phone;
    /**
     * Gson reads address through the named string adapter rather than its default.
     */
    @JsonAdapter(TeaStringAdapter.class)
    private String address;
    private String provinceCode;
    /**
     * Also read through the string adapter. getCityCode returns it whenever it is non-empty, and
     * getCityCNName falls back to it only when city is empty.
     */
    @JsonAdapter(TeaStringAdapter.class)
    private String cityCode;
    private int serviceCode;
    private int status;
    private int link;
    /**
     * A reference to the owning user object. update, updateJ and the constructors assign the
     * reference itself, so two Spot instances can end up sharing one owner.
     */
    private AccountUser owner;
    private int spotType;
    private int currentType;
    private String codeBitList;
    private float score;
    private long ctime;
    private long mtime;
    /**
     * This int is exposed by both getDeleted and isDeleted, and both return the same raw value.
     */
    private int deleted;
    private int supportChargingType;
    private String operatorTypes;
    private int quantity;
    private String tags;
    private int operateType;
    private int propertyType;
    private int favorite;


    /**
     * province, city and district hold region codes, not names. getCityCode slices them with
     * substring, and the *CNName methods pass them to the resolver to get names.
     */
    private String province;
    private String city;
    private String district;
    private double distance;
    private String name;

    /**
     * These may be null after Gson parsing or after the long constructors, but their getters
     * create an empty instance on first access.
     */
    private SpotSimpleInfo simpleInfo;
    private SpotDetailInfo detailInfo;

    private int chargerCountOfAc;
    private int chargerCountOfDc;
    private int chargerCount;
    private int dcFreeCount;
    private int acFreeCount;


    /**
     * Prices are kept as strings and passed through unchanged. Only the 688 constructor and
     * updateJ with isDetail true assign them.
     */
    private String unitPrice;
    private String unitPriceDiscount;

    private SocialModel mLastComment;

    /**
     * Only setChecked and the two long constructors write this flag. update and updateJ leave it
     * unchanged.
     */
    private boolean isChecked = false;

    public Spot() {
    }

    public int getAcFreeCount() {
        return acFreeCount;
    }

    public String getAddress() {
        return address;
    }

    public int getChargerCount() {
        return chargerCount;
    }

    public int getChargerCountOfAc() {
        return chargerCountOfAc;
    }

    public int getChargerCountOfDc() {
        return chargerCountOfDc;
    }

    public String getCity() {
        return city;
    }

    /**
     * Looks up the region using city, or cityCode when city is empty. If the province name passes
     * isDirectCity, it returns the province name, otherwise the city name. Any exception is logged
     * and swallowed, including a null address or a null province name passed to isDirectCity, and
     * the result is then "".
     */
    public String getCityCNName() {
        String name = "";
        try {
            CityAddressResolver resolver = CityAddressResolver.getInstance();
            Address addr = resolver.findAddressByCode(TextUtils.isEmpty(city) ? cityCode : city);
            name = isDirectCity(addr.getProvince()) ? addr.getProvince() : addr.getCity();
        } catch (Exception e) {
            LogUtils.error("查询城市信息出错：\n %s", e.getMessage());
        }
        return name;
    }

    /**
     * Returns true when the text starts with any of the six listed prefixes. A null argument
     * throws NullPointerException, because startsWith is called directly on it.
     */
    public static boolean isDirectCity(String city) {
        return city.startsWith("北京") || city.startsWith("天津") || city.startsWith("重庆") || city.startsWith("上海") || city.startsWith("香港") || city.startsWith("澳门");
    }

    /**
     * A non-empty cityCode wins. Otherwise, when all three region codes are set, it builds a code
     * from the first two characters of province, characters 2–3 of city and characters 4–5 of
     * district. This needs lengths of at least 2, 4 and 6, or substring throws. With one or two of
     * them missing, it returns the first present of district, city, province, and "" when none is
     * set.
     */
    public String getCityCode() {
        if (!TextUtils.isEmpty(cityCode)) return cityCode;
        else {
            if (province != null && city != null && district != null) {
                // Example: province "123456", city "654321", district "112233" gives "12" + "43" +
                // "33" = "124333".
                return province.substring(0, 2) + city.substring(2, 4) + district.substring(4, 6);
            } else if (district != null) {
                return district;
            } else if (city != null) {
                return city;
            } else if (province != null) {
                return province;
            } else {
                return "";
            }
        }
    }

    public String getCodeBitList() {
        return codeBitList;
    }

    public String getId() {
        return this.id;
    }


    public long getCtime() {
        return ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public int getCurrentType() {
        return currentType;
    }

    public int getDcFreeCount() {
        return dcFreeCount;
    }

    public int getDeleted() {
        return this.deleted;
    }

    /**
     * Creates and stores an empty SpotDetailInfo on first access, so the result is never null. The
     * 613 constructor relies on this to write into it. After setDetailInfo(null), the next call
     * creates a fresh instance.
     */
    public SpotDetailInfo getDetailInfo() {
        if (detailInfo == null) {
            detailInfo = new SpotDetailInfo();
        }
        return detailInfo;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getDistance() {
        return distance;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Looks up only by district, with no code fallback. An empty or unknown district, or any
     * exception during lookup, is logged and yields "".
     */
    public String getDistrictCNName() {
        String name = "";
        try {
            CityAddressResolver resolver = CityAddressResolver.getInstance();
            Address addr = resolver.findAddressByCode(district);
            name = addr.getDistrict();
        } catch (Exception e) {
            LogUtils.error("查询区信息出错：\n %s", e.getMessage());
        }
        return name;
    }


    public SocialModel getLastComment() {
        return mLastComment;
    }

    /**
     * Builds a new AMap LatLng from the current coordinates on every call. Later changes to
     * latitude or longitude are not reflected in a LatLng returned earlier.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);

    }

    public double getLatitude() {
        return latitude;
    }

    public int getLink() {
        return link;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getOperatorTypes() {
        return operatorTypes;
    }

    public AccountUser getOwner() {
        return owner;
    }

    /**
     * Returns "" for a null phone. Otherwise every "|" becomes "-", so "010|1234" is returned as
     * "010-1234". The stored value itself is not changed.
     */
    public String getPhone() {
        if (phone == null)
            return "";
        return phone.replace("|", "-");
    }

    public int getPropertyType() {
        return propertyType;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Uses province, or provinceCode when province is empty, and returns the resolver's province
     * name. Errors are logged and give "".
     */
    public String getProvinceCNName() {
        String name = "";
        try {
            CityAddressResolver resolver = CityAddressResolver.getInstance();
            Address addr = resolver.findAddressByCode(TextUtils.isEmpty(province) ? provinceCode : province);
            name = addr.getProvince();
        } catch (Exception e) {
            LogUtils.error("查询省份信息出错：\n %s", e.getMessage());
        }
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * Same lazy creation as getDetailInfo: the first call stores a new SpotSimpleInfo, so callers
     * can chain setters on the result without a null check.
     */
    public SpotSimpleInfo getSimpleInfo() {
        if (simpleInfo == null) {
            simpleInfo = new SpotSimpleInfo();
        }
        return simpleInfo;
    }

    public int getSpotType() {
        return spotType;
    }

    public int getFavorite() {
        return favorite;
    }

    public float getScore() {
        return score;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportChargingType() {
        return supportChargingType;
    }

    public String getTags() {
        return tags;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUnitPriceDiscount() {
        return unitPriceDiscount;
    }

    /**
     * Returns the same raw int as getDeleted, despite its boolean-style name.
     */
    public int isDeleted() {
        return deleted;
    }

    /**
     * Returns the same raw int as getLink.
     */
    public int isLink() {
        return link;
    }

    /**
     * Online requires link to be exactly 1 and status to differ from STATUS_DISCONNECTED. For
     * example, link 1 with status STATUS_REPAIRING still counts as online.
     */
    public boolean isOnline() {
        return link == 1 && status != Spot.STATUS_DISCONNECTED;
    }

    public boolean isRepair() {
        return status == Spot.STATUS_REPAIRING;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAcFreeCount(int acFreeCount) {
        this.acFreeCount = acFreeCount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChargerCount(int chargerCount) {
        this.chargerCount = chargerCount;
    }

    public void setChargerCountOfAc(int chargerCountOfAc) {
        this.chargerCountOfAc = chargerCountOfAc;
    }

    public void setChargerCountOfDc(int chargerCountOfDc) {
        this.chargerCountOfDc = chargerCountOfDc;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCodeBitList(String codeBitList) {
        this.codeBitList = codeBitList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }


    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setDcFreeCount(int dcFreeCount) {
        this.dcFreeCount = dcFreeCount;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDetailInfo(SpotDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLastComment(SocialModel mLastComment) {
        this.mLastComment = mLastComment;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setOperatorTypes(String operatorTypes) {
        this.operatorTypes = operatorTypes;
    }

    public void setOwner(AccountUser owner) {
        this.owner = owner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportChargingType(int supportChargingType) {
        this.supportChargingType = supportChargingType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setSimpleInfo(SpotSimpleInfo vo) {
        this.simpleInfo = vo;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnitPriceDiscount(String unitPriceDiscount) {
        this.unitPriceDiscount = unitPriceDiscount;
    }

    /**
     * Copies most fields from data into this instance. It does not assign provinceCode, mtime,
     * favorite, supportChargingType, unitPrice, unitPriceDiscount, chargerCountOfAc,
     * chargerCountOfDc or isChecked, so those keep their current values. Object fields are
     * assigned by reference, so afterwards both instances share owner, simpleInfo, detailInfo and
     * the last comment. A null data throws NullPointerException.
     */
    public void update(Spot data) {
        this.id = data.id;
        this.deleted = data.deleted;
        this.latitude = data.latitude;
        this.longitude = data.longitude;
        this.phone = data.phone;
        this.name = data.name;
        this.quantity = data.quantity;
        this.address = data.address;
        this.cityCode = data.cityCode;
        this.serviceCode = data.serviceCode;
        this.distance = data.distance;
        this.status = data.status;
        this.link = data.link;
        this.owner = data.owner;
        this.spotType = data.spotType;
        this.currentType = data.currentType;
        this.propertyType = data.propertyType;
        this.score = data.score;
        this.codeBitList = data.codeBitList;
        this.operatorTypes = data.operatorTypes;
        this.operateType = data.operateType;
        this.tags = data.tags;
        this.ctime = data.ctime;
        this.simpleInfo = data.simpleInfo;
        this.detailInfo = data.detailInfo;
        this.mLastComment = data.mLastComment;
        this.province = data.province;
        this.city = data.city;
        this.district = data.district;
        this.chargerCount = data.chargerCount;
        this.dcFreeCount = data.dcFreeCount;
        this.acFreeCount = data.acFreeCount;
    }

    /**
     * Always copies identity, position, address, region, status and info references from data. The
     * isDetail flag then chooses the extra set of fields to copy. Neither branch touches link,
     * spotType, currentType, propertyType, score, operatorTypes, tags, mtime, supportChargingType,
     * district or isChecked.
     */
    public void updateJ(Spot data, boolean isDetail) {
        this.id = data.id;
        this.name = data.name;
        this.longitude = data.longitude;
        this.latitude = data.latitude;
        this.address = data.address;
        this.province = data.province;
        this.provinceCode = data.provinceCode;
        this.city = data.city;
        this.cityCode = data.cityCode;
        this.status = data.status;
        this.deleted = data.deleted;
        this.operateType = data.operateType;
        this.serviceCode = data.serviceCode;
        this.mLastComment = data.mLastComment;
        this.simpleInfo = data.simpleInfo;
        this.detailInfo = data.detailInfo;

        // With isDetail false, only favorite is added. With isDetail true, favorite is kept and
        // the counts, prices, phone, owner, codeBitList, ctime, quantity and distance are copied
        // instead.
        if (!isDetail) {
            this.favorite = data.favorite;
        } else {
            this.chargerCountOfAc = data.chargerCountOfAc;
            this.chargerCountOfDc = data.chargerCountOfDc;


            this.unitPrice = data.unitPrice;
            this.unitPriceDiscount = data.unitPriceDiscount;

            this.phone = data.phone;
            this.owner = data.owner;
            this.codeBitList = data.codeBitList;
            this.ctime = data.ctime;
            this.quantity = data.quantity;
            this.chargerCount = data.chargerCount;
            this.dcFreeCount = data.dcFreeCount;
            this.acFreeCount = data.acFreeCount;
            this.distance = data.distance;
        }

    }

    /**
     * Sets only id. Since equals and hashCode use only id, this instance matches any full Spot
     * with the same id in a collection lookup.
     */
    public Spot(String spotId) {
        this.id = spotId;
    }

    /**
     * Each boxed argument is unboxed into a primitive field, so passing a null Double, Integer or
     * Float throws NullPointerException. The four description strings are not stored as fields of
     * Spot.
     */
    public Spot(String id, Double latitude, Double longitude, String phone, String address, Integer serviceCode, Integer status, Integer link, Integer spotType, Integer currentType, Integer propertyType, Float score, String codeBitList, String operatorTypes, Integer operateType, String tags, String chargingFeeDesc, String payTypeDesc, String businessTime, String serviceDesc, String province, String city, String district, Integer quantity, String name, Integer deleted, Integer supportChargingType) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.address = address;
        this.serviceCode = serviceCode;
        this.status = status;
        this.link = link;
        this.spotType = spotType;
        this.currentType = currentType;
        this.propertyType = propertyType;
        this.score = score;
        this.codeBitList = codeBitList;
        this.operatorTypes = operatorTypes;
        this.operateType = operateType;
        this.tags = tags;
        // SpotDao.readEntity passes the CHARGING_FEE_DESC, PAY_TYPE_DESC, BUSINESS_TIME and
        // SERVICE_DESC columns here; they are kept in simpleInfo and detailInfo.
        getSimpleInfo().setChargingFeeDesc(chargingFeeDesc);
        // payTypeDesc goes into detailInfo only, so getSimpleInfo().getPayTypeDesc() stays null
        // for objects built here.
        getDetailInfo().setPayTypeDesc(payTypeDesc);
        getDetailInfo().setBusinessTime(businessTime);
        getDetailInfo().setServiceDesc(serviceDesc);
        this.province = province;
        this.city = city;
        this.district = district;
        this.quantity = quantity;
        this.name = name;
        this.deleted = deleted;
        this.supportChargingType = supportChargingType;
    }

    /**
     * Assigns every field except unitPrice, unitPriceDiscount, chargerCountOfAc and
     * chargerCountOfDc, which stay null or 0. simpleInfo and detailInfo are stored as given, and a
     * null value is replaced lazily by the getters.
     */
    public Spot(String id, int deleted, double latitude, double longitude, String phone, String name, int quantity, String address, String cityCode, String provinceCode, int serviceCode, double distance,
                int status, int link, AccountUser owner, int spotType, int currentType, int propertyType, float score, String codeBitList, String operatorTypes, int operateType, String tags, long ctime, long mtime,
                int favorite, int supportChargingType, SpotSimpleInfo simpleInfo, SpotDetailInfo detailInfo, int chargerCount, int dcFreeCount, int acFreeCount, SocialModel lastComment, boolean isChecked,
                String province, String city, String district) {
        this.id = id;
        this.deleted = deleted;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.name = name;
        this.quantity = quantity;
        this.address = address;
        this.cityCode = cityCode;
        this.provinceCode = provinceCode;
        this.serviceCode = serviceCode;
        this.distance = distance;
        this.status = status;
        this.link = link;
        this.owner = owner;
        this.spotType = spotType;
        this.currentType = currentType;
        this.propertyType = propertyType;
        this.score = score;
        this.codeBitList = codeBitList;
        this.operatorTypes = operatorTypes;
        this.operateType = operateType;
        this.tags = tags;
        this.ctime = ctime;
        this.mtime = mtime;
        this.favorite = favorite;
        this.supportChargingType = supportChargingType;
        this.simpleInfo = simpleInfo;
        this.detailInfo = detailInfo;
        this.chargerCount = chargerCount;
        this.dcFreeCount = dcFreeCount;
        this.acFreeCount = acFreeCount;
        this.mLastComment = lastComment;
        this.isChecked = isChecked;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /**
     * Same as the previous constructor, plus the two price strings and the AC/DC charger counts,
     * so every field is assigned.
     */
    public Spot(String id, int deleted, double latitude, double longitude, String phone, String name, int quantity, String address, String cityCode, String provinceCode, int serviceCode, double distance,
                int status, int link, AccountUser owner, int spotType, int currentType, int propertyType, float score, String codeBitList, String operatorTypes, int operateType, String tags, long ctime, long mtime,
                int favorite, int supportChargingType, SpotSimpleInfo simpleInfo, SpotDetailInfo detailInfo, int chargerCount, int dcFreeCount, int acFreeCount, SocialModel lastComment, boolean isChecked,
                String province, String city, String district, String unitPrice, String unitPriceDiscount, int chargerCountOfAc, int chargerCountOfDc) {
        this.id = id;
        this.deleted = deleted;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.name = name;
        this.quantity = quantity;
        this.address = address;
        this.cityCode = cityCode;
        this.provinceCode = provinceCode;
        this.serviceCode = serviceCode;
        this.distance = distance;
        this.status = status;
        this.link = link;
        this.owner = owner;
        this.spotType = spotType;
        this.currentType = currentType;
        this.propertyType = propertyType;
        this.score = score;
        this.codeBitList = codeBitList;
        this.operatorTypes = operatorTypes;
        this.operateType = operateType;
        this.tags = tags;
        this.ctime = ctime;
        this.mtime = mtime;
        this.favorite = favorite;
        this.supportChargingType = supportChargingType;
        this.simpleInfo = simpleInfo;
        this.detailInfo = detailInfo;
        this.chargerCount = chargerCount;
        this.dcFreeCount = dcFreeCount;
        this.acFreeCount = acFreeCount;
        this.mLastComment = lastComment;
        this.isChecked = isChecked;
        this.province = province;
        this.city = city;
        this.district = district;
        this.unitPrice = unitPrice;
        this.unitPriceDiscount = unitPriceDiscount;
        this.chargerCountOfAc = chargerCountOfAc;
        this.chargerCountOfDc = chargerCountOfDc;
    }

    /**
     * 根据状态取得名称
     */
    public static String getStatusName(int status, int link) {
        // link is checked before status. With link 0, even status STATUS_FREE yields the offline
        // label "未联网", and any other link value falls through to the switch.
        if (link == 0) {
            return "未联网";
        }

        // Any status not listed, for example 5, returns the unknown-state label rather than
        // throwing.
        switch (status) {
            case Spot.STATUS_FREE:
                return "有空闲";
            case Spot.STATUS_BUSY:
                return "无空闲";
            case Spot.STATUS_DELETED:
                return "已删除";
            case Spot.STATUS_REPAIRING:
                return "维护中";
            case Spot.STATUS_VERIFY:
                return "审核中";
            case Spot.STATUS_DISCONNECTED:
                return "未联网";
            default:
                return "未知状态";

        }
    }

    /**
     * Hashes only id, consistent with equals. Two Spots with null ids both hash to 0 and compare
     * equal.
     */
    @Override
    public int hashCode() {
        return this.id != null ? this.id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && Spot.class == obj.getClass()) {
            Spot other = (Spot) obj;
            return this.id != null ? this.id.equals(other.id) : other.id == null;
        } else {
            return false;
        }
    }

    /**
     * The int fields supportCharge, needAppointment and didSubmitVerification are exposed as
     * booleans. Their getters compare to 1, and their setters write 1 or 0.
     */
    public static class SpotDetailInfo extends BaseBean {

        private String feeDesc;//费用说明
        private String payTypeDesc;//支付方式说明
        private String serviceDesc;//服务说明
        private String spotNotice;//充电桩公告
        private String businessTime;// 营业时间
        private int contactType;// 联系方式
        private int parkingFeeType;// 停车费类型
        private String parkingFee;// 停车费
        /**
         * Any stored value other than 1, including 0 or a parsed 2, reads back as false through
         * getSupportCharge.
         */
        private int supportCharge;//支持充电
        private int needAppointment;// 预约状态
        private List<ChargingParkingArea> parks;
        private int didSubmitVerification;
        private ChargingPropertyManager propertyInfo;
        private List<String> images;

        /**
         * Both lists may be null when absent from the data, because no getter here substitutes an
         * empty list.
         */
        private List<SpotDiscountInfo> couponList;
        private List<SpotVerification> verificationList;

        public String getBusinessTime() {
            return businessTime;
        }

        public int getContactType() {
            return contactType;
        }

        public List<SpotDiscountInfo> getCouponList() {
            return couponList;
        }

        public String getFeeDesc() {
            return feeDesc;
        }

        public List<String> getImages() {
            return images;
        }

        public String getParkingFee() {
            return parkingFee;
        }

        public int getParkingFeeType() {
            return parkingFeeType;
        }

        public List<ChargingParkingArea> getParks() {
            return parks;
        }

        public String getPayTypeDesc() {
            return payTypeDesc;
        }

        public ChargingPropertyManager getPropertyInfo() {
            return propertyInfo;
        }

        /**
         * The only getter in this class that turns null into "". The other string getters return
         * null as is.
         */
        public String getServiceDesc() {
            return serviceDesc == null ? "" : serviceDesc;
        }

        public String getSpotNotice() {
            return spotNotice;
        }

        public boolean getSupportCharge() {
            return supportCharge == 1;
        }

        public List<SpotVerification> getVerificationList() {
            return verificationList;
        }

        public boolean isDidSubmitVerification() {
            return didSubmitVerification == 1;
        }

        public boolean isNeedAppointment() {
            return needAppointment == 1;
        }

        public void setBusinessTime(String businessTime) {
            this.businessTime = businessTime;
        }

        public void setContactType(int contactType) {
            this.contactType = contactType;
        }

        public void setCouponList(List<SpotDiscountInfo> couponList) {
            this.couponList = couponList;
        }

        /**
         * Takes a boolean but stores 1 or 0, so isDidSubmitVerification returns exactly what was
         * set.
         */
        public void setDidSubmitVerification(boolean didSubmitVerification) {
            this.didSubmitVerification = didSubmitVerification ? 1 : 0;
        }

        public void setFeeDesc(String feeDesc) {
            this.feeDesc = feeDesc;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setNeedAppointment(boolean needAppointment) {
            this.needAppointment = needAppointment ? 1 : 0;
        }


        public void setParkingFee(String parkingFee) {
            this.parkingFee = parkingFee;
        }

        public void setParkingFeeType(int parkingFeeType) {
            this.parkingFeeType = parkingFeeType;
        }

        public void setParks(List<ChargingParkingArea> parks) {
            this.parks = parks;
        }

        public void setPayTypeDesc(String payTypeDesc) {
            this.payTypeDesc = payTypeDesc;
        }

        public void setPropertyInfo(ChargingPropertyManager propertyInfo) {
            this.propertyInfo = propertyInfo;
        }

        public void setSpotNotice(String spotNotice) {
            this.spotNotice = spotNotice;
        }

        public void setServiceDesc(String serviceDesc) {
            this.serviceDesc = serviceDesc;
        }

        public void setSupportCharge(boolean supportCharge) {
            this.supportCharge = supportCharge ? 1 : 0;
        }

        public void setVerificationList(List<SpotVerification> verificationList) {
            this.verificationList = verificationList;
        }
    }

    /**
     * A container filled by Gson or through setters. getters return the stored lists and maps
     * directly, without copying, so changes made by a caller affect this object.
     */
    public static class SpotSimpleInfo extends BaseBean {
        private String chargingFeeDesc;
        private String payTypeDesc;

        private List<ChargingOperator> operators;
        private ChargingOperator owner;
        private int numOfComments;
        private List<Banner> advertiseBanner;
        /**
         * Both maps use Integer keys and values. They are returned as stored, so a caller must
         * handle null when the data omitted them.
         */
        private Map<Integer, Integer> currentTypeNum;
        private Map<Integer, Integer> chargingPostTypeNum;

        public List<Banner> getAdvertiseBanner() {
            return advertiseBanner;
        }

        public String getChargingFeeDesc() {
            return chargingFeeDesc;
        }

        public Map<Integer, Integer> getChargingPostTypeNum() {
            return chargingPostTypeNum;
        }

        public Map<Integer, Integer> getCurrentTypeNum() {
            return currentTypeNum;
        }

        public int getNumOfComments() {
            return numOfComments;
        }

        public List<ChargingOperator> getOperators() {
            return operators;
        }

        public ChargingOperator getOwner() {
            return owner;
        }

        public String getPayTypeDesc() {
            return payTypeDesc;
        }

        public void setAdvertiseBanner(List<Banner> advertiseBanner) {
            this.advertiseBanner = advertiseBanner;
        }

        public void setChargingFeeDesc(String chargingFeeDesc) {
            this.chargingFeeDesc = chargingFeeDesc;
        }

        public void setChargingPostTypeNum(Map<Integer, Integer> chargingPostTypeNum) {
            this.chargingPostTypeNum = chargingPostTypeNum;
        }

        public void setCurrentTypeNum(Map<Integer, Integer> currentTypeNum) {
            this.currentTypeNum = currentTypeNum;
        }

        public void setNumOfComments(int numOfComments) {
            this.numOfComments = numOfComments;
        }

        public void setOperators(List<ChargingOperator> operators) {
            this.operators = operators;
        }

        public void setOwner(ChargingOperator owner) {
            this.owner = owner;
        }

        public void setPayTypeDesc(String payTypeDesc) {
            this.payTypeDesc = payTypeDesc;
        }
    }

}
