/*
 * Loads ability definitions from the rnd_lab XML resource into the static abilities list and
 * answers lookups on it. load recreates both lists and walks the parser's events; each Ability
 * start tag becomes a PlayerProfile whose setters receive the tag's attributes under different
 * field names, so abilityId is kept in coins and isUpgrade in premium. findAbility and
 * countUpgrades read the list through that same mapping, and isDisabled checks disabledIds, which
 * this code creates empty. Parse errors are swallowed, leaving the abilities read before the
 * failure.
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

public final class AbilityRegistry implements Serializable {

	public static ArrayList abilities;

	public static ArrayList disabledIds;

	private static Resources resources;

	private static XmlPullParser parser;

	/**
	 * Must run before findAbility, countUpgrades or isDisabled, which read the lists without null
	 * checks.
	 */
	public static void load(final Context context) {
		
		abilities = new ArrayList(30);
		disabledIds = new ArrayList(30);
		try {

			resources = context.getResources();
			parser = resources.getXml(R.xml.rnd_lab);
			parseAbilities();

		} catch (XmlPullParserException e1) {
		} catch (IOException e1) {
		} finally {
			// Closes the resource parser whether parsing finished or failed.
			if (parser instanceof XmlResourceParser) {
				((XmlResourceParser) parser).close();
			}
		}
	}

	private static void parseAbilities() throws IOException, XmlPullParserException {

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {

			switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					// The Abilities root and any other tag are skipped; only Ability tags produce
					// entries.
					if (!parser.getName().equals("Abilities")) {
						if (parser.getName().equals("Ability")) {

							// Attribute mapping: abilityId to coins, childId to gems, parentId to
							// xp, name to playerName, techPoints to level, rechargeTime to stars,
							// isUpgrade to premium, stateText to avatar, helpText to nickname,
							// height to hiScore, width to lives, freezeTime to rank, cost to
							// frames, rowTime to timestamp, type to token, overloadTime to
							// lastLevel, powerUpValue to retries; other attributes are ignored.
							final PlayerProfile ability = new PlayerProfile();
							final int attrCount = parser.getAttributeCount();

							for (int i = 0; i < attrCount; i++) {
								if (parser.getAttributeName(i).equals("abilityId")) {
									ability.setCoins(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("childId")) {
									ability.setGems(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("parentId")) {
									ability.setXp(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("name")) {
									ability.setPlayerName(parser.getAttributeValue(i));
								} else if (parser.getAttributeName(i).equals("techPoints")) {
									ability.setLevel(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("rechargeTime")) {
									ability.setStars(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("isUpgrade")) {
									// Boolean.parseBoolean yields true only for "true" in any
									// letter case; every other value gives false.
									ability.setPremium(Boolean.parseBoolean(parser.getAttributeValue(i)));
								} else if (parser.getAttributeName(i).equals("stateText")) {
									ability.setAvatar(parser.getAttributeValue(i));
								} else if (parser.getAttributeName(i).equals("helpText")) {
									ability.setNickname(parser.getAttributeValue(i));
								} else if (parser.getAttributeName(i).equals("height")) {
									ability.setHiScore(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("width")) {
									ability.setLives(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("freezeTime")) {
									ability.setRank(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("cost")) {
									ability.setFrames(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("rowTime")) {
									ability.setTimestamp((long) readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("type")) {
									ability.setToken(parser.getAttributeValue(i));
								} else if (parser.getAttributeName(i).equals("overloadTime")) {
									ability.setLastLevel(readIntAttr(i));
								} else if (parser.getAttributeName(i).equals("powerUpValue")) {
									ability.setRetries(readIntAttr(i));
								}
							}
							// Inserting at index 0 leaves the list in reverse document order, so
							// with a repeated abilityId findAbility returns the one defined last
							// in the file.
							abilities.add(0, ability);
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
		// Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "010" reads as 8;
		// a non-number throws NumberFormatException, which load does not catch.
		return Integer.decode(parser.getAttributeValue(p)).intValue();
	}

	/**
	 * Matches on coins, which holds the abilityId attribute; returns null when no entry matches.
	 */
	public static PlayerProfile findAbility(final int id) {
		PlayerProfile ability = null;
		for (int i = 0; i < abilities.size(); i++) {
			if (((PlayerProfile) abilities.get(i)).getCoins() == id) {
				ability = (PlayerProfile) abilities.get(i);
				break;
			}
		}
		return ability;
	}

	/**
	 * Counts entries whose premium flag, read from isUpgrade, is true.
	 */
	public static int countUpgrades() {
		int count = 0;
		for (int i = 0; i < abilities.size(); i++) {
			if (((PlayerProfile) abilities.get(i)).getPremium()) {
				count++;
			}
		}
		return count;
	}
	
	public static boolean isDisabled(final int id) {
		if (disabledIds.size() == 0) {
			return false;
		}
		boolean disabled = false;
		for (int i = 0; i < disabledIds.size(); i++) {
			// The scan continues after a match; the result is true if any entry equals id.
			disabled = ((Integer)disabledIds.get(i)).intValue() == id ? true : disabled;
		}
		return disabled;
	}

}
