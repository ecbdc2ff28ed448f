// Stand-in for the Huawei Mobile Services SDK: asks for the owned purchases of a price type.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
