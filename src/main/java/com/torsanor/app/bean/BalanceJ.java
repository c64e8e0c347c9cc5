/*
 * Bean for a user's wallet data: identity fields, balance, bond, a free-gold amount, a bond flag
 * and a card id. toBalance turns it into the smaller Balance bean.
 */
package com.torsanor.app.bean;

public class BalanceJ extends BaseBean {
	
	private String uid;
	private String username;
	private String phone;
	private String nationalCode;
	private String image;
	private double balance;
	private double bond;
	private double freeGold;
	/**
	 * isBond is held as an int, not a boolean; nothing in this class limits its values.
	 */
	private int isBond;
	private String cardId;

	public double getBalance() {
		return balance;
	}

	public double getBond() {
		return bond;
	}

	public String getCardId() {
		return cardId;
	}

	public double getFreeGold() {
		return freeGold;
	}

	public String getImage() {
		return image;
	}

	public int getIsBond() {
		return isBond;
	}

	public String getNationalCode() {
		return nationalCode;
	}

	public String getPhone() {
		return phone;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBond(double bond) {
		this.bond = bond;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setFreeGold(double freeGold) {
		this.freeGold = freeGold;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIsBond(int isBond) {
		this.isBond = isBond;
	}

	public void setNationalCode(String nationalCode) {
		this.nationalCode = nationalCode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Copies only balance into Balance.amount. freezeAmount and integration stay 0, and bloc stays
	 * null. For example, a balance of 12.5 gives a Balance whose getAmount() is 12.5.
	 */
	public Balance toBalance() {
		Balance balance = new Balance();
		balance.setAmount(getBalance());
		return balance;
	}
}
