/*
 * Holds a margin response in which the detail text is a list of lines, and converts it into the
 * flat MarginInfo shape. Only toMarginInfo does any work; the other methods are plain accessors.
 */
package com.torsanor.app.bean;

import java.util.List;

public class MarginInfoJ extends BaseBean {

    private long userBond;

    /**
     * Has no accessor here; its only use in this class is as the status passed to MarginInfo.
     */
    private int userIsBond;

    private long needPayAmount;

    private int isBond;

    private String briefTitle;

    private String briefDesc;

    private List<String> detailDesc;
    
    public String getBriefDesc() {
        return briefDesc;
    }

    public String getBriefTitle() {
        return briefTitle;
    }

    public List<String> getDetailDesc() {
        return detailDesc;
    }

    public int getIsBond() {
        return isBond;
    }

    public long getNeedPayAmount() {
        return needPayAmount;
    }

    public long getUserBond() {
        return userBond;
    }

    public void setBriefDesc(String briefDesc) {
        this.briefDesc = briefDesc;
    }

    public void setBriefTitle(String briefTitle) {
        this.briefTitle = briefTitle;
    }

    public void setDetailDesc(List<String> detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setIsBond(int isBond) {
        this.isBond = isBond;
    }

    public void setNeedPayAmount(long needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public void setUserBond(long userBond) {
        this.userBond = userBond;
    }

    /**
     * Maps userBond onto both balanceMargin and userBond, maps userIsBond rather than isBond onto
     * status, and drops briefTitle and isBond. detailDesc is iterated with no null check, so it
     * must be set first. The lines are joined with "\n" only between entries: for example, ["a",
     * "b"] gives "a\nb", ["a"] gives "a", and an empty list gives "".
     */
    public MarginInfo toMarginInfo() {
        MarginInfo marginInfo = new MarginInfo();
        marginInfo.setBalanceMargin(userBond);
        marginInfo.setBrieDesc(briefDesc);
        marginInfo.setNeedPayAmount(needPayAmount);
        marginInfo.setStatus(userIsBond);
        marginInfo.setUserBond(userBond);
        StringBuilder sb = new StringBuilder();
        for (String desc : detailDesc) {
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(desc);
        }
        marginInfo.setDetailDesc(sb.toString());
        return marginInfo;
    }
}
