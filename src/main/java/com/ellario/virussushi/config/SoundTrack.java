package com.ellario.virussushi.config;

import java.io.Serializable;

/**
 * Built from SoundTrack elements in the roles XML. Its animation is the key in Role.soundTracks,
 * so changing it after insertion does not move the map entry.
 */
public final class SoundTrack implements Serializable {

	private String name, animation;
	/**
	 * Set true only by an exact "true" in the XML.
	 */
	private boolean repeat;

	public SoundTrack() {

	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(final String inValue) {

		name = inValue;

	}

	/**
	 * @return the name
	 */
	public final String getName() {

		return name;

	}

	/**
	 * @param animation
	 *            the animation to set
	 */
	public final void setAnimation(final String mode) {

		animation = mode;

	}

	/**
	 * @return the animation
	 */
	public final String getAnimation() {

		return animation;

	}

	/**
	 * @param repeat
	 *            the repeat state to set
	 */
	public final void setRepeat(final boolean doRepeat) {

		repeat = doRepeat;

	}

}
