/*
 * Describes a deprecated point record with address, location, contact, score, status, operator,
 * picture and tag fields, and its identity rests on the id alone. The JsonAdapter annotations make
 * Gson read and write phone, lat, lng and status through the named adapter classes instead of its
 * defaults. A few getters derive values: getLatLng builds an AMap LatLng, getImage takes the first
 * picture's file name, and isExists and isRepair test fixed values. getOperatorTypes and
 * getServiceCode return constants.
 */
package com.torsanor.app.bean;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.json.TeaDoubleAdapter;
import com.torsanor.app.json.TeaStatusAdapter;
import com.torsanor.app.json.TeaStringAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@Deprecated
public class Plug extends BaseBean {
    private String              address;
    private String              city;
    private String              cityCode;
    private String              codeBitList;
    private String              company;
    private long                ctime;
    private int                 exists;
    private String              id;
    @JsonAdapter(TeaStringAdapter.class)
    private String              phone;
    private int                 plugType;
    private int                 propertyType;
    private List<Picture>       images;
    @JsonAdapter(TeaDoubleAdapter.class)
    private double              lat;
    private int                 link;
    @JsonAdapter(TeaDoubleAdapter.class)
    private double              lng;
    private String              province;
    private int                 score;

    private Operator            operator;
    /**
     * Both setStatus and updateStatus write this field with the same assignment. isRepair compares
     * the stored value with -9999.
     */
    @JsonAdapter(TeaStatusAdapter.class)
    private int                 status;

    // 是否被选中
    private boolean isChecked = false;

    private String              tags;

    /**
     * Two plugs are equal when their ids match, and two null ids also count as equal. The exact
     * class must match, so a subclass instance never equals a Plug. Coordinates, status and the
     * checked flag are ignored, so a collection lookup still finds a plug after those fields
     * change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Plug.class != o.getClass()) return false;

        Plug plug = (Plug) o;

        return id != null ? id.equals(plug.id) : plug.id == null;

    }

    public void updateStatus(int status) {
        this.status = status;
    }


    /**
     * Uses only the id, matching equals, and a null id hashes to 0. Changing the id while the
     * object is held in a hash set, or used as a map key, breaks lookups.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }


    public String getCodeBitList() {
        return codeBitList;
    }


    public String getCompany() {
        return company;
    }


    public long getCtime() {
        return ctime;
    }


    public int getExists() {
        return exists;
    }


    public String getId() {
        return id;
    }


    /**
     * Returns null for a null or empty image list. Otherwise it returns the first Picture's file
     * name, which Picture.getFilename gives as the empty string.
     */
    public String getImage() {
        if (images == null || images.size() == 0) {
            return null;
        }

        return images.get(0).getFilename();
    }

    public List<Picture> getImages() {
        return images;
    }


    public double getLat() {
        return lat;
    }


    /**
     * Builds a new LatLng from the stored lat and lng on every call, with no range check.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }


    public int getLink() {
        return link;
    }


    public double getLng() {
        return lng;
    }


    /**
     * Returns null whatever the object's state.
     */
    public String getOperatorTypes() {
        return null;
    }


    public Operator getOperator() {
        return operator;
    }

    public String getPhone() {
        return phone;
    }


    /**
     * Boxes the int field into an Integer, so this getter never returns null. setPlugType unboxes
     * its argument, so passing null to it throws NullPointerException.
     */
    public Integer getPlugType() {
        return plugType;
    }

    public int getPropertyType() {
        return propertyType;
    }


    public String getProvince() {
        return province;
    }


    /**
     * Returns the integer score widened to float, with no scaling.
     */
    public float getRating() {
        return score;
    }


    public int getScore() {
        return score;
    }


    /**
     * Always returns 0 without reading any field.
     */
    public Integer getServiceCode() {
        return 0;
    }


    public int getStatus() {
        return status;
    }


    public String getTags() {
        return tags;
    }


    public boolean isChecked() {
        return isChecked;
    }

    /**
     * True when exists equals 0, so a plug whose exists was never set counts as existing.
     */
    public boolean isExists() {
        return exists == 0;
    }

    public boolean isRepair() {
        return status == -9999;
    }

    public void setAddress(String address) {
        this.address = address;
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


    public void setCompany(String company) {
        this.company = company;
    }


    public void setCtime(long ctime) {
        this.ctime = ctime;
    }


    public void setExists(int exists) {
        this.exists = exists;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<Picture> images) {
        this.images = images;
    }


    /**
     * Performs the same assignment as setChecked, so both names write isChecked.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }


    public void setLink(int link) {
        this.link = link;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlugType(Integer plugType) {
        this.plugType = plugType;
    }


    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }


    public void setProvince(String province) {
        this.province = province;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setTags(String tags) {
        this.tags = tags;
    }
}
