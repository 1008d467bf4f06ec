package com.zeus.sdk.param;

/**
 * 支付参数，价格单位为元
 */
public class PayParams {

    /**
     * AresPlatform.pay overwrites this with a new id, so a value set beforehand is not kept.
     */
    private String orderID;
    private String devOrderId;
    /**
     * The productId is what pay stores with the order and what a paid check reports to the
     * listener.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int, so a price below one whole unit cannot be expressed.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private String extraMessage;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDevOrderId() {
        return devOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    @Override
    public String toString() {
        // Logged in full by AresPlatform.pay. devOrderId is left out.
        return "PayParams{orderID='" + orderID + "', productId='" + productId + "', productName='" + productName
                + "', productDesc='" + productDesc + "', price=" + price + ", buyNum=" + buyNum + ", coinNum=" + coinNum
                + ", extraMessage='" + extraMessage + "'}";
    }
}
