package com.ellario.virussushi.config;

import java.io.Serializable;

/**
 * Menu entry state. A new item is hidden, disabled, unselected and unlocked, with null icon, label
 * and tooltip until set.
 */
public final class MenuItem implements Serializable {

	private boolean enabled, visible, selected;
	private String icon, label, tooltip;
	private boolean locked;
	private int group, priority;

	/**
	 * index starts at -1, outside any list position, until setIndex is called. slot starts at 0.
	 */
	private int index = -1, slot = 0;

	public MenuItem() {

		// group starts at -2, distinct from both index's -1 and priority's 0. Code comparing
		// groups sees this value on any item whose group was never set.
		group = -2;
		label = null;
		icon = null;
		tooltip = null;
		enabled = false;
		visible = false;
		selected = false;

	}

	public final void setIndex(final int _value) {

		index = _value;

	}

	public final int getIndex() {

		return index;

	}

	public final void setSlot(final int _value) {

		slot = _value;

	}

	public final int getSlot() {

		return slot;

	}

	public final void setGroup(final int _group) {

		group = _group;

	}

	public final int getGroup() {

		return group;

	}

	/**
	 * @param enabled
	 *            the enabled state to set
	 */
	public final void setEnabled(final boolean enable) {

		enabled = enable;

	}

	/**
	 * @return the enabled state
	 */
	public final boolean getEnabled() {

		return enabled;

	}

	/**
	 * @param selected
	 *            the selected state to set
	 */
	public final void setSelected(final boolean select) {

		selected = select;

	}

	/**
	 * @return the selected state
	 */
	public final boolean getSelected() {

		return selected;

	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public final void setIcon(final String name) {

		icon = name;

	}

	/**
	 * @return the icon
	 */
	public final String getIcon() {

		return icon;

	}

	/**
	 * @param locked
	 *            the lock state to set
	 */
	public final void setLocked(final boolean lock) {

		locked = lock;

	}

	/**
	 * @param label
	 *            the label to set
	 */
	public final void setLabel(final String text) {

		label = text;

	}

	/**
	 * @return the label
	 */
	public final String getLabel() {

		return label;

	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public final void setPriority(final int level) {

		priority = level;

	}

	/**
	 * @return the priority
	 */
	public final int getPriority() {

		return priority;

	}

	public final boolean getVisible() {

		return visible;

	}

	public final void setVisible(final boolean _visible) {

		visible = _visible;

	}

	public final void setTooltip(final String text) {

		tooltip = text;

	}

	public final String getTooltip() {

		return tooltip;

	}

}
