/*
 * Dialog button listener that, when pressed, opens the BuyTicket activity through the fragment
 * held by the given like task.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketDialogListener implements DialogInterface.OnClickListener {
	public final UserListFragment.LikeTask holder;

	public BuyTicketDialogListener(UserListFragment.LikeTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The host activity is taken at click time, so the fragment must still be attached when
		// the button is pressed.
		Intent dialogIntent = new Intent(holder.fragment.getActivity(), BuyTicket.class);
		holder.fragment.startActivity(dialogIntent);
	}
}
