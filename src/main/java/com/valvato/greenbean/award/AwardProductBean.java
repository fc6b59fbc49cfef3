package com.valvato.greenbean.award;

/**
 * One product of the award shop, parsed with fastjson and handed as JSON to the exchange page,
 * which shows it and buys it by itemsCode.
 */
public class AwardProductBean {
    private String itemsCode;
    private String itemsName;
    private String itemsImage;
    private int payment;
    private int stock;

    public String getItemsCode(){return itemsCode;}

    public void setItemsCode(String itemsCode){this.itemsCode = itemsCode;}

    public String getItemsName(){return itemsName;}

    public void setItemsName(String itemsName){this.itemsName = itemsName;}

    public String getItemsImage(){return itemsImage;}

    public void setItemsImage(String itemsImage){this.itemsImage = itemsImage;}

    public int getPayment(){return payment;}

    public void setPayment(int payment){this.payment = payment;}

    public int getStock(){return stock;}

    public void setStock(int stock){this.stock = stock;}
}
