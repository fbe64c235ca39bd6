// Stand-in for the Play Billing library's BillingClient (a billing service, not served here).
// It answers unpaid: setup and the SKU query answer, and a purchase flow ends USER_CANCELED with
// no purchase. Only a test's own call to queuePurchaseForTest can put a purchase into a flow.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final LinkedList<Purchase> testPurchases = new LinkedList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build never checks enablePendingPurchases or the listener, whereas the library's build
         * throws on either. A missing listener only shows up as a NullPointerException when a flow
         * answers.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Only tests call this. The next launchBillingFlow of any client delivers this purchase
     * (state PURCHASED or PENDING, fields read from originalJson: productId, orderId,
     * purchaseToken, developerPayload, acknowledged) with OK instead of ending USER_CANCELED.
     */
    public static void queuePurchaseForTest(int purchaseState, String originalJson, String signature) {
        synchronized (testPurchases) {
            testPurchases.add(new Purchase(purchaseState, originalJson, signature));
        }
    }

    /**
     * Setup always answers OK here, and onBillingServiceDisconnected is never called.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /** The app ignores the answer; no purchase is owned here. */
    public void queryPurchases(String skuType) {
    }

    /** Answers details for every requested SKU; there is no store, so the price shown is the SKU id. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, sku));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * This returns nothing, whereas the library's launchBillingFlow returns a BillingResult. The
     * activity and params are ignored, and no purchase screen is shown.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        synchronized (testPurchases) {
            purchase = testPurchases.poll();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                }
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }
}
