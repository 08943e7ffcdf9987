package com.ellario.virussushi;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Singleton pool of reusable Rect and RectF objects, in the manner of CanvasPool. A rectangle is
 * emptied when it comes back. Rect.equals compares coordinates, so the pool checks for the same
 * object instead.
 */
public final class RectPool {
	private static RectPool instance = null;

	private ArrayList rects;
	private ArrayList rectFs;

	private RectPool() {
		this.rects = new ArrayList();
		this.rectFs = new ArrayList();
		for (int i = 0; i < 10; i++) {
			this.rects.add(new Rect());
			this.rectFs.add(new RectF());
		}
	}

	public static synchronized RectPool getInstance() {
		if (instance == null) {
			instance = new RectPool();
		}
		return instance;
	}

	/**
	 * Returns a pooled Rect, or a new one when the pool is empty.
	 */
	public final synchronized Rect obtainRect() {
		if (this.rects.isEmpty()) {
			return new Rect();
		}
		return (Rect) this.rects.remove(this.rects.size() - 1);
	}

	public final synchronized void recycleRect(final Rect r) {
		if (r != null && !holds(this.rects, r)) {
			r.setEmpty();
			this.rects.add(r);
		}
	}

	public final synchronized RectF obtainRectF() {
		if (this.rectFs.isEmpty()) {
			return new RectF();
		}
		return (RectF) this.rectFs.remove(this.rectFs.size() - 1);
	}

	public final synchronized void recycleRectF(final RectF r) {
		if (r != null && !holds(this.rectFs, r)) {
			r.setEmpty();
			this.rectFs.add(r);
		}
	}

	private static boolean holds(final ArrayList list, final Object o) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == o)
				return true;
		}
		return false;
	}
}
