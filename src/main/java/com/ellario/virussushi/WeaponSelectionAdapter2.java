package com.ellario.virussushi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Grid of the selected abilities: serves the activity's selectedAbilities slots as they are (empty
 * slots keep their grey colour, taps go to the activity's onItemClick).
 */
final class WeaponSelectionAdapter2 extends BaseAdapter {
	private WeaponSelectionActivity activity;

	WeaponSelectionAdapter2(WeaponSelectionActivity ctx)
	{
		activity = ctx;
	}

	public final int getCount() {
		return (this.activity.selectedAbilities != null)?this.activity.selectedAbilities.size():0;
	}

	public final Object getItem(int id) {
		return this.activity.selectedAbilities.get(id);
	}

	public final long getItemId(int id) {
		return ((SlotImageView)this.activity.selectedAbilities.get(id)).getId();
	}

	public final View getView(int id, View container, ViewGroup parent) {
		return (SlotImageView)this.activity.selectedAbilities.get(id);
	}
}
