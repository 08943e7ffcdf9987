/*
 * Serializable container for one game session: a player name, techpoints, a capacity that starts
 * at 1000000, a level and lives, plus public lists of towers, enemies, projectiles, events and
 * pending entries and a map of placed towers. Setters store values as given, with no range checks.
 */
package com.ellario.virussushi.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class GameState implements Serializable {

	private String name;

	private int techpoints = 0;

	private int capacity = 1000000;

	private int level = 0;

	private int lives = 0;

	public ArrayList towers = new ArrayList();

	public ArrayList enemies = new ArrayList();

	public ArrayList projectiles = new ArrayList();

	/**
	 * Raw HashMap; its key and value types are decided by callers, not by this class.
	 */
	public HashMap placedTowers = new HashMap();

	public ArrayList events = new ArrayList();

	public ArrayList pending = new ArrayList();

	public void setName(final String n) {
		this.name = n;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(final int l) {
		this.level = l;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(final int c) {
		this.capacity = c;
	}

	public int getTechpoints() {
		return techpoints;
	}

	public void setTechpoints(final int c) {
		this.techpoints = c;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(final int l) {
		this.lives = l;
	}

}
