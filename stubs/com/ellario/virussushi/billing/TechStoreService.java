package com.ellario.virussushi.billing;

import android.content.Context;

/**
 * Stand-in for the platform's in-app billing service (the market billing service the store binds
 * to), an outside service that can't be had here. It answers unpaid: billing is reported supported,
 * a purchase request is refused and never completes as paid, and a restore restores nothing. Only a
 * test's own call to answerPaid(true) makes a purchase request complete as paid.
 * Answers reach the store's observer through BillingRegistry, as the real service's do.
 */
public class TechStoreService {

	private static boolean answersPaid = false;
	private Context context;

	/**
	 * For tests only: true makes every later purchase request complete as paid, false (the
	 * default) refuses it.
	 */
	public static void answerPaid(final boolean paid) {
		answersPaid = paid;
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public boolean checkBillingSupported() {
		BillingRegistry.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(final String sku) {
		if (!answersPaid) {
			return false;
		}
		BillingRegistry.purchaseStateChanged(sku, BillingRegistry.PURCHASED);
		return true;
	}

	/**
	 * Nothing was ever bought here, so the restore ends at once with no purchase to hand on.
	 */
	public boolean restoreTransactions() {
		BillingRegistry.restoreTransactionsResponse(true);
		return true;
	}

	public void unbind() {
		this.context = null;
	}
}
