package com.ellario.virussushi;

import java.util.ArrayList;

/**
 * Ability grid of the tech lab: serves the activity's abilityList buttons as they are.
 */
final class TechLabAdapter2 extends TechLabAdapter {

	TechLabAdapter2(TechLabActivity ctx)
	{
		super(ctx);
	}

	@Override
	ArrayList list() {
		return this.activity.abilityList;
	}
}
