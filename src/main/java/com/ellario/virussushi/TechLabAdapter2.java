package com.ellario.virussushi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Ability grid of the tech lab: serves the activity's abilityList buttons as they are.
 */
final class TechLabAdapter2 extends BaseAdapter {
	private TechLabActivity activity;

	TechLabAdapter2(TechLabActivity ctx)
	{
		this.activity = ctx;
	}

	public final int getCount() {
		return (this.activity.abilityList != null)?this.activity.abilityList.size():0;
	}

	public final Object getItem(int id) {
		return this.activity.abilityList.get(id);
	}

	public final long getItemId(int id) {
		return ((TechLabButton)this.activity.abilityList.get(id)).getId();
	}

	public final View getView(int id, View container, ViewGroup parent) {
		return (TechLabButton)this.activity.abilityList.get(id);
	}
}
