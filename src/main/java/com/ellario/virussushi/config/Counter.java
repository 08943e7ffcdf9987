package com.ellario.virussushi.config;

/**
 * Mutable int starting at 0. Unlike the other config classes it is not Serializable.
 */
public final class Counter {

	private int value = 0;

	public Counter() {

	}

	/**
	 * getValue - returns the value
	 * 
	 * @return int
	 */
	public final int getValue() {

		return value;

	}

	/**
	 * setValue - sets the value
	 * 
	 * @param _value
	 *            the value to set
	 */
	public final void setValue(final int _value) {

		value = _value;

	}

}
