/*
 * ImageView that carries two public ints: a type given by the caller and a size the constructor
 * always sets to 5.
 */
package com.ellario.virussushi;

import android.content.Context;
import android.widget.ImageView;

public final class SlotImageView extends ImageView {
	public int type = 1;
	public int size = 5;

	public SlotImageView(final Context ctx, final int t) {
		super(ctx);
		this.type = t;
		this.size = 5;
	}

}
