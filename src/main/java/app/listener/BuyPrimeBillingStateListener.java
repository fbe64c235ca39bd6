/*
 * Callback chain for Play Billing setup on the prime purchase screen: the connection result, then
 * an asynchronous SKU query, then updates to BuyPrime's products and price labels. It shares
 * buyPrime's products list, billing client, three labels and progress dialog, and writes each
 * product's sku field. Every failure path does one thing only: it dismisses the progress dialog,
 * if there is one.
 */
package app.listener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import net.meldenor.aos.a9.BuyPrime;

/**
 * Once billing connects, this queries in-app details for the prime passes, keeps each SKU on its
 * product for the billing flow and shows the store prices on the three description labels.
 */
public class BuyPrimeBillingStateListener implements BillingClientStateListener {
    public final BuyPrime buyPrime;
    public BuyPrimeBillingStateListener(BuyPrime buyPrime) {
        this.buyPrime = buyPrime;
    }
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any response other than OK skips the query and only closes the progress dialog.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Product ids are gathered in list order, so the query asks for every product that
            // BuyPrime holds.
            List<String> skuList = new ArrayList<>();
            for (BuyPrime.Product item : buyPrime.products) {
                skuList.add(item.prod_id);
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // The INAPP type queries these passes as one-time products, not subscriptions.
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            buyPrime.billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // A null list is handled like a failure, even when the response code
                            // is OK.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Returned details are matched to products by SKU id, not by
                                    // position; details for an id with no matching product are
                                    // dropped.
                                    BuyPrime.Product product = buyPrime.getProduct(skuDetails.getSku());
                                    if (product != null) {
                                        product.sku = skuDetails;
                                    }
                                }
                                // The labels, however, follow list position: index 0 fills
                                // desc30Text, 1 fills desc90Text and 2 fills desc180Text, and any
                                // further products get no label. For example, if only the second
                                // product's details came back, only desc90Text changes.
                                for (int i = 0; i < buyPrime.products.size(); i++) {
                                    // A product whose details never arrived keeps its label text
                                    // unchanged.
                                    if (buyPrime.products.get(i).sku != null) {
                                        if (i == 0) {
                                            // getPrice returns the store's formatted price,
                                            // currency symbol included.
                                            buyPrime.desc30Text.setText(buyPrime.products.get(i).sku.getPrice());
                                        } else if (i == 1) {
                                            buyPrime.desc90Text.setText(buyPrime.products.get(i).sku.getPrice());
                                        } else if (i == 2) {
                                            buyPrime.desc180Text.setText(buyPrime.products.get(i).sku.getPrice());
                                        }
                                    }
                                }
                            } else if (buyPrime.progressDialog != null) {
                                // The progress dialog is a field that may be null, hence the check
                                // before dismissing.
                                buyPrime.progressDialog.dismiss();
                            }
                        }
                    });
        } else if (buyPrime.progressDialog != null) {
            buyPrime.progressDialog.dismiss();
        }
    }
    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection is not retried here; the only effect is closing the progress
        // dialog.
        if (buyPrime.progressDialog != null) {
            buyPrime.progressDialog.dismiss();
        }
    }
}
