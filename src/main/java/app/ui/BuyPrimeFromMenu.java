/*
 * Opens the BuyPrime screen from a dialog button. The held TalkSendTask's outer object gives the
 * Activity context for the Intent and also performs the start.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.BuyPrime;

//跳转购买白金会员界面
public class BuyPrimeFromMenu implements DialogInterface.OnClickListener {

	public final FriendListFragment.TalkSendTask owner;

	public BuyPrimeFromMenu(FriendListFragment.TalkSendTask task) {

		owner = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 新建一个Intent对象
		Intent intent = new Intent(owner.outer.getActivity(), BuyPrime.class);
		// 启动白金会员购买界面
		owner.outer.startActivity(intent);
	}

}
