/*
 * Bean for one raw transaction record, with converters to the BalanceRecord and MarginRecord
 * beans. Both converters copy id, createTime, tradingAmount and payChannel. Both fold transFlag
 * into a flag of 1 or 2 and take the subject text from mapSubject, which looks up transType in a
 * fixed table of codes. toMarginRecord also folds status into 0, 1 or 2.
 */
package com.torsanor.app.bean;

public class BalanceRecordJ extends BaseBean {
    private String id;
    private String userId;
    private String tradingNo;
    private String sourceId;
    private String payChannel;
    private String commId;
    /**
     * Held as a string code because mapSubject matches its exact text; "01" does not match case
     * "1".
     */
    private String transType;
    private int status;
    private int transFlag;
    /**
     * Held as text; neither converter copies it.
     */
    private String amountAfterTrans;
    private int tradingAmount;
    private long createTime;

    /**
     * Returns the label fixed for the transType code, or an empty string for any code not listed,
     * such as "3" or "7". transType must be non-null before this runs, because a switch on a null
     * String throws NullPointerException. Both converters call this method.
     */
    private String mapSubject() {
        String imge = "";
        switch (this.transType) {
            case "1":
                imge = "为用户余额充值";
                break;
            case "2":
                imge = "支出";
                break;
            case "4":
                imge = "保证金提现";
                break;
            case "5":
                imge = "保证金缴纳";
                break;
            case "6":
                imge = "充电入账";
                break;
            case "9":
                imge = "赠送金支出";
                break;
            case "10":
                imge = "赠送金收入";
                break;
            case "20":
                imge = "鉴权卡充值";
                break;
            case "21":
                imge = "鉴权卡消费";
                break;
            case "22":
                imge = "鉴权卡余额扣除";
                break;
            case "31":
                imge = "余额线下退款";
                break;
            case "32":
                imge = "保证金线下退款";
                break;
            case "33":
                imge = "用户余额扣除";
                break;
            case "41":
                imge = "集团余额充值";
                break;
            case "42":
                imge = "集团余额消费";
                break;
            case "43":
                imge = "集团余额扣除";
                break;
        }
        return imge;
    }

    public String getAmountAfterTrans() {
        return this.amountAfterTrans;
    }

    public String getCommId() {
        return this.commId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTradingAmount() {
        return this.tradingAmount;
    }

    public String getTradingNo() {
        return this.tradingNo;
    }

    public int getTransFlag() {
        return this.transFlag;
    }

    public String getTransType() {
        return this.transType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAmountAfterTrans(String amountAfterTrans) {
        this.amountAfterTrans = amountAfterTrans;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTradingAmount(int tradingAmount) {
        this.tradingAmount = tradingAmount;
    }

    public void setTradingNo(String tradingNo) {
        this.tradingNo = tradingNo;
    }

    public void setTransFlag(int transFlag) {
        this.transFlag = transFlag;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Produces a BalanceRecord with the same id, time, amount and channel. A transFlag of 1 keeps
     * flag 1, and any other value, such as 0 or 3, becomes 2.
     */
    public BalanceRecord toBalanceRecord() {
        BalanceRecord record = new BalanceRecord();
        record.setId(this.id);
        record.setCtime(this.createTime);
        record.setOriginalAmount(this.tradingAmount);
        record.setChannel(this.payChannel);
        byte flag;
        if (this.transFlag == 1) {
            flag = 1;
        } else {
            flag = 2;
        }

        record.setFlag(flag);
        record.setSubject(this.mapSubject());
        return record;
    }

    /**
     * Fills a MarginRecord from the same fields under MarginRecord's names: tradingAmount becomes
     * value and payChannel becomes channelDesc. The flag follows the same rule as in
     * toBalanceRecord, and the status is remapped below.
     */
    public MarginRecord toMarginRecord() {
        MarginRecord record = new MarginRecord();
        record.setId(this.id);
        record.setSubject(this.mapSubject());
        record.setCtime(this.createTime);
        record.setValue(this.tradingAmount);
        record.setChannelDesc(this.payChannel);
        byte statusTwo = 2;
        // value is reused: it first carries the flag, and after setFlag it is reassigned to carry
        // the status.
        byte value;
        if (this.transFlag == 1) {
            value = 1;
        } else {
            value = 2;
        }

        record.setFlag(value);
        // status 1 -> 0, 2 -> 2, anything else -> 1
        if (this.status == 1) {
            value = 0;
        } else if (this.status == 2) {
            value = statusTwo;
        } else {
            value = 1;
        }

        record.setStatus(value);
        return record;
    }
}
