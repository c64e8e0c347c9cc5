/*
 * Value object describing a charger, built either by parsing a scanned code string or from a
 * BtOrderBook. It exposes the charger id, the group and PIN parts, and the BT and online flags.
 * Only the code-string constructor fills chargerId, qrCodeContent and the two flags. The book
 * constructor sets just groupZero and pinCode and leaves the flags at their defaults.
 */
package com.torsanor.app.ui.charging.charger;

import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.BtOrderBook;

class Info extends BaseBean {

    private String qrCodeContent;

    private String chargerId;

    /**
     * Empty-string defaults stay in place whenever the id has no single dash to split on.
     */
    private String groupZero = "";

    private String pinCode = "";

    private boolean hasBT;

    /**
     * Starts true, so an id too short to carry the online character still reads as online.
     */
    private boolean online = true;

    private int requestType;

    /**
     * Takes the part after the last slash as chargerId and splits it only when it holds exactly
     * one dash; for "x/y/ABC-1210" it gives chargerId "ABC-1210", groupZero "ABC", pinCode "12",
     * hasBT true from the "1" and online false from the "0"; ids with zero or two dashes keep all
     * defaults.
     */
    Info(String qrCodeContent, int requestType) {
        this.qrCodeContent = qrCodeContent;
        this.requestType = requestType;
        String[] contents = qrCodeContent.split("/");
        chargerId = contents[contents.length - 1];
        try {
            if (chargerId.contains("-")) {
                String[] strings = chargerId.split("-");
                if (2 == strings.length) {
                    groupZero = strings[0].trim();
                    pinCode = strings[1].trim().substring(0, 2);
                    String str = strings[1].trim().substring(2, 3);
                    hasBT = "1".equals(str);
                    String str1 = strings[1].trim().substring(3, 4);
                    online = "1".equals(str1);
                }
            }
        } catch (Exception e) {
            // A suffix shorter than four characters makes substring throw; hasBT is forced false,
            // but fields already assigned, such as pinCode from a two-character suffix, keep their
            // values.
            hasBT = false;
        }
    }

    public String getChargerId() {
        return chargerId;
    }

    public String getGroupZero() {
        return groupZero;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isHasBT() {
        return hasBT;
    }

    public boolean isOnline() {
        return online;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Leaves chargerId and qrCodeContent null, requestType 0, hasBT false and online true.
     */
    public Info(BtOrderBook book) {
        groupZero = book.getConnectorId();
        pinCode = book.getPin_code();
    }

}
