package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.GameBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A level played through the loading screen, the game screen, its loop, its view and its input. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private ActivityController<MasterGameActivity> loader;
	private GameActivity game;
	private GameView view;
	private GameThread loop;
	private GameState world;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private long clock = 1000;

	@Before
	public void fresh() throws Exception {
		if (GameState.initialized) GameState.getInstance().release();
		LevelManager.reset();
		WeaponRegistry.release();
		RoleRegistry.getInstance().clear();
		SpriteCache.releaseAllBitmaps();
		SpriteCache.getInstance();
		SpriteCache.init(ctx);
		SoundManager2.loaded = false;
		SoundManager.initialized = false;
		GameConfig.load(ctx);
		PlayerProfile.release();
		PlayerProfile.getInstance();
		PlayerProfile.initialize(ctx);
		PlayerProfile.loadProfile("Ann");
	}

	/** Opens the level the way the selectors do: pending 1, then the loading screen. */
	private void open(int level, Integer... towers) {
		for (Integer t : towers) PlayerProfile.towerIds.add(t);
		LevelManager.setCurrentLevel(level);
		LevelManager.setPendingValue(1);
		loader = Robolectric.buildActivity(MasterGameActivity.class).setup();
		Intent next = shadowOf(loader.get()).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		view = (GameView) game.findViewById(R.id.GameView);
		loop = game.createHud();
		world = GameState.getInstance();
	}

	private void tick(int n, int ms) {
		for (int i = 0; i < n; i++) {
			clock += ms;
			world = GameState.getInstance();
			world.lastUpdate = ms;
			world.elapsed = clock;
			loop.step(world, clock);
			view.onDraw(canvas);
		}
	}

	private void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	private int count(int levelNumber) {
		int n = 0;
		for (Object o : world.layers) if (((GameBoard) o).levelNumber == levelNumber) n++;
		return n;
	}

	@Test
	public void loadingScreenOpensTheLevelAndTouchToPlayStartsIt() {
		open(104, 3);
		assertEquals(104, PlayerProfile.currentLevel);
		assertEquals(-3, world.status);
		tick(1, 20);
		assertEquals(1, world.status);
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_UP, 400, 240);
		assertEquals(2, world.status);
		tick(400, 20);
		assertTrue(count(3) > 0);
	}
}
