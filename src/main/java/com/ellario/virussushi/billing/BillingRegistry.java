package com.ellario.virussushi.billing;

import com.ellario.virussushi.TechStoreBillingObserver;

/**
 * Holds the one observer (the open store) that the billing service's answers are handed to. With
 * no store registered, answers are dropped.
 */
public final class BillingRegistry {

	/** The purchase state the billing service reports for a completed purchase. */
	public static final int PURCHASED = 0;

	private static TechStoreBillingObserver observer;

	private BillingRegistry() {
	}

	public static synchronized void register(final TechStoreBillingObserver billingObserver) {
		observer = billingObserver;
	}

	public static synchronized void unregister() {
		observer = null;
	}

	public static void checkBillingSupportedResponse(final boolean supported) {
		final TechStoreBillingObserver o = observer;
		if (o != null) {
			o.onBillingSupported(supported);
		}
	}

	public static void purchaseStateChanged(final String sku, final int purchaseState) {
		final TechStoreBillingObserver o = observer;
		if (o != null) {
			o.onPurchaseStateChange(sku, purchaseState);
		}
	}

	public static void restoreTransactionsResponse(final boolean ok) {
		final TechStoreBillingObserver o = observer;
		if (o != null) {
			o.onRestoreTransactionsResponse(ok);
		}
	}
}
