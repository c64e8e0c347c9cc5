/*
 * Describes one charging spot as a mutable bean: charger ids, connector and lock state, fees, the
 * user currently charging and site labels. Nested FeesInfo holds an Elec summary plus a list of
 * PeriodCount tariff slices, which ChargingPostInfoDataJ builds from template entries. The
 * JsonAdapter annotations route lockStatus and status through TeaIntegerAdapter when Gson binds
 * them. The only logic is getConnectorStatusText, which turns the numeric connectorStatus into a
 * fixed Chinese label. Every other method stores or returns one field unchanged.
 */
package com.torsanor.app.bean;

import com.torsanor.app.json.TeaIntegerAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class ChargingParkingSpot extends BaseBean {

    /**
     * Named lock codes: negative for error and repair, 0 for not activated, 10 for unlocked and 70
     * for locked. No method in this class compares lockStatus with them.
     */
    public static final int LOCKSTATUS_ERROR = -200;
    public static final int LOCKSTATUS_REPAIRING = -100;
    public static final int LOCKSTATUS_UNACTIVED = 0;
    public static final int LOCKSTATUS_UNLOCKED = 10;
    public static final int LOCKSTATUS_LOCKED = 70;

    /**
     * Fee breakdown for the spot. ChargingPostInfoDataJ.getFeesInfo fills it with one PeriodCount
     * per template entry, in order, and an Elec whose unit is copied from the slice flagged as
     * current; that method leaves charge and name unset.
     */
    public static class FeesInfo extends BaseBean {

        /**
         * Electricity price summary. Values are kept as strings exactly as supplied, so this class
         * does no rounding or number parsing.
         */
        public static class Elec extends BaseBean {

            private String charge;
            private String name;
            private String unit;

            public String getCharge() {
                return charge;
            }

            public String getName() {
                return name;
            }

            public String getUnit() {
                return unit;
            }

            public void setCharge(String charge) {
                this.charge = charge;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

        }

        /**
         * One priced time slice. Fees and discounted fees are strings with no arithmetic here, so
         * nothing checks totalFee against chargeFee plus serviceFee. time is a list of strings in
         * whatever format the source supplies.
         */
        public static class PeriodCount extends BaseBean {

            private String chargeFee;
            private String elecFeeDiscount;
            /**
             * Read through isHasDiscount. It is false by default, so a slice built without it
             * shows no discount.
             */
            private boolean hasDiscount;
            /**
             * Marks the slice in force now. If Gson binds this class, it uses the field name, so
             * the key is isNowTime, while the isNowTime/setNowTime accessor pair exposes the bean
             * property nowTime.
             */
            private boolean isNowTime;
            private String serviceFee;
            private String serviceFeeDiscount;
            private String serviceUnit;
            private int tag;
            private List<String> time;
            private String totalFee;
            private String totalFeeDiscount;
            private String unit;

            public String getChargeFee() {
                return chargeFee;
            }

            public String getElecFeeDiscount() {
                return elecFeeDiscount;
            }

            public String getServiceFee() {
                return serviceFee;
            }

            public String getServiceFeeDiscount() {
                return serviceFeeDiscount;
            }

            public String getServiceUnit() {
                return serviceUnit;
            }

            public int getTag() {
                return tag;
            }

            public List<String> getTime() {
                return time;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public String getTotalFeeDiscount() {
                return totalFeeDiscount;
            }

            public String getUnit() {
                return unit;
            }

            public boolean isHasDiscount() {
                return hasDiscount;
            }

            public boolean isNowTime() {
                return isNowTime;
            }

            public void setChargeFee(String chargeFee) {
                this.chargeFee = chargeFee;
            }

            public void setElecFeeDiscount(String elecFeeDiscount) {
                this.elecFeeDiscount = elecFeeDiscount;
            }

            public void setHasDiscount(boolean hasDiscount) {
                this.hasDiscount = hasDiscount;
            }

            public void setNowTime(boolean isNowTime) {
                this.isNowTime = isNowTime;
            }

            public void setServiceFee(String serviceFee) {
                this.serviceFee = serviceFee;
            }

            public void setServiceFeeDiscount(String serviceFeeDiscount) {
                this.serviceFeeDiscount = serviceFeeDiscount;
            }

            public void setServiceUnit(String serviceUnit) {
                this.serviceUnit = serviceUnit;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }

            public void setTime(List<String> time) {
                this.time = time;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public void setTotalFeeDiscount(String totalFeeDiscount) {
                this.totalFeeDiscount = totalFeeDiscount;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

        }

        /**
         * Null until set. ChargingPostInfoDataJ.getFeesInfo always supplies a non-null Elec.
         */
        private Elec elec;
        /**
         * Tariff slices in source order. The converter in ChargingPostInfoDataJ gives an empty
         * list, not null, when the charger has no templates.
         */
        private List<PeriodCount> periodCount;

        public Elec getElec() {
            return elec;
        }

        public List<PeriodCount> getPeriodCount() {
            return periodCount;
        }

        public void setElec(Elec elec) {
            this.elec = elec;
        }

        public void setPeriodCount(List<PeriodCount> periodCount) {
            this.periodCount = periodCount;
        }

    }

    private int bond;
    private String chargeNoticeUrl;
    private String chargerId;
    /**
     * The converter sets a fresh empty ChargingDevice here, so its readers get an object rather
     * than null.
     */
    private ChargingDevice chargerModel;
    private String chargingFeeDesc;
    /**
     * May be null: the converter leaves it null when the charger reports no user info.
     */
    private AccountUser chargingUser;
    /**
     * Raw connector code. getConnectorStatusText maps it to a label, and the converter also
     * derives status from it through mapStatus.
     */
    private int connectorStatus;
    /**
     * Stored text only; getConnectorStatusText ignores it and builds its own label.
     */
    private String connectorStatusDesc;
    private int currentType;
    private String deviceName;
    private String discountDesc;
    private FeesInfo feesInfo;
    private int isInternal;
    private boolean link;
    private String lockId;
    /**
     * Gson reads and writes this int through TeaIntegerAdapter instead of its default int
     * handling.
     */
    @JsonAdapter(TeaIntegerAdapter.class)
    private int lockStatus;
    /**
     * The converter sets an empty ChargingOperator here and puts the operator's name in
     * operatorDesc instead.
     */
    private ChargingOperator operator;
    private String operatorDesc;
    private String parkNo;
    private String parkingAreaName;
    private String parkingSpotId;
    private String payTypeDesc;
    private String startChargingCode;
    /**
     * Uses the same adapter as lockStatus. The converter stores mapStatus of the connector code
     * here, so status and connectorStatus come from one source value.
     */
    @JsonAdapter(TeaIntegerAdapter.class)
    private int status;
    private int supportCableLock;
    /**
     * Int flag that the converter always sets to 1; if never set it stays 0.
     */
    private int supportCharge;

    public int getBond() {
        return bond;
    }

    public String getChargeNoticeUrl() {
        return chargeNoticeUrl;
    }

    public String getChargerId() {
        return chargerId;
    }

    public ChargingDevice getChargerModel() {
        return chargerModel;
    }

    public String getChargingFeeDesc() {
        return chargingFeeDesc;
    }

    public AccountUser getChargingUser() {
        return chargingUser;
    }

    public int getConnectorStatus() {
        return connectorStatus;
    }

    public String getConnectorStatusDesc() {
        return connectorStatusDesc;
    }

    /**
     * Tests connectorStatus against nine exact codes in turn and returns the matching fixed
     * Chinese label; for example 12 gives the plugged-in label and 100 the charging label. Any
     * other value, such as 10 or 50, falls through to the idle label 空闲. A new code therefore
     * needs its own branch above the else, or it will read as idle. The codes -200, -100, 0 and 70
     * equal the LOCKSTATUS_ constants but are written here as literals.
     */
    public String getConnectorStatusText() {
        if (connectorStatus == -200) {
            return "出错了";
        }
        if (connectorStatus == -100) {
            return "维修中";
        }
        if (connectorStatus == 0) {
            return "离线";
        }
        if (connectorStatus == 12) {
            return "已插枪";
        }
        if (connectorStatus == 31) {
            return "充电后占用";
        }
        if (connectorStatus == 70) {
            return "占用";
        }
        if (connectorStatus == 100) {
            return "充电中";
        }
        if (connectorStatus == 140) {
            return "停止充电";
        }
        if (connectorStatus == 150) {
            return "充电完成";
        } else {
            return "空闲";
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public FeesInfo getFeesInfo() {
        return feesInfo;
    }

    public int getIsInternal() {
        return isInternal;
    }

    public String getLockId() {
        return lockId;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public ChargingOperator getOperator() {
        return operator;
    }

    public String getOperatorDesc() {
        return operatorDesc;
    }

    public String getParkNo() {
        return parkNo;
    }

    public String getParkingAreaName() {
        return parkingAreaName;
    }

    public String getParkingSpotId() {
        return parkingSpotId;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public String getStartChargingCode() {
        return startChargingCode;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportCableLock() {
        return supportCableLock;
    }

    public int getSupportCharge() {
        return supportCharge;
    }

    public boolean isLink() {
        return link;
    }

    public void setBond(int bond) {
        this.bond = bond;
    }

    public void setChargeNoticeUrl(String chargeNoticeUrl) {
        this.chargeNoticeUrl = chargeNoticeUrl;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public void setChargerModel(ChargingDevice chargerModel) {
        this.chargerModel = chargerModel;
    }

    public void setChargingFeeDesc(String chargingFeeDesc) {
        this.chargingFeeDesc = chargingFeeDesc;
    }

    public void setChargingUser(AccountUser chargingUser) {
        this.chargingUser = chargingUser;
    }

    public void setConnectorStatus(int connectorStatus) {
        this.connectorStatus = connectorStatus;
    }

    public void setConnectorStatusDesc(String connectorStatusDesc) {
        this.connectorStatusDesc = connectorStatusDesc;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public void setFeesInfo(FeesInfo feesInfo) {
        this.feesInfo = feesInfo;
    }

    public void setIsInternal(int isInternal) {
        this.isInternal = isInternal;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setOperator(ChargingOperator operator) {
        this.operator = operator;
    }

    public void setOperatorDesc(String operatorDesc) {
        this.operatorDesc = operatorDesc;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    public void setParkingAreaName(String parkingAreaName) {
        this.parkingAreaName = parkingAreaName;
    }

    public void setParkingSpotId(String parkingSpotId) {
        this.parkingSpotId = parkingSpotId;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public void setStartChargingCode(String startChargingCode) {
        this.startChargingCode = startChargingCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportCableLock(int supportCableLock) {
        this.supportCableLock = supportCableLock;
    }

    public void setSupportCharge(int supportCharge) {
        this.supportCharge = supportCharge;
    }

}
