package com.ellario.virussushi.config;

import java.io.Serializable;

/**
 * Title and subtitle are both null until set. Setters store the given reference with no check.
 */
public final class Caption implements Serializable {

	private String title;
	private String subtitle;

	public Caption() {

	}

	/**
	 * @param inLabel
	 *            the title to set
	 */
	public final void setTitle(final String inLabel) {

		title = inLabel;

	}

	/**
	 * @return the title
	 */
	public final String getTitle() {

		return title;

	}

	/**
	 * @param inLabel
	 *            the subtitle to set
	 */
	public final void setSubtitle(final String inLabel) {

		subtitle = inLabel;

	}

	/**
	 * @return the subtitle
	 */
	public final String getSubtitle() {

		return subtitle;

	}

}
