/*
 * Dialog button handler that deletes the member through AppUtils, using UserListFragment2's static
 * context, then finishes the main activity; the task passed to the constructor is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.AppUtils;
import net.meldenor.aos.DAmainActivity;

public class DeleteMemberDialogListener implements DialogInterface.OnClickListener{

    public DeleteMemberDialogListener(UserListFragment2.SendTalkTask task){
    }

    public void onClick(DialogInterface dialog, int which) {
        AppUtils.delMember(UserListFragment2.context);
        DAmainActivity.mainFinish();
    }

}
