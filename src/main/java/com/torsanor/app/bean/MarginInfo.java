/*
 * Holds margin amounts as longs, an int status and two description strings.
 * MarginInfoJ.toMarginInfo fills every field, and in that path balanceMargin and userBond get the
 * same value.
 */
package com.torsanor.app.bean;

public class MarginInfo extends BaseBean {

    private long userBond;

    private long needPayAmount;

    private long balanceMargin;

    private int status;

    /**
     * When filled by MarginInfoJ.toMarginInfo, this gets briefDesc.
     */
    private String brieDesc;

    /**
     * This is one string; MarginInfoJ produces it by joining its list of lines with newline
     * characters.
     */
    private String detailDesc;

    public long getBalanceMargin() {
        return balanceMargin;
    }

    public String getBrieDesc() {
        return brieDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public long getNeedPayAmount() {
        return needPayAmount;
    }

    public int getStatus() {
        return status;
    }

    public long getUserBond() {
        return userBond;
    }

    public void setBalanceMargin(long balanceMargin) {
        this.balanceMargin = balanceMargin;
    }

    public void setBrieDesc(String brieDesc) {
        this.brieDesc = brieDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setNeedPayAmount(long needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserBond(long userBond) {
        this.userBond = userBond;
    }

}
