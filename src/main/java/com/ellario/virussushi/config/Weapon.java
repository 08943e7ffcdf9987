/*
 * Serializable weapon record holding an id and a fire delay, both starting at 0; WeaponRegistry
 * fills them while parsing the weapons XML.
 */
package com.ellario.virussushi.config;

import java.io.Serializable;

public final class Weapon implements Serializable {

	private int id = 0;
	
	private int fireDelay = 0;
	
	public int getId() {
		return id;
	}

	public void setId(final int d) {
		this.id = d;
	}

	public int getFireDelay() {
		return fireDelay;
	}

	public void setFireDelay(final int d) {
		this.fireDelay = d;
	}
	
	
}
