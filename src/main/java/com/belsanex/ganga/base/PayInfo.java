/*
 * Mutable holder for one purchase, passed to SFOnlinePayHelper.createOrder. The price is an int
 * per unit with a default count. The constructor leaves isCharge false, and callers may set it
 * afterwards.
 */
package com.belsanex.ganga.base;

public class PayInfo {
    public String itemName;
    public int unitPrice;
    public int defaultCount;
    public String callbackUrl;
    public String callbackInfo;
    public boolean isCharge = false;
    public PayInfo(String itemName, int unitPrice, int defaultCount,
            String callbackUrl, String callbackInfo) {
        this.itemName = itemName;
        this.unitPrice = unitPrice;
        this.defaultCount = defaultCount;
        this.callbackUrl = callbackUrl;
        this.callbackInfo = callbackInfo;
    }
}
