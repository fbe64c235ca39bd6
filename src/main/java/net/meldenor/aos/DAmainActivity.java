/*
 * Main screen that keeps a static handle to its one live instance, which the static changeLoad,
 * changeTicket and mainFinish use from other classes. onCreate finishes any earlier instance and
 * then registers itself. It wires the four tab views, launches the popups or calls that the
 * starting intent asks for, and selects a tab. Tab fragments are added once and after that only
 * shown or hidden.
 */
package net.meldenor.aos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.listener.LocaleActivity;
import app.net.ApiClient;
import app.ui.BangFragment;
import app.ui.LikeFragment;
import app.ui.MoreFragment;
import app.ui.UserListFragment3;
import app.util.AppUtils;
import net.meldenor.aos.a9.EventDAPopup;
import net.meldenor.aos.a9.VideoActivity;

/**
 * Main screen: a header with the points and the ticket state, and four tabs (home, likes, chats,
 * more) whose fragments are tagged "f0".."f3". A tab whose refresh time in "meldenor_refresh" is 0
 * (AppUtils.saveRefreshTime0) is built anew the next time it is chosen.
 * Extras: "event" (event snos; each opens EventDAPopup unless "meldenor_event" says never),
 * "preChat"="Y" or "gcmGubun"="chat" (opens the chats tab), "gcmGubun"="event" (push popup of
 * event "gcmSno"), "gcmGubun"="video" (joins the call "gcmSno").
 */
public class DAmainActivity extends LocaleActivity implements View.OnClickListener {

	public static boolean active = false;
	/** True while another screen of the app is in the foreground; set by those screens. */
	public static boolean another = false;
	public static DAmainActivity activity;

	public TextView pointText, ticketText;
	public TextView[] tabs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_main);
		// This must run before activity is set to this, or the new screen would finish itself.
		mainFinish(); // a new main screen takes the place of the one before it
		activity = this;
		active = true;

		pointText = (TextView) findViewById(R.id.txtPoint);
		ticketText = (TextView) findViewById(R.id.txtTicket);

		tabs = new TextView[] { (TextView) findViewById(R.id.tab_0), (TextView) findViewById(R.id.tab_1),
				(TextView) findViewById(R.id.tab_2), (TextView) findViewById(R.id.tab_3) };
		for (TextView tab : tabs) tab.setOnClickListener(this);

		Intent intent = getIntent();
		ArrayList<String> events = intent.getStringArrayListExtra("event");
		if (events != null) {
			SharedPreferences eventPrefs = getSharedPreferences("meldenor_event", MODE_PRIVATE);
			for (String sno : events) {
				// An event is skipped only when its key holds "Y". Every other event starts its
				// own popup.
				if (!eventPrefs.getString("pref_event_" + sno, "").equals("Y")) {
					Intent popup = new Intent(this, EventDAPopup.class);
					popup.putExtra("eventSno", sno);
					startActivity(popup);
				}
			}
		}

		String gcmGubun = intent.getStringExtra("gcmGubun");
		String gcmSno = intent.getStringExtra("gcmSno");
		if ("event".equals(gcmGubun)) {
			Intent popup = new Intent(this, EventDAPopup.class);
			popup.putExtra("eventSno", gcmSno);
			popup.putExtra("eventPush", 1);
			startActivity(popup);
		} else if ("video".equals(gcmGubun)) {
			Intent call = new Intent(this, VideoActivity.class);
			call.putExtra("ch_id", gcmSno);
			call.putExtra("invite", "Y");
			startActivity(call);
		}

		// Tab 2 is chosen for gcmGubun "chat" or preChat "Y". Anything else, including the event
		// and video pushes, opens home.
		selectTab("chat".equals(gcmGubun) || "Y".equals(intent.getStringExtra("preChat")) ? 2 : 0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) selectTab(i);
		}
	}

	public void selectTab(int index) {
		String key = "f" + index;
		SharedPreferences refresh = getSharedPreferences("meldenor_refresh", MODE_PRIVATE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every other tab that exists is hidden in the same transaction. Tabs never opened have no
		// fragment and are skipped.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			Fragment tab = fragmentManager.findFragmentByTag("f" + i);
			if (tab != null && i != index) transaction.hide(tab);
		}
		Fragment current = fragmentManager.findFragmentByTag(key);
		// The new time is saved at once, so the next choice only shows the tab. For example, after
		// saveRefreshTime0("f1"), choosing likes removes the old LikeFragment and adds a new one.
		if (current == null || refresh.getLong(key, 0) == 0) {
			if (current != null) transaction.remove(current);
			transaction.add(R.id.mainContainer, newTab(index), key);
			refresh.edit().putLong(key, System.currentTimeMillis()).commit();
		} else {
			transaction.show(current);
		}
		// commitAllowingStateLoss lets a tab switch go through even after state was saved, but
		// that switch is lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	public Fragment newTab(int index) {
		if (index == 1) return new LikeFragment();
		if (index == 2) return new BangFragment();
		if (index == 3) return new MoreFragment();
		// Any index other than 1, 2 or 3 gives the home list, with an empty today_talk argument.
		Fragment home = new UserListFragment3();
		home.setArguments(ApiClient.newBundle("today_talk", ""));
		return home;
	}

	/** The points and the ticket state as the member store holds them, e.g. after a purchase. */
	@Override
	public void onResume() {
		super.onResume();
		changeLoad(AppUtils.getMemberInt(this, "user_point"));
		changeTicket(AppUtils.getMember(this, "user_pay_date_view"));
	}

	public static void changeLoad(int point) {
		if (activity != null) activity.pointText.setText(activity.getString(R.string.main_point, point));
	}

	public static void changeTicket(String payDateView) {
		// The stored ticket text is read as HTML, so any tags in it are rendered.
		if (activity != null) activity.ticketText.setText(Html.fromHtml(payDateView));
	}

	public static void mainFinish() {
		if (activity != null) activity.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An older instance destroyed after a newer one registered must not clear the newer one's
		// handle.
		if (activity == this) {
			activity = null;
			active = false;
		}
	}
}
