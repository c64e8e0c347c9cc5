/*
 * Flat mirror of the gateway's user data. toAccountUser spreads its fields over a new AccountUser,
 * a UserAccountInfo for login and account state, and a UserDetailInfo for profile and social
 * counts.
 */
package com.torsanor.app.bean;

/**
 * A user as the gateway sends it (login, register, getUserInfo); toAccountUser gives the legacy
 * bean the screens read.
 */
public class AccountUserJ extends BaseBean {

    private String uid;
    private String username;
    private String image;
    private String signature;
    private String phone;
    private String nationalCode;
    /**
     * Copied into the account info, not onto the user itself.
     */
    private String token;
    private String cardId;
    private String eid;
    private String city;
    private String movePhone;
    private int sex;
    private int followNums;
    private int fansNums;
    private int followedTopicNums;
    private long registerTime;
    private int accountStatus;
    private int loginPlatform;
    private int marginStatus;
    private int pwdSet;
    private int myCarsNum;
    private String myCarBrands;
    private String codeBitList;
    private int certified;
    private int certifiedNum;
    private boolean isFirstLogin;
    private boolean isCouponUser;
    private boolean allowOperator;
    private boolean setToMovePhone;
    private boolean supportPay;
    private boolean supportBTCharge;
    private String QRCode;
    private int bindCode;

    /**
     * Builds new objects on every call, so changes made to the result never reach this bean.
     * Fields this form lacks (isFollow, type, the reasons, userFlag and postStatus) keep their
     * defaults, so isFollowed is false.
     */
    public AccountUser toAccountUser() {
        UserAccountInfo accountInfo = new UserAccountInfo();
        accountInfo.setToken(token);
        // phone is stored as the binding phone, while movePhone goes into the detail info; the two
        // stay separate.
        accountInfo.setBindingPhone(phone);
        accountInfo.setNationalCode(nationalCode);
        accountInfo.setCardId(cardId);
        accountInfo.setAccountStatus(accountStatus);
        accountInfo.setLoginPlatform(loginPlatform);
        accountInfo.setMarginStatus(marginStatus);
        accountInfo.setPwdSet(pwdSet);
        accountInfo.setMyCarsNum(myCarsNum);
        accountInfo.setMyCarBrands(myCarBrands);
        accountInfo.setCodeBitList(codeBitList);
        accountInfo.setCertified(certified);
        accountInfo.setCertifiedNum(certifiedNum);
        accountInfo.setFirstLogin(isFirstLogin);
        accountInfo.setCouponUser(isCouponUser);
        accountInfo.setAllowOperator(allowOperator);
        accountInfo.setSetToMovePhone(setToMovePhone);
        accountInfo.setSupportPay(supportPay);
        accountInfo.setSupportBTCharge(supportBTCharge);
        accountInfo.setQRCode(QRCode);
        accountInfo.setBindCode(bindCode);

        UserDetailInfo detailInfo = new UserDetailInfo();
        detailInfo.setEid(eid);
        // city is stored under cityCode.
        detailInfo.setCityCode(city);
        detailInfo.setMovePhone(movePhone);
        detailInfo.setFollowNums(followNums);
        detailInfo.setFansNums(fansNums);
        detailInfo.setFollowedTopicNums(followedTopicNums);
        detailInfo.setSex(sex);
        detailInfo.setRegisterTime(registerTime);

        AccountUser user = new AccountUser();
        // uid becomes id, the only thing AccountUser's equals compares, so a null uid gives a user
        // equal only to itself.
        user.setId(uid);
        user.setNickname(username);
        user.setImage(image);
        user.setSignature(signature);
        user.setAccountInfo(accountInfo);
        user.setDetailInfo(detailInfo);
        return user;
    }
}
