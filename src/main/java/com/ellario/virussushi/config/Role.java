package com.ellario.virussushi.config;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds one role's tuning values, filled attribute by attribute by RoleRegistry from the roles
 * XML. Any attribute the XML leaves out keeps its field default: 0, 0f, false or null.
 */
public final class Role implements Serializable {

	/**
	 * Int fields are read with Integer.decode, so the XML may give them as decimal, hex or octal.
	 * For example "0x10" gives 16 and "010" gives 8, not 10.
	 */
	private int animationFps = 0;
	private int attack = 0;
	private int defence = 0;
	/**
	 * Speed fields and attackRange are read with Float.parseFloat, so "1.5" and "-2" are both
	 * accepted.
	 */
	private float speedX = 0;
	private float speedY = 0;
	private float frozenSpeedX = 0;
	private float frozenSpeedY = 0;
	private int freezeTime = 0;
	private int stepsPerSeconds = 0;
	private int shield = 0;
	private int towerCost = 0;
	private int powerupDelay = 0;
	private int powerupValue = 0;
	private int totalBoltFrames = 0;
	private int coolDownTime = 0;
	private int powerConsumption = 0;
	private int height = 0;
	private int width = 0;
	/**
	 * True only when the XML value is exactly "true" (case-sensitive). "True", "1" or "yes" leave
	 * it false.
	 */
	private boolean shieldState;
	/**
	 * Stays null if the XML has no roleDescription attribute. The same applies to name.
	 */
	private String roleDescription;
	/**
	 * RoleRegistry.getRole looks roles up by this id. Nothing in this class keeps ids unique.
	 */
	private int roleId;
	private float attackRange = 0;
	private int attackDelay = 0;
	private int paralysisTime = 0;
	private int parent = 0;
	/**
	 * Has no initializer, but as an int field it still starts at 0, like roleId.
	 */
	private int powerConsumptionDelay;
	private boolean powerConsumed = false;
	private String name;
	
	/**
	 * Keyed by SoundTrack.getAnimation(). A second track with the same animation replaces the
	 * first, and a track without an animation is stored under the null key. Capacity 4 is only the
	 * starting size; the map grows beyond it.
	 */
	public HashMap soundTracks = new HashMap(4);

	/**
	 * @param shieldState
	 *            the shieldState to set
	 */
	public final void setShieldState(final boolean shieldState) {

		this.shieldState = shieldState;

	}

	/**
	 * @return the shieldState
	 */
	public final boolean getShieldState() {

		return shieldState;

	}

	/**
	 * @param description
	 *            the roleDescription to set
	 */
	public final void setRoleDescription(final String description) {

		roleDescription = description;

	}

	/**
	 * @return the roleDescription
	 */
	public final String getRoleDescription() {

		return roleDescription;

	}

	/**
	 * @param _animationFps
	 *            the animationFps to set
	 */
	public final void setAnimationFps(final int _animationFps) {

		animationFps = _animationFps;

	}

	/**
	 * @return the animationFps
	 */
	public final int getAnimationFps() {

		return animationFps;

	}

	/**
	 * @param _attack
	 *            the attack to set
	 */
	public final void setAttack(final int _attack) {

		attack = _attack;

	}

	/**
	 * @return the attack
	 */
	public final int getAttack() {

		return attack;

	}

	/**
	 * @param defence
	 *            the defence to set
	 */
	public final void setDefence(final int _defence) {

		defence = _defence;

	}

