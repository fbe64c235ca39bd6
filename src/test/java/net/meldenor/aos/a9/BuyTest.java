/*
 * Tests buying through the ticket, prime and points screens. openFromMoreTab signs up a man,
 * verifies his phone and opens a buy row from the More tab. PurchaseHelper.buy completes a product
 * purchase and returns the screen that comes next. BillingClient.queuePurchaseForTest sets what
 * the billing client answers on the next buy tap, which is how the pending, mismatched and
 * repeated orders are made. Results are checked on the screen texts and on the member fields
 * stored by AppUtils.
 */
package net.meldenor.aos.a9;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static net.meldenor.aos.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.util.AppUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.PurchaseHelper;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying chat tickets, prime and points through the buy screens, the billing stand-in and the server. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	/** A verified man on the More tab opens the row {@code rowId}. */
	private Activity openFromMoreTab(String name, int rowId) {
		// Always a man, because the ticket screens treat men differently.
		SignUp.user(host, name, "M");
		SignUp.verifyPhone(host, "01055501234");
		host.click(R.id.tab_3);
		return host.click(rowId);
	}


	@Test
	public void ticketThenPrimeFromTheUpsellShowOnTheMainScreen() {
		Activity buy = openFromMoreTab("minho", R.id.layTicket);
		assertEquals(BuyTicket.class, buy.getClass());
		assertEquals("Men need a chat ticket to send messages to members.", text(buy, R.id.txtNotice));
		assertEquals("30-day ticket", text(buy, R.id.txt1));
		assertFalse("a member in a pay_nation country is offered 365 days, not 7", buy.findViewById(R.id.buy0).isShown());
		assertTrue(buy.findViewById(R.id.buy4).isShown());
		assertEquals("No chat ticket", text(buy, R.id.txtNow));

		// Buying tic30 on the ticket screen moves on to BuyPrime.
		Activity prime = PurchaseHelper.buy(host, "tic30");
		assertEquals(BuyPrime.class, prime.getClass());
		assertTrue(text(prime, R.id.txtNow).startsWith("Chat ticket until "));
		// DAmainActivity.activity is a static reference to the main screen under the buy screens;
		// its ticket text must match the prime screen's status line.
		assertEquals(text(prime, R.id.txtNow), DAmainActivity.activity.ticketText.getText().toString());

		Activity main = PurchaseHelper.buy(host, "prime90");
		assertEquals(DAmainActivity.class, main.getClass());
		assertTrue(text(main, R.id.txtTicket).startsWith("Prime until "));
		// The ticket line shows the stored user_pay_date_view field unchanged.
		assertEquals(text(main, R.id.txtTicket), AppUtils.getMember(main, "user_pay_date_view"));
	}

	@Test
	public void pointsBoughtShowOnTheMainScreen() {
		Activity buy = openFromMoreTab("minho", R.id.layLoad);
		assertEquals(BuyLoad.class, buy.getClass());
		// A new member starts with 100 points. Buying coin9 gives 250, so it adds 150: 100 plus
		// 150 is 250.
		assertEquals("100", text(buy, R.id.txtNow));

		Activity main = PurchaseHelper.buy(host, "coin9");
		assertEquals(DAmainActivity.class, main.getClass());
		assertEquals("250 P", text(main, R.id.txtPoint));
		assertEquals(250, AppUtils.getMemberInt(main, "user_point"));
	}

	@Test
	public void unpaidPurchaseGrantsNothingAndBackAsksBeforeLeaving() {
		Activity buy = openFromMoreTab("minho", R.id.layTicket);
		// With nothing queued, a buy tap ends as cancelled and the stored pay date still reads "No
		// chat ticket".
		host.click(R.id.buy1);
		assertEquals("The purchase was cancelled.", ShadowToast.getTextOfLatestToast());
		assertEquals("No chat ticket", AppUtils.getMember(buy, "user_pay_date_view"));

		buy.onBackPressed();
		// After a cancelled buy, back still asks before leaving.
		assertEquals("A payment is in progress. Leave anyway?", host.dialogMessage());
		// The negative answer keeps the buy screen in front.
		assertEquals(buy, host.answer(BUTTON_NEGATIVE));
		buy.onBackPressed();
		assertEquals(DAmainActivity.class, host.answer(BUTTON_POSITIVE).getClass());
	}

	@Test
	public void pendingPurchaseIsNotGrantedAndBackLeaves() {
		Activity buy = openFromMoreTab("minho", R.id.layLoad);
		// A pending coin3 purchase is what the billing client returns on the next buy tap.
		BillingClient.queuePurchaseForTest(Purchase.PurchaseState.PENDING,
				"{\"productId\":\"coin3\",\"orderId\":\"GPA.pending\",\"purchaseToken\":\"pending\"}", "signature");
		host.click(R.id.buy1);
		assertEquals("Your previous purchase is still pending. Please try again later.", host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		// A pending purchase grants nothing, so the points stay at the starting 100.
		assertEquals(100, AppUtils.getMemberInt(buy, "user_point"));

		buy.onBackPressed();
		// Here back leaves at once, with no question.
		assertEquals(DAmainActivity.class, host.follow().getClass());
	}

	@Test
	public void serverGrantsOnlyTheTriedProductAndEachStoreOrderOnce() {
		openFromMoreTab("minho", R.id.layLoad);
		// The queued order is for coin9 while buy1 starts coin3, so the server finds no matching
		// order.
		BillingClient.queuePurchaseForTest(Purchase.PurchaseState.PURCHASED,
				"{\"productId\":\"coin9\",\"orderId\":\"GPA.other\",\"purchaseToken\":\"other\"}", "signature");
		host.click(R.id.buy1);
		assertEquals("No order was started for this purchase.", host.dialogMessage());
		host.answer(BUTTON_POSITIVE);

		String paid = "{\"productId\":\"coin3\",\"orderId\":\"GPA.once\",\"purchaseToken\":\"once\"}";
		// The same purchase, with the same orderId, is queued twice. The first grants 50 points
		// (100 to 150) and the second is refused as already processed.
		BillingClient.queuePurchaseForTest(Purchase.PurchaseState.PURCHASED, paid, "signature");
		host.click(R.id.buy1);
		host.answer(BUTTON_POSITIVE);
		// The load screen is opened again from the screen now in front, for the second attempt
		// with the same order.
		Activity buy = host.click(R.id.layLoad);
		BillingClient.queuePurchaseForTest(Purchase.PurchaseState.PURCHASED, paid, "signature");
		host.click(R.id.buy1);
		assertEquals("This purchase was already processed.", host.dialogMessage());
		host.answer(BUTTON_POSITIVE);
		assertEquals(150, AppUtils.getMemberInt(buy, "user_point"));
	}

	@Test
	public void ticketRefusedWithCodeFiveLeadsToPrime() {
		// A woman opens BuyTicket by a direct start, since her More tab path is not used here.
		SignUp.user(host, "sora", "F");
		host.screen().startActivity(new Intent(host.screen(), BuyTicket.class));
		host.follow();
		host.click(R.id.buy1);
		assertEquals("Chat tickets are for men members.", host.dialogMessage());
		assertEquals(BuyPrime.class, host.answer(BUTTON_POSITIVE).getClass());
		// Nothing was granted, so user_pay_prime stays empty.
		assertEquals("", AppUtils.getMember(host.screen(), "user_pay_prime"));
	}

	@Test
	public void buyScreensOpenWithoutTheirNoticeOnceTheMemberSignedInOnAnotherPhone() {
		Activity main = SignUp.user(host, "minho", "M");
		// The other phone's sign-in ends this one's session: the notices answer code 4, without the bar's fields.
		AppUtils.getJSONFromUrl(host.backend.origin() + "/core/login_new.php", Map.of("user_login",
				AppUtils.getMember(main, "user_login"), "user_id", AppUtils.getMember(main, "user_id"), "user_uuid", "other-phone"));
		// Each screen opens, is checked for an empty notice and closed, and follow brings the main
		// screen back for the next one.
		for (Class<? extends Activity> screen : List.of(BuyLoad.class, BuyPrime.class)) {
			main.startActivity(new Intent(main, screen));
			Activity buy = host.follow();
			assertEquals(screen, buy.getClass());
			assertEquals("", text(buy, R.id.txtNotice));
			buy.finish();
			host.follow();
		}
	}

	@Test
	public void offlinePrimeScreenClosesAfterTheNotice() {
		SignUp.user(host, "minho", "M");
		ConnectivityManager connectivity = (ConnectivityManager) host.screen().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes BuyPrime show the internet dialog when it opens.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		host.screen().startActivity(new Intent(host.screen(), BuyPrime.class));
		host.follow();
		assertEquals(host.screen().getString(R.string.internet), host.dialogMessage());
		// The positive answer closes BuyPrime and leaves the main screen in front.
		assertEquals(DAmainActivity.class, host.answer(BUTTON_POSITIVE).getClass());
	}
}
