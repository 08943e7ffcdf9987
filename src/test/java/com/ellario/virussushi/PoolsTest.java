/*
 * Checks the shared PaintPool and RectPool instances with native graphics. A recycled object comes
 * back from obtain as the same instance, reset to defaults. Recycling the same object twice does
 * not let it be handed out twice. The most recently recycled object is handed out first.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoolsTest {
	@Test
	public void recycledPaintComesBackCleanAndOnlyOnce() {
		PaintPool pool = PaintPool.getInstance();
		Paint p = pool.obtain();
		p.setColor(Color.RED);
		p.setColorFilter(new LightingColorFilter(1, 2));
		p.setTextSize(40);
		pool.recycle(p);
		// The second recycle of p is ignored: one obtain returns p, and the next returns a
		// different Paint.
		pool.recycle(p);
		Paint again = pool.obtain();
		assertSame(p, again);
		assertEquals(new Paint().getColor(), again.getColor());
		assertNull(again.getColorFilter());
		assertEquals(new Paint().getTextSize(), again.getTextSize(), 0f);
		assertNotSame(again, pool.obtain());
	}

	@Test
	public void recycledRectsComeBackEmptyAndEqualOnesAreAllKept() {
		RectPool pool = RectPool.getInstance();
		Rect used = pool.obtainRect();
		used.set(1, 2, 3, 4);
		Rect unused = pool.obtainRect();
		pool.recycleRect(used);
		pool.recycleRect(unused);
		// The repeat recycle of used is ignored, so obtains go last in, first out: unused first,
		// then used (now empty), then a new Rect.
		pool.recycleRect(used);
		assertSame(unused, pool.obtainRect());
		assertSame(used, pool.obtainRect());
		assertTrue(used.isEmpty());
		assertNotSame(used, pool.obtainRect());

		RectF f = pool.obtainRectF();
		f.set(1f, 2f, 3f, 4f);
		pool.recycleRectF(f);
		assertSame(f, pool.obtainRectF());
		assertTrue(f.isEmpty());
	}
}
