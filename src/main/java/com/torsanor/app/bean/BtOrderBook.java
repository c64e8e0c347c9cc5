/*
 * Bean for one charging order: transaction and connector ids, card, times, electricity readings,
 * status, submit status, user id and a price list. The price list can also be read and written as
 * one JSON string through getPrice_json and setPrice_json, using the Gson instance from
 * App.getGson(). The 15-argument constructor passes its price_json through that same setter.
 * getStatus and getSubmitStatus read a null field as 0.
 */
package com.torsanor.app.bean;

import com.torsanor.app.App;

import java.util.List;

public class BtOrderBook extends BaseBean {

	private String transactionId;
	private String connectorId;
	private String pin_code;
	private String cardId;
	private String park_no;
	private Long startTime;
	private Long endTime;
	private Long startElectricity;
	private Long endElectricity;
	/**
	 * Boxed, so an unset status stays null; getStatus reports it as 0, the same value as
	 * CHARGER_STATUS_CHARGING.
	 */
	private Integer status;
	private String transaction_idtag;
	private String cpid;
	//用户ID
	private String user_id;
	//已提交
	private Integer submitStatus;

	//标识正在充电
	public static final int CHARGER_STATUS_CHARGING = 0;
	//标识充电结束
	public static final int CHARGER_STATUS_END = 1;
	public static final int CHARGER_STATUS_PAID = 2;

	public BtOrderBook() {
	}

	public String getCardId() {
		return cardId;
	}

	public String getConnectorId() {
		return connectorId;
	}

	public String getCpid() {
		return cpid;
	}

	public Long getEndElectricity() {
		return endElectricity;
	}

	public Long getEndTime() {
		return endTime;
	}

	public String getPark_no() {
		return park_no;
	}

	public String getPin_code() {
		return pin_code;
	}

	private List<Price> price;

	public List<Price> getPrice() {
		return price;
	}

	/**
	 * Returns null when no price list is set. Otherwise it returns the Gson JSON text of the whole
	 * list; an empty list becomes "[]".
	 */
	public String getPrice_json() {
		if (price == null) {
			return null;
		}
		return App.getGson().toJson(price);
	}

	public Long getStartElectricity() {
		return startElectricity;
	}

	public Long getStartTime() {
		return startTime;
	}

	/**
	 * Unboxes status and returns 0 for null, so callers can compare it with the int constants
	 * without a null check.
	 */
	public int getStatus() {
		if (status == null) {
			return 0;
		}
		return status;
	}

	/**
	 * Declared as Integer but never returns null: an unset submitStatus reads as 0.
	 */
	public Integer getSubmitStatus() {
		if (submitStatus == null) {
			return 0;
		}
		return submitStatus;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getTransaction_idtag() {
		return transaction_idtag;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setConnectorId(String connectorId) {
		this.connectorId = connectorId;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public void setEndElectricity(Long endElectricity) {
		this.endElectricity = endElectricity;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setPark_no(String park_no) {
		this.park_no = park_no;
	}

	public void setPin_code(String pin_code) {
		this.pin_code = pin_code;
	}

	public void setPrice(List<Price> price) {
		this.price = price;
	}

	/**
	 * A null argument returns early and leaves any existing price list as it is, instead of
	 * clearing it. Other text is parsed back into a List<Price>. The anonymous TypeToken subclass
	 * keeps the element type that List.class alone would lose. Text that is not valid JSON makes
	 * Gson throw.
	 */
	public void setPrice_json(String price_json) {
		if (price_json == null) {
			return;
		}
		this.price = App.getGson().fromJson(price_json, new com.google.gson.reflect.TypeToken<List<Price>>() {
		}.getType());
	}

	public void setStartElectricity(Long startElectricity) {
		this.startElectricity = startElectricity;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSubmitStatus(Integer submitStatus) {
		this.submitStatus = submitStatus;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransaction_idtag(String transaction_idtag) {
		this.transaction_idtag = transaction_idtag;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public BtOrderBook(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * Each argument is stored in its field, except price_json, which goes through setPrice_json to
	 * be parsed; a null price_json leaves price null.
	 */
	public BtOrderBook(String transactionId, String connectorId,
	                   String pin_code, String cardId, String park_no,
	                   Long startTime, Long endTime, Long startElectricity,
	                   Long endElectricity, Integer status, String transaction_idtag,
	                   String cpid, String price_json, String user_id, Integer submitStatus) {
		this.connectorId = connectorId;
		this.pin_code = pin_code;
		this.cardId = cardId;
		this.park_no = park_no;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startElectricity = startElectricity;
		this.endElectricity = endElectricity;
		this.status = status;
		this.transactionId = transactionId;
		this.transaction_idtag = transaction_idtag;
		this.cpid = cpid;
		this.setPrice_json(price_json);
		this.user_id = user_id;
		this.submitStatus = submitStatus;
	}
}
