/*
 * Launches the BuyPrime screen when a dialog button is clicked. The stored send task's outer
 * object supplies both the Activity context for the Intent and the startActivity call, and the
 * button index is ignored.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyPrime;

//跳转购买白金会员界面
public class BuyPrimeFromDialog implements DialogInterface.OnClickListener {

	public final UserListFragment2.SendTalkTask owner;

	public BuyPrimeFromDialog(UserListFragment2.SendTalkTask toSendTalkTask) {

		this.owner = toSendTalkTask;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 新建一个Intent对象
		Intent intent = new Intent(owner.outer.getActivity(), BuyPrime.class);
		// 启动白金会员购买界面
		owner.outer.startActivity(intent);
	}

}
