/*
 * Robolectric tests of the ticket and point histories opened from the buy screens on the third
 * tab. Setup signs minho up and verifies his phone; PurchaseHelper buys items by product id. The
 * first test checks the rows and totals after one ticket and one points purchase. The second buys
 * 21 times and checks that reaching row 19 loads the next page.
 */
package net.meldenor.aos.a9;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.meldenor.aos.AppHost;
import net.meldenor.aos.PurchaseHelper;
import net.meldenor.aos.R;
import net.meldenor.aos.SignUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ticket history and the point history, opened from the buy screens. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {
	private AppHost host;

	@Before
	public void startBackend() throws Exception {
		host = new AppHost();
		SignUp.user(host, "minho", "M");
		SignUp.verifyPhone(host, "01055501234");
		host.click(R.id.tab_3);
	}

	@After
	public void stopBackend() {
		host.backend.stop();
	}

	/**
	 * Builds the row with the adapter's getView and no recycled view, so rows can be read whether
	 * or not the ListView has laid them out.
	 */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historiesListWhatWasBought() {
		// Before anything is bought, the ticket history shows its empty lay_info.
		host.click(R.id.layTicket);
		host.click(R.id.txtRight);
		assertEquals(View.VISIBLE, host.screen().findViewById(R.id.lay_info).getVisibility());
		host.back();
		PurchaseHelper.buy(host, "tic30");
		host.back();
		host.click(R.id.layLoad);
		PurchaseHelper.buy(host, "coin3");

		Activity tickets = host.click(R.id.layTicket, R.id.txtRight);
		ListView list = tickets.findViewById(R.id.list);
		// Both purchases are listed newest first: row 0 is the "coin3" buy as "50 points" for
		// "3,300 KRW" and row 1 is the "tic30" ticket, marked "Paid".
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, tickets.findViewById(R.id.lay_info).getVisibility());
		assertEquals("50 points", row(list, 0, R.id.txtMemo));
		assertEquals("3,300 KRW", row(list, 0, R.id.txtPoint));
		assertEquals("Chat ticket 30 days", row(list, 1, R.id.txtMemo));
		assertEquals("Paid", row(list, 1, R.id.txtStatus));
		host.back();
		host.back();

		Activity points = host.click(R.id.layLoad, R.id.txtRight);
		list = points.findViewById(R.id.list);
		// The balance is 150: the 100 welcome points plus the 50 bought.
		assertEquals("150", AppHost.text(points, R.id.txtNow));
		assertEquals("Bought 50 points", row(list, 0, R.id.txtMemo));
		assertEquals("50", row(list, 0, R.id.txtPoint));
		assertEquals("Welcome points", row(list, 1, R.id.txtMemo));
	}

	@Test
	public void historiesLoadTheNextPageAtTheEndOfTheList() {
		// After 21 "coin3" purchases, both histories show 20 rows and load more when row 19 is
		// selected. The tickets total 21, while the point history has 22 because the welcome row
		// is also listed.
		for (int i = 0; i < 21; i++) {
			host.click(R.id.layLoad);
			PurchaseHelper.buy(host, "coin3");
		}
		for (int opens : new int[] {R.id.layTicket, R.id.layLoad}) {
			Activity history = host.click(opens, R.id.txtRight);
			ListView list = history.findViewById(R.id.list);
			assertEquals(20, list.getAdapter().getCount());
			list.setSelection(19);
			host.follow();
			assertEquals(opens == R.id.layTicket ? 21 : 22, list.getAdapter().getCount());
			host.back();
			host.back();
		}
	}
}
