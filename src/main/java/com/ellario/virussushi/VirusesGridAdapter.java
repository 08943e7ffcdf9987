/*
 * Backs a grid with the activity's virusViews list: count, item and view all read that list
 * directly, so each position returns its prebuilt ImageView and the container argument is never
 * reused.
 */
package com.ellario.virussushi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class VirusesGridAdapter extends BaseAdapter {
	private VirusesVirologyActivity activity;
	
	VirusesGridAdapter(VirusesVirologyActivity ctx)
	{
		this.activity = ctx;
	}
	
	public final int getCount() {
		return this.activity.virusViews.size();
	}

	public final Object getItem(int id) {
		return this.activity.virusViews.get(id);
	}

	public final long getItemId(int id) {
		return id;
	}

	public final View getView(int id, View container, ViewGroup parent) {
		return (ImageView)this.activity.virusViews.get(id);
	}

}
