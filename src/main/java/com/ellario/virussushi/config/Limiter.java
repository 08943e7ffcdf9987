package com.ellario.virussushi.config;

import java.io.Serializable;

/**
 * count, limit and enabled start at 0, 0 and false. Nothing in this class compares count against
 * limit or clamps either value.
 */
public final class Limiter implements Serializable {

	private boolean enabled;
	private int count, limit;

	public Limiter() {
		// default constructor
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public final void setLimit(final int _limit) {

		limit = _limit;

	}

	/**
	 * @return the count
	 */
	public final int getCount() {

		return count;

	}

	/**
	 * @param count
	 *            the count to set
	 */
	public final void setCount(final int _count) {

		count = _count;

	}

	public final void setEnabled(final boolean isEnabled) {

		enabled = isEnabled;

	}

}
