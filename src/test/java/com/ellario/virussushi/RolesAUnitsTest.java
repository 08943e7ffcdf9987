/*
 * Drives one level through the game's own set-up and loop. startLevel loads the registries, the
 * sprites and level 201, rebuilds the GameState singleton and steps GameThread once. Each test
 * then builds towers, fires abilities and places viruses before stepping the world and checking
 * ticks, phases, costs and startTick. Towers and abilities go through the same InputHandler
 * touches a player makes, while viruses are pooled boards added straight to world.entities. Every
 * test except the HUD one calls startLevel first, so it works on a freshly released and rebuilt
 * GameState.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.MotionEvent;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.roles.AngryVirus;
import com.ellario.virussushi.roles.ApocalypseAbility;
import com.ellario.virussushi.roles.BruteVirusRole;
import com.ellario.virussushi.roles.DestructionAbility;
import com.ellario.virussushi.roles.ExplodingVirusRole;
import com.ellario.virussushi.roles.HUDPowerView;
import com.ellario.virussushi.roles.HUDTechPointsView;
import com.ellario.virussushi.roles.IonCannonAbility;
import com.ellario.virussushi.roles.RewardPickup;
import com.ellario.virussushi.roles.SpinningIcon;
import com.ellario.virussushi.roles.TechPointsRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Units of roles A-L on a level built as MasterGameActivity and GameThread build it: the real XML
 * data, GameState.init/startLevel, the GameThread status -3 set-up, touches through the
 * InputHandler and world steps through GameThread.step.
 */
@RunWith(RobolectricTestRunner.class)
public class RolesAUnitsTest {
	/**
	 * The GameState singleton as startLevel rebuilt it; the helpers read and change it directly.
	 */
	private GameState world;
	private GameThread thread;

	/**
	 * towers become PlayerProfile.towerIds and owned ids are added to AbilityRegistry.disabledIds
	 * before GameState is rebuilt, so init and startLevel see them. The first step must leave
	 * status at 1. Forcing status 2 and startTick 1000 afterwards gives every test the same
	 * starting value, which the expected startTick sums count down from.
	 */
	private void startLevel(int[] towers, int[] owned) {
		Context ctx = RuntimeEnvironment.getApplication();
		RoleRegistry.getInstance().load(ctx);
		AbilityRegistry.load(ctx);
		WeaponRegistry.load(ctx);
		SpriteCache.init(ctx);
		LevelManager.initialize(ctx);
		LevelManager.setCurrentLevel(201);
		Screens.loadLevelSprites();
		SpriteCache.loadPartButtons(5); // the tower level 201 unlocks, as MasterGameActivity passes it
		PlayerProfile.towerIds = new ArrayList();
		for (int t : towers)
			PlayerProfile.towerIds.add(t);
		for (int a : owned)
			AbilityRegistry.disabledIds.add(a);
		GameState.getInstance().release();
		world = GameState.getInstance();
		world.init(ctx);
		world.startLevel();
		// The thread is never started; the tests call step on it directly, with no surface and an
		// empty list.
		thread = new GameThread(null, null, new ArrayList());
		thread.step(world, 0);
		assertEquals(1, world.status);
		world.status = 2;
		world.startTick = 1000;
	}

	/**
	 * lastUpdate is set back to 60 before every step, so each step starts from the same value
	 * whatever the previous one left there.
	 */
	private void run(int steps) {
		for (int i = 0; i < steps; i++) {
			world.lastUpdate = 60;
			thread.step(world, 0);
		}
	}

