/*
 * Builds level 104 with its registries, sprites and level manager loaded first. It fills every
 * part of the world that a level in play touches, then checks that a second startLevel puts each
 * one back to its start. The same world is then serialized and read back as PlayerProfile's save
 * would be, installed with setInstance, and released.
 */
package com.ellario.virussushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.MenuItem;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
	private static Cell cell(GameState world, int lane, int col) {
		return (Cell) ((HashMap) world.grid.cells.get(lane)).get(col);
	}

	@Test
	public void startLevelPutsALevelInPlayBackToItsStart() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// A world left by another test in the same JVM is released first, so getInstance builds a
		// fresh one.
		if (GameState.initialized) GameState.getInstance().release();
		GameConfig.load(c);
		RoleRegistry.getInstance().load(c);
		WeaponRegistry.getInstance().load(c);
		AbilityRegistry.load(c);
		LevelManager.initialize(c);
		LevelManager.setCurrentLevel(104);
		SpriteCache.init(c);
		SpriteCache.loadBackgroundAnim();
		GameState world = GameState.getInstance();
		world.init(c);
		// This first startLevel only builds the grid and the level items that the following lines
		// change.
		world.startLevel();

		// the level in play: boards, a selection, cooldowns, a frozen lane, a used cell, the clock
		GameBoard unit = SpritePool.getInstance().obtain(1);
		world.layers.add(unit);
		world.tiles.add(unit);
		world.effects.add(unit);
		world.entities.add(unit);
		world.tileMap.put(3, unit);
		// One level item is moved from levelItems to pendingItems, so the reset must both refill
		// the first list and empty the second.
		world.pendingItems.add(world.levelItems.remove(0));
		cell(world, 2, 4).setHighlighted(true);
		world.status = 7;
		world.phase = 3;
		world.waveActive = true;
		world.ready = false;
		world.timestamps[2] = 500;
		world.counters[2] = 1;
		world.pausedTime = 90000;
		world.setStage(12);

		// After the reset the backdrop is the only layer and carries the main role. The grid is
		// rebuilt with 5 rows of 10 cells, none highlighted.
		world.startLevel();
		assertEquals(-3, world.status);
		assertEquals(1, world.layers.size());
		assertSame(world.backdrop, world.layers.get(0));
		assertEquals(6, world.backdrop.levelNumber);
		assertTrue(world.backdrop.components.contains(world.mainRole));
		assertTrue(world.tiles.isEmpty() && world.effects.isEmpty() && world.entities.isEmpty()
				&& world.tileMap.isEmpty() && world.pendingItems.isEmpty());
		assertEquals("Here they come!", ((MenuItem) world.levelItems.get(0)).getIcon());
		assertEquals(5, world.grid.cells.size());
		assertEquals(10, ((HashMap) world.grid.cells.get(4)).size());
		assertFalse(cell(world, 2, 4).isHighlighted());
		assertEquals(0, world.phase);
		assertFalse(world.waveActive);
		assertTrue(world.ready);
		// timestamps entries go back to -1 and counters to 0, the values an unused slot holds in
		// LaneCombatTest.
		assertEquals(-1, world.timestamps[2]);
		assertEquals(0, world.counters[2]);
		assertEquals(0, world.pausedTime);
		assertEquals(1, world.getStage());

		// the save of PlayerProfile: the world serializes, and a resumed one gets the touches
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A plain Java serialization round trip: the whole world must be Serializable.
		new ObjectOutputStream(bytes).writeObject(world);
		GameState saved = (GameState) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		InputHandler old = GameState.controller;
		// setInstance installs the read copy and builds a new GameState.controller, so touches
		// reach the restored world rather than the old one.
		GameState.setInstance(saved);
		assertSame(saved, GameState.getInstance());
		assertNotSame(old, GameState.controller);
		assertEquals(-3, saved.status);

		// release clears initialized, and the next getInstance returns a new world rather than the
		// released one.
		saved.release();
		assertFalse(GameState.initialized);
		assertNotSame(saved, GameState.getInstance());
	}
}
