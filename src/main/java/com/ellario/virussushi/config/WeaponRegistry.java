/*
 * Loads Weapon entries from the weapons XML resource into a static list and looks them up by id.
 * load sets loaded, replaces the list and reads each Weapon tag's weaponId and fireDelay
 * attributes; release empties the list, clears loaded and drops the singleton. findWeapon reads
 * the list without a null check, so it needs load to have run and release not to have run since.
 */
package com.ellario.virussushi.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ellario.virussushi.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class WeaponRegistry implements Serializable {

	private static WeaponRegistry instance;
	
	public static boolean ready = false;
	
	public static boolean active = false;

	public static boolean loaded;

	private static Resources resources;

	private static XmlPullParser parser;

	private static ArrayList weapons;

	private WeaponRegistry() {
	}

	public static synchronized WeaponRegistry getInstance() {
		if (instance == null) {
			instance = new WeaponRegistry();
			loaded = false;
		}
		return instance;
	}

	public static void load(final Context context) {
		loaded = true;
		// The capacity of 4 only sizes the list at first; it grows as more weapons are added.
		weapons = new ArrayList(4);
		try {

			resources = context.getResources();
			parser = resources.getXml(R.xml.weapons);
			parseWeapons();

		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (parser instanceof XmlResourceParser) {
				((XmlResourceParser) parser).close();
			}
		}
	}

	private static void parseWeapons() throws IOException, XmlPullParserException {
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if (!parser.getName().equals("Weapons")) {
						if (parser.getName().equals("Weapon")) {

							final Weapon weapon = new Weapon();
							final int attrCount = parser.getAttributeCount();

							for (int i = 0; i < attrCount; i++) {
								if (parser.getAttributeName(i).equals("weaponId")) {
									weapon.setId(readIntAttr(i));
								} else {
									if (parser.getAttributeName(i).equals("fireDelay")) {
										weapon.setFireDelay(readIntAttr(i));
									}
								}
							}
							// Inserting at index 0 reverses document order, so with a repeated
							// weaponId findWeapon returns the weapon defined last.
							weapons.add(0, weapon);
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
	}

	private static int readIntAttr(final int p) {
		// Integer.decode also accepts hex and leading-zero octal; a non-number throws
		// NumberFormatException, which load does not catch.
		return Integer.decode(parser.getAttributeValue(p)).intValue();
	}

	/**
	 * Linear scan; returns null when no weapon has this id, including after parsing stopped before
	 * any Weapon tag.
	 */
	public static Weapon findWeapon(final int id) {
		Weapon weapon = null;
		for (int i = 0; i < weapons.size(); i++) {
			if (((Weapon) weapons.get(i)).getId() == id) {
				weapon = ((Weapon) weapons.get(i));
				break;
			}
		}
		return weapon;
	}

	public static void release() {
		if (weapons != null) {
			weapons.clear();
			weapons = null;
		}
		loaded = false;
		instance = null;
	}

}
