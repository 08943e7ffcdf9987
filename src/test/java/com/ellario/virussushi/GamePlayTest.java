/*
 * Drives one level through the real screens under Robolectric, with statics shared between them.
 * open() builds the loading screen, and enterGame() builds the GameActivity from the intent that
 * screen started. tick() stands in for the game thread by setting the world's clock fields and
 * then calling GameThread.step and GameView.onDraw. Touches go straight to GameView.onTouchEvent.
 * GameState, LevelManager, PlayerProfile, the registries and the caches are statics, so fresh()
 * rebuilds them before every test. Otherwise one test's world, owned towers or sound flags would
 * carry into the next.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.roles.AbilityButton;
import com.ellario.virussushi.roles.RailgunAttack;
import com.ellario.virussushi.roles.RewardPickup;
import com.ellario.virussushi.roles.TechPointsRole;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A level played through the loading screen, the game screen, the loop's update step, the view's
 * draw and the view's touch input, as the game joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GamePlayTest {
	/**
	 * The application context, from which configs, sprites and the profile are loaded.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private ActivityController<MasterGameActivity> loader;
	private ActivityController<GameActivity> screen;
	private GameActivity game;
	private GameView view;
	private GameThread loop;
	private GameState world;
	/**
	 * An off-screen 800×480 target matching the qualifier's screen, so every onDraw in tick()
	 * really draws.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	/**
	 * A synthetic millisecond clock that only tick() advances; it starts at 1000 rather than 0.
	 */
	private long clock = 1000;

	@Before
	public void fresh() throws Exception {
		// A world left over from the previous test is released before the registries and caches it
		// uses are cleared and reloaded.
		if (GameState.initialized) GameState.getInstance().release();
		LevelManager.reset();
		WeaponRegistry.release();
		RoleRegistry.getInstance().clear();
		SpriteCache.releaseAllBitmaps();
		SpriteCache.getInstance();
		SpriteCache.init(ctx);
		// The sound flags are reset so each level loads its sounds again and starts unmuted,
		// whatever the mute test left behind.
		SoundManager2.loaded = false;
		SoundManager.initialized = false;
		SoundManager.muted = false;
		GameConfig.load(ctx);
		PlayerProfile.release();
		PlayerProfile.getInstance();
		// The profile is initialized and loaded under a fixed name after GameConfig, so every test
		// starts from the same player.
		PlayerProfile.initialize(ctx);
		PlayerProfile.loadProfile("Ann");
	}

	@After
	public void settle() throws Exception {
		// Runs after every test, whether it passed or failed.
		Screens.settle();
	}

	/** Opens a level as the selectors do: pending 1, then the loading screen, then the game. */
	private void open(int level, Integer... towers) {
		// The towers are added to the profile's owned list before the loading screen is built,
		// because that screen reads the list when it sets up the level.
		for (Integer t : towers) PlayerProfile.towerIds.add(t);
		LevelManager.setCurrentLevel(level);
		// Pending value 1 is what a level selector leaves before the loading screen opens; other
		// tests check the values that restart (2), exit (6) and continue (10) leave.
		LevelManager.setPendingValue(1);
		loader = Robolectric.buildActivity(MasterGameActivity.class).setup();
		enterGame();
	}

	/** Builds the game screen the loading screen started. */
	private void enterGame() {
		// The loading screen only asks for the game screen. That request is taken from its shadow,
		// checked to target GameActivity, and then built as a real activity.
		Intent next = shadowOf(loader.get()).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		screen = Robolectric.buildActivity(GameActivity.class, next).setup();
		game = screen.get();
		view = (GameView) game.findViewById(R.id.GameView);
		// The loop is only ever advanced by tick(); nothing here runs it on its own thread.
		loop = game.createGameThread();
		// This is refetched here and in tick(), because a restart or a resumed save can install a
		// different GameState instance.
		world = GameState.getInstance();
	}

	/** The game screen closes on the next tick and the loading screen under it starts level 104 anew. */
	private void reopensLevel104() {
		// One tick lets the game screen act on the pending value and finish. Pausing it and
		// resuming the loading screen under it then makes that screen start the level again, back
		// at the same -3 status as a fresh open.
		tick(1, 20);
		assertTrue(game.isFinishing());
		screen.pause();
		loader.pause().resume();
		enterGame();
		assertEquals(104, LevelManager.getCurrentLevel());
		assertEquals(-3, world.status);
	}

	/** The HUD is built on the first tick; a tap on "touch to play" starts the level. */
	private void play() {
		// The first tick builds the HUD and moves status to 1. A tap at the centre of the 800×480
		// screen, on "touch to play", moves it to 2.
		tick(1, 20);
		tap(400, 240);
		assertEquals(2, world.status);
	}

	/** n update steps of ms each, each followed by a frame, as GameThread.run joins them. */
	private void tick(int n, int ms) {
		for (int i = 0; i < n; i++) {
			clock += ms;
			world = GameState.getInstance();
			// These mirror what the real loop sets before each step: the step began ms ago,
			// elapsed is the current clock, and lastUpdate is the step's length.
			world.startTime = clock - ms;
			world.elapsed = clock;
			world.lastUpdate = ms;
			loop.step(world, clock);
			view.onDraw(canvas);
		}
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are both 0 and the meta state is 0; the view only reads the
		// action and the coordinates.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger put down at (x0,y0), moved to the centre of the cell and lifted there. */
	private void drag(float x0, float y0, int row, int col) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, cx(col), cy(row));
		touch(MotionEvent.ACTION_UP, cx(col), cy(row));
	}

	/**
	 * The board starts at x 56 and cells are 70 px wide, so this is the cell's centre. For
	 * example, column 3 gives 56 + 210 + 35 = 301.
	 */
	private static float cx(int col) {
		return 56 + col * 70 + 35;
	}

	/**
	 * The board starts at y 74 and rows are 70 px high. For example, row 2 gives 74 + 140 + 35 =
	 * 249.
	 */
	private static float cy(int row) {
		return 74 + row * 70 + 35;
	}

	private GameBoard first(int levelNumber) {
		// Only the first match in layers order is returned; in these tests, kind 1 finds placed
		// towers and kind 3 finds viruses.
		for (Object o : world.layers) if (((GameBoard) o).levelNumber == levelNumber) return (GameBoard) o;
		return null;
	}

	private int count(int levelNumber) {
		int n = 0;
		for (Object o : world.layers) if (((GameBoard) o).levelNumber == levelNumber) n++;
		return n;
	}

	private Cell cell(int row, int col) {
		// grid.cells is a list of raw row maps keyed by column, hence the casts.
		return (Cell) ((HashMap) world.grid.cells.get(row)).get(col);
	}

	/** A tap at the tower bar head of the tower, dragged onto the cell. */
	private void dragTower(int tower, int row, int col) {
		// tileMap maps a tower id to its tower-bar head. The +20 offset lands inside the head
		// rather than on its corner.
		GameBoard head = (GameBoard) world.tileMap.get(tower);
		drag(head.cursorPosition.x + 20, head.cursorPosition.y + 20, row, col);
	}

	@Test
	public void loadingScreenOpensTheChosenLevel() {
		open(104, 3);
		assertEquals(104, PlayerProfile.currentLevel);
		assertEquals(-3, world.status);
		assertNotNull(world.backdrop);
		assertNotNull(SpriteCache.touchToPlayBitmap);
		// an unpaid player sees the buy-pro button, which opens the store
		game.findViewById(2300000).performClick();
		// The button opens the store by starting TechStoreActivity from the game screen.
		assertEquals(TechStoreActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void touchToPlayStartsTheLevel() {
		open(104, 3);
		tick(1, 20);
		// One tick builds the HUD, with the tower-bar head for tower 3, but play does not start
		// until the tap.
		assertEquals(1, world.status);
		assertNotNull(world.tileMap.get(3));
		tick(10, 20);
		// pausedTime only advances while status is 2. Ten 20 ms ticks before the tap leave it at
		// 0; ten after it give 10 × 20 = 200.
		assertEquals(0, world.pausedTime);
		tap(400, 240);
		assertEquals(2, world.status);
		tick(10, 20);
		assertEquals(200, world.pausedTime);
	}

	@Test
	public void wavesSpawnTheLevelsVirusesOverTime() {
		open(104, 3);
		play();
		// Four one-second steps spawn nothing; after ten more, some viruses are in, and forty more
		// add others.
		tick(4, 1000);
		assertEquals(0, count(3));
		tick(10, 1000);
		int early = count(3);
		assertTrue(early > 0);
		tick(40, 1000);
		assertTrue(count(3) > early);
	}

	@Test
	public void towerDraggedOntoAFreeCellIsPlacedAndPaidForInPower() {
		open(104, 3);
		play();
		// Placing tower 3 costs 100 power (300 → 200), charged on the drop. phase returns to 0,
		// and the tower shows up among the layers after the next tick.
		assertEquals(300, world.startTick);
		dragTower(3, 2, 3);
		assertEquals(200, world.startTick);
		assertEquals(0, world.phase);
		tick(1, 20);
		GameBoard tower = first(1);
		assertNotNull(tower);
		assertEquals(3, tower.selection.getRoleId());
		assertEquals(2, tower.cursorPosition.lane);
		assertEquals(3, tower.cursorPosition.getColumn());
		assertTrue(cell(2, 3).isHighlighted());

		// the head cools down, then a taken cell refuses it
		tick(4, 1000);
		int power = world.startTick;
		dragTower(3, 2, 3);
		assertEquals(power, world.startTick);
		assertTrue(world.entities.isEmpty());
		// and so does a free cell without the power
		world.startTick = 40;
		tick(1, 20);
		dragTower(3, 1, 1);
		assertEquals(40, world.startTick);
		tick(1, 20);
		assertEquals(1, count(1));
	}

	@Test
	public void abilityDraggedOntoARowActsAndGoesOnCooldown() {
		AbilityRegistry.disabledIds.add(6); // the railgun is owned
		open(104, 3);
		play();
		tick(10, 1000);
		GameBoard virus = first(3);
		assertNotNull(virus);
		// Steps of 100 ms, up to 1000 of them, until the virus's x is at most 600, so it has
		// walked onto the board in some lane.
		for (int i = 0; i < 1000 && virus.cursorPosition.x > 600; i++) tick(1, 100); // walks in
		int lane = virus.cursorPosition.lane;
		GameBoard button = (GameBoard) world.cache.get(6);
		AbilityButton railgun = (AbilityButton) button.components.get(0);
		int power = world.startTick;
		// The railgun is dropped on column 4 of the virus's own lane.
		drag(button.cursorPosition.x + 20, button.cursorPosition.y + 20, lane, 4);
		assertEquals(0, virus.getTicks());
		// The drop sets the virus's ticks to 0, charges 120 power, adds a RailgunAttack to some
		// layer and clears the button's ready flag.
		assertEquals(power - 120, world.startTick);
		assertFalse(railgun.ready);
		boolean fired = false;
		for (Object o : world.layers) for (Object c : ((GameBoard) o).components) fired |= c instanceof RailgunAttack;
		assertTrue(fired);
		// while cooling down the button does not take another drag
		tap(button.cursorPosition.x + 20, button.cursorPosition.y + 20);
		assertEquals(0, world.wave);
		// 25 s of steps bring the railgun's ready flag back.
		tick(25, 1000);
		assertTrue(railgun.ready);
	}

	@Test
	public void destructionIsNotUsedWithoutThePowerForItsScaledPrice() {
		AbilityRegistry.disabledIds.add(4); // destruction is owned
		open(104, 3);
		play();
		// 600 power when the finger goes down is enough to pick destruction up, and wave becomes
		// 4.
		world.startTick = 600;
		tick(1, 20);
		GameBoard button = (GameBoard) world.cache.get(4);
		touch(MotionEvent.ACTION_DOWN, button.cursorPosition.x + 20, button.cursorPosition.y + 20);
		assertEquals(4, world.wave);
		// The check is made again on the drop: with power at 100 by then, the drop is refused and
		// the 100 stays.
		world.startTick = 100; // drawn by the towers while the finger is down
		touch(MotionEvent.ACTION_MOVE, cx(3), cy(2));
		touch(MotionEvent.ACTION_UP, cx(3), cy(2));
		assertEquals(100, world.startTick);
	}

	@Test
	public void loadingScreenRebuiltUnderTheGameStillTearsTheLevelDown() {
		open(104, 3);
		play();
		// With pending 7 set while a level is open, a newly built loading screen finishes at once
		// and releases the world.
		LevelManager.setPendingValue(7);
		MasterGameActivity rebuilt = Robolectric.buildActivity(MasterGameActivity.class).setup().get();
		assertTrue(rebuilt.isFinishing());
		assertFalse(GameState.initialized);
	}

	@Test
	public void removeToggleRemovesAUnit() {
		open(104, 3);
		play();
		dragTower(3, 2, 3);
		tick(1, 20);
		assertEquals(1, count(1));
		// Dragging from the bottom-left corner (20,450) onto a tower's cell removes that tower on
		// the next tick and frees the cell's highlight.
		drag(20, 450, 2, 3);
		assertFalse(world.waveActive);
		tick(1, 20);
		assertEquals(0, count(1));
		assertFalse(cell(2, 3).isHighlighted());
	}

	@Test
	public void tappingAChargedSolarArrayAddsPower() {
		open(104, 1);
		play();
		dragTower(1, 2, 0);
		tick(1, 20);
		GameBoard solar = first(1);
		int power = world.startTick;
		tap(solar.cursorPosition.x + 20, solar.cursorPosition.y + 20);
		assertEquals(power, world.startTick); // not charged yet
		// Ten 5100 ms steps (51 s) charge the array; before that a tap adds nothing, and once
		// charged a tap adds 5 power.
		tick(10, 5100);
		tap(solar.cursorPosition.x + 20, solar.cursorPosition.y + 20);
		assertEquals(power + 5, world.startTick);
	}

	private void press(Dialog pause, int id) {
		View button = pause.findViewById(id);
		// Both events are sent straight to the button at (5,5), inside it, and bypass the dialog
		// window's own dispatch.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0);
		button.dispatchTouchEvent(down);
		button.dispatchTouchEvent(up);
	}

	/** The Back key pauses and opens the pause menu, and does not close the game behind it. */
	private Dialog back() {
		// Back is sent as a full down-and-up pair, as the key arrives on a device.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(game.isFinishing());
		assertEquals(3, world.status);
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		return pause;
	}

	@Test
	public void pauseMenuResumesMutesRestartsAndExits() throws Exception {
		open(104, 3);
		play();
		Dialog pause = back();
		// While paused (status 3), five ticks leave pausedTime unchanged.
		long paused = world.pausedTime;
		tick(5, 20);
		assertEquals(paused, world.pausedTime);
		press(pause, R.id.mute);
		assertTrue(SoundManager.isMuted());
		press(pause, R.id.mute);
		assertFalse(SoundManager.isMuted());
		press(pause, R.id.resume);
		assertEquals(2, world.status);
		assertFalse(pause.isShowing());
		assertFalse(game.isFinishing());
		// the HUD menu button opens the same menu; the menu taking the focus pauses the game
		tap(760, 30);
		assertTrue(pause.isShowing());
		// Losing window focus while the menu is up pauses the game (status 3) without closing the
		// dialog.
		screen.windowFocusChanged(false);
		assertEquals(3, world.status);
		press(pause, R.id.resume);
		assertEquals(2, world.status);

		// restart: the game screen closes and the loading screen opens the same level again
		pause = back();
		press(pause, R.id.restart);
		// Restart only sets pending 2. The game screen closes on the next tick inside
		// reopensLevel104.
		assertEquals(2, LevelManager.getPendingValue());
		reopensLevel104();

		// exit: the game is saved and the loading screen tears down
		play();
		pause = back();
		press(pause, R.id.exit);
		assertEquals(6, LevelManager.getPendingValue());
		// On exit, one tick finishes the game screen and pausing it stores a saved game. The
		// loading screen then finishes on resume and releases the world.
		tick(1, 20);
		assertTrue(game.isFinishing());
		screen.pause();
		assertTrue(PlayerProfile.hasSavedGame());
		loader.pause().resume();
		assertTrue(loader.get().isFinishing());
		assertFalse(GameState.initialized);
	}

	@Test
	public void virusReachingTheBaseLosesTheLevel() {
		open(104, 3);
		play();
		tick(10, 1000);
		// Pushing the first virus to x -300, past the base, loses the level within two ticks
		// (status 12).
		first(3).cursorPosition.x = -300;
		tick(2, 20);
		assertEquals(12, world.status);
		// The reward screen is started through the main looper, so the looper is drained before
		// looking. The request code 4 matches the pending value.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, LevelManager.getPendingValue());
		ShadowActivity.IntentForResult reward = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(RewardActivity.class.getName(), reward.intent.getComponent().getClassName());
		assertEquals(4, reward.requestCode);
		// Retry on the reward screen: the level starts again
		game.onActivityResult(4, 0, null);
		reopensLevel104();
	}

	@Test
	public void tappingTheLastVirusRewardWinsTheLevel() {
		open(104, 3);
		play();
		// 13 steps of 5 s (65 s) run the level through its waves to status 7.
		tick(13, 5000);
		assertEquals(7, world.status);
		GameBoard reward = null;
		for (int i = 0; i < 50 && reward == null; i++) {
			GameBoard virus = first(3);
			// Whichever virus is left has its ticks set to 0 so it dies. This repeats, up to 50
			// rounds of 1 s, until a RewardPickup board appears in tiles.
			if (virus != null) virus.setTicks(0);
			tick(10, 100);
			for (Object o : world.tiles)
				for (Object c : ((GameBoard) o).components) if (c instanceof RewardPickup) reward = (GameBoard) o;
		}
		assertNotNull(reward);
		tick(1, 20);
		// Tapping the pickup wins (status 11). The next tick sets pending 3 and opens the reward
		// screen with request 3.
		tap(reward.cursorPosition.x + 5, reward.cursorPosition.y + 5);
		assertEquals(11, world.status);
		tick(1, 20);
		assertEquals(3, LevelManager.getPendingValue());
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(RewardActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(3, next.requestCode);
		// The result for request 3 records a ranking for 104 and moves the current level to 105.
		game.onActivityResult(3, 0, null);
		assertTrue(PlayerProfile.hasLevelRanking(104));
		assertEquals(105, LevelManager.getCurrentLevel());

		// the same win on the last level is the game's end
		LevelManager.setCurrentLevel(LevelManager.getMaxLevel());
		// A win forced on the last level leaves pending 9 instead of 3, and the reward screen is
		// opened with request 9.
		world.status = 11;
		tick(1, 20);
		assertEquals(9, LevelManager.getPendingValue());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, shadowOf(game).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void leavingMidLevelSavesAndContinueResumes() throws Exception {
		PlayerProfile.updateLevel(103, 2);
		open(104, 3);
		play();
		dragTower(3, 2, 3);
		tick(1, 20);
		// Pausing the game screen mid-level writes the saved game that Continue later reads.
		screen.pause();
		assertTrue(PlayerProfile.hasSavedGame());

		// Continue on the main menu opens the loading screen, which loads the level afresh and
		// the game screen then resumes the save
		ActivityController<MainMenuActivity> menuScreen = Robolectric.buildActivity(MainMenuActivity.class).setup();
		menuScreen.windowFocusChanged(true);
		// The menu gets focus and 100 ms of its looper before Continue is touched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		MainMenuActivity menu = menuScreen.get();
		View resume = menu.findViewById(R.id.continue_image);
		resume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		resume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Continue leaves pending 10. The loading screen built from the menu's intent then builds
		// the level, and the game screen loads the save over it.
		assertEquals(10, LevelManager.getPendingValue());
		loader = Robolectric.buildActivity(MasterGameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		enterGame();
		assertEquals(104, LevelManager.getCurrentLevel());
		// A resumed save starts paused (status 3), with the placed tower and its cell's highlight
		// as saved. Focus shows the pause dialog, and Resume restarts the clock at +20 per 20 ms
		// tick.
		assertEquals(3, world.status);
		GameBoard tower = first(1);
		assertNotNull(tower);
		assertEquals(2, tower.cursorPosition.lane);
		assertTrue(cell(2, 3).isHighlighted());
		screen.windowFocusChanged(true);
		Dialog pause = ShadowDialog.getLatestDialog();
		press(pause, R.id.resume);
		assertEquals(2, world.status);
		long time = world.pausedTime;
		tick(1, 20);
		assertEquals(time + 20, world.pausedTime);
	}

	@Test
	public void tooManyOwnedTowersOpenTheLoadoutScreenFirst() {
		// Owning six towers sends the first tick to status 12, pending 5 and the loadout screen
		// under request 5 instead of the level.
		open(104, 1, 2, 3, 4, 5, 6);
		tick(1, 20);
		assertEquals(12, world.status);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, LevelManager.getPendingValue());
		ShadowActivity.IntentForResult loadout = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(WeaponSelectionActivity.class.getName(), loadout.intent.getComponent().getClassName());
		assertEquals(5, loadout.requestCode);
		// the loadout previews the level's attackers and hands back its choice, here towers 3 and 4
		assertEquals(new HashSet<Object>(Arrays.asList("MeltingVirus", "AngryVirus")),
				new HashSet<Object>(MasterGameActivity.levelCache.values()));
		// Limiter entries added to world.events, each with its count set to a tower id, play the
		// part of the loadout's answer.
		for (int id : new int[] {3, 4}) {
			Limiter chosen = new Limiter();
			chosen.setCount(id);
			world.events.add(chosen);
		}
		// After the loadout result and one tick, the level is built (status 1) with exactly the
		// chosen towers in the tower bar.
		game.onActivityResult(5, 0, null);
		tick(1, 20);
		assertEquals(1, world.status);
		assertEquals(new HashSet<Object>(Arrays.asList(3, 4)), world.tileMap.keySet());
	}

	@Test
	public void techPointsLeftOnTheBoardAreBankedWhenTheLevelEnds() {
		open(104, 3);
		play();
		int banked = PlayerProfile.techPoints;
		// Pickups of types 1, 5 and 20 are built as a dying virus builds them. Banking all three
		// adds 1 + 5 + 20 = 26.
		for (int type : new int[] { 1, 5, 20 }) { // dropped as a dying virus drops them
			GameBoard pickup = SpritePool.getInstance().obtain(4);
			TechPointsRole role = (TechPointsRole) TechPointsRole.obtain(pickup, type);
			role.setType(type);
			pickup.addComponent(role);
			world.tiles.add(pickup);
			world.entities.add(pickup);
		}
		tick(1, 20);
		// The result for request 4 ends the level; on the next tick the pickups still on the board
		// are banked and the game screen finishes.
		game.onActivityResult(4, 0, null);
		tick(1, 20);
		assertEquals(banked + 26, PlayerProfile.techPoints);
		assertTrue(game.isFinishing());
	}
}
