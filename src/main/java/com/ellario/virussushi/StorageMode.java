package com.ellario.virussushi;

/**
 * MANAGED items are bought once and kept by the billing service (the pro version); UNMANAGED items
 * can be bought again and again (tech-point packs).
 */
enum StorageMode {
	MANAGED, UNMANAGED
}
