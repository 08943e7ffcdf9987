package com.ellario.virussushi;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ellario.virussushi.billing.BillingRegistry;
import com.ellario.virussushi.storage.SessionState;

/**
 * Turns the billing service's answers into the store's state and dialogs. Answers may arrive on
 * another thread, so each one is posted to the store's handler.
 */
public class TechStoreBillingObserver {

	private final TechStoreActivity activity;
	private final Handler handler;

	public TechStoreBillingObserver(final TechStoreActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Supported: the store takes touches and runs its first-time restore.
	 */
	public void onBillingSupported(final boolean supported) {
		handler.post(new Runnable() {
			public void run() {
				activity.purchaseInProgress = supported;
				if (supported) {
					activity.managedQueryComplete();
				}
			}
		});
	}

	/**
	 * A completed purchase credits a pack's tech points ("techpoints500" gives 500) or turns pro on,
	 * saves the profile and shows the store's confirmation. Canceled and refunded purchases change
	 * nothing.
	 */
	public void onPurchaseStateChange(final String sku, final int purchaseState) {
		handler.post(new Runnable() {
			public void run() {
				if (purchaseState != BillingRegistry.PURCHASED) {
					return;
				}
				if ("proversion".equals(sku)) {
					if (SessionState.isEnabled()) {
						activity.showDialog(555000);
						return;
					}
					SessionState.setEnabled(true);
					save();
					activity.showDialog(444000);
				} else {
					PlayerProfile.setTechPoints(PlayerProfile.getTechPoints() + Integer.parseInt(sku.substring("techpoints".length())));
					save();
					activity.showDialog(333000);
				}
			}
		});
	}

	/**
	 * Once a restore has gone through, the store does not ask for one again.
	 */
	public void onRestoreTransactionsResponse(final boolean ok) {
		handler.post(new Runnable() {
			public void run() {
				if (ok) {
					activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("db_initialized", true).commit();
				}
			}
		});
	}

	private static void save() {
		try {
			PlayerProfile.getInstance();
			PlayerProfile.saveProfile();
		} catch (Exception e) {
			Log.e("TechStore", "" + e);
		}
	}
}
