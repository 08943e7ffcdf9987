/*
 * Hands the activity's prebuilt selectedViews to a grid, reading that list again on every call, so
 * the list's current contents are what shows; a position doubles as its item id.
 */
package com.ellario.virussushi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of the owned towers: serves the activity's prebuilt selectedViews as they are.
 */
final class WeaponsAdapter extends BaseAdapter {
	private WeaponsVirologyActivity activity;

	WeaponsAdapter(WeaponsVirologyActivity ctx)
	{
		this.activity = ctx;
	}

	public final int getCount() {
		return this.activity.selectedViews.size();
	}

	public final Object getItem(int id) {
		return this.activity.selectedViews.get(id);
	}

	public final long getItemId(int id) {
		return id;
	}

	/**
	 * Ignores the container view, so each position always shows its own prebuilt view.
	 */
	public final View getView(int id, View container, ViewGroup parent) {
		return (ImageView)this.activity.selectedViews.get(id);
	}
}
