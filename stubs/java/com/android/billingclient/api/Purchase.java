// Stand-in for the Play Billing library's Purchase (billing service, not served here). Only
// BillingClient.queuePurchaseForTest, which tests alone call, creates one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final int purchaseState;
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /**
     * The state comes from the argument, whereas the library reads it from originalJson. Bad JSON
     * throws IllegalArgumentException here, whereas the library's constructor throws
     * JSONException.
     */
    Purchase(int purchaseState, String originalJson, String signature) {
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
        this.signature = signature;
        try {
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
