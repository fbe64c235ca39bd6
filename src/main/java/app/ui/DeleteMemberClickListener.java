/*
 * Dialog button handler that, for any button, calls AppUtils.delMember with UserListFragment's
 * static context and then DAmainActivity.mainFinish, in that order.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.AppUtils;

import net.meldenor.aos.DAmainActivity;

public class DeleteMemberClickListener implements DialogInterface.OnClickListener {
	public DeleteMemberClickListener(UserListFragment.LikeTask likeTask) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        AppUtils.delMember(UserListFragment.context);
        DAmainActivity.mainFinish();
	}
}
