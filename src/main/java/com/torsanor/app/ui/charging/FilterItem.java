/*
 * Holds the charging-spot search state: location, keyword, coordinates, sort order with its
 * display title, and filter fields such as free parking, brand codes, operators, plug, operation
 * and property types, and tags. Most filter getters turn "no filter" values, meaning empty strings
 * or an integer 0, into null. The *Sql methods expand bit-flag integers into comma-separated value
 * lists. updateSetting copies filters from a UserSearchFilter, setDefault clears them, and clone
 * makes a copy with its own Address.
 */
package com.torsanor.app.ui.charging;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.torsanor.app.bean.PlugFiltering;
import com.torsanor.app.bean.UserSearchFilter;

import java.io.Serializable;
import java.util.List;

@Keep
public class FilterItem implements Serializable, Cloneable {

    /**
     * The default titles match the default state: sort 1 maps to this sort title in setSort.
     */
    private String titleNearby = "全国";
    private String titleSort = "距离最近";
    private int sort = 1;
    private Address address;
    private List<Address> mAddresses;
    private String keyWord;
    private Integer cityCode;
    private Double fromLat;
    private Double fromLng;
    private Double toLat;
    private Double toLng;
    private Integer parkFree;
    private String codeBitList;
    private String operatorTypes;
    private Integer plugType;
    private Integer operaType;
    private Integer propertyType;
    private String tags;
    private boolean isChanged;
    private boolean loadFarthest;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }

    public void setAddresses(List<Address> addresses) {
        mAddresses = addresses;
    }

    /**
     * Empty and null keywords both read as null, so callers see a single "not set" value.
     */
    public String getKeyWord() {
        return TextUtils.isEmpty(keyWord) ? null : keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public Double getFromLat() {
        return fromLat;
    }

    public void setFromLat(Double fromLat) {
        this.fromLat = fromLat;
    }

    public Double getFromLng() {
        return fromLng;
    }

    public void setFromLng(Double fromLng) {
        this.fromLng = fromLng;
    }

    public Double getToLat() {
        return toLat;
    }

    public void setToLat(Double toLat) {
        this.toLat = toLat;
    }

    public Double getToLng() {
        return toLng;
    }

    public void setToLng(Double toLng) {
        this.toLng = toLng;
    }

    public String getTitleNearby() {
        return titleNearby;
    }

    public void setTitleNearby(String titleNearby) {
        this.titleNearby = titleNearby;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Keeps the display title in step with the sort code. Codes outside 0 to 3 change the sort but
     * keep the previous title.
     */
    public void setSort(int sort) {
        this.sort = sort;
        switch (sort) {
            case 0:
                setTitleSort("智能排序");
                break;
            case 1:
                setTitleSort("距离最近");
                break;
            case 2:
                setTitleSort("评分最高");
                break;
            case 3:
                setTitleSort("费用最低");
                break;
        }
    }

    public String getTitleSort() {
        return titleSort;
    }

    /**
     * Private, so the title can only change through setSort.
     */
    private void setTitleSort(String titleSort) {
        this.titleSort = titleSort;
    }

    /**
     * A stored 0 reads as null, meaning free parking is not filtered.
     */
    public Integer getParkFree() {
        return parkFree != null && parkFree == 0 ? null : parkFree;
    }

    public void setParkFree(Integer parkFree) {
        this.parkFree = parkFree;
    }

    public String getCodeBitList() {
        return TextUtils.isEmpty(codeBitList) ? null : codeBitList;
    }

    public void setCodeBitList(String codeBitList) {
        this.codeBitList = codeBitList;
    }

    public Integer getPropertyType() {
        return propertyType != null && propertyType == 0 ? null : propertyType;
    }

    public void setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Appends the decimal value of each set bit from 0x01 to 0x40, in ascending order, separated
     * by commas. For example, 0x05 gives "1,4" and 0x30 gives "16,32". Bits above 0x40 are
     * ignored. Unlike getPropertyType, a stored 0 yields an empty builder rather than null.
     */
    public CharSequence getPropertyTypeSql() {
        if (propertyType == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if ((propertyType & 0x01) == 0x01) {
            sb.append(0x01);
        }
        if ((propertyType & 0x02) == 0x02) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x02);
        }
        if ((propertyType & 0x04) == 0x04) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x04);
        }
        if ((propertyType & 0x08) == 0x08) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x08);
        }
        if ((propertyType & 0x10) == 0x10) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x10);
        }
        if ((propertyType & 0x20) == 0x20) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x20);
        }
        if ((propertyType & 0x40) == 0x40) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x40);
        }
        return sb;
    }

    public String getOperatorTypes() {
        return TextUtils.isEmpty(operatorTypes) ? null : operatorTypes;
    }

    public void setOperatorTypes(String operatorTypes) {
        this.operatorTypes = operatorTypes;
    }

    public Integer getPlugType() {
        return plugType != null && plugType == 0 ? null : plugType;
    }

    public void setPlugType(Integer plugType) {
        this.plugType = plugType;
    }

    /**
     * Same expansion over the three bits 0x01 to 0x04, so 6 gives "2,4". A stored 0 returns an
     * empty builder, not null.
     */
    public CharSequence getPlugTypeSql() {
        if (plugType == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if ((plugType & 0x01) == 0x01) {
            sb.append(0x01);
        }
        if ((plugType & 0x02) == 0x02) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x02);
        }
        if ((plugType & 0x04) == 0x04) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(0x04);
        }
        return sb;
    }

    public Integer getOperaType() {
        return operaType != null && operaType == 0 ? null : operaType;
    }

    public void setOperaType(Integer operaType) {
        this.operaType = operaType;
    }

    public CharSequence getOperaTypeSql() {
        // A stored 0 means no filter, as in getOperaType().
        return operaType == null || operaType == 0 ? null : String.valueOf(operaType);
    }

    public String getTags() {
        return TextUtils.isEmpty(tags) ? null : tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public boolean isLoadFarthest() {
        return loadFarthest;
    }

    public void setLoadFarthest(boolean loadFarthest) {
        this.loadFarthest = loadFarthest;
    }

    /**
     * A null filter leaves everything unchanged. Otherwise all six filter fields are overwritten,
     * including with any nulls the filter holds.
     */
    public void updateSetting(UserSearchFilter filter) {
        if (filter == null) {
            return;
        }
        setParkFree(filter.getFree());
        setCodeBitList(filter.getCodeBitList());
        setOperatorTypes(filter.getOperatorKeys());
        setPlugType(filter.getSpotType());
        setOperaType(filter.getOperateType());
        setTags(filter.getTags());
    }

    @Deprecated
    private void update(PlugFiltering filtering) {
        setParkFree(filtering.getParkFree());
        setCodeBitList(filtering.getBrand());
        setOperatorTypes(filtering.getOperator());
        setPlugType(filtering.getPlugType());
        setOperaType(filtering.getOperaType());
        setTags(filtering.getTags());
    }

    /**
     * Writes 0 or "", which the getters report as null. Sort, location, keyword, address and
     * propertyType are left as they are.
     */
    public void setDefault() {
        setParkFree(0);
        setCodeBitList("");
        setOperatorTypes("");
        setPlugType(0);
        setOperaType(0);
        setTags("");
    }

    /**
     * super.clone copies fields shallowly; only address is cloned further, so the mAddresses list
     * is shared between the copy and the original.
     */
    @Override
    public FilterItem clone() {
        try {
            FilterItem filterItem = (FilterItem) super.clone();
            if (address != null) {
                filterItem.address = address.clone();
            } else {
                filterItem.address = null;
            }
            return filterItem;
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, because the class implements Cloneable.
            throw new IllegalStateException();
        }
    }
}
