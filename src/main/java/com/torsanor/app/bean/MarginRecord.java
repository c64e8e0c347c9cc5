/*
 * One deposit record as plain fields behind getters and setters; the class holds values as given
 * and attaches no meaning to codes or units.
 */
package com.torsanor.app.bean;

/**
 * 保证金流水
 */
public class MarginRecord extends BaseBean {

    private String id;

    private String subject;

    /**
     * A long with no unit fixed by this class.
     */
    private long ctime;

    /**
     * An int; no unit or sign rule is applied here.
     */
    private int value;

    private String channelDesc;

    /**
     * flag and status are single bytes; the setters accept any byte and this class gives no
     * meaning to their values.
     */
    private byte flag;

    private byte status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
