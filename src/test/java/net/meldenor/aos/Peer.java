/*
 * Represents a test's other member. join drives sign-up, phone verification and ticket purchases
 * through the host's screens, and the constructor then reads that member's number and uuid from
 * the stored member values. After that, call posts forms to the backend as this member, write
 * sends a message, and chat writes to the front device's member and opens their room from the
 * Chats tab.
 */
package net.meldenor.aos;

import android.widget.ListView;

import app.ui.BangFragment;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import net.meldenor.aos.a9.ChatDAactivity;

import org.json.JSONObject;

/**
 * The other user of a test, on a phone of their own: joined and phone-verified through the app's
 * screens on a device of its own, then acting as that phone's app does, through the backend.
 */
public final class Peer {
	public final AppHost host;
	public final String name, sno, uuid;

	private Peer(AppHost host, String name) {
		this.host = host;
		this.name = name;
		// Both values are read from the front screen when the object is built, so a Peer must be
		// created before another member signs in on the same host.
		sno = AppUtils.getMember(host.screen(), "user_sno");
		uuid = AppUtils.getMember(host.screen(), "user_uuid");
	}

	/** Signs {@code name} up on a device of its own, verifies {@code phone} and buys the chat {@code tickets} there. */
	public static Peer join(AppHost host, String name, String sex, String phone, String... tickets) {
		DAmainActivity main = SignUp.user(host, name, sex);
		SignUp.verifyPhone(host, phone);
		for (String sku : tickets) {
			// performClick runs neither tasks nor the looper, so follow comes next before the
			// ticket row is clicked.
			main.tabs[3].performClick();
			host.follow();
			host.click(R.id.layTicket);
			PurchaseHelper.buy(host, sku);
		}
		return new Peer(host, name);
	}

	/** Calls {@code /core/<endpoint>.php} as this user's phone with the keys and values given. */
	public JSONObject call(String endpoint, String... keysAndValues) {
		Map<String, String> form = new HashMap<>();
		// The number goes in as both user_sno and from_user_sno; a key given in keysAndValues
		// replaces either one.
		form.put("user_sno", sno);
		form.put("from_user_sno", sno);
		form.put("user_uuid", uuid);
		// Keys and values alternate, so an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2) form.put(keysAndValues[i], keysAndValues[i + 1]);
		return AppUtils.getJSONFromUrl(host.backend.origin() + "/core/" + endpoint + ".php", form);
	}

	/**
	 * Writes {@code messages} to the user of the device in front, who opens the room from the
	 * main screen's Chats tab.
	 */
	public ChatDAactivity chat(String... messages) {
		DAmainActivity main = (DAmainActivity) host.screen();
		// The recipient's number is read from the front device's stored member values.
		for (String text : messages) write(AppUtils.getMember(main, "user_sno"), text);
		main.tabs[2].performClick();
		host.follow();
		ListView rooms = ((BangFragment) main.getSupportFragmentManager().findFragmentByTag("f2")).listView;
		// Clicks the first laid-out room row, and follow then returns the ChatDAactivity it opens.
		rooms.performItemClick(rooms.getChildAt(0), 0, 0);
		return (ChatDAactivity) host.follow();
	}

	/** Writes {@code text} to the member {@code toSno} in their shared room. */
	public JSONObject write(String toSno, String text) {
		// The room number and gift fields are sent empty, leaving only the recipient and the text.
		return call("mess_send", "to_user_sno", toSno, "bang_sno", "", "to_message", text, "gift_code", "", "gift_image", "");
	}
}
