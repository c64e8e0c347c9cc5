/*
 * Summarizes one chat session for a list view: the other user, the latest message, an unread count
 * and an unsent draft with its time. Each field is stored and read as is; only getUsersId adds
 * logic, shielding callers from a missing target user.
 */
package com.torsanor.app.bean;

public class UserChatSession extends BaseBean {

    private UserChatMessage lastMessage;

    /**
     * Unread count as an int, 0 until set; nothing here increments or resets it.
     */
    private int unreadMsgNum;

    /**
     * Timestamp paired with the draft; 0 until set.
     */
    private long draftCtime;

    private String draft;

    private AccountUser targetUser;

    private String sessionId;


    public String getDraft() {
        return draft;
    }

    public long getDraftCtime() {
        return draftCtime;
    }

    public UserChatMessage getLastMessage() {
        return lastMessage;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AccountUser getTargetUser() {
        return targetUser;
    }

    public int getUnreadMsgNum() {
        return unreadMsgNum;
    }

    /**
     * Returns the other user's id, or an empty string instead of null when no target user is set;
     * a target user whose id is null still yields null.
     */
    public String getUsersId() {
        if (targetUser == null) {
            return "";
        }
        return targetUser.getId();
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setDraftCtime(long draftCtime) {
        this.draftCtime = draftCtime;
    }

    public void setLastMessage(UserChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTargetUser(AccountUser targetUser) {
        this.targetUser = targetUser;
    }

    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }
}
