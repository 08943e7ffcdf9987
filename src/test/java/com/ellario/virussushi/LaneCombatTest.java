/*
 * Builds a level as the game does, with the same registries, sprites, owned towers and abilities
 * each time. Time moves only through GameThread.step, and touches reach GameState.controller
 * directly, without any view. Each test places towers with deploy(), spawns viruses with virus()
 * or spawnVirus(), and runs steps until a phase, a ticks value or a board's presence in layers
 * changes. Bounded loops keep a broken rule from hanging a test.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.enemies.TwinShooterTower;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.MeltingVirus2;
import com.ellario.virussushi.roles.MineRole;
import com.ellario.virussushi.roles.NanoBotRole;
import com.ellario.virussushi.roles.QuarantineTeleporter;
import com.ellario.virussushi.roles.RevolvingBlaster;
import com.ellario.virussushi.roles.RewardPickup;
import com.ellario.virussushi.roles.ShieldedPirate;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Towers, viruses and abilities of roles/M-Z and enemies/ on a level built as MasterGameActivity
 * and GameThread build it; touches go through GameState.controller, ticks through GameThread.step.
 */
@RunWith(RobolectricTestRunner.class)
public class LaneCombatTest {
	/**
	 * Lane 2's cell centre is 74 + 2 × 70 + 35 = 249, so y 250 falls in lane 2.
	 */
	private static final float LANE2_Y = 250f;
	private GameState world;
	private GameThread thread;

	@Before
	public void setUp() {
		// level 101 has one lane (2): every virus walks in it
		start(101);
	}

	/**
	 * Configs and registries are loaded first, then the level's sprites and the current level. The
	 * owned lists are set before startLevel reads them.
	 */
	private void start(int level) {
		Context c = RuntimeEnvironment.getApplication();
		GameConfig.load(c);
		RoleRegistry.getInstance().load(c);
		WeaponRegistry.getInstance().load(c);
		AbilityRegistry.load(c);
		SpriteCache.init(c);
		LevelManager.getInstance().initialize(c);
		world = GameState.getInstance();
		world.init(c);
		Screens.loadLevelSprites();
		SpriteCache.loadMainMenuButtons();
		SpriteCache.loadPartButtons(0);
		LevelManager.setCurrentLevel(level);
		PlayerProfile.towerIds = new ArrayList(Arrays.asList(6, 11, 14));
		PlayerProfile.attackerIds = new ArrayList(Arrays.asList(21));
		// owned: overload, neutron explosion, railgun, nanobot, and the 5-ability slot upgrade
		AbilityRegistry.disabledIds.addAll(Arrays.asList(1, 3, 6, 7, 24));
		world.startLevel();
		// The thread gets no surface or view and is only stepped by hand. The step at time 0
		// builds the HUD and moves status to 1.
		thread = new GameThread(null, null, new ArrayList());
		thread.step(world, 0);
		assertEquals(1, world.status);
		// Status is forced to 7, the last-virus state, with 5000 power and 50 ms steps, so
		// placement is never refused for lack of power.
		world.status = 7;
		world.startTick = 5000;
		world.lastUpdate = 50;
		run(1);
	}

	/**
	 * Each call passes times 0, 50, 100 and so on, counting from 0 again.
	 */
	private void run(int ticks) {
		for (int i = 0; i < ticks; i++)
			thread.step(world, i * 50L);
	}

