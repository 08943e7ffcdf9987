package com.ellario.virussushi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Singleton pool of 10 reusable Canvas objects, each rebound to the caller's bitmap on obtain.
 */
public final class CanvasPool {
	// the static one
	private static CanvasPool instance = null;

	// the "pollable" canvases
	private ArrayList canvases;

	// the number of canvases still available
	private static int available;

	public static synchronized CanvasPool getInstance() {
		if (instance == null) {
			instance = new CanvasPool();
		}
		return instance;
	}

	/**
	 * Just a private constructor.
	 */
	private CanvasPool() {
		// available is static while canvases belongs to the instance, so a new instance after
		// release resets the count to 10.
		available = 10;

		// instantiate the ArrayList
		this.canvases = new ArrayList();

		for (int i = 0; i < CanvasPool.available; i++) {
			// create a new object...
			final Canvas c = new Canvas();
			// ...and add it to the list
			this.canvases.add(i, c);
		}
	}

	/**
	 * Pops a Canvas out of the list, removes it from the collection, sets its
	 * native bitmap object and returns the Canvas reference.
	 * 
	 * @param b
	 *            the bitmap object to which the canvas will be linked
	 * @return the requested Canvas reference or a freshly new created one if
	 *         the pool has no available canvas anymore
	 */
	public final synchronized Canvas obtain(final Bitmap b) {
		Canvas c;
		if (CanvasPool.available <= 0) {
			// the pool has no more available objects, make a new one
			c = new Canvas(b);
		} else {
			// obtain the first available Canvas
			c = (Canvas) this.canvases.get(0);
			// set its native object
			c.setBitmap(b);
			// remove it from the pollable list
			this.canvases.remove(0);
		}
		// Decremented even when a fresh canvas is built, so the count goes below zero once the
		// list is empty. recycle only raises it back.
		CanvasPool.available--;
		return c;
	}

	public final synchronized void recycle(final Canvas c) {
		// check if the specified canvas is already present in the list
		if (!this.canvases.contains(c)) {
			// reinsert the Canvas to the list
			this.canvases.add(c);
			CanvasPool.available++;
		}
	}

	/**
	 * Afterwards this instance's list is null; getInstance then builds a fresh pool.
	 */
	public final void release() {
		if (this.canvases != null) {
			this.canvases.clear();
			this.canvases = null;
		}
		CanvasPool.instance = null;
	}
}
