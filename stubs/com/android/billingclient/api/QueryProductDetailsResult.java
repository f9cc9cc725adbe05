// Stand-in for Google Play Billing (com.android.billingclient:billing), not the real library.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.AbstractList;
import java.util.List;

/**
 * The products found. Billing 7 and later hand the listener this result; Billing 5 handed it the
 * list itself. The stand-in's result is also that list, so both main screens read it as written.
 */
public final class QueryProductDetailsResult extends AbstractList<ProductDetails> {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    @NonNull
    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }

    @Override
    public ProductDetails get(int index) {
        return productDetailsList.get(index);
    }

    @Override
    public int size() {
        return productDetailsList.size();
    }
}
