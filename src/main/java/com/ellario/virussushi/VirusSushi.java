/*
 * Starts ACRA crash reporting before the base application setup, then passes 11 to
 * LevelManager.setPendingValue.
 */
package com.ellario.virussushi;

import android.app.Application;

import org.acra.ACRA;

public class VirusSushi extends Application
{
	public void onCreate()
	{
		ACRA.init(this);  
		super.onCreate();		
		LevelManager.setPendingValue(11);
	}
}
