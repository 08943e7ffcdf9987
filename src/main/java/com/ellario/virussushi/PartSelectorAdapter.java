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
	 * headerView field, so that field always holds the last row drawn.
	 */
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		if (convertView == null) {
			this.activity.headerView = new TextView(this.activity);
			this.activity.headerView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
		} else {
			this.activity.headerView = (TextView)convertView;
		}
		this.activity.headerView.setId((Integer) this.activity.levelIds.get(position));
		this.activity.headerView.setGravity(Gravity.CENTER);
		// The label is the level id modulo 100, so id 203 shows "3".
		this.activity.headerView.setText(((Integer) this.activity.levelIds.get(position)) % 100 + "");
		PartSelectorActivity.setupLevelButton(this.activity, this.activity.headerView);
		return this.activity.headerView;
	}

	public final int getCount() {
		return this.activity.levelIds.size();
	}

	public final Object getItem(final int position) {
		return position;
	}

	/**
	 * The row id is the level id itself, while getItem returns only the position.
	 */
	public final long getItemId(final int position) {
		return (Integer) this.activity.levelIds.get(position);
	}

}