	/**
	 * @return the defence
	 */
	public final int getDefence() {

		return defence;

	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public final void setSpeedX(final float speed) {

		speedX = speed;

	}

	/**
	 * @return the speed
	 */
	public final float getSpeedX() {

		return speedX;

	}

	public final void setSpeedY(final float _speedY) {

		speedY = _speedY;

	}

	/**
	 * @return the speed
	 */
	public final float getSpeedY() {

		return speedY;

	}

	public final void setFrozenSpeedX(final float _frozenSpeedX) {

		frozenSpeedX = _frozenSpeedX;

	}

	public final float getFrozenSpeedX() {

		return frozenSpeedX;

	}

	public final void setFrozenSpeedY(final float _frozenSpeedY) {

		frozenSpeedY = _frozenSpeedY;

	}

	public final float getFrozenSpeedY() {

		return frozenSpeedY;

	}

	public final void setFreezeTime(final int _freeze) {

		freezeTime = _freeze;

	}

	public final int getFreezeTime() {

		return freezeTime;

	}

	/**
	 * @param _stepsPerSeconds
	 *            the stepsPerSeconds to set
	 */
	public final void setStepsPerSeconds(final int _stepsPerSeconds) {

		stepsPerSeconds = _stepsPerSeconds;

	}

	/**
	 * @return the stepsPerSeconds
	 */
	public final int getStepsPerSeconds() {

		return stepsPerSeconds;

	}

	/**
	 * @param shield
	 *            the shield to set
	 */
	public final void setShield(final int _shield) {

		shield = _shield;

	}

	/**
	 * @return the shield
	 */
	public final int getShield() {

		return shield;

	}

	/**
	 * @param _towerCost
	 *            the towerCost to set
	 */
	public final void setTowerCost(final int _towerCost) {

		towerCost = _towerCost;

	}

	/**
	 * @return the towerCost
	 */
	public final int getTowerCost() {

		return towerCost;

	}

	/**
	 * @param powerupDelay
	 *            the powerupDelay to set
	 */
	public final void setPowerupDelay(final int _powerupDelay) {

		powerupDelay = _powerupDelay;

	}

	/**
	 * @return the powerupDelay
	 */
	public final int getPowerupDelay() {

		return powerupDelay;

	}

	/**
	 * @param powerupValue
	 *            the powerupValue to set
	 */
	public final void setPowerupValue(final int _powerupValue) {

		powerupValue = _powerupValue;

	}

	/**
	 * @return the powerupValue
	 */
	public final int getPowerupValue() {

		return powerupValue;

	}

	/**
	 * @param totalBoltFrames
	 *            the totalBoltFrames to set
	 */
	public final void setTotalBoltFrames(final int _totalBoltFrames) {

		totalBoltFrames = _totalBoltFrames;

	}

	/**
	 * @return the totalBoltFrames
	 */
	public final int getTotalBoltFrames() {

		return totalBoltFrames;

	}

	/**
	 * @param roleId
	 *            the roleId to set
	 */
	public final void setRoleId(final int _roleId) {

		roleId = _roleId;

	}

	/**
	 * @return the roleId
	 */
	public final int getRoleId() {

		return roleId;

	}

	/**
	 * @param height
	 *            the height to set
	 */
	public final void setHeight(final int _height) {

		height = _height;

	}

	/**
	 * @return the height
	 */
	public final int getHeight() {

		return height;

	}

	/**
	 * @param width
	 *            the width to set
	 */
	public final void setWidth(final int _width) {

		width = _width;

	}

	/**
	 * @return the width
	 */
	public final int getWidth() {

		return width;

	}

	/**
	 * @param _powerConsumptionDelay
	 *            the powerConsumptionDelay to set
	 */
	public final void setPowerConsumptionDelay(final int _powerConsumptionDelay) {

		powerConsumptionDelay = _powerConsumptionDelay;

	}

	/**
	 * @return the powerConsumptionDelay
	 */
	public final int getPowerConsumptionDelay() {

		return powerConsumptionDelay;

	}

	/**
	 * @param _powerConsumption
	 *            the powerConsumption to set
	 */
	public final void setPowerConsumption(final int _powerConsumption) {

		powerConsumption = _powerConsumption;

	}

	/**
	 * @return the powerConsumption
	 */
	public final int getPowerConsumption() {

		return powerConsumption;

	}

	/**
	 * @param coolDownTime
	 *            the coolDownTime to set
	 */
	public final void setCoolDownTime(final int _coolDownTime) {

		coolDownTime = _coolDownTime;

	}

	/**
	 * @return the coolDownTime
	 */
	public final int getCoolDownTime() {

		return coolDownTime;

	}

	public final void setName(String _name) {

		name = _name;

	}
	
	public final String getName() {

		return name;

	}
	
	/**
	 * @param attackRange
	 *            the attackRange to set
	 */
	public final void setAttackRange(final float _attackRange) {

		attackRange = _attackRange;

	}

	/**
	 * @return the attackRange
	 */
	public final float getAttackRange() {

		return attackRange;

	}

	public final void setAttackDelay(final int _attackDelay) {

		attackDelay = _attackDelay;

	}

	public final int getAttackDelay() {

		return attackDelay;

	}

	/**
	 * @param _paralysisTime
	 *            the paralysisTime to set
	 */
	public final void setParalysisTime(final int _paralysisTime) {

		paralysisTime = _paralysisTime;

	}

	/**
	 * @return the paralysisTime
	 */
	public final int getParalysisTime() {

		return paralysisTime;

	}

	/**
	 * @param _parent
	 *            the parent to set
	 */
	public final void setParent(final int _parent) {

		parent = _parent;

	}

	/**
	 * @return the parent
	 */
	public final int getParent() {

		return parent;

	}

	/**
	 * @param _powerConsumed
	 *            the powerConsumed to set
	 */
	public final void setPowerConsumed(final boolean _powerConsumed) {

		powerConsumed = _powerConsumed;

	}

}
