/*
 * Data holder for one user, with getters and setters. accountInfo and detailInfo hold the nested
 * account and profile data. Identity rests on id alone, so equals and hashCode ignore every other
 * field, and a user whose nickname or follow state changed still matches.
 */
package com.torsanor.app.bean;

import com.obvezo.appbase.post.PostState;

import java.util.List;

/**
 * A user as the legacy API sends it. Two users are equal when their ids are equal.
 */
public class AccountUser extends BaseBean {

    private String id;

    private String nickname;

    private String image;

    private String signature;

    /**
     * 1 when the current user follows this one.
     */
    private int isFollow;

    private int type;

    private String reasonContent;

    private long reasonDate;

    private List<UserFlag> userFlag;

    /**
     * AccountUserJ.toAccountUser always fills this and detailInfo with new objects.
     */
    private UserAccountInfo accountInfo;

    private UserDetailInfo detailInfo;

    /**
     * Local state of a pending follow request; never sent by the server.
     */
    private transient PostState postStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isFollowed() {
        return isFollow == 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public long getReasonDate() {
        return reasonDate;
    }

    public void setReasonDate(long reasonDate) {
        this.reasonDate = reasonDate;
    }

    public List<UserFlag> getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(List<UserFlag> userFlag) {
        this.userFlag = userFlag;
    }

    public UserAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(UserAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(UserDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public PostState getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(PostState postStatus) {
        this.postStatus = postStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountUser)) return false;
        AccountUser that = (AccountUser) o;
        // A null id is never equal to another instance, even one that also has a null id, so such
        // users match only themselves.
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // All users with a null id hash to 0, which stays consistent with equals because they are
        // never equal to each other.
        return id != null ? id.hashCode() : 0;
    }
}
