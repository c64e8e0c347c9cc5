package com.torsanor.app.ui.my.message;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class Draft implements Serializable {

    private long ctime;

    private String draftContent;
    private String otherUserIcon;
    private String otherUserId;

    private String otherUserName;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Draft.class != obj.getClass()) {
            return false;
        }
        Draft draft = (Draft) obj;
        if (otherUserId != null ? !otherUserId.equals(draft.otherUserId)
                : draft.otherUserId != null) {
            return false;
        }
        return true;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public String getOtherUserIcon() {
        return otherUserIcon;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    @Override
    public int hashCode() {
        int result = otherUserId != null ? otherUserId.hashCode() : 0;
        return result;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public void setOtherUserIcon(String otherUserIcon) {
        this.otherUserIcon = otherUserIcon;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }
}
