/*
 * Callback interface with a single hook, onFinish, implemented by Missile and Teleporter.
 */
package com.ellario.virussushi.animation;

public interface Finishable {
	public void onFinish();
}
