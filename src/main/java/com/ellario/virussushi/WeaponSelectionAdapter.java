/*
 * Feeds a grid from the activity's availableTowers list of SlotImageView objects and returns the
 * listed views themselves, each with a fresh slot background. When that list is null, the count is
 * zero and getItem, getItemId and getView fall back to 0 or a new placeholder slot.
 */
package com.ellario.virussushi;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class WeaponSelectionAdapter extends BaseAdapter {
	private WeaponSelectionActivity activity;

	public WeaponSelectionAdapter(WeaponSelectionActivity ctx)
	{
		activity = ctx;
	}
	
	@Override
	public final int getCount() {
		return (this.activity.availableTowers != null)?this.activity.availableTowers.size():0;
	}

	@Override
	public final Object getItem(int id) {
		return (this.activity.availableTowers != null)?this.activity.availableTowers.get(id):0;
	}

	@Override
	public final long getItemId(int id) {
		return (this.activity.availableTowers != null)?((SlotImageView)this.activity.availableTowers.get(id)).getId():0;
	}

	@Override
	public final View getView(int id, View rootView, ViewGroup parent) {
		SlotImageView slotView;
		if(this.activity.availableTowers != null)
		{
			slotView = (SlotImageView)this.activity.availableTowers.get(id);
			// Size-4 slots take a ready drawable from getSlotDrawable; every other size wraps
			// getSlotBitmap's bitmap in a BitmapDrawable.
			if(slotView.size == 4)
			{
				slotView.setBackgroundDrawable(WeaponSelectionActivity.getSlotDrawable(slotView));
			}
			else
			{
				slotView.setBackgroundDrawable(new BitmapDrawable(WeaponSelectionActivity.getSlotBitmap(slotView)));
			}	
		}
		else
		{
			slotView = new SlotImageView(this.activity,1);
		}
		return slotView;
	}
}
