/*
 * Wraps a SocialModel as one timeline entry and implements MultiItemType, so a list adapter can
 * choose a row layout from getItemType(). Two entries are equal when their timelineId values
 * match, regardless of the other fields. postStatus and mChecked are per-instance view state and
 * are not part of equality.
 */
package com.torsanor.app.bean;

import com.torsanor.lib.recyclerview.MultiItemType;
import com.obvezo.appbase.post.PostState;

public class TimelineModel extends BaseBean implements MultiItemType {

    public String timelineId;

    public long timelineTime;

    public String timelineReason;

    /**
     * Starts at -1, so an entry whose type is never set falls through to item type 2 in
     * getItemType().
     */
    public int timelineType = -1;

    public SocialModel modelData;

    /**
     * Marked transient, so Java serialization leaves it out. It starts as SUCCESS when the
     * constructor runs.
     */
    public transient PostState postStatus = PostState.SUCCESS;

    public boolean mChecked;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimelineModel that = (TimelineModel) o;

        // A null id equals only another null id. This keeps equals consistent with hashCode, which
        // maps a null id to 0.
        if (timelineId != null) {
            return timelineId.equals(that.timelineId);
        } else {
            return that.timelineId == null;
        }
    }

    @Override
    public int hashCode() {
        return timelineId != null ? timelineId.hashCode() : 0;
    }

    @Override
    public int getItemType() {
        if (timelineType == 0) {
            return modelData.getModelType();
        } else if (timelineType == 1) {
            return 24;
        }
        return 2;
    }


    public SocialModel getModelData() {
        return modelData;
    }

    public PostState getPostStatus() {
        return postStatus;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public String getTimelineReason() {
        return timelineReason;
    }

    public long getTimelineTime() {
        return timelineTime;
    }

    public int getTimelineType() {
        return timelineType;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setModelData(SocialModel modelData) {
        this.modelData = modelData;
    }

    public void setPostStatus(PostState postStatus) {
        this.postStatus = postStatus;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public void setTimelineReason(String timelineReason) {
        this.timelineReason = timelineReason;
    }

    public void setTimelineTime(long timelineTime) {
        this.timelineTime = timelineTime;
    }

    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
    }

}
