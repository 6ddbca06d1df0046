/*
 * One payment request from the game: the amount in fen, the product, and the role that pays.
 * extraInfo travels to the server unchanged and comes back in its pay callback.
 */
package com.brireren.sdk.bean;

/**
 * T is the type of extraInfo; RequestHelper sends it through String.valueOf, so T's toString
 * decides what the server gets.
 */
public class PayInfo<T> {
    /**
     * Sent as amount in the order and pay-check requests, and passed to the tracking helpers by
     * EventCountUtils.
     */
    private int amount;
    /**
     * Sent as product_id in the same requests.
     */
    private String productId;
    /**
     * Sent as product_name in the order requests only.
     */
    private String productName;
    private int count;
    private String productDesc;
    /**
     * A null extraInfo reaches the server as the text null.
     */
    private T extraInfo;
    private RoleInfo roleInfo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public T getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(T extraInfo) {
        this.extraInfo = extraInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * For logs; extraInfo and roleInfo appear through their own toString.
     */
    @Override
    public String toString() {
        return "PayInfo{amount=" + amount + ", productId='" + productId + "', productName='" + productName
                + "', count=" + count + ", productDesc='" + productDesc + "', extraInfo=" + extraInfo
                + ", roleInfo=" + roleInfo + '}';
    }
}
