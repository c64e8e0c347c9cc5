/*
 * Plain record linked to a plug by plugId, with a uid, a name, a type string, several int status
 * fields and long time values. The time fields keep the names of the incoming data, such as
 * created_at next to ctime and mtime. Every accessor only reads or writes its own field, and
 * nothing validates the statuses or ties the time fields together.
 */
package com.torsanor.app.bean;

public class PlugShare extends BaseBean {

    private int    applyChargerStatus;
    private long   applyChargerTime;
    /**
     * created_at is kept separate from ctime, and no method copies one into the other. Each holds
     * only what was set or parsed into it.
     */
    private long   created_at;
    private long   ctime;
    private int    editStatus;
    private String id;
    private long   mtime;
    private String name;
    private String plugId;
    /**
     * This is an int here, while Plug exposes plugType as an Integer.
     */
    private int    plugType;
    private int    status;
    /**
     * The type is a String, unlike the int plugType above it, so it is compared as text.
     */
    private String type;
    private String uid;

    public int getApplyChargerStatus() {
        return applyChargerStatus;
    }

    public long getApplyChargerTime() {
        return applyChargerTime;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getCtime() {
        return ctime;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public String getId() {
        return id;
    }

    public long getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getPlugId() {
        return plugId;
    }

    public int getPlugType() {
        return plugType;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setApplyChargerStatus(int applyChargerStatus) {
        this.applyChargerStatus = applyChargerStatus;
    }

    public void setApplyChargerTime(long applyChargerTime) {
        this.applyChargerTime = applyChargerTime;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlugId(String plugId) {
        this.plugId = plugId;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