	private void touch(int action, float x, float y) {
		GameState.controller.onTouch(null, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Screen x of the middle of a column: cells are 70 wide from x 56, so column 8 gives 56 + 560
	 * + 35 = 651.
	 */
	private static float cellX(int col) {
		return 56 + col * 70 + 35;
	}

	/**
	 * Screen y of the middle of a lane: lanes are 70 high from y 74, so lane 2 gives 74 + 140 + 35
	 * = 249.
	 */
	private static float cellY(int lane) {
		return 74 + lane * 70 + 35;
	}

	/** Tower bar tap, then a tap on the cell, as the player builds a tower. */
	private GameBoard build(int tower, int lane, int col) {
		world.phase = tower;
		touch(MotionEvent.ACTION_DOWN, cellX(col), cellY(lane));
		touch(MotionEvent.ACTION_UP, cellX(col), cellY(lane));
		// The tap is expected to have appended the new tower last, so the board is read before the
		// step that follows can add anything else.
		GameBoard board = (GameBoard) world.entities.get(world.entities.size() - 1);
		run(1);
		return board;
	}

	/** Side button tap, then a drag to the target cell, as the player fires an ability. */
	private void fire(int ability, int lane, int col) {
		// Ability buttons are kept in world.cache under their ability id. Pressing 5 px inside the
		// button's corner selects it, which the wave check confirms, and the release over the cell
		// fires it and puts wave back to 0.
		GameBoard button = (GameBoard) world.cache.get(ability);
		touch(MotionEvent.ACTION_DOWN, button.cursorPosition.x + 5, button.cursorPosition.y + 5);
		assertEquals(ability, world.wave);
		touch(MotionEvent.ACTION_MOVE, cellX(col), cellY(lane));
		touch(MotionEvent.ACTION_UP, cellX(col), cellY(lane));
		assertEquals(0, world.wave);
	}

	/** A virus as LevelManager spawns one, then put into the given lane at x. */
	private GameBoard virus(int lane, float x) {
		return virus(lane, x, 0);
	}

	/** kind 0 AngryVirus, 1 ExplodingVirus, 2 BruteVirus */
	private GameBoard virus(int lane, float x, int kind) {
		// Pool type 3 gives a bare board; the role component is added here rather than by
		// LevelManager.
		GameBoard board = SpritePool.getInstance().obtain(3);
		board.addComponent(kind == 1 ? ExplodingVirusRole.obtain(board, false)
				: kind == 2 ? BruteVirusRole.obtain(board, false) : AngryVirus.obtain(board, false));
		board.cursorPosition.lane = lane;
		// Puts the sprite's bottom edge on the last pixel row of the lane's band. For example,
		// lane 2 with a height of 60 gives y = 140 + 69 - 60 + 74 = 223, so the bottom is at 283,
		// the last row of the band 214 to 283.
		board.cursorPosition.y = lane * 70 + 69 - board.dimensions.height + 74;
		board.cursorPosition.x = x;
		world.entities.add(board);
		return board;
	}

	/**
	 * Counts matching components, not boards, so a board holding two matches counts twice. inTiles
	 * picks world.tiles, where the tests look for drops; otherwise it picks world.layers, where
	 * they look for viruses, towers and ability effects.
	 */
	private int count(Class type, boolean inTiles) {
		int n = 0;
		ArrayList list = inTiles ? world.tiles : world.layers;
		for (Object o : list)
			for (Object c : ((GameBoard) o).components)
				if (type.isInstance(c))
					n++;
		return n;
	}

	private Cell cell(int lane, int col) {
		// grid.cells holds one HashMap per lane, keyed by column.
		return (Cell) ((HashMap) world.grid.cells.get(lane)).get(col);
	}

	@Test
	public void virusWalksAttacksTheUnitInItsLaneAndTheLastOneDropsTheReward() {
		startLevel(new int[] {12}, new int[] {5});
		world.status = 7;
		GameBoard field = build(12, 2, 8);
		GameBoard v = virus(2, world.getScreenWidth() + 40);
		run(1);
		float x0 = v.cursorPosition.x;
		int steps = 0;
		// Waits for the virus's first hit on the unit, giving up after 300 steps so a virus that
		// never reaches it fails the asserts below instead of looping forever.
		while (field.getTicks() == 300 && steps++ < 300)
			run(1);
		assertTrue(v.cursorPosition.x < x0);
		assertEquals(3, v.getPhase());
		assertEquals(300 - 15, field.getTicks());

		// the bomb zeroes the virus next to the cell it lands on, not the unit
		fire(5, 2, 8);
		assertEquals(0, v.getTicks());
		assertEquals(300 - 15, field.getTicks());
		assertEquals(1000 - 75 - 100, world.startTick);
		run(40);
		// No other virus was placed, so the one zeroed by the bomb is the only death behind the
		// RewardPickup counted in tiles.
		assertEquals(0, count(AngryVirus.class, false));
		assertEquals(1, count(RewardPickup.class, true));
		assertFalse(world.ready);
		assertTrue(world.layers.contains(field));
	}

	@Test
	public void dyingVirusesSometimesDropTechPoints() {
		startLevel(new int[] {12}, new int[] {});
		// kind steps from 0 to 2, leaving out the exploding virus.
		for (int kind = 0; kind <= 2; kind += 2) {
			int before = count(TechPointsRole.class, true);
			// 250 viruses are spread over lanes 0 to 4, each at zero ticks so all die within the
			// 40 steps. The drop count must then fall strictly between none and all of them.
			for (int i = 0; i < 250; i++)
				virus(i % 5, 300, kind).setTicks(0);
			run(40);
			assertEquals(0, count(kind == 0 ? AngryVirus.class : BruteVirusRole.class, false));
			int drops = count(TechPointsRole.class, true) - before;
			assertTrue(drops > 0 && drops < 250);
		}
		// No RewardPickup appears in this test, where status stays at 2.
		assertEquals(0, count(RewardPickup.class, true));
	}

	@Test
	public void explodingVirusHurtsOnlyTheUnitsNextToIt() {
		startLevel(new int[] {12}, new int[] {});
		world.status = 7;
		GameBoard left = build(12, 2, 3), below = build(12, 3, 4), far = build(12, 2, 8), twoLanes = build(12, 0, 4);
		// x = 56 + 4 * 70 = 336 is the left edge of column 4 in lane 2. The expected blast
		// neighbours are (2,3) and (3,4), while (2,8), four columns away, and (0,4), two lanes up,
		// keep their full 300.
		virus(2, 56 + 4 * 70, 1).setTicks(0);
		run(40);
		assertEquals(250, left.getTicks());
		assertEquals(250, below.getTicks());
		assertEquals(300, far.getTicks());
		assertEquals(300, twoLanes.getTicks());
	}

	@Test
	public void explodingVirusParalysedWhileAttackingBlowsUpWhenItEnds() {
		startLevel(new int[] {12}, new int[] {});
		world.status = 7;
		GameBoard field = build(12, 2, 3);
		GameBoard v = virus(2, 56 + 4 * 70, 1);
		// Steps until the virus is in phase 3, at most 100 times, then forces phase 18 with a zero
		// timestamp. One step later it must be back in phase 3, and the unit must lose ticks
		// within 40 more steps.
		for (int i = 0; i < 100 && v.getPhase() != 3; i++)
			run(1);
		v.setPhase(18);
		v.setTimestamp(0);
		run(1);
		assertEquals(3, v.getPhase());
		int ticks = field.getTicks();
		run(40);
		assertTrue(field.getTicks() < ticks);
	}

	@Test
	public void lightningTurretOnAMarkedCellDoublesItsOwnRangeNotEveryTurrets() {
		startLevel(new int[] {10, 9}, new int[] {});
		world.status = 7;
		// Role 19's range is read from the registry before any turret is placed, so the final
		// assert shows that the shared role data kept its value.
		float range = RoleRegistry.getInstance().getRole(19).getAttackRange();
		build(10, 2, 4);
		build(9, 2, 5);
		// x = 56 + 7 * 70 = 546, the left edge of column 7.
		GameBoard v = virus(2, 56 + 7 * 70);
		run(40);
		assertTrue(v.getTicks() < 100);
		assertEquals(range, RoleRegistry.getInstance().getRole(19).getAttackRange(), 0f);
	}

	@Test
	public void destructionHalvesApocalypseZeroesAndTheIonCannonHitsOneCell() {
		startLevel(new int[] {12}, new int[] {4, 8, 9, 24});
		world.status = 7;
		// a and b sit in lanes 1 and 3 on either side of the target lane 2; away starts 400 px
		// past the screen's right edge.
		GameBoard a = virus(1, 400);
		GameBoard b = virus(3, 400);
		GameBoard away = virus(2, world.getScreenWidth() + 400);
		run(2);

		// Firing drops startTick from 1000 to 500. world.running must turn on at some step within
		// the next 20 and be off again 15 steps later.
		fire(4, 2, 2);
		assertEquals(1000 - 500, world.startTick);
		boolean shook = false;
		for (int i = 0; i < 20; i++) {
			run(1);
			shook |= world.running;
		}
		assertTrue(shook);
		assertEquals(0, count(DestructionAbility.class, false));
		// a and b fall from 100 to 50; away is untouched.
		assertEquals(50, a.getTicks());
		assertEquals(50, b.getTicks());
		assertEquals(100, away.getTicks());
		run(15);
		assertFalse(world.running);

		// Fired at a's own column in lane 1, the strike takes a to 0 while b, in lane 3, keeps 50.
		// The ion cannon's effect is still in layers right after firing.
		fire(9, 1, a.cursorPosition.getColumn());
		assertEquals(0, a.getTicks());
		assertEquals(50, b.getTicks());
		assertEquals(1, count(IonCannonAbility.class, false));

		// startTick is set back to 1000 so the drop to 200 below is measured from a known value;
		// paused is watched here as running was for destruction.
		world.startTick = 1000;
		run(1);
		fire(8, 0, 0);
		assertEquals(1000 - 800, world.startTick);
		shook = false;
		for (int i = 0; i < 40; i++) {
			run(1);
			shook |= world.paused;
		}
		assertTrue(shook);
		assertEquals(0, count(ApocalypseAbility.class, false));
		// Only away survives, still at 100.
		assertEquals(1, count(AngryVirus.class, false));
		assertEquals(100, away.getTicks());
	}

	@Test
	public void freezeRaySlowsItsLaneAndForceFieldsHoldUntilTheyBreak() {
		startLevel(new int[] {7, 12, 13}, new int[] {});
		world.status = 7;
		build(7, 1, 0);
		assertEquals(1, world.counters[1]);
		GameBoard hit = virus(1, 300);
		GameBoard other = virus(3, 300);
		int steps = 0;
		// Waits at most 300 steps for the first hit. The lane-1 virus must drop from 100 to 90 and
		// enter phase 6, while the lane-3 virus stays untouched in phase 2 or below.
		while (hit.getTicks() == 100 && steps++ < 300)
			run(1);
		assertEquals(90, hit.getTicks());
		assertEquals(6, hit.getPhase());
		assertEquals(100, other.getTicks());
		assertTrue(other.getPhase() <= 2);

		GameBoard field = build(12, 2, 3);
		GameBoard heavy = build(13, 4, 3);
		// field at 140 ticks must be in phase 22. heavy's phase follows startTick: 26 at 0 and 9
		// at 100. field at 0 ticks goes to phase 4 and is removed within 20 steps, which takes the
		// highlight off its cell while heavy's cell stays highlighted.
		field.setTicks(140);
		run(1);
		assertEquals(22, field.getPhase());
		world.startTick = 0;
		run(1);
		assertEquals(26, heavy.getPhase());
		world.startTick = 100;
		run(1);
		assertEquals(9, heavy.getPhase());
		field.setTicks(0);
		run(1);
		assertEquals(4, field.getPhase());
		run(20);
		assertFalse(world.layers.contains(field));
		assertFalse(cell(2, 3).isHighlighted());
		assertTrue(cell(4, 3).isHighlighted());
	}

	@Test
	public void humidifierMarksItsNeighboursAndTheEmpShocksWhatIsAroundIt() {
		startLevel(new int[] {10, 8}, new int[] {10, 13});
		world.status = 7;
		build(10, 2, 4);
		run(1);
		// The humidifier at (2,4) marks the four cells sharing a side with it, not the diagonal
		// (1,3) nor (2,2), which is two columns away.
		assertTrue(cell(2, 3).isMarked() && cell(2, 5).isMarked());
		assertTrue(cell(1, 4).isMarked() && cell(3, 4).isMarked());
		assertFalse(cell(1, 3).isMarked() || cell(2, 2).isMarked());

		GameBoard emp = build(8, 2, 5);
		run(1);
		// The EMP at (2,5), a marked cell, costs 40 while the marks last and 20 once startTick 0
		// has cleared them.
		assertEquals(40, emp.getCost());
		// angry is one column right of the EMP, exploding is one lane below that, and far is in
		// lane 0, two lanes up; only far is expected to keep 100.
		GameBoard angry = virus(2, 56 + 6 * 70);
		GameBoard exploding = virus(3, 56 + 6 * 70, 1);
		GameBoard far = virus(0, 56 + 5 * 70);
		run(40);
		assertTrue(exploding.getTicks() <= 0);
		assertTrue(angry.getTicks() < 100);
		assertEquals(100, far.getTicks());
		// startTick must end below 1000 - 100 - 175 = 725.
		assertTrue(world.startTick < 1000 - 100 - 175);

		world.startTick = 0;
		run(1);
		assertFalse(cell(2, 3).isMarked() || cell(1, 4).isMarked());
		assertEquals(20, emp.getCost());
	}

	@Test
	public void hudShowsClampedPowerAndHidesWhenTheLevelIsLost() {
		// Uses whatever GameState the JVM already holds, with no level started. Drawing with
		// startTick at -7 must clamp it to 0, and at status 6 both views hide themselves.
		Context ctx = RuntimeEnvironment.getApplication();
		world = GameState.getInstance();
		HUDPowerView power = new HUDPowerView(ctx, null);
		HUDTechPointsView points = new HUDTechPointsView(ctx, null);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		world.status = 2;
		world.startTick = -7;
		power.onDraw(canvas);
		points.onDraw(canvas);
		assertEquals(0, world.startTick);
		assertEquals(View.VISIBLE, points.getVisibility());
		world.status = 6;
		power.onDraw(canvas);
		points.onDraw(canvas);
		assertEquals(View.GONE, power.getVisibility());
		assertEquals(View.GONE, points.getVisibility());
	}

	@Test
	public void spinningIconGivesItsPaintBackAfterEachDraw() {
		startLevel(new int[] {12}, new int[] {});
		// Recycling the paint just obtained puts it back on the pool, so the same paint is
		// expected from the next obtain unless draw keeps one.
		GameBoard board = new GameBoard(0);
		SpinningIcon icon = new SpinningIcon(board);
		Paint paint = PaintPool.getInstance().obtain();
		PaintPool.getInstance().recycle(paint);
		icon.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), board);
		assertSame(paint, PaintPool.getInstance().obtain());
	}
}
