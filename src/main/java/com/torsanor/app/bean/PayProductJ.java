/*
 * Holds an amount string, a commercial id, an id and an int type, and converts itself into a
 * PayProduct.
 */
package com.torsanor.app.bean;

public class PayProductJ extends BaseBean {

    private String amount;
    private String commercialId;
    private String id;
    private int type;

    public String getAmount() {
        return amount;
    }

    public String getCommercialId() {
        return commercialId;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCommercialId(String commercialId) {
        this.commercialId = commercialId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies the id and amount, leaves the channel null and drops the type and commercialId. The
     * subject is the parsed amount divided by 100 and rounded: "5000" gives 50 and the subject
     * "50元充值卡", while "150" gives 1.5, which rounds to 2. A null amount throws
     * NullPointerException, and a non-numeric amount throws NumberFormatException from
     * parseDouble.
     */
    public PayProduct toPayProduct() {
        PayProduct product = new PayProduct();
        product.setId(id);
        product.setSalePrice(amount);
        product.setSubject(Math.round(Double.parseDouble(amount) / 100) + "元充值卡");
        return product;
    }


}
