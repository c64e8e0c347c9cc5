/*
 * Holds unread counters by category, a few extra int fields and a userId. It offers predicates
 * that test the counters and two methods that copy the counters from another Message.
 */
package com.torsanor.app.bean;

public class Message extends BaseBean {

    private int system;
    private int timeline;
    private int bookorder;
    private int fans;
    private int letter;
    private int newSpot;
    private int coupon;
    private int atme;
    private int time;
    private int messageCenter;
    private String userId;

    /**
     * Copies the eight category counters from the given message onto this one, leaving
     * messageCenter, time and userId unchanged; the body is identical to update(Message).
     */
    public void clear(Message message) {
        setSystem(message.getSystem());
        setTimeline(message.getTimeline());
        setBookorder(message.getBookorder());
        setFans(message.getFans());
        setLetter(message.getLetter());
        setNewSpot(message.getNewSpot());
        setCoupon(message.getCoupon());
        setAtme(message.getAtme());
    }

    public int getAtme() {
        return atme;
    }

    public int getBookorder() {
        return bookorder;
    }

    public int getCoupon() {
        return coupon;
    }

    public int getFans() {
        return fans;
    }

    public int getLetter() {
        return letter;
    }

    public int getMessageCenter() {
        return messageCenter;
    }

    public int getNewSpot() {
        return newSpot;
    }

    public int getSystem() {
        return system;
    }

    public int getTime() {
        return time;
    }

    public int getTimeline() {
        return timeline;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only a strictly positive count counts, so zero and negative values both give false.
     */
    public boolean hasLetter() {
        return letter > 0;
    }

    /**
     * True when any of six counters is positive; letter and coupon are not tested. A message whose
     * only non-zero counter is coupon = 2 gives false here but true from hasNewNotify.
     */
    public boolean hasNewMessage() {
        return system > 0
                || timeline > 0
                || fans > 0
                || bookorder > 0
                || newSpot > 0
                || atme > 0;
    }

    /**
     * Runs the same test as hasNewMessage with coupon added; letter is still left to hasLetter.
     */
    public boolean hasNewNotify() {
        return system > 0
                || timeline > 0
                || fans > 0
                || bookorder > 0
                || newSpot > 0
                || coupon > 0
                || atme > 0;
    }

    public void setAtme(int atme) {
        this.atme = atme;
    }

    public void setBookorder(int bookorder) {
        this.bookorder = bookorder;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setLetter(int letter) {
        this.letter = letter;
    }

    public void setMessageCenter(int messageCenter) {
        this.messageCenter = messageCenter;
    }

    public void setNewSpot(int newSpot) {
        this.newSpot = newSpot;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeline(int timeline) {
        this.timeline = timeline;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Overwrites rather than adds: if this object holds fans = 5 and the argument holds fans = 2,
     * fans becomes 2.
     */
    public void update(Message message) {
        setSystem(message.getSystem());
        setTimeline(message.getTimeline());
        setBookorder(message.getBookorder());
        setFans(message.getFans());
        setLetter(message.getLetter());
        setNewSpot(message.getNewSpot());
        setCoupon(message.getCoupon());
        setAtme(message.getAtme());
    }
}
