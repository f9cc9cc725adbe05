// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), not the
// real library. It connects at once and answers "unpaid": no purchases and no product details,
// unless a test's own call to a test hook below sets them. Callbacks run on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /**
     * Only four of the real library's response codes exist here. Code that uses others, such as
     * ERROR or BILLING_UNAVAILABLE, will not compile against this stub.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // What tests have set; empty in every run of the app.
    private static final List<ProductDetails> testProductDetails = new ArrayList<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        // The context is ignored here. The real builder keeps it to reach the Play Store's billing
        // service.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder() {
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases(@NonNull PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        /**
         * The older form (Billing 5 and before): pending purchases of one-time products.
         */
        @NonNull
        public Builder enablePendingPurchases() {
            return enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        }

        /**
         * The stand-in service never drops its connection, so there is nothing to reconnect.
         */
        @NonNull
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Like the real builder, refuses a client without a purchases listener or without
         * pending one-time purchases enabled.
         */
        @NonNull
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null || !pendingPurchasesParams.isOneTimeProductsEnabled()) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The stand-in service is always there: setup finishes with OK.
     */
    public void startConnection(@NonNull BillingClientStateListener listener) {
        // isReady turns true at once, before the setup callback runs. The real client is ready
        // only after its connection to the Play billing service succeeds, which can fail.
        ready = true;
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers the requested products that a test has set, else an empty list.
     */
    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onProductDetailsResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED),
                    new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (testProductDetails) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                for (ProductDetails details : testProductDetails) {
                    if (details.getProductId().equals(product.getProductId())
                            && details.getProductType().equals(product.getProductType())) {
                        found.add(details);
                    }
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(
                new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found)));
    }

    /**
     * Answers the purchases of that product type that a test has set, else none: unpaid.
     */
    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params,
                                    @NonNull PurchasesResponseListener listener) {
        if (!ready) {
            post(() -> listener.onQueryPurchasesResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (purchase.getProductType().equals(params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull AcknowledgePurchaseResponseListener listener) {
        // This stub never checks ready here. The real client answers SERVICE_DISCONNECTED to an
        // acknowledge made while it is not connected.
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.setAcknowledged();
                    code = BillingResponseCode.OK;
                }
            }
        }
        final int responseCode = code;
        post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(responseCode)));
    }

    /**
     * There is no payment sheet here. The listener gets the product's purchases if a test has
     * set them, else USER_CANCELED, as if the user closed the sheet without paying.
     */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        List<Purchase> bought = new ArrayList<>();
        synchronized (testPurchases) {
            for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
                for (Purchase purchase : testPurchases) {
                    if (purchase.getProductId().equals(item.getProductDetails().getProductId())) {
                        bought.add(purchase);
                    }
                }
            }
        }
        if (bought.isEmpty()) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.OK), bought));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- Test hooks. Only tests call these; the app never does. ----

    /**
     * Makes product-details queries for productId answer one product with one offer.
     */
    public static void setTestProductDetails(@NonNull String productId, @NonNull String productType,
                                             @NonNull String offerToken) {
        synchronized (testProductDetails) {
            testProductDetails.add(new ProductDetails(productId, productType, offerToken));
        }
    }

    /**
     * Makes purchase queries of productType, and a billing flow for productId, answer a
     * PURCHASED, not yet acknowledged purchase of productId.
     */
    public static void setTestPurchase(@NonNull String productId, @NonNull String productType) {
        synchronized (testPurchases) {
            testPurchases.add(new Purchase(productId, productType, "test-token-" + productId,
                    Purchase.PurchaseState.PURCHASED));
        }
    }

    /**
     * Back to "unpaid": no products, no purchases.
     */
    public static void resetTestState() {
        synchronized (testProductDetails) {
            testProductDetails.clear();
        }
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }
}
