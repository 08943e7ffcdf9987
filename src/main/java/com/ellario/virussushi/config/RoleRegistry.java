/*
 * Loads role definitions from the roles XML resource into a process-wide registry and looks them
 * up by id. Callers get the shared instance from getInstance, call load with a Context, then use
 * getRole. load hands the resource parser to parseRoles, which builds one Role per Role tag and
 * attaches each following SoundTrack tag to that role. The attribute helpers convert the current
 * tag's values to int, float or boolean. clear drops the roles and the instance, so the next
 * getInstance starts fresh and needs load again.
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

public final class RoleRegistry implements Serializable {

	// singleton instance of registry
	private static RoleRegistry instance;
	/**
	 * Valid only while load runs, because load closes it in its finally block.
	 */
	private XmlPullParser parser;
	/**
	 * Newest role first, because parseRoles inserts at index 0, so list order is the reverse of
	 * the XML. It is null before load and after clear.
	 */
	private ArrayList roles;
	private Resources resources;
	
	/**
	 * Static flag set at the start of load, so it reads true even when parsing stopped on an
	 * exception. getInstance resets it when it creates an instance, and clear resets it too.
	 */
	public static boolean loaded = false;

	/**
	 * private constructor
	 */
	private RoleRegistry() {
	}

	/**
	 * getInstance
	 * 
	 * @return RoleRegistry
	 */
	public static synchronized RoleRegistry getInstance() {

		if (instance == null) {
			instance = new RoleRegistry();
			loaded = false;
		}

		return instance;

	}

	public final void load(Context context) {
		
		loaded = true;
		
		roles = new ArrayList(20);

		try {

			resources = context.getResources();
			// get an xml pull parser
			parser = resources.getXml(R.xml.roles);

			this.parseRoles();

		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// getXml returns an XmlResourceParser, which must be closed; closing it here releases
			// it whether parsing finished or threw. Caught failures are only printed, leaving
			// roles holding whatever was parsed before the error.
			if (parser instanceof XmlResourceParser) {
				((XmlResourceParser) parser).close();
			}
		}

	}

	/**
	 * parseRoles
	 */
	private void parseRoles() throws IOException, XmlPullParserException {

		SoundTrack soundTrack;
		Role role;
		int eventType = parser.getEventType();
		int aC = 0;

		// loop through xml looking for events
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_TAG:

				// The root tag carries no data. Any tag other than Role or SoundTrack fails both
				// checks below and is ignored.
				if (!parser.getName().equals("Roles")) {

					if (parser.getName().equals("Role")) {

						role = new Role();

						aC = parser.getAttributeCount();

						// Attributes are matched by exact name and unknown ones are skipped. A
						// role missing an attribute keeps that field's default.
						for (int i = 0; i < aC; i++) {

							if (parser.getAttributeName(i).equals("roleId")) {
								role.setRoleId(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"animationFps")) {
								role.setAnimationFps(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"attack")) {
								role.setAttack(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"defence")) {
								role.setDefence(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"speedX")) {
								role.setSpeedX(this.getFloatAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"speedY")) {
								role.setSpeedY(this.getFloatAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"frozenSpeedX")) {
								role.setFrozenSpeedX(this.getFloatAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"frozenSpeedY")) {
								role.setFrozenSpeedY(this.getFloatAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"freezeTime")) {
								role.setFreezeTime(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"stepsPerSeconds")) {
								role.setStepsPerSeconds(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals("shield")) {
								role.setShield(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"towerCost")) {
								role.setTowerCost(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"powerupDelay")) {
								role.setPowerupDelay(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"powerupValue")) {
								role.setPowerupValue(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"totalBoltFrames")) {
								role.setTotalBoltFrames(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"coolDownTime")) {
								role.setCoolDownTime(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"powerConsumption")) {
								role.setPowerConsumption(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"powerConsumptionDelay")) {
								role.setPowerConsumptionDelay(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals("height")) {
								role.setHeight(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals("width")) {
								role.setWidth(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"roleDescription")) {
								role.setRoleDescription(parser
										.getAttributeValue(i));
							}

							else if (parser.getAttributeName(i).equals(
									"shieldState")) {
								role.setShieldState(this.getBooleanAttribute(i));
							}

							else if (parser.getAttributeName(i).equals("name")) {
								role.setName(parser.getAttributeValue(i));
							}

							else if (parser.getAttributeName(i).equals(
									"attackRange")) {
								role.setAttackRange(this.getFloatAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"attackDelay")) {
								role.setAttackDelay(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"paralysisTime")) {
								role.setParalysisTime(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"parent")) {
								role.setParent(this.getIntAttribute(i));
							}

							else if (parser.getAttributeName(i).equals(
									"powerConsumed")) {
								role.setPowerConsumed(this.getBooleanAttribute(i));
							}

						}

						// Inserting at the front makes index 0 the role that later SoundTrack tags
						// attach to. It also makes getRole find the last-declared role when two
						// share a roleId.
						roles.add(0, role);

					}

					if (parser.getName().equals("SoundTrack")) {

						soundTrack = new SoundTrack();

						aC = parser.getAttributeCount();

						for (int i = 0; i < aC; i++) {

							if (parser.getAttributeName(i).equals("animation")) {
								soundTrack.setAnimation(parser
										.getAttributeValue(i));

							}

							else if (parser.getAttributeName(i).equals("name")) {
								soundTrack.setName(parser.getAttributeValue(i));
							}

							else if (parser.getAttributeName(i).equals("repeat")) {
								soundTrack.setRepeat(this
										.getBooleanAttribute(i));
							}
						}

						// sound tracks belong to the most recently parsed role
						Role r1 = (Role) roles.get(0);
						// Keyed by the animation attribute, so a second track with the same
						// animation replaces the first. A SoundTrack before any Role makes get(0)
						// throw IndexOutOfBoundsException, which load does not catch.
						r1.soundTracks.put(soundTrack.getAnimation(),
								soundTrack);

					}

				}

				break;

			default: // other events are ignored

				break;
			}

			eventType = parser.next();

		}

	}

	private int getIntAttribute(int index) {
		// Integer.decode accepts hex and octal forms: "0x10" and "#10" both give 16, and a leading
		// zero means octal, so "010" gives 8. A non-numeric value throws NumberFormatException,
		// which load does not catch.
		return Integer.decode(parser.getAttributeValue(index)).intValue();
	}

	private float getFloatAttribute(int index) {
		return Float.parseFloat(parser.getAttributeValue(index));
	}

	private boolean getBooleanAttribute(int index) {
		// Only the exact lowercase string "true" gives true; "TRUE" or "1" give false.
		if (parser.getAttributeValue(index).equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Linear scan that returns the first match, or null when no role has this id. It needs load
	 * first, because roles is null before load and after clear, and size() then throws
	 * NullPointerException.
	 */
	public final Role getRole(int roleId) {

		Role r = null;

		for (int i = 0; i < roles.size(); i++) {

			if (((Role) roles.get(i)).getRoleId() == roleId) {

				r = (Role) roles.get(i);

				break;

			}

		}

		return r;

	}
		
	// releases the loaded roles and resets the singleton
	public final void clear() {
		
		if(roles!=null) {
			roles.clear();
			roles = null;
		}
		
		loaded = false;
		
		// Code still holding the old reference keeps an object whose roles is null; lookups work
		// again only after a new getInstance followed by load.
		instance = null;
		
	}

}
