/*
 * Holds a tariff template: its code, name, calculation type and unit, owner id, creation time,
 * version, remarks, and the list of SubTemplateInfoJ periods that make up the tariff. It has no
 * logic. getSubTemplateList returns the stored list itself, so changes made through it change this
 * template. Each period entry can turn itself into a display PeriodCount on its own.
 */
package com.torsanor.app.bean;

import java.util.List;

public class TemplateInfoJ extends BaseBean {
    private String code;

    private int calculateType;

    private int calculateUnit;

    /**
     * Kept as the raw string received; nothing here parses it into a date.
     */
    private String createTime;

    private String commercialId;

    private String id;

    private String name;

    private String remarkCharge;

    private String remarkService;

    /**
     * Stays null until set. Callers iterating it need to handle both null and empty.
     */
    private List<SubTemplateInfoJ> subTemplateList;

    private String version;

    public int getCalculateType() {
        return calculateType;
    }

    public int getCalculateUnit() {
        return calculateUnit;
    }

    public String getCode() {
        return code;
    }

    public String getCommercialId() {
        return commercialId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemarkCharge() {
        return remarkCharge;
    }

    public String getRemarkService() {
        return remarkService;
    }

    public List<SubTemplateInfoJ> getSubTemplateList() {
        return subTemplateList;
    }

    public String getVersion() {
        return version;
    }

    public void setCalculateType(int calculateType) {
        this.calculateType = calculateType;
    }

    public void setCalculateUnit(int calculateUnit) {
        this.calculateUnit = calculateUnit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommercialId(String commercialId) {
        this.commercialId = commercialId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarkCharge(String remarkCharge) {
        this.remarkCharge = remarkCharge;
    }

    public void setRemarkService(String remarkService) {
        this.remarkService = remarkService;
    }

    public void setSubTemplateList(List<SubTemplateInfoJ> subTemplateList) {
        this.subTemplateList = subTemplateList;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
