/*
 * Checks the trimmed text of an input box. When the text is 1 to 200 characters and the device is
 * online, it runs MainFragment's SendTalkTask with the stored key first and the text second.
 * Otherwise an alert explains why nothing was sent, and the text stays in the box.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.meldenor.aos.R;
import app.util.AppUtils;

//提交帖子回复
public class SubmitPostListener implements View.OnClickListener {

	// 变量
	public final MainFragment owner;
	public final EditText input;
	public final String key;

	/**
	 * The key is fixed at construction and sent with every submission from this listener.
	 */
	public SubmitPostListener(MainFragment task, EditText editText, String defaultKey) {

		owner = task;
		input = editText;
		key = defaultKey;
	}

	// 回呼
	public void onClick(View v) {

		// 开始判断内容是否存在
		String content = input.getText().toString().trim();

		// Whitespace-only input trims to length 0, and confirming the alert puts focus back on the
		// input for another try.
		if (content.length() == 0) {
			new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							input.requestFocus(); // 重新获得焦点
						}
					}).show();
		}
		else if (content.length() > 200) {
			// For example, 250 characters shows the info_200 text, a space, then now_length
			// formatted with 250. This builder uses MainFragment's static context instead of
			// getActivity.
			new AlertDialog.Builder(MainFragment.context).setTitle(R.string.infor)
					.setMessage(owner.getString(R.string.info_200) + " " + String.format(owner.getString(R.string.now_length), content.length()))
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							input.requestFocus(); // 重新获得焦点
						}
					}).show();
		}
		else if (AppUtils.jbIsOnline(owner.getActivity())) owner.new SendTalkTask().execute(key, content);
		else {
			// Offline, no task runs, so the user can resend once connected.
			new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor).setMessage(R.string.internet)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}
}
