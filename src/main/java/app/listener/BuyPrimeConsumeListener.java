/*
 * Holds a purchase's details, captured before consumption, and passes them on only if consumption
 * succeeds. On any other response code nothing is passed on and only the progress dialog closes.
 */
package app.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import net.meldenor.aos.a9.BuyPrime;

/**
 * Runs after a prime purchase is consumed and hands its details on to PrimeResultTask.
 */
public class BuyPrimeConsumeListener implements ConsumeResponseListener {
    public final BuyPrime buyPrime;
    public final BuyPrime.Product product;
    /**
     * These values are fixed at construction, so later changes to BuyPrime's state before the
     * consume reply cannot alter them.
     */
    public final String prodId, orderId, orderData, signature, developerPayload;

    public BuyPrimeConsumeListener(BuyPrime buyPrime, BuyPrime.Product product, String prodId,
                                   String orderId, String orderData, String signature, String developerPayload) {
        this.buyPrime = buyPrime;
        this.product = product;
        this.prodId = prodId;
        this.orderId = orderId;
        this.orderData = orderData;
        this.signature = signature;
        this.developerPayload = developerPayload;
    }

    @Override
    public void onConsumeResponse(BillingResult purchaseResult, String purchaseToken) {
        // Response code 0 is BillingResponseCode.OK.
        if (purchaseResult.getResponseCode() == 0) {
            // The arguments are positional: prodId, orderId, orderData, signature,
            // developerPayload, then a trailing empty string, with the product passed to the
            // task's constructor.
            buyPrime.new PrimeResultTask(product).execute(prodId, orderId, orderData, signature, developerPayload, "");
        } else if (buyPrime.progressDialog != null) {
            buyPrime.progressDialog.dismiss();
        }
    }
}
