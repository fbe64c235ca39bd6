/*
 * Dialog button listener that, when pressed, starts the BuyPrime activity through the fragment
 * held by the given like task.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyPrime;

public class BuyPrimeDialogListener implements DialogInterface.OnClickListener {
	public final UserListFragment.LikeTask holder;

	public BuyPrimeDialogListener(UserListFragment.LikeTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The intent's context is the fragment's host activity, so the fragment must still be
		// attached when the button is pressed.
		Intent dialogIntent = new Intent(holder.fragment.getActivity(), BuyPrime.class);
		holder.fragment.startActivity(dialogIntent);
	}
}
