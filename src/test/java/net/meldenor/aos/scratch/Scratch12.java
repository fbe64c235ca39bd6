package net.meldenor.aos.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.a9.FirstActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Scratch12 {
	static JSONObject post(AppHost h, String ep, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		HttpURLConnection c = (HttpURLConnection) new URL(h.backend.origin() + "/core/" + ep + ".php").openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) { o.write(b.toString().getBytes(StandardCharsets.UTF_8)); }
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static String[] user(AppHost h, String id, String sex, String name, String phone) throws Exception {
		JSONObject u = post(h, "login_new", "user_login", "G", "user_id", id, "user_uuid", "uu" + id, "user_set_lang", "en").getJSONObject("user");
		String sno = u.getString("user_sno");
		post(h, "profile_save16", "user_sno", sno, "user_uuid", "uu" + id, "user_name", name, "user_sex", sex, "birth_year", "1995", "user_subject", "A");
		post(h, "sms_call", "user_sno", sno, "user_uuid", "uu" + id, "auth_phone", phone);
		post(h, "sms_auth", "user_sno", sno, "user_uuid", "uu" + id, "auth_phone", phone, "sms_auth", h.backend.lastSmsCode(phone));
		return new String[] {sno, "uu" + id};
	}

	static void dump(View v, String ind) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(ind + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
	}

	static void touch(View v) {
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void more0() throws Exception {
		AppHost host = new AppHost();
		try {
			Activity first = host.launch(FirstActivity.class);
			String[] me = user(host, "g1", "M", "Minho", "01012345678");
			AppUtils.setMember(first, "user_sno", me[0]);
			AppUtils.setMember(first, "user_uuid", me[1]);
			AppUtils.setMember(first, "user_id", "g1");
			AppUtils.setMember(first, "user_login", "G");
			AppUtils.setMember(first, "user_sex", "M");
			AppUtils.setMember(first, "user_name", "Minho");
			AppUtils.setMember(first, "user_auth_sms", "Y");
			AppUtils.setMember(first, "user_set_lang", "en");
			host.screens.clear();
			Activity main = host.launch(DAmainActivity.class);
			main.findViewById(R.id.tab_3).performClick();
			host.follow();
			dump(main.getWindow().getDecorView(), "");
			String[] b = user(host, "g2", "F", "Sora", "01022223333");
			String[] c = user(host, "g3", "F", "Mina", "01044445555");
			for (String[] o : new String[][] {b, c}) {
				android.content.Intent in = new android.content.Intent(main, net.meldenor.aos.a9.ProfileDAView.class);
				in.putExtra("view_user", o[0]);
				main.startActivity(in);
				Activity pv = host.follow();
				System.out.println("PV " + pv);
				if (o == b) pv.findViewById(R.id.btnFriend).performClick();
				else touch(pv.findViewById(R.id.btnBlock));
				host.follow();
				System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
				pv.finish();
				host.follow();
			}
			main.findViewById(R.id.layBlock).performClick();
			Activity s = host.follow();
			System.out.println("SCREEN " + s);
			dump(s.getWindow().getDecorView(), "");
			androidx.fragment.app.FragmentActivity fa = (androidx.fragment.app.FragmentActivity) s;
			for (androidx.fragment.app.Fragment f : fa.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
			app.ui.FriendListFragment fl = (app.ui.FriendListFragment) fa.getSupportFragmentManager().getFragments().get(0);
			app.ui.BlockListFragment bl = (app.ui.BlockListFragment) fa.getSupportFragmentManager().getFragments().get(1);
			View row = fl.listView.getChildAt(0);
			System.out.println("ROWS " + fl.listView.getChildCount() + " " + bl.listView.getChildCount());
			touch(row.findViewById(R.id.btnChat));
			host.follow();
			Dialog d = ShadowDialog.getLatestDialog();
			dump(d.getWindow().getDecorView(), "D ");
			((android.widget.EditText) d.findViewById(R.id.edtMessage)).setText("Hello Sora");
			d.findViewById(R.id.bt_right).performClick();
			host.follow();
			d = ShadowDialog.getLatestDialog();
			dump(d.getWindow().getDecorView(), "D2 ");
			((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			System.out.println("NEXT " + host.follow());
			host.screen().finish();
			host.follow();
			touch(row.findViewById(R.id.btnEx));
			host.follow();
			d = ShadowDialog.getLatestDialog();
			dump(d.getWindow().getDecorView(), "D3 ");
			((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			host.follow();
			System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			System.out.println("ROWS " + fl.listView.getChildCount() + " " + fl.list.size() + " " + bl.listView.getChildCount());
			s.findViewById(R.id.tab_1).performClick();
			host.follow();
			touch(bl.listView.getChildAt(0).findViewById(R.id.btnEx));
			host.follow();
			d = ShadowDialog.getLatestDialog();
			dump(d.getWindow().getDecorView(), "D4 ");
			((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			host.follow();
			System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			System.out.println("ROWS " + bl.columns.size() + " " + bl.listView.getChildCount());
		} finally {
			host.backend.stop();
		}
	}

	Activity signIn(AppHost host, String id, String sex, String name, String phone) throws Exception {
		Activity first = host.launch(FirstActivity.class);
		String[] me = user(host, id, sex, name, phone);
		AppUtils.setMember(first, "user_sno", me[0]);
		AppUtils.setMember(first, "user_uuid", me[1]);
		AppUtils.setMember(first, "user_id", id);
		AppUtils.setMember(first, "user_login", "G");
		AppUtils.setMember(first, "user_sex", sex);
		AppUtils.setMember(first, "user_name", name);
		AppUtils.setMember(first, "user_auth_sms", "Y");
		AppUtils.setMember(first, "user_set_lang", "en");
		AppUtils.setMember(first, "user_push", "Y");
		AppUtils.setMember(first, "user_bell", "Y");
		AppUtils.setMember(first, "user_vib", "Y");
		AppUtils.setMember(first, "user_video", "Y");
		host.screens.clear();
		Activity main = host.launch(DAmainActivity.class);
		main.findViewById(R.id.tab_3).performClick();
		host.follow();
		return main;
	}

	@Test
	public void config() throws Exception {
		AppHost host = new AppHost();
		try {
			Activity main = signIn(host, "g1", "M", "Minho", "01012345678");
			main.findViewById(R.id.layConfig).performClick();
			Activity s = host.follow();
			System.out.println("SCREEN " + s);
			dump(s.getWindow().getDecorView(), "");
			s.findViewById(R.id.tog_push).performClick();
			host.follow();
			System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			System.out.println("push=" + AppUtils.getMember(s, "user_push") + " bell=" + AppUtils.getMember(s, "user_bell") + " vib=" + AppUtils.getMember(s, "user_vib"));
			s.findViewById(R.id.layEditTrans).performClick();
			host.follow();
			Dialog d = ShadowDialog.getLatestDialog();
			dump(d.getWindow().getDecorView(), "D ");
			d.findViewById(R.id.rbAuto).performClick();
			d.findViewById(R.id.layLangs).performClick();
			host.follow();
			Dialog d2 = ShadowDialog.getLatestDialog();
			dump(d2.getWindow().getDecorView(), "D2 ");
			ViewGroup g = (ViewGroup) d2.findViewById(R.id.rdAllLangs).getParent();
			g.getChildAt(g.getChildCount() - 2).performClick();
			d.findViewById(R.id.btnComplete).performClick();
			host.follow();
			Dialog d3 = ShadowDialog.getLatestDialog();
			dump(d3.getWindow().getDecorView(), "D3 ");
			System.out.println("lang=" + AppUtils.getUserLang(s) + " trans=" + AppUtils.getMember(s, "user_trans_on"));
			((android.app.AlertDialog) d3).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			Activity n = host.follow();
			System.out.println("SCREEN " + n + " " + host.screens.size());
			dump(n.getWindow().getDecorView(), "");
		} finally {
			host.backend.stop();
		}
	}

	@Test
	public void pages() throws Exception {
		AppHost host = new AppHost();
		try {
			Activity main = signIn(host, "g1", "M", "Minho", "01012345678");
			for (int id : new int[] {R.id.layTerms, R.id.layGuide, R.id.layNoti, R.id.layShare}) {
				main.findViewById(id).performClick();
				Activity s = host.follow();
				System.out.println("SCREEN " + s);
				dump(s.getWindow().getDecorView(), "");
				for (android.webkit.WebView w : webs(s.getWindow().getDecorView(), new java.util.ArrayList<>())) System.out.println("WEB " + shadowOf(w).getLastLoadedUrl());
				if (s instanceof net.meldenor.aos.a9.NoticeDAactivity) {
					android.widget.ListView l = s.findViewById(R.id.list);
					System.out.println("LIST " + l.getCount());
					shadowOf(l).performItemClick(0);
					Activity w = host.follow();
					System.out.println("SCREEN " + w);
					for (android.webkit.WebView x : webs(w.getWindow().getDecorView(), new java.util.ArrayList<>())) System.out.println("WEB " + shadowOf(x).getLastLoadedUrl());
					w.finish(); host.follow();
				}
				if (s instanceof net.meldenor.aos.a9.TermsDAactivity) {
					s.findViewById(R.id.tab_2).performClick();
					host.follow();
					for (android.webkit.WebView w : webs(s.getWindow().getDecorView(), new java.util.ArrayList<>())) System.out.println("WEB " + shadowOf(w).getLastLoadedUrl());
				}
				if (s instanceof net.meldenor.aos.a9.ShareActivity) {
					for (int b : new int[] {R.id.layShareKakao, R.id.layShareLine, R.id.layShare}) {
						s.findViewById(b).performClick();
						host.follow();
						System.out.println("INTENT " + shadowOf(s).getNextStartedActivity() + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
					}
				}
				s.finish();
				host.follow();
			}
		} finally {
			host.backend.stop();
		}
	}

	static java.util.List<android.webkit.WebView> webs(View v, java.util.List<android.webkit.WebView> out) {
		if (v instanceof android.webkit.WebView) out.add((android.webkit.WebView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webs(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
