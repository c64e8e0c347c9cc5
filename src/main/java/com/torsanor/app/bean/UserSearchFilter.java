/*
 * Holds a spot search filter whose multi-valued choices are packed into comma-separated strings:
 * operator keys, tag ids and vehicle brand code bits. The list getters split these strings and
 * wrap each non-empty piece in a new FilteringOperator, SpotTag or VehicleBrand that holds only
 * that one key, so the results carry ids, not full objects. Each getter builds a fresh list on
 * every call and never returns null, while the Integer fields stay null when unset.
 */
package com.torsanor.app.bean;

import android.text.TextUtils;

import com.torsanor.app.ui.charging.filter.FilteringOperator;

import java.util.ArrayList;
import java.util.List;

public class UserSearchFilter extends BaseBean {

    private Integer operateType;

    private String operatorKeys;

    private Integer free;

    private String codeBitList;

    private String tags;

    private Integer spotType;

    public String getCodeBitList() {
        return codeBitList;
    }

    public Integer getFree() {
        return free;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public String getOperatorKeys() {
        return operatorKeys;
    }

    /**
     * A null string returns an empty list. Splitting "a,,b" gives a, empty and b; the empty piece
     * is skipped, so two operators result. Pieces are not trimmed, so "a, b" keeps the leading
     * space in " b".
     */
    public List<FilteringOperator> getOperatorList() {
        List<FilteringOperator> keys = new ArrayList<>();
        if (operatorKeys == null) {
            return keys;
        }
        String[] temp = operatorKeys.split(",");
        for (String key : temp) {
            if (!TextUtils.isEmpty(key)) {
                FilteringOperator op = new FilteringOperator();
                op.setOperatorKey(key);
                keys.add(op);
            }
        }
        return keys;
    }

    public Integer getSpotType() {
        return spotType;
    }

    /**
     * Same splitting as getOperatorList; each non-empty piece becomes a SpotTag with only its id
     * set.
     */
    public List<SpotTag> getTagList() {
        List<SpotTag> tagList = new ArrayList<>();
        if (tags == null) {
            return tagList;
        }
        String[] temp = tags.split(",");
        for (String id : temp) {
            if (!TextUtils.isEmpty(id)) {
                SpotTag spotTag = new SpotTag();
                spotTag.setId(id);
                tagList.add(spotTag);
            }
        }
        return tagList;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Here each piece is trimmed for the emptiness check, so whitespace-only pieces are dropped,
     * but the kept value is stored as split; for "1, 2" the second brand gets " 2". A null string
     * gives an empty list.
     */
    public List<VehicleBrand> getVehicleBrandList() {
        List<VehicleBrand> brands = new ArrayList<>();
        if (codeBitList == null) {
            return brands;
        }
        String codeBits[] = codeBitList.split(",");
        for (String codeBit : codeBits) {
            if (!TextUtils.isEmpty(codeBit.trim())) {
                VehicleBrand b = new VehicleBrand();
                b.setCodeBit(codeBit);
                brands.add(b);
            }
        }
        return brands;
    }

    public void setCodeBitList(String codeBitList) {
        this.codeBitList = codeBitList;
    }

    public void setFree(Integer free) {
        this.free = free;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public void setOperatorKeys(String operatorKeys) {
        this.operatorKeys = operatorKeys;
    }

    public void setSpotType(Integer spotType) {
        this.spotType = spotType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
