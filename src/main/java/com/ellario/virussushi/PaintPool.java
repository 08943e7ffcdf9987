package com.ellario.virussushi;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Singleton pool of reusable Paint objects, in the manner of CanvasPool. A Paint is reset when it
 * comes back, so the next caller gets default settings whatever the last one set.
 */
public final class PaintPool {
	private static PaintPool instance = null;

	private ArrayList paints;

	private PaintPool() {
		this.paints = new ArrayList();
		for (int i = 0; i < 10; i++) {
			this.paints.add(new Paint());
		}
	}

	public static synchronized PaintPool getInstance() {
		if (instance == null) {
			instance = new PaintPool();
		}
		return instance;
	}

	/**
	 * Returns a pooled Paint, or a new one when the pool is empty.
	 */
	public final synchronized Paint obtain() {
		if (this.paints.isEmpty()) {
			return new Paint();
		}
		return (Paint) this.paints.remove(this.paints.size() - 1);
	}

	public final synchronized void recycle(final Paint p) {
		if (p != null && !this.paints.contains(p)) {
			p.reset();
			this.paints.add(p);
		}
	}
}
