// Stand-in for the Play Billing library's ConsumeResponseListener (billing service, not served here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
