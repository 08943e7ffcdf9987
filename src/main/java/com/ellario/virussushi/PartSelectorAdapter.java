/*
 * Shows each entry of the activity's levelIds list as an 80-by-80 centered TextView whose view id
 * is the level id and whose text is that id modulo 100. The adapter keeps no state of its own:
 * count, item ids and labels are all read live from the activity's list, and each row is styled by
 * the activity's setupLevelButton.
 */
package com.ellario.virussushi;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class PartSelectorAdapter extends BaseAdapter {

	private PartSelectorActivity activity;

	public PartSelectorAdapter(final PartSelectorActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reuses convertView when one is passed. Either way the view is also stored in the activity's
	 * levelButton field, so that field always holds the last row drawn.
	 */
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		if (convertView == null) {
			this.activity.levelButton = new TextView(this.activity);
			this.activity.levelButton.setLayoutParams(new AbsListView.LayoutParams(80, 80));
		} else {
			this.activity.levelButton = (TextView)convertView;
		}
		// setId takes an int, so the Integer read from levelIds is unboxed here; a non-Integer
		// entry would fail the cast.
		this.activity.levelButton.setId((Integer) this.activity.levelIds.get(position));
		this.activity.levelButton.setGravity(Gravity.CENTER);
		// Only the last two decimal digits are shown: id 203 shows "3", id 1215 shows "15".
		this.activity.levelButton.setText(((Integer) this.activity.levelIds.get(position)) % 100 + "");
		PartSelectorActivity.setupLevelButton(this.activity, this.activity.levelButton);
		return this.activity.levelButton;
	}

	public final int getCount() {
		return this.activity.levelIds.size();
	}

	/**
	 * Returns the position itself, boxed, not the level id; the level id comes from getItemId.
	 */
	public final Object getItem(final int position) {
		return position;
	}

	public final long getItemId(final int position) {
		// Unboxes the Integer at this position and widens it to long, so the item id equals the
		// view id set in getView.
		return (Integer) this.activity.levelIds.get(position);
	}

}
