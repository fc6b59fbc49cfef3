/*
 * Holds one award exchange entry as plain mutable fields, each with a getter and setter. Nothing
 * is checked or derived, so zero counts and null strings pass through unchanged.
 */
package com.valvato.greenbean.award;

public class AwardExchangeBean {
    private int num;
    private int payment;
    private String itemsImage;
    private String itemsName;
    private String itemsCode;//商品唯一code
    /**
     * Stored as a long, not an int, so values beyond the int limit of about 2.1 billion fit; this
     * class sets no unit.
     */
    private long addTime;
    private String id;

    public void setAddTime(long addTime){this.addTime = addTime;}

    public long getAddTime(){return addTime;}

    public void setId(String id){this.id = id;}

    public String getId(){return id;}

    public void setItemsImage(String itemsImage){this.itemsImage = itemsImage;}

    public String getItemsImage(){return itemsImage;}

    public void setItemsName(String itemsName){this.itemsName = itemsName;}

    public String getItemsName(){return itemsName;}

    public void setNum(int num){this.num = num;}

    public int getNum(){return num;}

    public void setPayment(int payment){this.payment = payment;}

    public int getPayment(){return payment;}

    public String getItemsCode() {
        return itemsCode;
    }

    public void setItemsCode(String itemsCode) {
        this.itemsCode = itemsCode;
    }
}
