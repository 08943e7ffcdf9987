package com.ellario.virussushi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Upgrade grid of the tech lab: serves the activity's upgradeList buttons as they are.
 */
final class TechLabAdapter extends BaseAdapter {
	private TechLabActivity activity;

	TechLabAdapter(TechLabActivity ctx)
	{
		this.activity = ctx;
	}

	public final int getCount() {
		return (this.activity.upgradeList != null)?this.activity.upgradeList.size():0;
	}

	public final Object getItem(int id) {
		return this.activity.upgradeList.get(id);
	}

	public final long getItemId(int id) {
		return ((TechLabButton)this.activity.upgradeList.get(id)).getId();
	}

	public final View getView(int id, View container, ViewGroup parent) {
		return (TechLabButton)this.activity.upgradeList.get(id);
	}
}