	private void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		GameState.controller.onTouch(null, e);
		e.recycle();
	}

	/** Drags the tower-bar head of towerId onto the cell at (x, y), as a player does. */
	private GameBoard deploy(int towerId, float x, float y) {
		// A press on the head arms the tower, with phase set to its id. The move and the release
		// place it on the cell under (x, y).
		GameBoard head = (GameBoard) world.tileMap.get(towerId);
		touch(MotionEvent.ACTION_DOWN, head.cursorPosition.x + 10, head.cursorPosition.y + 10);
		assertEquals(towerId, world.phase);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// The new unit is the last board queued in entities, and it is taken before the step that
		// places it.
		GameBoard unit = (GameBoard) world.entities.get(world.entities.size() - 1);
		run(1);
		return unit;
	}

	private GameBoard spawnVirus(GameComponent role, GameBoard board, float x) {
		board.addComponent(role);
		board.cursorPosition.x = x;
		// The virus is queued in entities at x and placed by the following step.
		world.entities.add(board);
		run(1);
		return board;
	}

	private GameBoard virus(float x) {
		// Boards of kind 3 from the pool are virus boards.
		GameBoard board = SpritePool.getInstance().obtain(3);
		return spawnVirus(MeltingVirus2.obtain(board, false), board, x);
	}

	private boolean has(GameBoard b, Class<?> type) {
		for (Object o : b.components)
			if (type.isInstance(o))
				return true;
		return false;
	}

	@Test
	public void towerInALaneShootsTheVirusInThatLaneUntilItDiesAndTheLastDropsTheReward() {
		// a level past the tutorials, five lanes: the tower goes into the lane the virus took
		start(104);
		GameBoard v = virus(650);
		// x 301 is column 3's centre. y is the centre of the lane the virus took, so the tower
		// shares its lane.
		GameBoard tower = deploy(6, 301, 74 + v.cursorPosition.lane * 70 + 35);
		assertTrue(has(tower, RevolvingBlaster.class));
		assertEquals(v.cursorPosition.lane, tower.cursorPosition.lane);
		int full = v.getTicks();
		int ticks = 0;
		// Up to 200 steps until the first hit lands. The same counter then allows up to 1000 steps
		// in all until the virus is retired from layers.
		while (v.getTicks() == full && ticks++ < 200)
			run(1);
		assertTrue("a shot lands", v.getTicks() < full && v.getTicks() > 0);
		assertTrue(world.layers.contains(v));
		while (world.layers.contains(v) && ticks++ < 1000)
			run(1);
		assertFalse("the virus dies and is retired", world.layers.contains(v));
		assertTrue(world.layers.contains(tower));

		// It was the last virus of the level (status 7): its death drops the reward once.
		GameBoard reward = null;
		for (Object o : world.tiles)
			if (has((GameBoard) o, RewardPickup.class))
				reward = (GameBoard) o;
		assertNotNull(reward);
		// Dropping the reward clears world.ready. A press on the pickup wins the level (status
		// 11).
		assertFalse(world.ready);
		touch(MotionEvent.ACTION_DOWN, reward.cursorPosition.x + 5, reward.cursorPosition.y + 5);
		assertEquals(11, world.status);
	}

	@Test
	public void quarantineTeleporterSendsAwayTheVirusInRange() {
		GameBoard teleporter = deploy(11, 301, LANE2_Y);
		assertTrue(has(teleporter, QuarantineTeleporter.class));
		GameBoard far = virus(760);
		int power = world.startTick;
		run(60);
		// Phase 10 marks a teleporter firing. With only the virus at 760 about, the teleporter
		// neither fires nor spends power.
		assertTrue("nothing within its 3 cells: it does not fire", teleporter.getPhase() != 10 && world.startTick == power);
		GameBoard near = virus(450);
		int ticks = 0;
		// Up to 100 steps for the virus at 450 to reach phase 13, the teleported phase. The virus
		// at 760 keeps ticks equal to its full defence.
		while (near.getPhase() != 13 && ticks++ < 100)
			run(1);
		assertEquals("the shot teleports the virus in range", 13, near.getPhase());
		assertEquals("and not the one beyond it", far.selection.getDefence(), far.getTicks());
		while (world.layers.contains(near) && ticks++ < 400)
			run(1);
		assertFalse("teleported and retired", world.layers.contains(near));
	}

	@Test
	public void armedMineBlowsUpUnderTheVirusThatBitesIt() {
		GameBoard mine = deploy(14, 301, LANE2_Y);
		assertTrue(has(mine, MineRole.class));
		// 302 steps of 50 ms are 15.1 s, just past the 15 s arming time that phase 9 marks.
		run(15000 / 50 + 2);
		assertEquals("armed after 15 s", 9, mine.getPhase());
		GameBoard board = SpritePool.getInstance().obtain(3);
		GameBoard pirate = spawnVirus(ShieldedPirate.obtain(board, false), board, 360);
		// The shielded pirate starts with a positive speed, which the messages call its shield.
		int shield = pirate.getSpeed();
		assertTrue(shield > 0);
		int ticks = 0;
		while (world.layers.contains(mine) && ticks++ < 400)
			run(1);
		assertFalse(world.layers.contains(mine));
		assertEquals("shield knocked out first", 0, pirate.getSpeed());
		// The blast zeroes the shield and still takes the mine's full attack from the pirate's
		// ticks, so ticks equal defence minus attack.
		assertEquals(pirate.selection.getDefence() - RoleRegistry.getInstance().getRole(14).getAttack(),
				pirate.getTicks());
	}

	@Test
	public void nanobotHealsTheTowerOnTheTouchedCell() {
		GameBoard tower = deploy(6, 301, LANE2_Y);
		tower.setTicks(7);
		// wave 7 arms the nanobot. A tap on the damaged tower's cell heals it to full defence, and
		// the bot board leaves once its animation ends.
		world.wave = 7;
		touch(MotionEvent.ACTION_DOWN, 301, LANE2_Y);
		touch(MotionEvent.ACTION_UP, 301, LANE2_Y);
		run(2);
		assertEquals(tower.selection.getDefence(), tower.getTicks());
		GameBoard bot = null;
		for (Object o : world.layers)
			if (has((GameBoard) o, NanoBotRole.class))
				bot = (GameBoard) o;
		assertNotNull(bot);
		int ticks = 0;
		while (world.layers.contains(bot) && ticks++ < 200)
			run(1);
		assertFalse("the bot leaves when its animation ends", world.layers.contains(bot));
	}

	@Test
	public void neutronExplosionSlowsEveryVirusOnScreenAndRailgunClearsOneLane() {
		GameBoard v = virus(500);
		GameBoard w = virus(700);
		// At x 2000 this virus is off screen, and both abilities must leave it untouched.
		GameBoard off = virus(2000); // not yet on screen: both abilities spare it
		// wave 3 is the neutron explosion: every on-screen virus reaches phase 14, not only one in
		// the tapped cell.
		world.wave = 3;
		touch(MotionEvent.ACTION_DOWN, 301, LANE2_Y);
		touch(MotionEvent.ACTION_UP, 301, LANE2_Y);
		int ticks = 0;
		while (v.getPhase() != 14 && ticks++ < 200)
			run(1);
		assertEquals("slowed", 14, v.getPhase());
		assertEquals("every virus on screen, not only the touched cell's", 14, w.getPhase());
		assertTrue(off.getPhase() != 14);

		// wave 6 is the railgun on lane 2. Both on-screen viruses' ticks drop to 0, and the
		// off-screen one keeps its full defence.
		world.wave = 6;
		touch(MotionEvent.ACTION_DOWN, 301, LANE2_Y);
		touch(MotionEvent.ACTION_UP, 301, LANE2_Y);
		assertEquals(0, v.getTicks());
		assertEquals(0, w.getTicks());
		assertEquals(off.selection.getDefence(), off.getTicks());
		while (world.layers.contains(v) && ticks++ < 400)
			run(1);
		assertFalse(world.layers.contains(v));
	}

	@Test
	public void boardReleasedToSpritePoolComesBackClean() {
		GameBoard v = virus(500);
		// A locked virus with 0 ticks is retired and returned to the pool. Its lists are emptied,
		// its selection cleared, its phase reset to 1, and its position and size zeroed.
		v.setLocked(true);
		v.setTicks(0);
		int ticks = 0;
		while (world.layers.contains(v) && ticks++ < 200)
			run(1);
		assertFalse(world.layers.contains(v));
		assertTrue(v.components.isEmpty() && v.events.isEmpty() && v.effects.isEmpty() && v.sprites.isEmpty());
		assertNull(v.selection);
		assertEquals(1, v.getPhase());
		assertEquals(0, v.getTicks());
		assertEquals(0f, v.cursorPosition.x, 0f);
		assertEquals(0f, v.dimensions.width, 0f);
		// its role and parts went back to their pools too: the next virus is built whole from them
		GameBoard next = virus(500);
		// The next virus, built from pooled parts, starts at full defence and walks left within 20
		// steps.
		assertEquals(next.selection.getDefence(), next.getTicks());
		run(20);
		assertTrue(next.cursorPosition.x < 500);
	}

	@Test
	public void overloadBoostsOnlyTheTowersOfTheTouchedLaneAndThenCoolsDown() {
		start(104);
		// Row 1's centre is 74 + 70 + 35 = 179. The second tower goes to column 4 (56 + 280 + 35 =
		// 371) of lane 2.
		GameBoard other = deploy(6, 301, 74 + 70 + 35);
		// 102 steps (5.1 s) wait out the tower button's cool-down before the second drag.
		run(5000 / 50 + 2); // the tower button's own cool-down
		GameBoard tower = deploy(6, 371, LANE2_Y);
		int power = world.startTick;
		// wave 1 is overload. Only lane 2's TwinShooterTower is stunned, 50 power is charged, and
		// lane 2's timestamps slot holds 10000 while it cools down.
		world.wave = 1;
		touch(MotionEvent.ACTION_DOWN, 371, LANE2_Y);
		touch(MotionEvent.ACTION_UP, 371, LANE2_Y);
		assertTrue(stunned(tower));
		assertFalse(stunned(other));
		assertEquals(power - 50, world.startTick);
		assertEquals(10000, world.timestamps[2]);
		// while the lane cools down a second overload is refused
		world.wave = 1;
		// y 74 + 70 + 35 + 70 = 249 lies in lane 2 again, so this second overload is refused and
		// costs nothing.
		touch(MotionEvent.ACTION_DOWN, 301, 74 + 70 + 35 + 70);
		touch(MotionEvent.ACTION_UP, 301, 74 + 70 + 35 + 70);
		assertEquals(power - 50, world.startTick);
		// 202 steps (10.1 s) later, lane 2's timestamps slot is back to -1.
		run(10000 / 50 + 2);
		assertEquals(-1, world.timestamps[2]);
	}

	/**
	 * Reads the stunned flag of the tower's TwinShooterTower component. A board without one fails
	 * the test.
	 */
	private boolean stunned(GameBoard tower) {
		for (Object o : tower.components)
			if (o instanceof TwinShooterTower)
				return ((TwinShooterTower) o).stunned;
		throw new AssertionError("no tower controller");
	}
}
