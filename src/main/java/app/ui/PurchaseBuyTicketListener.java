/*
 * Dialog button handler for PurchaseFragment's purchase task that opens BuyTicket whichever button
 * was pressed. The intent is built from the fragment's activity and started through the fragment
 * itself.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyTicket;

/**
 * Dialog button that opens the BuyTicket screen from the owning task's fragment.
 */
public class PurchaseBuyTicketListener implements DialogInterface.OnClickListener {
	public final PurchaseFragment.PurchaseTask owner;
	public PurchaseBuyTicketListener(PurchaseFragment.PurchaseTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		Intent intent = new Intent(owner.fragment.getActivity(), BuyTicket.class);
		owner.fragment.startActivity(intent);			        				
	}
}
