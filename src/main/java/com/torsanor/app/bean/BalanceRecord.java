/*
 * Bean for one balance history row: an id, a creation time, an int amount, a channel, a direction
 * flag and subject text. BalanceRecordJ.toBalanceRecord builds these from raw records.
 */
package com.torsanor.app.bean;

public class BalanceRecord extends BaseBean {
	
	private int originalAmount;
	private String id;
	private long ctime;
	private String channel;
	/**
	 * BalanceRecordJ.toBalanceRecord sets this to 1 when the source transFlag is 1, and to 2 for
	 * any other value.
	 */
	private int flag;
	private String subject;

	public String getChannel() {
		return channel;
	}

	public long getCtime() {
		return ctime;
	}

	public int getFlag() {
		return flag;
	}

	public String getId() {
		return id;
	}

	public int getOriginalAmount() {
		return originalAmount;
	}

	public String getSubject() {
		return subject;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOriginalAmount(int originalAmount) {
		this.originalAmount = originalAmount;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
