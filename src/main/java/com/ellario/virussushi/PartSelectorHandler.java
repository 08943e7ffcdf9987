package com.ellario.virussushi;

import android.os.Handler;

/**
 * The part selector's handler on the main thread. Nothing is sent to it; the screen drops it on
 * Back.
 */
final class PartSelectorHandler extends Handler {

	PartSelectorHandler(final PartSelectorActivity activity) {
		super();
	}
}
