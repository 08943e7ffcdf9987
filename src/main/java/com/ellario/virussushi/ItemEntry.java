package com.ellario.virussushi;

/**
 * One item of the store: its product name, the string resource of its title and how the billing
 * service keeps it.
 */
final class ItemEntry {

	final String name;
	final int titleId;
	final StorageMode mode;

	ItemEntry(final String name, final int titleId, final StorageMode mode) {
		this.name = name;
		this.titleId = titleId;
		this.mode = mode;
	}
}
