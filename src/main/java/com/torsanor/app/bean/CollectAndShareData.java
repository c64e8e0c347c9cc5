/*
 * Plain mutable bean of ids, a creation time, numeric status, type and rating codes, and an
 * Operator. Every method stores or returns one field unchanged.
 */
package com.torsanor.app.bean;

public class CollectAndShareData extends BaseBean {

    /**
     * The accessors keep the underscore (getCreated_at and setCreated_at), so bean tools see the
     * property as created_at. It is a long that stays 0 when unset, and this class does not fix
     * its unit.
     */
    private long created_at;
    /**
     * This and every int code below default to 0 when never set, so 0 cannot be told apart from a
     * missing value. Their meanings are not defined in this class.
     */
    private int editStatus;
    private String id;
    private String name;
    /**
     * Held as given and null until set.
     */
    private Operator operator;
    private int paymentType;
    private String plugId;
    private int plugType;
    private int priceRational;
    private int score;
    private int status;
    private int type;
    private String uid;

    public long getCreated_at() {
        return created_at;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Operator getOperator() {
        return operator;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getPlugId() {
        return plugId;
    }

    public int getPlugType() {
        return plugType;
    }

    public int getPriceRational() {
        return priceRational;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPlugId(String plugId) {
        this.plugId = plugId;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public void setPriceRational(int priceRational) {
        this.priceRational = priceRational;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
