/*
 * Holds one verification record: when it happened, its result, who verified it, and which brandId
 * and vehichleId it concerns. It has plain accessors and no logic.
 */
package com.torsanor.app.bean;

public class SpotVerification extends BaseBean {

    /**
     * verifyTime is stored as a long, and nothing here fixes its unit.
     */
    private long verifyTime;
    private int succeed;
    private String verifierName;
    private String verifierUserId;
    private String brandId;
    private String vehichleId;

    public String getBrandId() {
        return brandId;
    }

    public String getVehichleId() {
        return vehichleId;
    }

    public String getVerifierName() {
        return verifierName;
    }

    public String getVerifierUserId() {
        return verifierUserId;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    /**
     * Returns the stored int rather than a boolean, so callers decide which values count as
     * success.
     */
    public int isSucceed() {
        return succeed;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public void setVehichleId(String vehichleId) {
        this.vehichleId = vehichleId;
    }

    public void setVerifierName(String verifierName) {
        this.verifierName = verifierName;
    }

    public void setVerifierUserId(String verifierUserId) {
        this.verifierUserId = verifierUserId;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }
}
