/*
 * On a dialog click, deletes the member account through AppUtils using MainFragment's static
 * context, then calls mainFinish. The task argument is unused.
 */
package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;
import app.util.AppUtils;

//留言板用户帐户删除
public class DeleteAccountFromBoardListener implements DialogInterface.OnClickListener {

	public DeleteAccountFromBoardListener(MainFragment.SendTalkTask task) {
	}

	public void onClick(DialogInterface dialog, int which) {

		// 进行账号删除
		AppUtils.delMember(MainFragment.context);
		// 执行关闭所有activity
		DAmainActivity.mainFinish();
	}
}
