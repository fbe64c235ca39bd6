/*
 * Dialog button handler that starts the BuyTicket screen from the fragment held by the given
 * SendTalkTask.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyTicket;

public class BuyTicketClickListener implements DialogInterface.OnClickListener {
    public final UserListFragment.SendTalkTask dialogOwner;

    public BuyTicketClickListener(UserListFragment.SendTalkTask paramProfileFragment)
    {
      this.dialogOwner = paramProfileFragment;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      // The fragment has to be attached when this runs, because getActivity() gives the Intent its
      // context.
      Intent intent = new Intent(dialogOwner.owner.getActivity(), BuyTicket.class);
      dialogOwner.owner.startActivity(intent);
    }
}
