/*
 * Dialog button listener that, when pressed, opens the BuyTicket activity through the fragment
 * held by the given send-talk task.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketListener implements DialogInterface.OnClickListener {
	public final MainFragment.SendTalkTask owner;

	public BuyTicketListener(MainFragment.SendTalkTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The fragment must still be attached, because its host activity supplies the intent's
		// context.
		Intent dialogIntent = new Intent(owner.fragment.getActivity(), BuyTicket.class);
		owner.fragment.startActivity(dialogIntent);
	}
}
