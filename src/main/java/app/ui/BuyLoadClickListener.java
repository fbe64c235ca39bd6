/*
 * Button handler that opens the BuyLoad activity, started from the fragment held by the given
 * PurchaseFragment.PurchaseTask.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyLoad;

public class BuyLoadClickListener implements DialogInterface.OnClickListener {
	public final PurchaseFragment.PurchaseTask owner;
	public BuyLoadClickListener(PurchaseFragment.PurchaseTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		// The task's fragment must be attached here, since its activity supplies the intent's
		// context.
		Intent intent = new Intent(owner.fragment.getActivity(), BuyLoad.class);
		owner.fragment.startActivity(intent);			        				
	}	
}
