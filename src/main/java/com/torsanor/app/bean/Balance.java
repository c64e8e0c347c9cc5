/*
 * Balance bean with an amount, a frozen amount, a long integration count and two Bloc references;
 * BalanceJ.toBalance fills only the amount.
 */
package com.torsanor.app.bean;

public class Balance extends BaseBean {

	private double amount;
	private double freezeAmount;
	private long integration;

    private Bloc bloc;

    /**
     * discountRate uses the same Bloc type as bloc.
     */
    private Bloc discountRate;

	public double getAmount() {
		return amount;
	}

    public Bloc getBloc() {
        return bloc;
    }

    public Bloc getDiscountRate() {
        return discountRate;
    }

	public double getFreezeAmount() {
		return freezeAmount;
	}

	public long getIntegration() {
		return integration;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

    public void setBloc(Bloc bloc) {
        this.bloc = bloc;
    }

	public void setFreezeAmount(double freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	public void setIntegration(long integration) {
		this.integration = integration;
	}

    /**
     * Bloc declares no members, so it carries nothing beyond being a Serializable BaseBean.
     */
    public static class Bloc extends BaseBean {

    }
}
