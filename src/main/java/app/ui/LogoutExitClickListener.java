/*
 * Dialog button handler that clears stored member data, calls DAmainActivity.mainFinish(), then
 * closes the purchase fragment's own activity.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;

public class LogoutExitClickListener implements DialogInterface.OnClickListener {
    public final PurchaseFragment.PurchaseTask fragmentTask;

    public LogoutExitClickListener(PurchaseFragment.PurchaseTask purchaseTask)
    {
        this.fragmentTask = purchaseTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      AppUtils.delMember(PurchaseFragment.context);
      DAmainActivity.mainFinish();
      this.fragmentTask.owner.getActivity().finish();
      // Must come right after finish() so that the given enter and exit animations apply to this
      // activity's closing.
      this.fragmentTask.owner.getActivity().overridePendingTransition(R.anim.e_none, R.anim.s_down);
    }
}
