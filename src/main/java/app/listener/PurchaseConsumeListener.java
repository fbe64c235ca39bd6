/*
 * Billing consume callback. When the purchased item is consumed, it starts BuyLoad's verify task
 * with the product callback, the five stored strings, and an empty sixth argument. On any other
 * result it only closes the progress dialog.
 */
package app.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import net.meldenor.aos.a9.BuyLoad;

// 구매한 아이템의 소비결과(소비완료/소비실패) 콜백리스너
public class PurchaseConsumeListener implements ConsumeResponseListener {
    public final BuyLoad owner;
    /**
     * These five strings become the first five verify-task arguments, in the same order.
     */
    public final String arg1, arg2, arg3, arg4, arg5;
    public final BuyLoad.Product callback;
    public PurchaseConsumeListener(BuyLoad owner, BuyLoad.Product callback, String arg1, String arg2, String arg3, String arg4, String arg5) {
        this.owner = owner; this.callback = callback;
        this.arg1 = arg1; this.arg2 = arg2; this.arg3 = arg3; this.arg4 = arg4; this.arg5 = arg5;
    }

    @Override
    public void onConsumeResponse(final BillingResult purchaseResult, String purchaseData) {
        // Response code 0 is the billing library's OK; any other code is treated as a failed
        // consume.
        if(purchaseResult.getResponseCode() == 0) {

            // 소비 성공 시 구매 처리 작업 실행
            owner.new PurchaseVerifyTask(this.callback).execute(this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, "");
        } else {
            // 소비실패
            if(owner.progressDialog != null) {
                // Unlike the dialog button handlers, this does not set progressDialog back to
                // null.
                owner.progressDialog.dismiss();
            }
        }
    }
}
