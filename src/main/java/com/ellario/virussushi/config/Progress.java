package com.ellario.virussushi.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Progress record with every counter at 0 and completed false until set.
 */
public final class Progress implements Serializable {

	private boolean completed = false;
	private int level = 0;
	private int stars = 0;
	private int coins = 0;
	private int kills = 0;
	private int lives = 0;
	/**
	 * Public raw list with no element type enforced. It is serialized with the object, so every
	 * element must be Serializable or writing the Progress fails.
	 */
	public ArrayList levels = new ArrayList();

	public Progress() {

	}

	/**
	 * @param value
	 *            the completed state to set
	 */
	public final void setCompleted(final boolean value) {

		completed = value;

	}

	/**
	 * @return the completed state
	 */
	public final boolean getCompleted() {

		return completed;

	}

	/**
	 * @param level
	 *            the level to set
	 */
	public final void setLevel(final int _level) {

		level = _level;

	}

	/**
	 * @return the level
	 */
	public final int getLevel() {

		return level;

	}

	/**
	 * @param _stars
	 *            the stars to set
	 */
	public final void setStars(final int _stars) {

		stars = _stars;

	}

	/**
	 * @return the stars
	 */
	public final int getStars() {

		return stars;

	}

	/**
	 * @param coins
	 *            the coins to set
	 */
	public final void setCoins(final int _coins) {

		coins = _coins;

	}

	/**
	 * @return the coins
	 */
	public final int getCoins() {

		return coins;

	}

	/**
	 * @param kills
	 *            the kills to set
	 */
	public final void setKills(final int _kills) {

		kills = _kills;

	}

	/**
	 * @return the kills
	 */
	public final int getKills() {

		return kills;

	}

	/**
	 * @param lives
	 *            the lives to set
	 */
	public final void setLives(final int _lives) {

		lives = _lives;

	}

	/**
	 * @return the lives
	 */
	public final int getLives() {

		return lives;

	}

}
