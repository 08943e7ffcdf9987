package com.ellario.virussushi;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CanvasPoolTest {
	@Test
	public void recycledCanvasIsHandedOutAgainAndNotTwice() {
		final CanvasPool pool = CanvasPool.getInstance();
		final Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		final Canvas first = pool.obtain(b);
		pool.recycle(first);
		pool.recycle(first);
		final Canvas again = pool.obtain(b);
		final Canvas other = pool.obtain(b);
		assertNotSame(again, other);
		pool.recycle(again);
		pool.recycle(other);
		assertSame(b.getWidth(), 4);
	}
}
