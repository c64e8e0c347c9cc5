/*
 * Holds one notification: its id, action type, content text, creation time, author, the action's
 * SocialModel, and a SocialModelSummary of the root item. It has only getters and setters.
 * rootDeleted is stored as an int and is not interpreted here.
 */
package com.torsanor.app.bean;

public class TimelineNotice extends BaseBean {

    private String noticeId;

    private int actionType;

    private String noticeContent;

    private int rootDeleted;

    private long ctime;

    /**
     * The action is kept as a full SocialModel, while the root item below is only a
     * SocialModelSummary.
     */
    private SocialModel actionModel;

    private SocialModelSummary rootModel;

    private AccountUser author;

    public SocialModel getActionModel() {
        return actionModel;
    }

    public int getActionType() {
        return actionType;
    }

    public AccountUser getAuthor() {
        return author;
    }

    public long getCtime() {
        return ctime;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public int getRootDeleted() {
        return rootDeleted;
    }

    public SocialModelSummary getRootModel() {
        return rootModel;
    }

    public void setActionModel(SocialModel actionModel) {
        this.actionModel = actionModel;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAuthor(AccountUser author) {
        this.author = author;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setRootDeleted(int rootDeleted) {
        this.rootDeleted = rootDeleted;
    }

    public void setRootModel(SocialModelSummary rootModel) {
        this.rootModel = rootModel;
    }
}
