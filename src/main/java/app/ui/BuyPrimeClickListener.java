/*
 * Dialog button handler that opens the BuyPrime screen through the fragment owned by the given
 * SendTalkTask.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyPrime;

public class BuyPrimeClickListener implements DialogInterface.OnClickListener {
    public final UserListFragment.SendTalkTask dialogOwner;

    public BuyPrimeClickListener(UserListFragment.SendTalkTask paramProfileFragment)
    {
      this.dialogOwner = paramProfileFragment;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      // The fragment must still be attached, because its activity supplies the Intent's context.
      Intent intent = new Intent(dialogOwner.owner.getActivity(), BuyPrime.class);
      dialogOwner.owner.startActivity(intent);
    }
}
