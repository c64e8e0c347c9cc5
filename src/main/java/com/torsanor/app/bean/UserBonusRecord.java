/*
 * Describes one bonus entry with its id, numeric value, action description and creation time, each
 * read and written through its own getter and setter.
 */
package com.torsanor.app.bean;

public class UserBonusRecord extends BaseBean {

    private String id;

    /**
     * A long that defaults to 0 when the data carries no value.
     */
    private long value;

    private String actionDesc;

    /**
     * Creation time as a long; this class fixes no unit for it.
     */
    private long ctime;

    private String action;


    public String getActionDesc() {
        return actionDesc;
    }

    public long getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public long getValue() {
        return value;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
