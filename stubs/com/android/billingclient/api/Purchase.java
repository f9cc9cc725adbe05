// Stand-in for Google Play Billing (com.android.billingclient:billing), not the real library.
// Only BillingClient's test hook makes one.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Purchase {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private final int purchaseState;
    private volatile boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    String getProductId() {
        return productId;
    }

    String getProductType() {
        return productType;
    }

    /**
     * This flips this same object to acknowledged, whereas a real Purchase is a fixed snapshot
     * whose flag changes only in a newly queried purchase.
     */
    void setAcknowledged() {
        acknowledged = true;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @NonNull
    public String getPurchaseToken() {
        return purchaseToken;
    }
}
