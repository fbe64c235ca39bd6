/*
 * Starts the BuyTicket screen on a dialog button click. It reaches the Activity and startActivity
 * through the outer object of the stored SendTalkTask, and the button index is ignored.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyTicket;

//跳转购票界面
public class BuyTicketFromDialog implements DialogInterface.OnClickListener {

	public final UserListFragment2.SendTalkTask owner;

	public BuyTicketFromDialog(UserListFragment2.SendTalkTask toSendTalkTask) {

		this.owner = toSendTalkTask;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 新建一个Intent对象
		Intent intent = new Intent(owner.outer.getActivity(), BuyTicket.class);
		// 启动购票界面
		owner.outer.startActivity(intent);
	}

}
