// Stand-in for the Huawei Mobile Services SDK: a purchase request with its price; the pay page gets its fields.
package com.huawei.hms.iap.entity;

import android.os.Bundle;

public class PurchaseIntentWithPriceReq {
    /**
     * Each setter stores its value in this public Bundle under the field's name, whereas the
     * Huawei class keeps private fields with getters.
     */
    public final Bundle fields = new Bundle();

    public void setCurrency(String currency) {
        fields.putString("currency", currency);
    }

    public void setDeveloperPayload(String developerPayload) {
        fields.putString("developerPayload", developerPayload);
    }

    public void setPriceType(int priceType) {
        fields.putInt("priceType", priceType);
    }

    public void setSdkChannel(String sdkChannel) {
        fields.putString("sdkChannel", sdkChannel);
    }

    public void setProductName(String productName) {
        fields.putString("productName", productName);
    }

    public void setAmount(String amount) {
        fields.putString("amount", amount);
    }

    public void setProductId(String productId) {
        fields.putString("productId", productId);
    }

    public void setServiceCatalog(String serviceCatalog) {
        fields.putString("serviceCatalog", serviceCatalog);
    }

    public void setCountry(String country) {
        fields.putString("country", country);
    }
}
