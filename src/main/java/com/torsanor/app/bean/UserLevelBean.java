/*
 * Describes one user level: two int ids, a name, and discount rate, threshold value, creation time
 * and execution mode, all kept as strings. Nothing here parses, checks or compares these values,
 * so a caller needing numbers must convert the text itself and handle failures there.
 */
package com.torsanor.app.bean;

public class UserLevelBean extends BaseBean{

    /**
     * commId and id are separate ints, each 0 until set.
     */
    private int commId;
    private int id;
    private String name;
    /**
     * Text as received; no numeric format is enforced.
     */
    private String discountRate;
    private String thresholdValue;
    private String createTime;
    private String executionMode;

    public int getCommId() {
        return commId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getThresholdValue() {
        return thresholdValue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExecutionMode() {
        return executionMode;
    }


    public void setCommId(int commId) {
        this.commId = commId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setThresholdValue(String thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExecutionMode(String executionMode) {
        this.executionMode = executionMode;
    }
}
