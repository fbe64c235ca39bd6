/*
 * Buys a product on the buy screen in front. buy queues one paid purchase for the sku on the
 * billing client, finds the buyN row that matches the sku, clicks it and confirms the dialog that
 * follows. orders numbers each purchase, so order ids and tokens differ across calls in the same
 * JVM.
 */
package net.meldenor.aos;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

import net.meldenor.aos.a9.BuyTicket;

/** A test step: buy a product on the buy screen in front, as a user does once the store has paid. */
public final class PurchaseHelper {
	/**
	 * Each list's order follows the row numbering on its buy screen.
	 */
	static final List<String> TICKETS = Arrays.asList("tic10", "tic30", "tic90", "tic180", "tic365");
	static final List<String> PRIMES = Arrays.asList("prime30", "prime90", "prime180");
	static final List<String> LOADS = Arrays.asList("coin3", "coin9", "coin18", "coin30", "coin90");
	/**
	 * Static and never reset, so the count only grows across all tests in the JVM.
	 */
	static int orders;

	/**
	 * On BuyTicket, BuyPrime or BuyLoad: tells the billing stand-in to pay sku once, taps its row,
	 * lets the app run its pre-order, billing, consume and result, and confirms the dialog that
	 * follows. Returns the screen then in front (BuyPrime after a ticket, else the one below).
	 */
	public static Activity buy(AppHost host, String sku) {
		Activity screen = host.screen();
		orders++;
		BillingClient.queuePurchaseForTest(Purchase.PurchaseState.PURCHASED, "{\"productId\":\"" + sku
				+ "\",\"orderId\":\"GPA.test-" + orders + "\",\"purchaseToken\":\"token-" + orders + "\"}", "signature");
		// On BuyTicket the rows start at 0, elsewhere at 1. Example: tic30 gives index 1 and so
		// buy1; prime90 gives 1+1, buy2; coin3 gives 0+1, buy1.
		int row = screen instanceof BuyTicket ? TICKETS.indexOf(sku) : (PRIMES.contains(sku) ? PRIMES : LOADS).indexOf(sku) + 1;
		int id = screen.getResources().getIdentifier("buy" + row, "id", screen.getPackageName());
		// A row that is present but not shown fails as not offered.
		if (!screen.findViewById(id).isShown()) throw new AssertionError(sku + " is not offered");
		host.click(id);
		return host.answer(DialogInterface.BUTTON_POSITIVE);
	}
}
