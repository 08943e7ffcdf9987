/*
 * Reads game settings from the game XML resource into static fields and exposes them through
 * static getters. load walks the parser events once: a Level tag sets the unlock, DB and FPS
 * flags, a World tag sets board size, balances, modifiers and speed variation, and a SoundTrack
 * tag sets sound names and the music and effects volumes. Settings absent from the XML keep Java
 * defaults of 0, false or null. getInstance only creates the empty singleton and clears loaded,
 * while load sets loaded before parsing, so loaded stays true even when parsing fails.
 */
package com.ellario.virussushi.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ellario.virussushi.R;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GameConfig implements Serializable {

	public static GameConfig instance;

	/**
	 * Set true by load before any parsing, and cleared only when getInstance first creates the
	 * instance.
	 */
	public static boolean loaded;

	private static Resources resources;

	private static XmlPullParser parser;

	private static int startingBalance;

	private static int framesPerSecond;

	private static int rows;

	private static int columns;

	private static boolean showVitals;

	private static int attackModifier;

	private static int defenceModifier;

	private static int powerLimit;

	/**
	 * Parsed with Float.parseFloat, so unlike the integer settings it accepts fractions such as
	 * "0.25".
	 */
	private static float speedVariation;

	private static int startingTechpoints;

	private static String menuSoundtrack;

	private static String interactionSound;

	private static String logoSound;

	private static String creditsSound;

	private static String hugeWaveSound;

	private static String errorSound;

	private static String towerSelectSound;

	private static String towerDeploySound;

	private static String waveWarningSound;

	private static String winSound;

	private static String loseSound;

	/**
	 * Filled through readIntAttr, so the XML value must be an integer string even though the field
	 * is a float: "70" gives 70.0, while "70.5" throws.
	 */
	private static float musicVolume;

	/**
	 * SoundManager2.play treats this as a percentage: 80 scales effects to 0.8 of the system music
	 * volume.
	 */
	private static float sfxVolume;

	private static boolean unlockFlag;

	private static boolean dbFlag;
	
	private static boolean showFps;

	private GameConfig() {

	}

	public static synchronized GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
			loaded = false;
		}
		return instance;
	}

	/**
	 * Can be called again; each call overwrites only the settings whose attributes it finds and
	 * leaves the rest as they were.
	 */
	public static void load(final Context context) {
		resources = context.getResources();
		loaded = true;
		try {
			parser = resources.getXml(R.xml.game);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						// The Game root is skipped; the Level test stands alone, while World and
						// SoundTrack share an if/else, so a Level tag falls into the else and
						// fails the SoundTrack test without setting anything more.
						if (!parser.getName().equals("Game")) {
							if (parser.getName().equals("Level")) {

								final int attrCount = parser.getAttributeCount();
								for (int i = 0; i < attrCount; i++) {
									if (parser.getAttributeName(i).equals("unlockFlag")) {
										unlockFlag = readBoolAttr(i);
									} else if (parser.getAttributeName(i).equals("DBFlag")) {
										dbFlag = readBoolAttr(i);
									} else if (parser.getAttributeName(i).equals("showFPS")) {
										showFps = readBoolAttr(i);
									}
								}
							}

							if (parser.getName().equals("World")) {
								final int attrCount = parser.getAttributeCount();
								for (int i = 0; i < attrCount; i++) {
									if (parser.getAttributeName(i).equals("startingBalance")) {
										startingBalance = readIntAttr(i);
									} else if (parser.getAttributeName(i).equals("framesPerSeconds")) {
										framesPerSecond = readIntAttr(i);
									} else if (parser.getAttributeName(i).equals("rows")) {
										rows = readIntAttr(i);
									} else if (parser.getAttributeName(i).equals("columns")) {
										columns = readIntAttr(i);
									} else if (parser.getAttributeName(i).equals("powerLimit")) {
										powerLimit = readIntAttr(i);
									} else if (parser.getAttributeName(i).equals("showVitals")) {
										showVitals = readBoolAttr(i);
									} else if (parser.getAttributeName(i).equals("attackModifier")) {
										attackModifier = readIntAttr(i);
									} else if (parser.getAttributeName(i).equals("defenceModifier")) {
										defenceModifier = readIntAttr(i);
									} else if (parser.getAttributeName(i).equals("speedVariation")) {
										speedVariation = Float.parseFloat(parser.getAttributeValue(i));
									} else if (parser.getAttributeName(i).equals(
											"startingTechpoints")) {
										startingTechpoints = readIntAttr(i);
									}
								}
							} else {
								if (parser.getName().equals("SoundTrack")) {
									final int attrCount = parser.getAttributeCount();
									for (int i = 0; i < attrCount; i++) {
										if (parser.getAttributeName(i).equals("menuSoundtrack")) {
											menuSoundtrack = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals(
												"interactionSound")) {
											interactionSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals("logoSound")) {
											logoSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals("creditsSound")) {
											creditsSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals(
												"hugeWaveSound")) {
											hugeWaveSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals("errorSound")) {
											errorSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals(
												"towerSelectSound")) {
											towerSelectSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals(
												"towerDeploySound")) {
											towerDeploySound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals(
												"waveWarningSound")) {
											waveWarningSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i).equals("win_sound")) {
											// The win and lose attributes are named win_sound and
											// lose_sound, with underscores, unlike the camelCase
											// names of the others.
											winSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i)
												.equals("lose_sound")) {
											loseSound = parser.getAttributeValue(i);
										} else if (parser.getAttributeName(i)
												.equals("musicVolume")) {
											musicVolume = readIntAttr(i);
										} else if (parser.getAttributeName(i).equals("sfxVolume")) {
											sfxVolume = readIntAttr(i);
										}
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:

						break;
					default:
						break;
				}
				event = parser.next();
			}

		} catch (XmlPullParserException e1) {

			// On a parse error the stack trace is printed and the loop ends; settings read before
			// the error keep their new values.
			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		} finally {
			// Closes the resource parser whether parsing finished or failed.
			if (parser instanceof XmlResourceParser) {
				((XmlResourceParser) parser).close();
			}
		}
	}

	private static int readIntAttr(final int p) {
		// Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "010" reads as 8;
		// a non-number throws NumberFormatException, which load does not catch.
		return Integer.decode(parser.getAttributeValue(p)).intValue();
	}

	private static boolean readBoolAttr(final int p) {
		// Only the exact lowercase string "true" yields true; "True", "TRUE" or "1" give false.
		return parser.getAttributeValue(p).equals("true") ? true : false;
	}

	public static int getStartingBalance() {
		return startingBalance;
	}

	public static int getFramesPerSecond() {
		return framesPerSecond;
	}

	public static int getRows() {
		return rows;
	}

	public static int getColumns() {
		return columns;
	}

	public static boolean isShowVitals() {
		return showVitals;
	}

	public static int getAttackModifier() {
		return attackModifier;
	}

	public static int getDefenceModifier() {
		return defenceModifier;
	}

	public static int getPowerLimit() {
		return powerLimit;
	}

	public static int getStartingTechpoints() {
		return startingTechpoints;
	}

	public static String getMenuSoundtrack() {
		return menuSoundtrack;
	}

	public static String getInteractionSound() {
		return interactionSound;
	}

	public static String getLogoSound() {
		return logoSound;
	}

	public static String getCreditsSound() {
		return creditsSound;
	}

	public static String getHugeWaveSound() {
		return hugeWaveSound;
	}

	public static String getErrorSound() {
		return errorSound;
	}

	public static String getTowerSelectSound() {
		return towerSelectSound;
	}

	public static String getTowerDeploySound() {
		return towerDeploySound;
	}

	public static String getWaveWarningSound() {
		return waveWarningSound;
	}

	public static String getWinSound() {
		return winSound;
	}

	public static String getLoseSound() {
		return loseSound;
	}

	/**
	 * Returns the value as read, such as 70.0 for musicVolume="70"; no scaling to a 0 to 1 range
	 * happens here.
	 */
	public static float getMusicVolume() {
		return musicVolume;
	}

	public static float getSfxVolume() {
		return sfxVolume;
	}

	public static boolean isUnlockFlag() {
		return unlockFlag;
	}

	public static float getSpeedVariation() {
		return speedVariation;
	}

	public static boolean isDbFlag() {
		return dbFlag;
	}

	public static boolean isShowFps() {
		return showFps;
	}
}
