/*
 * Holds profile details for one user: blocklist flag, city code, mobile number, follow, fan and
 * followed-topic counts, sex and registration time. Gson reads and writes the mobile number
 * through TeaStringAdapter, so its stored form is whatever that adapter produces, while the other
 * fields map directly to the JSON. All values are kept as given, and the int and long counts
 * default to 0.
 */
package com.torsanor.app.bean;

import com.torsanor.app.json.TeaStringAdapter;
import com.google.gson.annotations.JsonAdapter;

public class UserDetailInfo extends BaseBean {
    /**
     * Plain string id with no format checks.
     */
    private String eid;
    //是否在黑名单中
    private boolean isBlockListUser;
    //城市编码
    private String cityCode;
    //移动号码
    @JsonAdapter(TeaStringAdapter.class)
    private String movePhone;
    //用户的关注数量
    private int followNums;
    //用户的粉丝数量
    private int fansNums;
    //用户的关注主题的数量
    private int followedTopicNums;
    //用户的性别
    private int sex;
    //用户注册时间
    private long registerTime;


    public String getCityCode() {
        return cityCode;
    }

    public String getEid() {
        return eid;
    }

    public int getFansNums() {
        return fansNums;
    }

    public int getFollowNums() {
        return followNums;
    }

    public int getFollowedTopicNums() {
        return followedTopicNums;
    }

    /**
     * Returns the value as stored after TeaStringAdapter processed it during Gson parsing; no
     * further conversion happens here.
     */
    public String getMovePhone() {
        return movePhone;
    }

    /**
     * Registration time as a long; 0 when the data carries none.
     */
    public long getRegisterTime() {
        return registerTime;
    }

    /**
     * Sex as an int code; its meanings are not defined in this class.
     */
    public int getSex() {
        return sex;
    }

    public boolean isBlockListUser() {
        return isBlockListUser;
    }

    /**
     * Writes the field isBlockListUser, the same field isBlockListUser() reads; the setter name
     * drops the "is" prefix.
     */
    public void setBlockListUser(boolean blockListUser) {
        isBlockListUser = blockListUser;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setFansNums(int fansNums) {
        this.fansNums = fansNums;
    }

    public void setFollowNums(int followNums) {
        this.followNums = followNums;
    }

    public void setFollowedTopicNums(int followedTopicNums) {
        this.followedTopicNums = followedTopicNums;
    }

    public void setMovePhone(String movePhone) {
        this.movePhone = movePhone;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

}
