package com.ellario.virussushi.config;

import java.io.Serializable;

/**
 * Player state kept as a Serializable bean. String fields start as "" rather than null, but a
 * setter given null stores null.
 */
public final class PlayerProfile implements Serializable {

	/**
	 * hiScore, lives, rank, lastLevel and frames have no initializer and start at 0 as Java int
	 * defaults.
	 */
	private int hiScore;
	private int lives;
	private String playerName = "";
	private int coins = 0;
	private int gems = 0;
	private int xp = 0;
	private int level = 0;
	private int stars = 0;
	private int rank;
	private int lastLevel;
	private int frames;
	private String avatar = "";
	private String nickname = "";
	private boolean premium = false;
	/**
	 * Held as a long, so values beyond the int range are kept whole.
	 */
	private long timestamp = 0;
	private String token = "";
	/**
	 * Every setter stores its value as given, with no range check. Negative counts or retries are
	 * accepted.
	 */
	private int retries = 0;

	/**
	 * @param hiScore
	 *            the hiScore to set
	 */
	public final void setHiScore(final int _hiScore) {

		hiScore = _hiScore;

	}

	/**
	 * @return the hiScore
	 */
	public final int getHiScore() {

		return hiScore;

	}

	// player lives
	public final void setLives(final int _lives) {

		lives = _lives;

	}

	// player lives
	public final int getLives() {

		return lives;

	}

	/**
	 * @param premium
	 *            the premium to set
	 */
	public final void setPremium(final boolean value) {

		premium = value;

	}

	/**
	 * @return the premium
	 */
	public final boolean getPremium() {

		return premium;

	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public final void setNickname(final String value) {

		nickname = value;

	}

	/**
	 * @return the nickname
	 */
	public final String getNickname() {

		return nickname;

	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public final void setAvatar(final String value) {

		avatar = value;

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
	 * @param playerName
	 *            the playerName to set
	 */
	public final void setPlayerName(final String _playerName) {

		playerName = _playerName;

	}

	/**
	 * @return the playerName
	 */
	public final String getPlayerName() {

		return playerName;

	}

	/**
	 * @param _playerLevel
	 *            the level to set
	 */
	public final void setLevel(final int _playerLevel) {

		level = _playerLevel;

	}

	/**
	 * @return the level
	 */
	public final int getLevel() {

		return level;

	}

	/**
	 * @param _stars
	 *            the num stars to set
	 */
	public final void setStars(final int _stars) {

		stars = _stars;

	}

	/**
	 * @return the num stars
	 */
	public final int getStars() {

		return stars;

	}

	/**
	 * @param _gems
	 *            the num gems to set
	 */
	public final void setGems(final int _gems) {

		gems = _gems;

	}

	/**
	 * @return the num gems
	 */
	public final int getGems() {

		return gems;

	}

	/**
	 * @param xp
	 *            the num xp to set
	 */
	public final void setXp(final int _xp) {

		xp = _xp;

	}

	/**
	 * @return the num xp
	 */
	public final int getXp() {

		return xp;

	}

	/**
	 * @return the timestamp
	 */
	public final long getTimestamp() {

		return timestamp;

	}

	/**
	 * @param _time
	 *            the timestamp to set
	 */
	public final void setTimestamp(long _time) {

		timestamp = _time;

	}

	/**
	 * @return the token
	 */
	public final String getToken() {

		return token;

	}

	/**
	 * @param token
	 *            the token to set
	 */
	public final void setToken(final String _token) {

		token = _token;

	}

	public final void setFrames(final int _frames) {

		frames = _frames;

	}

	/**
	 * @return the frames
	 */
	public final int getFrames() {

		return frames;

	}

	public final void setRank(final int _rank) {

		rank = _rank;

	}

	/**
	 * @return the rank
	 */
	public final int getRank() {

		return rank;

	}
	
	public final void setLastLevel(final int _lastLevel) {
		
		lastLevel = _lastLevel;
		
	}
	
	public final int getLastLevel() {
		
		return lastLevel;
		
	}
	
	public final void setRetries(final int _retries) {
		
		retries = _retries;
		
	}

	/**
	 * @return the retries
	 */
	public final int getRetries() {  
	
		return retries;

	}

}
