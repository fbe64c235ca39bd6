/*
 * Opens the BuyTicket screen from a dialog button. The MainFragment SendTalkTask's outer object
 * provides the Activity context and performs the startActivity call.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyTicket;

//跳转购票界面
public class BuyTicketFromFragment implements DialogInterface.OnClickListener {

	public final MainFragment.SendTalkTask owner;

	public BuyTicketFromFragment(MainFragment.SendTalkTask task) {

		owner = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 新建一个Intent对象
		Intent intent = new Intent(owner.outer.getActivity(), BuyTicket.class);
		// 启动购票界面
		owner.outer.startActivity(intent);
	}

}
