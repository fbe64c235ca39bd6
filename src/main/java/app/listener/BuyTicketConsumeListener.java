/*
 * Receives the billing library's answer after a purchase is consumed. On success it forwards the
 * stored purchase details to BuyTicket's PurchaseResultTask; on failure it only dismisses the
 * progress dialog.
 */
package app.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketConsumeListener implements ConsumeResponseListener {
    public final BuyTicket.Product product;
    public final String uid;
    public final BuyTicket ticket;
    public final String product_id;
    public final String order_id;
    public final String package_name;
    /**
     * Raw purchase data, taken from the constructor's last argument s.
     */
    public final String purchase_data;

    public BuyTicketConsumeListener(BuyTicket ticket, BuyTicket.Product product,
                                    String product_id, String order_id, String package_name, String uid,
                                    String s) {
        this.ticket = ticket;
        this.product = product;
        this.product_id = product_id;
        this.order_id = order_id;
        this.package_name = package_name;
        this.uid = uid;
        this.purchase_data = s;
    }

    @Override
    public void onConsumeResponse(BillingResult purchaseResult, String s) {
        // Response code 0 is the billing library's OK code. The task receives product id, order
        // id, package name, uid, the raw purchase data and an empty sixth argument, in that order.
        if (purchaseResult.getResponseCode() == 0) {
            ticket.new PurchaseResultTask(product).execute(product_id, order_id, package_name, uid, purchase_data, "");
        } else {
            // Nothing is retried on failure; only the progress dialog is closed, and the field
            // itself is left as it was.
            if (ticket.progressDialog != null) {
                ticket.progressDialog.dismiss();
            }
        }
    }
}
