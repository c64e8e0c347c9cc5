/*
 * Holds one billing line of an order: a display name, a description of the billed quantity and two
 * amounts. In the converters, amount and originalAmount always get the same price, and the name is
 * always the charging fee label.
 */
package com.torsanor.app.bean;

public class OrderFee extends BaseBean
{
    private long amount;
    private String name;
    private String numberDesc;
    private long originalAmount;

    public long getAmount()
    {
        return this.amount;
    }

    public String getName()
    {
        return this.name;
    }

    public String getNumberDesc()
    {
        return this.numberDesc;
    }

    public long getOriginalAmount()
    {
        return this.originalAmount;
    }

    public void setAmount(long amount)
    {
        this.amount = amount;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNumberDesc(String numberDesc)
    {
        this.numberDesc = numberDesc;
    }

    public void setOriginalAmount(long originalAmount)
    {
        this.originalAmount = originalAmount;
    }
}
