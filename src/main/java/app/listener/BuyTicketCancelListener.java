/*
 * Dialog button listener for a purchase attempt. It dismisses the owning BuyTicket screen's
 * progress dialog, if any, and nulls the field so later code sees no dialog.
 */
package app.listener;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketCancelListener implements DialogInterface.OnClickListener {
	public final BuyTicket.PurchaseTryTask host;
	public BuyTicketCancelListener(BuyTicket.PurchaseTryTask task){host = task;}
	@Override
	public void onClick(DialogInterface dialog, int which){
		ProgressDialog progressDialog = host.outer.progressDialog;
		if(progressDialog != null){
			progressDialog.dismiss();
			host.outer.progressDialog = null;
		}
	}
}
