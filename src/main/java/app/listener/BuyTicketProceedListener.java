/*
 * Dialog button listener for a purchase attempt. It dismisses and nulls the owning BuyTicket
 * screen's progress dialog, starts the BuyPrime screen, then finishes BuyTicket so the back button
 * does not return to it.
 */
package app.listener;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyPrime;
import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketProceedListener implements DialogInterface.OnClickListener {
	public final BuyTicket.PurchaseTryTask host;
	public BuyTicketProceedListener(BuyTicket.PurchaseTryTask task){host = task;}
	@Override
	public void onClick(DialogInterface dialog, int which){
		ProgressDialog progressDialog = host.outer.progressDialog;
		if(progressDialog != null){
			progressDialog.dismiss();
			host.outer.progressDialog = null;
		}
		Intent intent = new Intent(host.outer, BuyPrime.class);
		host.outer.startActivity(intent);
		host.outer.finish();
	}
}
