package com.ellario.virussushi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The "learn more" button of the store's billing dialogs: opens the help page.
 */
final class StoreClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final Uri uri;

	StoreClickListener(final Activity activity, final Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
