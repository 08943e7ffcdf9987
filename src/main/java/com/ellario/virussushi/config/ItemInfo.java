/*
 * Serializable record of an item's name, numeric id and enabled flag, with plain accessors; a new
 * instance starts with a null name, id 0 and disabled.
 */
package com.ellario.virussushi.config;

import java.io.Serializable;

public final class ItemInfo implements Serializable {	

	private String name;
	
	private int id;
	
	private boolean enabled;

	public String getName() {
		return name;
	}

	public void setName(final String n) {
		this.name = n;
	}

	public int getId() {
		return id;
	}

	public void setId(final int i) {
		this.id = i;
	}

	public void setEnabled(final boolean e) {
		this.enabled = e;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
}
