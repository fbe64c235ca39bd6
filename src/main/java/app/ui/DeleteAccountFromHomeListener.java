/*
 * On a dialog click, deletes the member account via AppUtils with UserListFragment2's static
 * context, then calls mainFinish. The constructor ignores its task.
 */
package app.ui;

import android.content.DialogInterface;

import net.meldenor.aos.DAmainActivity;
import app.util.AppUtils;

//用户帐户删除通知
public class DeleteAccountFromHomeListener implements DialogInterface.OnClickListener {

	public DeleteAccountFromHomeListener(UserListFragment2.LoadUsersTask task) {
	}

	public void onClick(DialogInterface dialog, int which) {

		// 进行账号删除
		AppUtils.delMember(UserListFragment2.context);
		// 执行关闭所有activity
		DAmainActivity.mainFinish();
	}
}
