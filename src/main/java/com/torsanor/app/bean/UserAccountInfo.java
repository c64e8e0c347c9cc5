/*
 * Holds the signed-in user's account state: status codes, capability flags, counts, a token, the
 * contact, a vehicle record and a search filter. The @JsonAdapter annotation on bindingPhone shows
 * this class is read and written with Gson. Under Gson's default naming, each JSON key is the
 * field name, so renaming a field such as isAdmin or QRCode changes the key it maps to. The class
 * has no logic beyond getters and setters. Field declarations are scattered among the methods, and
 * their order has no effect on mapping.
 */
package com.torsanor.app.bean;

import com.torsanor.app.json.TeaStringAdapter;
import com.google.gson.annotations.JsonAdapter;

public class UserAccountInfo extends BaseBean {

    private int accountStatus;

    private int bindCode;

    /**
     * Gson reads and writes this field through TeaStringAdapter instead of its default string
     * handling. The getter and setter work only with whatever value that adapter stores.
     */
    @JsonAdapter(TeaStringAdapter.class)
    private String bindingPhone;

    private String cardId;

    /**
     * The field keeps the "is" prefix while its accessors are isAdmin() and setAdmin(). Under
     * Gson's default naming the JSON key is "isAdmin", not "admin". isBloc, isCollect,
     * isFirstLogin and isCouponUser follow the same pattern.
     */
    private boolean isAdmin;

    private boolean isBloc;

    private boolean isCollect;

    private int loginPlatform;

    private int marginStatus;

    private String myCarBrands;

    private int myCarsNum;

    private int pwdSet;

    private boolean setToMovePhone;

    private boolean supportBTCharge;

    private boolean supportPay;

    /**
     * Stored as received. Nothing in this class checks it or clears it.
     */
    private String token;

    private UserContact userContact;

    private String nationalCode;

    private boolean isFirstLogin;

    private boolean isCouponUser; //是否优惠券用户

    /**
     * Kept as a single string; nothing here splits or decodes it.
     */
    private String codeBitList;

    private boolean allowOperator;

    private UserVehicleRecord cerCar;

    public UserVehicleRecord getCerCar() {
        return cerCar;
    }

    public void setCerCar(UserVehicleRecord cerCar) {
        this.cerCar = cerCar;
    }

    public boolean isAllowOperator() {
        return allowOperator;
    }

    public void setAllowOperator(boolean allowOperator) {
        this.allowOperator = allowOperator;
    }

    public boolean isCouponUser() {
        return isCouponUser;
    }

    public void setCouponUser(boolean couponUser) {
        isCouponUser = couponUser;
    }

    /**
     * Declared after the accessors above it. Gson maps fields by name, not by position, so this
     * placement does not affect parsing.
     */
    private int certified;

    private int certifiedNum;

    public int getCertified() {
        return certified;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public int getCertifiedNum() {
        return certifiedNum;
    }

    public void setCertifiedNum(int certifiedNum) {
        this.certifiedNum = certifiedNum;
    }

    public String getCodeBitList() {
        return codeBitList;
    }

    public void setCodeBitList(String codeBitList) {
        this.codeBitList = codeBitList;
    }

    private int vinCertified;

    public int getVinCertified() {
        return vinCertified;
    }

    public void setVinCertified(int vinCertified) {
        this.vinCertified = vinCertified;
    }

    /**
     * The field name starts with capitals, so under Gson's default naming its JSON key is exactly
     * "QRCode".
     */
    private String QRCode;

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    private boolean fillSign;

    public boolean isFillSign() {
        return fillSign;
    }

    public void setFillSign(boolean fillSign) {
        this.fillSign = fillSign;
    }

    public int getBindCode() {
        return bindCode;
    }

    public void setBindCode(int bindCode) {
        this.bindCode = bindCode;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    /**
     * Held as a nested UserSearchFilter object. It stays null unless set or present in the parsed
     * data.
     */
    private UserSearchFilter plugSearchFilter;

    public UserSearchFilter getPlugSearchFilter() {
        return plugSearchFilter;
    }

    public void setPlugSearchFilter(UserSearchFilter plugSearchFilter) {
        this.plugSearchFilter = plugSearchFilter;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public String getCardId() {
        return cardId;
    }

    public int getLoginPlatform() {
        return loginPlatform;
    }

    public int getMarginStatus() {
        return marginStatus;
    }

    public String getMyCarBrands() {
        return myCarBrands;
    }

    public int getMyCarsNum() {
        return myCarsNum;
    }

    public int getPwdSet() {
        return pwdSet;
    }

    public String getToken() {
        return token;
    }

    public UserContact getUserContact() {
        return userContact;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isBloc() {
        return isBloc;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isSetToMovePhone() {
        return setToMovePhone;
    }

    public boolean isSupportBTCharge() {
        return supportBTCharge;
    }

    public boolean isSupportPay() {
        return supportPay;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public void setBloc(boolean bloc) {
        isBloc = bloc;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setLoginPlatform(int loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public void setMarginStatus(int marginStatus) {
        this.marginStatus = marginStatus;
    }

    public void setMyCarBrands(String myCarBrands) {
        this.myCarBrands = myCarBrands;
    }

    public void setMyCarsNum(int myCarsNum) {
        this.myCarsNum = myCarsNum;
    }

    public void setPwdSet(int pwdSet) {
        this.pwdSet = pwdSet;
    }

    public void setSetToMovePhone(boolean setToMovePhone) {
        this.setToMovePhone = setToMovePhone;
    }

    public void setSupportBTCharge(boolean supportBTCharge) {
        this.supportBTCharge = supportBTCharge;
    }

    public void setSupportPay(boolean supportPay) {
        this.supportPay = supportPay;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserContact(UserContact userContact) {
        this.userContact = userContact;
    }
}
