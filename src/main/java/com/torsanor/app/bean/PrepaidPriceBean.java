/*
 * Holds one prepaid price option that is filled in completely by its only constructor: a price, a
 * template unit, a charging-hour count, a selected flag and a custom flag.
 */
package com.torsanor.app.bean;

public class PrepaidPriceBean extends BaseBean {

   private int price;
   private int chargerHour;
   private int templateUnit;
   private boolean isSelected;
   private boolean custom;

    /**
     * The parameter order differs from the field order. price and templateUnit are adjacent int
     * parameters, so passing them swapped compiles without error. There is no no-argument
     * constructor, so every instance comes from this five-argument one.
     */
    public PrepaidPriceBean(int price,int templateUnit,boolean isSelected,int chargerHour,boolean custom) {
        this.price = price;
        this.templateUnit = templateUnit;
        this.isSelected=isSelected;
        this.chargerHour=chargerHour;
        this.custom=custom;
    }

    public int getChargerHour() {
        return chargerHour;
    }

    public int getPrice() {
        return price;
    }

    public int getTemplateUnit() {
        return templateUnit;
    }



    public boolean isCustom() {
        return custom;
    }

    /**
     * The doubled name pairs with setIsSelected to match the field isSelected.
     */
    public boolean isIsSelected() {
        return isSelected;
    }

    public void setChargerHour(int chargerHour) {
        this.chargerHour = chargerHour;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTemplateUnit(int templateUnit) {
        this.templateUnit = templateUnit;
    }



}
