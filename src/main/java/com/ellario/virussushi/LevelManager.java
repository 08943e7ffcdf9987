/*
 * Loads level definitions from the levels XML resource into static lists, then drives each level's
 * timing from the game loop. initialize reads the resource; parseLevels builds one config
 * GameState per Level tag and attaches soundtracks, towers, waves, attackers, animations and
 * messages to the level parsed most recently. update is called with the running GameState. Levels
 * 101, 102 and 103 run scripted tutorials keyed on the stage number, while every other level fires
 * its waves on timers and spawns attackers from the sprite pool. All state is static and shared,
 * so setCurrentLevel must pick a level before update and the lookups, and after reset nothing
 * works until initialize runs again.
 */
package com.ellario.virussushi;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ellario.virussushi.config.Caption;
import com.ellario.virussushi.config.Counter;
import com.ellario.virussushi.config.ItemInfo;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.MenuItem;
import com.ellario.virussushi.config.Progress;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.AngryVirus;
import com.ellario.virussushi.roles.BruteVirusRole;
import com.ellario.virussushi.roles.CaptainVirus;
import com.ellario.virussushi.roles.ExplodingVirusRole;
import com.ellario.virussushi.roles.JetVirusRole;
import com.ellario.virussushi.roles.MeltingVirus;
import com.ellario.virussushi.roles.MeltingVirus2;
import com.ellario.virussushi.roles.PopupMessage;
import com.ellario.virussushi.roles.ShieldedPirate;
import com.ellario.virussushi.roles.ShieldedVirusRole;
import com.ellario.virussushi.roles.SlingShotVirus;
import com.ellario.virussushi.roles.TimelineRole;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class LevelManager {
	
	private static String TAG="LevelManager";
	private static Context context;
	/**
	 * Level number that update and every lookup compare against each parsed level's techpoints
	 * (its levelNumber attribute); 0 until setCurrentLevel is called.
	 */
	private static int currentLevel;
	private static int pendingValue;
	private static int selectedTower;
	/**
	 * Cache for getLevelRows: it keeps the last value found, so a lookup with no matching level
	 * returns the previous answer (0 at first).
	 */
	private static int levelRows;
	private static Resources resources;
	/**
	 * Shared by parseLevels and the attribute helpers, which read the parser's current position,
	 * so they only make sense while initialize is running.
	 */
	private static XmlPullParser parser;
	/**
	 * Holds the Message being parsed so that the TEXT event after its start tag can set its icon.
	 */
	private static MenuItem currentMessage;
	private static LevelManager instance;
	/**
	 * Set true at the start of initialize, before parsing, so it stays true even if parsing fails
	 * part-way; a first getInstance call and reset set it back to false.
	 */
	public static boolean loaded=false;
	/**
	 * Parsed levels, one config GameState each, kept in reverse document order because each one is
	 * inserted at index 0.
	 */
	public static ArrayList levels;
	/**
	 * Milliseconds left in the current tutorial wait. One value is shared by all tutorial levels
	 * and stages; update lowers it by gs.lastUpdate, and the stages that start a wait reload it.
	 */
	private static long countdown = 3*1000;

	 private LevelManager()
	 {
		 
	 }
	 
	 /**
	  * Creates the single instance lazily; the other members are static and never read it.
	  */
	 public synchronized static LevelManager getInstance()
	 {
		if(instance == null)
		{
			instance = new LevelManager();
			loaded = false;
		}
		
		return instance;
	 }	 
	 	 
	 /**
	  * Makes a fresh levels list and fills it from R.xml.levels, keeping ctx for the string
	  * lookups in update. XML and I/O errors are printed and swallowed, which leaves the levels
	  * parsed so far. A NumberFormatException from a bad number attribute is not caught and
	  * propagates, but the finally block still closes the parser.
	  */
	 public static void initialize(Context ctx)
	 {
		 loaded = true;
		 levels = new ArrayList(20);
		 context = ctx;
		 resources = context.getResources(); 
		 XmlResourceParser xml = null;
		 try
		 {
			 xml = resources.getXml(R.xml.levels);
			 // Stored in the static field because parseLevels and the attribute helpers read from
			 // it rather than taking a parameter.
			 parser = xml;
			 parseLevels();
		 }
		 catch(XmlPullParserException ex)
		 {
			 ex.printStackTrace();
		 }
		 catch(IOException IOex)
		 {
			 IOex.printStackTrace();
		 }
		 finally
		 {
			 if(xml != null)
			 {
				 xml.close();
			 }
		 }
	 }
	 
	 /**
	  * Reads the level definitions from the levels XML resource.
	  * @throws IOException
	  * @throws XmlPullParserException
	  */
	 private static void parseLevels() throws IOException, XmlPullParserException
	 {
		 // Walks the events until END_DOCUMENT. Every child tag attaches to levels.get(0), the
		 // Level started most recently, so a child tag before the first Level fails on the empty
		 // list. The per-level lists are also filled with add(0, ...) and end up in reverse
		 // document order.
		 int eventType = parser.getEventType();
		 String currentTag = null;
		 while (eventType != XmlPullParser.END_DOCUMENT) 
		 {
			 switch (eventType)
			 {
				 case XmlPullParser.START_DOCUMENT:
					 break;			
				 case XmlPullParser.START_TAG:
					 // Remembered so the TEXT event that follows can tell Background text from
					 // Message text.
					 currentTag = parser.getName();
					 if(parser.getName().equals("Levels"))
					 {
						 
					 }
					 else
					 {					 
						 if(parser.getName().equals("Level"))
						 {
							 // levelNumber becomes techpoints, the key every lookup matches
							 // against currentLevel; prepTime becomes capacity and levelRows
							 // becomes lives.
							 com.ellario.virussushi.config.GameState level = new com.ellario.virussushi.config.GameState();
							 for (int i = 0; i < parser.getAttributeCount(); i++) 
							 {
								 if (parser.getAttributeName(i).equals("levelNumber")) 
								 {
									 level.setTechpoints(getIntAttribute(i));
								 }
								 else if (parser.getAttributeName(i).equals("prepTime")) 
								 {
									 level.setCapacity(getIntAttribute(i));
								 }
								 else if (parser.getAttributeName(i).equals("levelRows")) 
								 {
									 level.setLives(getIntAttribute(i));
								 }
							 }
							 // At index 0 this level becomes the target of every child tag up to
							 // the next Level.
							 levels.add(0,level);
						 }
						 else if(parser.getName().equals("Background"))
						 {
						 }
						 else if(parser.getName().equals("SoundTrack"))
						 {
							 // Only the name attribute is read; the soundtrack goes into the
							 // level's pending list, which getSoundTrackName reads.
							 SoundTrack st = new SoundTrack();
							 for(int i = 0; i < parser.getAttributeCount(); i++)
							 {
								 if(parser.getAttributeName(i).equals("name"))
								 {
									 st.setName(parser.getAttributeValue(i));
								 }							 
							 }
							 ((com.ellario.virussushi.config.GameState)levels.get(0)).pending.add(0,st);
						 }
						 else if(parser.getName().equals("Reward"))
						 {
						 }
						 else if(parser.getName().equals("Tower"))
						 {
							 // towerId is stored as count and unlockTime as limit; enabled is true
							 // only for the exact text "true".
							 Limiter item = new Limiter();
							 for(int i = 0; i < parser.getAttributeCount(); i++)
							 {
								 if(parser.getAttributeName(i).equals("enabled"))
								 {
									 item.setEnabled(getBooleanAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("towerId"))
								 {
									 item.setCount(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("unlockTime"))
								 {
									 item.setLimit(getIntAttribute(i));
								 }
							 }
							 ((com.ellario.virussushi.config.GameState)levels.get(0)).towers.add(0,item);
						 }
						 else if(parser.getName().equals("TechPoints"))
						 {
							 Counter tp = new Counter();
							 for(int i = 0; i < parser.getAttributeCount(); i++)
							 {
								 if(parser.getAttributeName(i).equals("techPoints"))
								 {
									 tp.setValue(getIntAttribute(i));
								 }
							 }
							 ((com.ellario.virussushi.config.GameState)levels.get(0)).enemies.add(0,tp);
						 }
						 else if(parser.getName().equals("Wave"))
						 {
							 // start and end are stored as level and stars. attackDelta goes to
							 // coins, and so does boss, which writes the same field. coins is the
							 // interval that update reloads into kills after each firing.
							 Progress wave = new Progress();
							 for(int i = 0; i < parser.getAttributeCount(); i++)
							 {
								 if(parser.getAttributeName(i).equals("start"))
								 {
									 wave.setLevel(getIntAttribute(i));
									 // Lowers the level's capacity, which starts as prepTime, to
									 // the earliest wave start. Example: prepTime 30000 with waves
									 // starting at 20000 and 40000 leaves capacity at 20000.
									 if(wave.getLevel() < ((com.ellario.virussushi.config.GameState)levels.get(0)).getCapacity())
									 {
										 ((com.ellario.virussushi.config.GameState)levels.get(0)).setCapacity(wave.getLevel());
									 }
								 }
								 else if(parser.getAttributeName(i).equals("end"))
								 {
									 wave.setStars(getIntAttribute(i));
									 // Raises the level's own level value to the latest wave end.
									 // getLevelEndTime returns it, and update ends the level once
									 // gs.pausedTime passes it. Example: waves ending at 60000 and
									 // 90000 give 90000 if the value started lower.
									 if(wave.getStars() > ((com.ellario.virussushi.config.GameState)levels.get(0)).getLevel())
									 {
										 ((com.ellario.virussushi.config.GameState)levels.get(0)).setLevel(wave.getStars());
									 }
								 }
								 else if(parser.getAttributeName(i).equals("attackDelta"))
								 {
									 wave.setCoins(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("boss"))
								 {
									 wave.setCoins(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("waveIndicator"))
								 {
									 wave.setCompleted(getBooleanAttribute(i));
								 }								 
							 }
							 ((com.ellario.virussushi.config.GameState)levels.get(0)).projectiles.add(0,wave);
						 }
						 else if(parser.getName().equals("Attacker"))
						 {
							 // type names the role that update spawns, count is stored as id and
							 // boss as enabled. The entry attaches to projectiles.get(0), the Wave
							 // parsed most recently in this level, so an Attacker before any Wave
							 // in its level fails on the empty list.
							 ItemInfo ie = new ItemInfo();
							 for(int i = 0; i < parser.getAttributeCount(); i++)
							 {
								 if(parser.getAttributeName(i).equals("type"))
								 {
									 ie.setName(parser.getAttributeValue(i));
								 }
								 else if(parser.getAttributeName(i).equals("count"))
								 {
									 ie.setId(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("boss"))
								 {
									 ie.setEnabled(getBooleanAttribute(i));
								 }
							 }
							((Progress)((com.ellario.virussushi.config.GameState)levels.get(0)).projectiles.get(0)).levels.add(0,ie);
						 }
						 else if(parser.getName().equals("Animation"))
						 {
							 // Stored in placedTowers keyed by type with name as the value, so a
							 // later Animation with the same type replaces the earlier name.
							 Caption item = new Caption();
							 for(int i = 0; i < parser.getAttributeCount(); i++)
							 {
								 if(parser.getAttributeName(i).equals("type"))
								 {
								  item.setTitle(parser.getAttributeValue(i));
								 }
								 else if(parser.getAttributeName(i).equals("name"))
								 {
								  item.setSubtitle(parser.getAttributeValue(i));
								 }
							 }							 
							 ((com.ellario.virussushi.config.GameState)levels.get(0)).placedTowers.put(item.getTitle(), item.getSubtitle());
						 }
						 else if(parser.getName().equals("Message"))
						 {
							 // A field rather than a local, because the message text arrives in a
							 // later TEXT event. Mapping: start to index, duration to slot, event
							 // to label, repeat to group, warning to enabled, vibrate to selected,
							 // created to locked, size to priority, sound to tooltip.
							 currentMessage = new MenuItem();
							 for(int i = 0; i < parser.getAttributeCount(); i++)
							 {
								 if(parser.getAttributeName(i).equals("start"))
								 {
									 currentMessage.setIndex(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("duration"))
								 {
									 currentMessage.setSlot(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("event"))
								 {
									 currentMessage.setLabel(parser.getAttributeValue(i));
								 }
								 else if(parser.getAttributeName(i).equals("repeat"))
								 {
									 currentMessage.setGroup(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("warning"))
								 {
									 currentMessage.setEnabled(getBooleanAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("vibrate"))
								 {
									 currentMessage.setSelected(getBooleanAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("created"))
								 {
									 currentMessage.setLocked(getBooleanAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("size"))
								 {
									 currentMessage.setPriority(getIntAttribute(i));
								 }
								 else if(parser.getAttributeName(i).equals("sound"))
								 {
									 currentMessage.setTooltip(parser.getAttributeValue(i));
								 }								 
							 }
							 ((com.ellario.virussushi.config.GameState)levels.get(0)).events.add(0,currentMessage);
						 }
					 }
					 break;		 
				 case XmlPullParser.END_TAG:
					 // Clearing the tag means text after a closing tag is not credited to the
					 // element that just ended.
					 currentTag = null;
					 break;
				 case XmlPullParser.TEXT:
					 // Only Background and Message content is used; text inside any other tag,
					 // including whitespace inside Level, is ignored.
					 if(currentTag != null)
					 {
						 if(currentTag.equals("Background"))
						 {
							 ((com.ellario.virussushi.config.GameState)levels.get(0)).setName(parser.getText());
						 }
						 else if(currentTag.equals("Message"))
						 {
							 // Trimmed so the indentation around the message in the XML is not
							 // kept.
							 currentMessage.setIcon(parser.getText().trim());
						 }						 
					 }
					 break;
				 default:
					 break;
			 }
			 eventType = parser.next();
		 }			 
	 }
	 
	 /**
	  * Runs each frame for every parsed level whose number equals currentLevel, so two levels
	  * sharing a number run the body twice. In the tutorials, a stage with no case does nothing
	  * here and stays until something else changes it. Non-tutorial levels run their waves and may
	  * set gs.status to 7.
	  */
	 public static void update(long timeNow, GameState gs)
	 {
		 // Captured before the loops for the end-of-level check at the bottom.
		 long tmpTime = gs.pausedTime;
		 for(int k = 0; k < levels.size();k++)
		 {
			if(((com.ellario.virussushi.config.GameState)levels.get(k)).getTechpoints() == currentLevel)
			{
				 if(currentLevel == 101)
				 {
					// Most message stages show one popup and move on one stage, so each text
					// appears once; showMessage also sets gs.status to 3.
					switch(gs.getStage())
					{
						case 1:
							showMessage(200,100,context.getResources().getString(R.string.hello_text),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 2:
							showMessage(200,100,context.getResources().getString(R.string.tutorial1_msg1),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 3:
							showMessage(200,100,context.getResources().getString(R.string.tutorial1_msg2),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 4:
							showMessage(200,100,context.getResources().getString(R.string.tutorial1_msg3),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 5:
							showMessage(200,100,context.getResources().getString(R.string.tutorial1_msg4),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 6:
							showMessage(200,100,context.getResources().getString(R.string.tutorial1_msg5),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 7:
							showMessage(10,70,context.getResources().getString(R.string.tutorial1_msg6),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 8:
							showMessage(200,70,context.getResources().getString(R.string.tutorial1_msg7),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 9:
							showMessage(70,70,context.getResources().getString(R.string.tutorial1_msg8),gs);
							gs.setStage(gs.getStage() + 1);
							// Zero, so stage 10 shows its reminder on its very first frame.
							countdown = 0;
							break;
						case 10:
							// Repeating reminder. With countdown 0 from stage 9, the first frame
							// shows msg9 and reloads 10000, and the text comes back after every 10
							// s of summed lastUpdate until the stage changes.
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 10*1000;
								showMessage(80,70,context.getResources().getString(R.string.tutorial1_msg9),gs);
							}
							gs.combo = 3;
							break;
						case 11:
							// timeNow is cast to int; the added wave runs from now until 25,000.
							addWave((int)timeNow, 25*1000);
							spawnVirusGroup(1,false,gs);
							resetTimelines(gs);
							// Stage 12 then waits 2 s before moving on to stage 13.
							countdown = 2*1000;
							gs.setStage(gs.getStage() + 1);
							break;		
						case 12:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
							 	gs.setStage(gs.getStage() + 1);
							}
							break;							
						case 13:
							showMessage(200,100,context.getResources().getString(R.string.tutorial1_msg10),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 15:
							showMessage(150,100,context.getResources().getString(R.string.tutorial1_msg11),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 16:
							showMessage(100,70,context.getResources().getString(R.string.tutorial1_msg12),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						default:
							
							break;
					}//end switch
				 }//end if
				 else if(currentLevel == 102)
				 {
					 switch(gs.getStage())
					 {
						case 1:
							showMessage(90,100,context.getResources().getString(R.string.tutorial2_msg1),gs);
							gs.setStage(gs.getStage() + 1);
							// Zero, so stage 2 shows its reminder at once and then every 30 s.
							countdown = 0;
							break;
						case 2:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 30*1000;
								showMessage(130,70,context.getResources().getString(R.string.tutorial2_msg2),gs);
								gs.combo = 1;
							}
							break;
						case 3:
							showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg3),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 4:
							showMessage(170,100,context.getResources().getString(R.string.tutorial2_msg4),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 5:
							showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg5),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 7:
							showMessage(220, 100, context.getResources().getString(R.string.tutorial2_msg6), gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 8:
							// Reloads the countdown every frame without advancing, so stage 8
							// holds until the stage is changed elsewhere; stage 9 then starts with
							// 1 s left.
							countdown = 1*1000;
							break;
						case 9:
						{
							// Once two or more solar arrays are counted, the script skips stage 10
							// and jumps to 11. The countdown and reminder below still run in that
							// same frame.
							int solarArrays = 0;
							for(int index = 0; index < gs.layers.size(); index++)
							{
								GameBoard gb = (GameBoard)gs.layers.get(index);
								// Counts layer entities with levelNumber 1 whose selection is
								// role 1, the solar array.
								solarArrays = gb.levelNumber == 1 && gb.selection.getRoleId() == 1 ? solarArrays + 1 : solarArrays;
							}							
							if(currentLevel == 102 && solarArrays >= 2 && gs.getStage() == 9)
							{
								gs.setStage(11);
							}
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 30*1000;
								showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg7),gs);
							}	
							gs.combo = 1;
							break;
						}
						case 10:
							// Not reached from case 9, which jumps straight to 11. If the stage is
							// set to 10, this starts stage 11's 30 s reminder cycle.
							countdown = 30*1000;
							gs.setStage(gs.getStage() + 1);
							break;
						case 11:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 30*1000;
								showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg8),gs);
							}	
							gs.combo = 1;
							break;
						case 12:
							showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg9),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 13:
							// Waits for gs.startTick to reach 100. countdown is held at 0, so
							// stage 14 shows its text on its first frame.
							if(gs.startTick >= 100)
							{
								showMessage(70,70,context.getResources().getString(R.string.tutorial2_msg10),gs);
								gs.setStage(gs.getStage() + 1);
							}
							countdown = 0;
							break;
						case 14:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								// Reloads 30 s even when startTick is below 100, so a skipped
								// reminder waits another full 30 s.
								countdown = 30*1000;
								if(gs.startTick >= 100)
								{
									showMessage(70,70,context.getResources().getString(R.string.tutorial2_msg11),gs);
									gs.combo = 3;
								}
							}
							break;
						case 15:
							// The new wave runs from now to 92000 with addWave's 60 s interval.
							addWave((int)timeNow, 92 *1000);
							spawnVirusGroup(1,false,gs);
							resetTimelines(gs);
							gs.setStage(gs.getStage() + 1);
							// Stage 16 spawns one more virus after these 40 s, and stage 17 then
							// waits 5 s before its message.
							countdown = 40*1000;
							break;
						case 16:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								spawnVirusGroup(1,false,gs);
								gs.setStage(gs.getStage() + 1);
								countdown = 5*1000;
							}
							break;
						case 17:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg12),gs);
								gs.setStage(gs.getStage() + 1);
							}							
							break;
						case 18:
							showMessage(210,100,context.getResources().getString(R.string.tutorial2_msg13),gs);
							gs.setStage(gs.getStage() + 1);
							// Stage 19 spawns again after 40 s. Its 5 s reload is not used by
							// stage 20, which shows its message at once.
							countdown = 40*1000;
							break;
						case 19:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								spawnVirusGroup(1,false,gs);
								gs.setStage(gs.getStage() + 1);
								countdown = 5*1000;
							}
							break;
						case 20:
							showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg14),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 21:
							showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg15),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 22:
							showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg16),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 24:
							showMessage(200,100,context.getResources().getString(R.string.tutorial2_msg17),gs);
							gs.setStage(gs.getStage() + 1);
							break;							
						default:							
							break;
					 }
				 }//end level 102
				 else if(currentLevel == 103)
				 {
					 switch(gs.getStage())
					 {
						case 1:
							showMessage(200,100,context.getResources().getString(R.string.tutorial3_msg1),gs);
							gs.setStage(gs.getStage() + 1);
							countdown = 0;
							break;
						case 2:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 30*1000;
								showMessage(130,70,context.getResources().getString(R.string.tutorial3_msg2),gs);
								gs.combo = 1;
							}
							break;
						case 3:
							// combo is set every frame here, unlike stage 2, where it is set only
							// when the reminder shows.
							gs.combo = 1;
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 30*1000;
								showMessage(130,70,context.getResources().getString(R.string.tutorial3_msg3),gs);
							}	
							break;
						case 4:
							gs.combo = 1;
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 30*1000;
								showMessage(130,70,context.getResources().getString(R.string.tutorial3_msg4),gs);
							}	
							break;
						case 5:
							// Stage 6 shows its first text after this 1 s, then every 60 s, and
							// moves on once startTick reaches 200.
							countdown = 1*1000;
							GameState.getInstance().setStage(gs.getStage() + 1);
							break;
						case 6:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								countdown = 60*1000;
								showMessage(200,100,context.getResources().getString(R.string.tutorial3_msg5),gs);
							}
								
							if(gs.startTick >= 200)
							{
								gs.setStage(gs.getStage() + 1);
							}
							break;
						case 7:
							showMessage(200,100,context.getResources().getString(R.string.tutorial3_msg6),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 8:
							showMessage(70,70,context.getResources().getString(R.string.tutorial3_msg7),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						case 9:
							// Stage 10 waits this 1 s, then, once only, adds a wave ending at
							// 290000, spawns a virus and resets the timelines.
							countdown = 1*1000;
							gs.setStage(gs.getStage() + 1);
							break;	
						case 10:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								// Reloaded to 60 s, but stage 11 has no case, so nothing counts it
								// down until the stage reaches 12.
								countdown = 60*1000;
								addWave((int)timeNow, 290 *1000);
								spawnVirusGroup(1,false,gs);
								resetTimelines(gs);
								gs.setStage(gs.getStage() + 1);
							}
							break;
						case 12:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								spawnVirusGroup(1,false,gs);
								gs.setStage(gs.getStage() + 1);
							}							
							break;
						case 13:
							// Cases 13, 15 and 17 reload 30 s every frame without advancing. Each
							// holds until the stage changes elsewhere, and the even stage after it
							// spawns one virus 30 s later.
							countdown = 30*1000;
							break;
						case 14:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								spawnVirusGroup(1,false,gs);
								gs.setStage(gs.getStage() + 1);
							}
							break;
						case 15:
							countdown = 30*1000;
							break;
						case 16:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								spawnVirusGroup(1,false,gs);
								gs.setStage(gs.getStage() + 1);
							}
							break;		
						case 17:
							countdown = 30*1000;
							break;
						case 18:
							countdown-=gs.lastUpdate;
							if(countdown <= 0)
							{
								spawnVirusGroup(1,false,gs);
								gs.setStage(gs.getStage() + 1);
							}
							break;
						case 20:
							showMessage(200,100,context.getResources().getString(R.string.tutorial3_msg8),gs);
							gs.setStage(gs.getStage() + 1);
							break;
						default:							
							break;
					 }					 
				 } //end level 103
				 else
				 {
					// A wave is active while gs.pausedTime is strictly between its start and end.
					// A wave whose start equals its end is active once pausedTime passes start,
					// but only until it has fired once, because lives counts the firings.
					for(int j = 0; j < ((com.ellario.virussushi.config.GameState)levels.get(k)).projectiles.size();j++)
					{
						Progress wave = (Progress)((com.ellario.virussushi.config.GameState)levels.get(k)).projectiles.get(j); 
						long pausedTime = gs.pausedTime;

						if( (pausedTime > wave.getLevel() && pausedTime < wave.getStars() ) ||
							(pausedTime > wave.getLevel() && wave.getLevel()==wave.getStars() && wave.getLives()==0) )
						{
							// kills holds the time left until the next firing; after
							// resetWaveCounters it is 0, so a wave fires on its first active
							// frame. Example: start 5000, end 65000, attackDelta 20000, with
							// pausedTime advancing as fast as the summed lastUpdate. It fires just
							// after 5000, then near 25000 and 45000; the next reload falls at
							// 65000, where the wave is no longer active.
							wave.setKills((int)(wave.getKills()-gs.lastUpdate));
							if(wave.getKills() <=0)
							{
								wave.setKills(wave.getCoins());
								wave.setLives(wave.getLives() + 1);
								for(int index = 0; index < wave.levels.size();index++)
								{							
									ItemInfo tmpEnemy = (ItemInfo)wave.levels.get(index);
									// The attacker type picks the role; count comes from id and
									// boss from enabled. MeltingVirus goes through spawnVirusGroup
									// and so gets MeltingVirus2; MeltingToxicVirus gets
									// MeltingVirus, ShieldedVirus gets ShieldedPirate and
									// MeltingShieldedVirus gets ShieldedVirusRole. An unmatched
									// type spawns nothing.
									if(tmpEnemy.getName().equals("MeltingVirus"))
									{
										spawnVirusGroup(tmpEnemy.getId(),tmpEnemy.isEnabled(),gs);
									}
									else if(tmpEnemy.getName().equals("MeltingToxicVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										// Each entity comes from pool slot 3; a count of 0 or less
										// spawns none.
										for(int i2 = 1; i2 <= count; i2++)							
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);											
											entity.addComponent(isBoss ? MeltingVirus.obtain(entity,true) : MeltingVirus.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}								
									}
									else if(tmpEnemy.getName().equals("MeltingShieldedVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? ShieldedVirusRole.obtain(entity,true): ShieldedVirusRole.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}
									else if(tmpEnemy.getName().equals("AngryVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? AngryVirus.obtain(entity,true) : AngryVirus.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}									
									else if(tmpEnemy.getName().equals("ShieldedVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? ShieldedPirate.obtain(entity,true) : ShieldedPirate.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}
									else if(tmpEnemy.getName().equals("JetVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? JetVirusRole.obtain(entity,true) : JetVirusRole.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}
									else if(tmpEnemy.getName().equals("ExplodingVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? ExplodingVirusRole.obtain(entity,true) : ExplodingVirusRole.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}
									else if(tmpEnemy.getName().equals("CaptainVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? CaptainVirus.obtain(entity,true) : CaptainVirus.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}
									else if(tmpEnemy.getName().equals("SlingShotVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? SlingShotVirus.obtain(entity,true) : SlingShotVirus.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}
									else if(tmpEnemy.getName().equals("BruteVirus"))
									{
										int count = tmpEnemy.getId();
										boolean isBoss = tmpEnemy.isEnabled();
										for(int i2 = 1; i2 <= count; i2++)
										{
											GameBoard entity = SpritePool.getInstance().obtain(3);
											entity.addComponent(isBoss ? BruteVirusRole.obtain(entity,true) : BruteVirusRole.obtain(entity,false));								    			        
										    gs.entities.add(entity);
										}
									}									
								}
							}
						}						
					}
					// Sets status 7 once the pausedTime captured at the start of this call passes
					// the level's latest wave end, and keeps setting it on every later call.
					if(tmpTime > ((com.ellario.virussushi.config.GameState)levels.get(k)).getLevel())
					{
						gs.status = 7;
					}
				}
			}
		}
	}
	
	/**
	 * Always uses the MeltingVirus2 role, whatever the caller's attacker type; a count of 0 or
	 * less spawns nothing.
	 */
	private static void spawnVirusGroup(int count, boolean isBoss, GameState gs)
	{
		for(int i2 = 1; i2 <= count; i2++)							
		{
			GameBoard entity = SpritePool.getInstance().obtain(3);
			entity.addComponent(isBoss ? MeltingVirus2.obtain(entity,true) : MeltingVirus2.obtain(entity,false));								    			        
		    gs.entities.add(entity);
		}		
	}
	 
	/**
	 * Calls reset on every TimelineRole component of every layer board, passing the board that
	 * owns it.
	 */
	private static void resetTimelines(GameState gs)
	{
		for(int index = 0; index < gs.layers.size(); index++)
		{
			GameBoard board = (GameBoard)gs.layers.get(index);				
			for(int j = 0; j < board.components.size(); j++)
			{
				GameComponent component = (GameComponent)board.components.get(j);
				if(component instanceof TimelineRole)
				{
					((TimelineRole)component).reset(board);
				}
			}
		}
	}
	
	/**
	 * Math.random() lies in [0,1), so the result is 1, 2 or 3 with equal chance. For example, 0.7
	 * gives (int)3.1 = 3.
	 */
	public static int randomCount()
	{
		return (int)(1 + Math.random() * 3);
	}
	
	/**
	 * Takes a popup from pool slot 4, places it at x,y with a PopupMessage, adds it to both layers
	 * and tiles, and sets gs.status to 3 on every call.
	 */
	private static void showMessage(int x, int y, String message, GameState gs)
	{
		GameBoard popup = SpritePool.getInstance().obtain(4);
	    popup.cursorPosition.x = x;
	    popup.cursorPosition.y = y;	
	    popup.components.add(PopupMessage.obtain(popup,message));
	    gs.layers.add(popup);
	    gs.tiles.add(popup);
	    gs.status = 3;
	}
	
	/**
	 * Builds a wave with the given start and end, a 60000 ms interval and no attackers, and
	 * appends it to every parsed level matching currentLevel. It is appended at the end, unlike
	 * the parser's add(0, ...). Nothing here removes it, so each call leaves one more wave until
	 * reset or initialize.
	 */
	private static void addWave(int waveStart, int waveEnd)
	{
		Progress tmp = new Progress();
		tmp.setLevel(waveStart);
		tmp.setStars(waveEnd);
		tmp.setCoins(1000* 60 * 1);

		for(int i = 0; i < levels.size();i++)
		{
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)levels.get(i);
			if(level.getTechpoints() == currentLevel)
			{
				level.projectiles.add(tmp);
			}
		}		
	}
	
	/**
	 * Returns the first matching level's latest wave end, as raised while parsing the Wave tags,
	 * or 0 when no level matches.
	 */
	public static long getLevelEndTime()
	{
		long endTime = 0;
		for(int i = 0; i < levels.size();i++)
		{
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)levels.get(i);
			if(level.getTechpoints() == currentLevel)
			{
				 endTime = level.getLevel();
				 break;
			}
		}
		return endTime;
	}
	
	/**
	 * The loop keeps overwriting, so the result is the last entry of the last matching level's
	 * list. Because the parser inserts at index 0, that is the first SoundTrack in the document.
	 * Returns null when nothing matches.
	 */
	public static String getSoundTrackName()
	{
		String soundTrackName = null;
		for(int i = 0; i < levels.size();i++)
		{
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)levels.get(i);
			if(level.getTechpoints() == currentLevel)
			{
				for(SoundTrack sd: (ArrayList<SoundTrack>)level.pending)				
				{
					soundTrackName = sd.getName();
				}
			}
		}
		return soundTrackName;
	}
	
	/**
	 * Highest levelNumber among the parsed levels, or -1 when the list is empty.
	 */
	public static int getMaxLevel()
	{
		int ret = -1;
		for(int i = 0; i < levels.size();i++)
		{
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)levels.get(i);
			ret = level.getTechpoints() > ret ? level.getTechpoints() : ret; 
		}
		return ret;
	}
	
	/**
	 * Integer.decode accepts decimal, 0x or # hex, and octal with a leading zero, so "010" reads
	 * as 8; text it cannot parse throws NumberFormatException.
	 */
	private static int getIntAttribute(int index)
	{
		return Integer.decode(parser.getAttributeValue(index)).intValue();
	}
	/**
	 * Exact, case-sensitive match, so "True" or "1" reads as false.
	 */
	private static boolean getBooleanAttribute(int index)
	{
		return parser.getAttributeValue(index).equals("true");
	}
	
	/**
	 * Returns the first matching level's levelRows value and caches it in levelRows; with no match
	 * the cached value is returned unchanged.
	 */
	public static int getLevelRows()
	{
		for(int i = 0; i < levels.size();i++)
		{
			if(((com.ellario.virussushi.config.GameState)levels.get(i)).getTechpoints() == currentLevel)
			{
				levelRows = ((com.ellario.virussushi.config.GameState)levels.get(i)).getLives();
				break;
			}
		}
		return levelRows;
	}
	
	public static void setCurrentLevel(int level)
	{
		currentLevel = level;
	}
	
	public static int getCurrentLevel()
	{
		return currentLevel;
	}
	
	public static void setPendingValue(int value)
	{
		pendingValue = value;
	}
	
	public static int getPendingValue()
	{
		return pendingValue;
	}

	public static void setSelectedTower(int tower)
	{
		selectedTower = tower;
	}
	
	public static int getSelectedTower()
	{
		return selectedTower;
	}
	
	/**
	 * Zeroes kills on every wave of the current level, so each wave fires on its first active
	 * frame in update.
	 */
	public static void resetWaveCounters()
	{
		for(int i = 0; i < levels.size();i++)
		{
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)levels.get(i);
			if(level.getTechpoints() == currentLevel)
			{
				for(int j = 0; j < level.projectiles.size();j++)
				{
					((Progress)level.projectiles.get(j)).setKills(0);
				}			
			}
		}
	}
	
	/**
	 * Drops the parsed levels and the context, resources, parser and message references, then
	 * clears loaded and the instance. levels is left null, so update and the lookups need
	 * initialize again before use.
	 */
	public static void reset()
	{
		if(levels != null)
		{
			levels.clear();
			levels = null;
		}
		if(parser != null)
		{
			parser = null;
		}
		if(resources != null)
		{
			resources = null;
		}
		if(context != null)
		{
			context = null;
		}
		if(resources != null)
		{
			resources = null;
		}
		if(currentMessage != null)
		{
			currentMessage = null;
		}	
		loaded = false;
		instance = null;
	}
}
