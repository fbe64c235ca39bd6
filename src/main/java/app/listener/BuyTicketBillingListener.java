/*
 * Connects BuyTicket to the billing client. Once setup succeeds, it asks for details of every
 * product id in ticket.products as one-time in-app items. Each returned SkuDetails is stored on
 * its matching product, and the prices are written into five fixed text views. Every failure path,
 * whether setup, the query or a dropped connection, only dismisses the progress dialog.
 * ticket.products and ticket.billingClient must be set before setup finishes, because both are
 * read here.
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

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketBillingListener implements BillingClientStateListener {
    public final BuyTicket ticket;
    public BuyTicketBillingListener(BuyTicket buyTicket) {
        ticket = buyTicket;
    }
    @Override
    public void onBillingSetupFinished(final BillingResult billingResult) {
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            // Collects every product id in list order; a duplicate id is sent twice but is matched
            // only to its first product below.
            List<String> skuList = new ArrayList<> ();
            for(BuyTicket.Product item : ticket.products) {
                skuList.add(item.prod_id);
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            // The query is asynchronous, so prices appear only once the listener below runs.
            ticket.billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                // Matches each returned detail to the first product with the same
                                // id. Ids not in the list are ignored, and products the store did
                                // not return keep a null sku.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    for(int i = 0; i < ticket.products.size(); i++) {
                                        if (ticket.products.get(i).prod_id.equals(sku)) {
                                            ticket.products.get(i).sku = skuDetails;
                                            break;
                                        }
                                    }
                                }

                                // 불러온 상품의 가격을 표시한다.
                                for(int i = 0; i < ticket.products.size(); i++) {
                                    // Products without details are skipped, so their price views
                                    // keep whatever text they already had.
                                    if (ticket.products.get(i).sku != null)
                                    {
                                        // The product index maps to a fixed view, 0 to txt_0a
                                        // through 4 to txt_4a. Products beyond index 4 still get
                                        // their details stored, but no price is shown.
                                        if (i == 0) {
                                            ticket.txt_0a.setText(ticket.products.get(i).sku.getPrice());
                                        } else if (i == 1) {
                                            ticket.txt_1a.setText(ticket.products.get(i).sku.getPrice());
                                        } else if (i == 2) {
                                            ticket.txt_2a.setText(ticket.products.get(i).sku.getPrice());
                                        } else if (i == 3) {
                                            ticket.txt_3a.setText(ticket.products.get(i).sku.getPrice());
                                        } else if (i == 4) {
                                            ticket.txt_4a.setText(ticket.products.get(i).sku.getPrice());
                                        }
                                    }
                                }
                            } else {
                                // A failed query or a null list leaves the prices untouched and
                                // only closes the progress dialog; the dialog field itself is not
                                // cleared.
                                if (ticket.progressDialog != null) {
                                    ticket.progressDialog.dismiss();
                                }
                            }
                        }
                    });
        } else {
            if (ticket.progressDialog != null) {
                ticket.progressDialog.dismiss();
            }
        }
    }
    @Override
    public void onBillingServiceDisconnected() {
        // Losing the connection to the billing service also just closes the progress dialog; no
        // reconnect is attempted here.
        if (ticket.progressDialog != null) {
            ticket.progressDialog.dismiss();
        }
    }
}
