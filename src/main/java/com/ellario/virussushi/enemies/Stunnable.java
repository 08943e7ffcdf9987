/*
 * Stun hook; each tower in this package sets its stunned flag.
 */
package com.ellario.virussushi.enemies;

public interface Stunnable {

	public void stun();
}
