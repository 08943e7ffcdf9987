package com.ellario.virussushi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Upgrade grid of the tech lab: serves the activity's upgradeList buttons as they are. TechLabAdapter2
 * serves abilityList the same way.
 */
class TechLabAdapter extends BaseAdapter {
	TechLabActivity activity;

	TechLabAdapter(TechLabActivity ctx)
	{
		this.activity = ctx;
	}

	ArrayList list() {
		return this.activity.upgradeList;
	}

	public final int getCount() {
		return (list() != null)?list().size():0;
	}

	public final Object getItem(int id) {
		return list().get(id);
	}

	public final long getItemId(int id) {
		return ((TechLabButton)list().get(id)).getId();
	}

	public final View getView(int id, View container, ViewGroup parent) {
		return (TechLabButton)list().get(id);
	}
}
