/*
 * An int id and an int price, both 0 until set; this class fixes no unit.
 */
package com.torsanor.app.bean;

public class Price extends BaseBean {

    private int id;

    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
