/*
 * Holds one player's profile in static fields and mirrors it to a local SQLite database, passing
 * stored values through AesCipher with a key made from a fixed prefix plus the device's
 * ANDROID_ID. initialize must run first: it builds that key, opens the database, creates empty
 * lists and zeroes the fields. loadProfile or loadCurrentProfile then reads the row flagged as
 * current, along with its rankings, tower, attacker and ability ids, and saveProfile writes them
 * back row by row with update-or-insert. saveGame, resumeGame and the saved-game checks keep a
 * serialized GameState in the World table, keyed by user id and encrypted level number. release
 * closes the database and drops all state.
 */
package com.ellario.virussushi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.Settings;
import android.util.Log;

import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.storage.AesCipher;
import com.ellario.virussushi.storage.GameDbHelper;
import com.ellario.virussushi.storage.SessionState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class PlayerProfile {
	/**
	 * Handle from getReadableDatabase in initialize; nearly every query, update, insert and delete
	 * in this class goes through it, so it must be non-null before any of them run.
	 */
	public static SQLiteDatabase database;
	/**
	 * Used only for the UserProfiles insert in createProfile, the Abilities insert in saveProfile
	 * and the Towers insert in syncTowers; release drops the reference.
	 */
	public static SQLiteDatabase writableDatabase;
	private static GameDbHelper dbHelper;
	/**
	 * Singleton handed out by getInstance; every field is static, so the instance itself carries
	 * no data.
	 */
	private static PlayerProfile instance;
	
	/**
	 * Set by initialize, cleared by release and by the first getInstance after the instance is
	 * dropped.
	 */
	public static boolean initialized = false;
	//All data in the db is encrypted except the user id and the timestamps

	public static String encodedKey = "/rqTMrNQnVWu5ZLb0igT5g0varqtGuwHP7bv3c8VDw2wXxMK11VqoCxxdPYFfV";
	public static String buildId = "72a41e2";
	private static String androidId = null;
	/**
	 * Null until initialize; every AesCipher call below uses it, so it must be set before any
	 * load, save or lookup.
	 */
	public static String cipherKey = null;
	
	/**
	 * Decrypted user names, rebuilt and sorted by getProfileNames.
	 */
	public static ArrayList profileNames;
	/**
	 * GridCell entries with the level in the column and the ranking in the row.
	 */
	public static ArrayList levelRankings;
	/**
	 * Integer tower ids; loadTowers and syncTowers fill it, saveProfile persists it.
	 */
	public static ArrayList towerIds;
	/**
	 * Integer attacker ids, sorted ascending after each load.
	 */
	public static ArrayList attackerIds;
	/**
	 * Plain UserID of the current profile, 0 until loaded; every per-user WHERE clause embeds it
	 * unencrypted.
	 */
	private static int userId;
	private static String userName;
	public static int currentLevel;
	public static int techPoints;
	private static String createdTimeStamp;
	private static String updatedTimeStamp;
	/**
	 * Decrypted CurrentProfile flag of the loaded row, which is 1 because the load query selects
	 * on that value.
	 */
	private static int currentProfile;
	
	private PlayerProfile(){}
	
	/**
	 * Synchronized so two threads cannot each create an instance; a fresh instance marks the class
	 * as not initialized.
	 */
	public synchronized static PlayerProfile getInstance(){
		if(instance == null){
			instance = new PlayerProfile();
			PlayerProfile.initialized = false;
		}
		return instance;
	}
	
	public static void initialize(Context context){
		PlayerProfile.initialized = true;
		//The unique android id of this device is mixed into the cipher key
		PlayerProfile.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The key changes with ANDROID_ID, so rows written under one id do not decrypt with a key
		// built from a different id.
		PlayerProfile.cipherKey = "96453f8a-7b75-4502-b578-f082b327b5df" + PlayerProfile.androidId;
		
		//Initialize the database.
		if(PlayerProfile.dbHelper == null){
			PlayerProfile.dbHelper = new GameDbHelper(context);
		}
		if(PlayerProfile.database == null){
			PlayerProfile.database = PlayerProfile.dbHelper.getReadableDatabase();
		}
		
		// New empty lists replace any loaded data, so a load must follow before the profile is
		// usable.
		PlayerProfile.profileNames = new ArrayList();
		PlayerProfile.levelRankings = new ArrayList();
		PlayerProfile.towerIds = new ArrayList();
		PlayerProfile.attackerIds = new ArrayList();
		
		PlayerProfile.userId = 0;
		PlayerProfile.userName = null;
		PlayerProfile.currentLevel = 0;
		PlayerProfile.techPoints = 0;
		PlayerProfile.createdTimeStamp = null;
		PlayerProfile.updatedTimeStamp = null;
	    PlayerProfile.currentProfile = 0;
	    
	    AbilityRegistry.load(context);
	}
	
	/**
	 * Returns 1 when exactly one row's CurrentProfile equals the encrypted 1, -1 when none or
	 * several do, and 0 when dbHelper is null or the query throws SQLiteException. On 1 it copies
	 * that row into the fields and reloads the four id lists.
	 */
	public static int loadCurrentProfile() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		int loadOk = 0;
		try{
			if(PlayerProfile.dbHelper != null){
				// Encrypted columns are matched by comparing ciphertext, so this and every similar
				// WHERE clause here only finds rows if encryptInt gives the same text for the same
				// key and value.
				Cursor cursor = PlayerProfile.database.query("UserProfiles", 
						new String[] {	"UserID", 
						"UserName", 
						"CurrentLevel",
						"CurrentTechPoints",
						"CurrentAbilities",
						"CreatedTimeStamp",
						"UpdatedTimeStamp",
						"CurrentProfile",
						"DefenceModifier",
						"AttackModifier"},
						"CurrentProfile = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, 1) + "'",
						null, null, null, null);

				if (cursor.getCount() == 1){ //proceed only if there is exactly one current profile
					// With a count of 1 this loop runs once; CurrentAbilities, DefenceModifier and
					// AttackModifier are fetched but not read.
					while(cursor.moveToNext()){
						PlayerProfile.userId = cursor.getInt(0);
						PlayerProfile.userName = AesCipher.decrypt(PlayerProfile.cipherKey, cursor.getString(1));
						PlayerProfile.currentLevel = AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(2));
						PlayerProfile.techPoints = AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(3));
						// Timestamps are stored as plain text, so they are read without
						// decryption.
						PlayerProfile.createdTimeStamp = cursor.getString(5);
						PlayerProfile.updatedTimeStamp = cursor.getString(6);
						PlayerProfile.currentProfile = AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(7));
					}
					cursor.close();
					cursor = null;
					
					loadOk = 1;
					//Load other supplemental data associated with the user profile
					PlayerProfile.loadLevelRankings();
					PlayerProfile.loadTowers();
					PlayerProfile.loadAttackers();
					PlayerProfile.loadAbilities();
					
				}else if(cursor.getCount() > 1){
					cursor.close();
					loadOk = -1;
				}else if(cursor.getCount() == 0){
					cursor.close();
					loadOk = -1;
				}
			}	
		}catch(SQLiteException sqle){
			Log.e(PlayerProfile.class.getSimpleName() , "" + sqle);
		}
		return loadOk;
	}
	
	/**
	 * Replaces the ranking list with this user's LevelRanking rows; the stored TimeStamp column is
	 * fetched but not kept.
	 */
	private static void loadLevelRankings() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		try{
			if(PlayerProfile.levelRankings != null){
				PlayerProfile.levelRankings.clear();
			}
			//Load all the level rankings
			String columnsToReturn[] = { "LevelNumber", "Ranking", "TimeStamp" };
			
			// No ORDER BY, so list order follows whatever order SQLite returns.
			Cursor cursor = PlayerProfile.database.query("LevelRanking", columnsToReturn, "UserID = " + PlayerProfile.userId, null, null, null, null);
			
			if(cursor.getCount() != 0){
				for(int i=0; i<cursor.getCount(); i++){
					GridCell levelRanking = new GridCell();
					cursor.moveToNext();
					// In a ranking GridCell, the column holds the level number and the row holds
					// the ranking. saveProfile() and updateLevel() use the same convention.
					levelRanking.setColumn(AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(0)));
					levelRanking.setRow(AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(1)));
					PlayerProfile.levelRankings.add(levelRanking);
				}
			}
			cursor.close();
			cursor = null;

		}catch(SQLiteException sqle){
			Log.e(PlayerProfile.class.getSimpleName(), "" + sqle);
		}
	}
	
	/**
	 * Column 0 is UserID, so the id is read from column 1; unlike attackers and abilities, towers
	 * are not sorted afterwards.
	 */
	private static void loadTowers() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//Clear the previous ids
		PlayerProfile.towerIds.clear();
		try{
			String columnsToReturn[] = {"UserID", "TowersID" };
			//Load all the Tower unlock ids
			Cursor cursor = PlayerProfile.database.query("Towers", columnsToReturn, "UserID = " + PlayerProfile.userId, null, null, null, null);
			
			if(cursor.getCount() != 0){
				for(int i=0; i<cursor.getCount(); i++){
					cursor.moveToNext();
					int towerId = AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(1));
					PlayerProfile.towerIds.add(towerId);
				}
			}
			cursor.close();
			cursor = null;

		}catch(SQLiteException sqle){
			Log.e(PlayerProfile.class.getSimpleName(), "" + sqle);
		}
	}
	
	/**
	 * Same pattern as loadTowers, then sorted so ids run lowest to highest.
	 */
	private static void loadAttackers() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//Clear the previous ids
		PlayerProfile.attackerIds.clear();
		try{
			String columnsToReturn[] = {"UserID", "AttackerId" };
			//Load all the Attacker unlock ids
			Cursor cursor = PlayerProfile.database.query("Attackers", columnsToReturn, "UserID = " + PlayerProfile.userId, null, null, null, null);
			
			if(cursor.getCount() != 0){
				for(int i=0; i<cursor.getCount(); i++){
					cursor.moveToNext();
					int attackerId = AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(1));
					PlayerProfile.attackerIds.add(attackerId);
				}
			}
			cursor.close();
			cursor = null;
			//Sort from lowest to highest.
			Collections.sort(attackerIds);
		}catch(SQLiteException sqle){
			Log.e(PlayerProfile.class.getSimpleName(), "" + sqle);
		}
	}
	
	/**
	 * Fills AbilityRegistry.disabledIds, a list shared with AbilityRegistry and written back by
	 * saveProfile, and sorts it ascending.
	 */
	private static void loadAbilities() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//Clear the previous ids
		AbilityRegistry.disabledIds.clear();
		try{
			String columnsToReturn[] = {"UserID", "AbilityId" };
			//Load all the abilities unlock ids
			Cursor cursor = PlayerProfile.database.query("Abilities", columnsToReturn, "UserID = " + PlayerProfile.userId, null, null, null, null);
			
			if(cursor.getCount() != 0){
				for(int i=0; i<cursor.getCount(); i++){
					cursor.moveToNext();
					int abilityId = AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(1));
					AbilityRegistry.disabledIds.add(abilityId);
				}
			}
			cursor.close();
			cursor = null;
			Collections.sort(AbilityRegistry.disabledIds);
		}catch(SQLiteException sqle){
			Log.e(PlayerProfile.class.getSimpleName(), "" + sqle);
		}
	}
	
	/**
	 * Sets SessionState enabled when the single GameVersion row decrypts to 1, and disabled for
	 * any other value. With zero or several rows, SessionState is left unchanged.
	 */
	public static void loadGameVersion() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		try {
			if(PlayerProfile.dbHelper != null){
				Cursor cursor = PlayerProfile.database.query("GameVersion", 
						new String[] {	"ProVersion"}, 
						null, null,null, null, null);	
				if (cursor.getCount() == 1){ //proceed only if there is exactly one row
					while(cursor.moveToNext()){
						int proVersion = AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(0));
						if(proVersion == 1){
							SessionState.getInstance().setEnabled(true);
						}else{
							SessionState.getInstance().setEnabled(false);
						}
					}
				}
				cursor.close();
				cursor = null;
			}
		} catch (SQLiteException sqle) {
			Log.e(PlayerProfile.class.getSimpleName(), "" + sqle);
		}
	}
	
	//Synchronized method to persist changes to the PlayerProfile in the SQLite Db.
	public static void saveProfile() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//Only one thread allowed at a time
		synchronized(PlayerProfile.class){
			//Prepare the update date. We use the date of the user's own device.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// One Date is taken for the whole save, so the profile row and every ranking row
			// written in this call carry the same timestamp.
			Date currentDate = new Date();
			
			try{
				// One ContentValues is reused for every row and cleared before each, so no column
				// leaks from one row into the next.
				ContentValues updateValues = new ContentValues();
				updateValues.put("CurrentLevel", AesCipher.encryptInt(PlayerProfile.cipherKey, PlayerProfile.currentLevel));
				updateValues.put("CurrentTechPoints", AesCipher.encryptInt(PlayerProfile.cipherKey, PlayerProfile.techPoints));
				updateValues.put("UpdatedTimeStamp", sdf.format(currentDate));
				// Only level, tech points and UpdatedTimeStamp change; name, flags and modifiers
				// keep their stored values.
				PlayerProfile.database.update("UserProfiles", updateValues, "UserID = " + PlayerProfile.userId, null);
				// Each ranking is matched on user and encrypted level. If no row matched, a new
				// one is inserted. An empty list instead deletes all of this user's rankings.
				if(PlayerProfile.levelRankings.size() != 0){
					for(int i = 0; i< PlayerProfile.levelRankings.size(); i++){
						GridCell levelRanking = (GridCell)PlayerProfile.levelRankings.get(i);
						updateValues.clear();
						updateValues.put("Ranking", AesCipher.encryptInt(PlayerProfile.cipherKey, levelRanking.getRow()));
						updateValues.put("TimeStamp", sdf.format(currentDate));
						int status = PlayerProfile.database.update("LevelRanking", updateValues, 
								"LevelNumber = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, levelRanking.getColumn()) + "'"
								+ " AND UserID = " + PlayerProfile.userId
								, null);
						
						// A match only builds an unused message, and a count above 1 takes neither
						// branch, so duplicate level rows are left as they are.
						if(status == 1){
							String statusMsg = "Level Updated: " + levelRanking.getColumn();
						}else if(status == 0){
							updateValues.clear();
							updateValues.put("UserID", PlayerProfile.userId);
							updateValues.put("LevelNumber", AesCipher.encryptInt(PlayerProfile.cipherKey, levelRanking.getColumn()));
							updateValues.put("Ranking", AesCipher.encryptInt(PlayerProfile.cipherKey, levelRanking.getRow()));
							updateValues.put("TimeStamp", sdf.format(currentDate));
							
							PlayerProfile.database.insert("LevelRanking", null, updateValues);
						}					
					}
				}else{
					PlayerProfile.database.delete("LevelRanking", "UserID = " + PlayerProfile.userId, null);
				}
				
				// Updating a row with its own values counts 1 when it exists; any other count,
				// including 2 for duplicates, leads to an insert. A non-empty list only adds or
				// refreshes rows, so an id dropped while others remain keeps its row.
				if(PlayerProfile.towerIds.size() != 0){
					for(int i=0; i<PlayerProfile.towerIds.size(); i++){
						int towerId = (Integer)PlayerProfile.towerIds.get(i);
						updateValues.clear();
						updateValues.put("UserID", PlayerProfile.userId);
						updateValues.put("TowersID", AesCipher.encryptInt(PlayerProfile.cipherKey, towerId));
						
						//Try and update, otherwise insert
						if(PlayerProfile.database.update("Towers", updateValues, 
								"UserID = " + PlayerProfile.userId + " AND TowersID = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, towerId) + "'"
								, null) != 1){
							PlayerProfile.database.insert("Towers", null, updateValues);
						}			
					}
				}else{
					PlayerProfile.database.delete("Towers", "UserID = " + PlayerProfile.userId, null);
				}	
						
				// Same update-or-insert as towers, applied to AbilityRegistry.disabledIds.
				if(AbilityRegistry.disabledIds.size() != 0){
					for(int i=0; i<AbilityRegistry.disabledIds.size(); i++){
						int abilityId = (Integer)AbilityRegistry.disabledIds.get(i);
						updateValues.clear();
						updateValues.put("UserID", PlayerProfile.userId);
						updateValues.put("AbilityId", AesCipher.encryptInt(PlayerProfile.cipherKey, abilityId));
						
						//Try and update, otherwise insert
						if(PlayerProfile.database.update("Abilities", updateValues, 
								"AbilityId = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, abilityId) + "'" 
								+ " AND UserID = " + PlayerProfile.userId 
								, null) != 1){
							PlayerProfile.writableDatabase.insert("Abilities", null, updateValues);
						}			
					}
				}else{
					PlayerProfile.database.delete("Abilities", "UserID = " + PlayerProfile.userId, null);
				}
				
				// Unlike the three blocks above, an empty attacker list deletes nothing, so
				// existing Attackers rows stay.
				if(PlayerProfile.attackerIds.size() != 0){
					for(int i=0; i<PlayerProfile.attackerIds.size(); i++){
						int attackerId = (Integer)PlayerProfile.attackerIds.get(i);
						updateValues.clear();
						updateValues.put("UserID", PlayerProfile.userId);
						updateValues.put("AttackerId", AesCipher.encryptInt(PlayerProfile.cipherKey, attackerId));
						
						//Try and update, otherwise insert
						if(PlayerProfile.database.update("Attackers", updateValues, 
								"UserID = " + PlayerProfile.userId + " AND AttackerId = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, attackerId) + "'"
								, null) != 1){
							PlayerProfile.database.insert("Attackers", null, updateValues);
						}			
					}
				}	
				
				// No WHERE clause, so every GameVersion row gets ProVersion 1 or 0 from
				// SessionState; the log line appears only when exactly one row changed.
				if(SessionState.getInstance().isEnabled() == true){
					updateValues.clear();
					updateValues.put("ProVersion", AesCipher.encryptInt(PlayerProfile.cipherKey, 1));
					if(PlayerProfile.database.update("GameVersion", updateValues, null, null) == 1){
						Log.i(PlayerProfile.class.getSimpleName(), "ProVersion Enabled");
					}				
				}else if(SessionState.getInstance().isEnabled() == false){
					updateValues.clear();
					updateValues.put("ProVersion", AesCipher.encryptInt(PlayerProfile.cipherKey, 0));
					if(PlayerProfile.database.update("GameVersion", updateValues, null, null) == 1){
						Log.i(PlayerProfile.class.getSimpleName(), "ProVersion disabled");
					}						
				}
						
			}catch(SQLiteException sqle){
				Log.e(PlayerProfile.class.getSimpleName(), "" + sqle);
			}
		}
	}
	
	/**
	 * Clears memory, then saves. The empty lists make saveProfile delete this user's rankings,
	 * towers and abilities, while Attackers rows stay because that block has no delete; level and
	 * tech points are stored as 0.
	 */
	public static void resetProgress() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{	
		PlayerProfile.currentLevel = 0;
		PlayerProfile.techPoints = 0;
		PlayerProfile.levelRankings.clear();
		PlayerProfile.towerIds.clear();
		AbilityRegistry.disabledIds.clear();
		PlayerProfile.attackerIds.clear();
		PlayerProfile.saveProfile();
	}

	//The starting tech points are derived from the GameConfig.
	private static long createProfile(String userName){
		// Returns the insert's row id, or -1 when anything throws; every exception is caught and
		// logged.
		long rowId = -1;
		try{	
			//Set the value of the techpoints the player starts with
			PlayerProfile.techPoints = GameConfig.getStartingTechpoints();
			ContentValues cv = new ContentValues();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date currentDate = new Date();
			cv.put("UserName", AesCipher.encrypt(PlayerProfile.cipherKey, userName));
			// A new profile starts at level 101 whatever currentLevel holds in memory.
			cv.put("CurrentLevel", AesCipher.encryptInt(PlayerProfile.cipherKey, 101));//Default Starting Level
			cv.put("CurrentTechPoints", AesCipher.encryptInt(PlayerProfile.cipherKey, PlayerProfile.techPoints));
			cv.put("CreatedTimeStamp", sdf.format(currentDate));
			cv.put("UpdatedTimeStamp", sdf.format(currentDate));
			// Flagged as current; loadProfile has already cleared the previous user's flag before
			// calling this.
			cv.put("CurrentProfile", AesCipher.encryptInt(PlayerProfile.cipherKey, 1));
			cv.put("DefenceModifier", AesCipher.encryptInt(PlayerProfile.cipherKey, 1));
			cv.put("AttackModifier", AesCipher.encryptInt(PlayerProfile.cipherKey, 1));
		    rowId = writableDatabase.insert("UserProfiles", null, cv);
		    // findCurrentUserId must come first so the Tower and Ability rows get the new
		    // profile's id instead of the previous user's.
		    if(GameConfig.isDbFlag()){
			    //Also add Tower and Ability records for the user
			    PlayerProfile.findCurrentUserId();
			    PlayerProfile.syncTowers();
			    PlayerProfile.syncAbilities();
		    }
		}catch(Exception e){
			Log.e(PlayerProfile.class.getSimpleName(), "" + e);
			rowId = -1;
		}
		
		return rowId;
	}

	
	/**
	 * Same lookup and result codes as loadCurrentProfile, but it only sets userId; createProfile
	 * ignores the returned code.
	 */
	private static int findCurrentUserId() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//Find the userId of the current profile
		int findOk = 0;
		Cursor cursor = null;
		try{
			cursor = PlayerProfile.database.query("UserProfiles", 
					new String[] {	"UserID"}, 
					"CurrentProfile = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, 1) + "'",
					null, null, null, null);
			if (cursor.getCount() == 1){ //proceed only if there is exactly one current profile
				while(cursor.moveToNext()){
					PlayerProfile.userId = cursor.getInt(0);
					findOk = 1;
				}
			}else if(cursor.getCount() > 1){
				findOk = -1;
			}else if(cursor.getCount() == 0){
				findOk = -1;
			}
			
			cursor.close();
			cursor = null;
			
		}catch(SQLiteException sqle){
			Log.e(PlayerProfile.class.getSimpleName(), "" + sqle);
			cursor.close();
		}
		
		return findOk;
	}
	
	
	/**
	 * Merges each registered ability's getCoins value into disabledIds, skipping ids already
	 * present, then inserts one Abilities row per id. It uses plain insert with no update attempt,
	 * so calling it twice for a user doubles the rows.
	 */
	private static void syncAbilities() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//Sync the abilities table with all the possible abilities
		ContentValues cv0 = new ContentValues();
		for(int i=0; i<AbilityRegistry.abilities.size(); i++){
			com.ellario.virussushi.config.PlayerProfile ability = (com.ellario.virussushi.config.PlayerProfile)AbilityRegistry.abilities.get(i);
			if(AbilityRegistry.disabledIds.contains(ability.getCoins()) == false){
				AbilityRegistry.disabledIds.add(ability.getCoins());
			}		
		}

		int abilityId = 0;
		if(AbilityRegistry.disabledIds.size() != 0){
			for(int i=0; i<AbilityRegistry.disabledIds.size(); i++){
				abilityId = (Integer)AbilityRegistry.disabledIds.get(i);
				cv0.clear();
				cv0.put("UserID", PlayerProfile.userId);
				cv0.put("AbilityId", AesCipher.encryptInt(PlayerProfile.cipherKey, abilityId));
				
				PlayerProfile.database.insert("Abilities", null, cv0);
			}
		}else{
			PlayerProfile.database.delete("Abilities", "UserID = " + PlayerProfile.userId, null);
		}	
	}
	
	
	/**
	 * Collects getCount from every tower of every level in LevelManager.levels into towerIds
	 * without duplicates, then inserts one Towers row per id. The ContentValues is not cleared,
	 * but both keys are overwritten on each pass.
	 */
	private static void syncTowers() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		//Sync the tower table with all the towers used across all the levels
		ContentValues cv = new ContentValues();
		for(int i=0; i<LevelManager.levels.size(); i++){
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState)LevelManager.levels.get(i);
			for(int j=0; j<level.towers.size(); j++){
				Limiter tower = (Limiter)level.towers.get(j);
				//Avoid id duplication
				if(PlayerProfile.towerIds.contains(tower.getCount()) == false){
					PlayerProfile.towerIds.add(tower.getCount());
				}
			}
		}
		
		int towerId = 0;
		if(PlayerProfile.towerIds.size() != 0){
			for(int i=0; i<PlayerProfile.towerIds.size(); i++){
				towerId = (Integer)PlayerProfile.towerIds.get(i);
				cv.put("UserID", PlayerProfile.userId);
				cv.put("TowersID", AesCipher.encryptInt(PlayerProfile.cipherKey, towerId));
				
				PlayerProfile.writableDatabase.insert("Towers", null, cv);
			}
		}else{
			PlayerProfile.database.delete("Towers", "UserID = " + PlayerProfile.userId, null);
		}		
	}
	
	/**
	 * Switches the current profile. It clears the flag on the row of the user now loaded, sets it
	 * on rows whose encrypted name matches, creates the profile when none matched, then reloads.
	 * For example, moving from userId 3 to a new name: row 3 gets encrypted 0, the name update
	 * counts 0, createProfile inserts with flag 1, and loadCurrentProfile then finds that row.
	 * Returns true unless SQLiteException is thrown, whatever loadCurrentProfile returns.
	 */
	public static boolean loadProfile(String userName) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		boolean loadOk = false;
		try{
			//First set the current tag in the database for the current profile to false to prepare
			//for the next user.
			ContentValues updateValues = new ContentValues();
			updateValues.put("CurrentProfile", AesCipher.encryptInt(PlayerProfile.cipherKey, 0));
			// The count from clearing the old flag is overwritten before it is checked.
			int status = PlayerProfile.database.update("UserProfiles", updateValues, "UserID = " + PlayerProfile.userId, null);
			
			//Set the new profile to the current profile, creating it if the user name is not found
			updateValues.put("CurrentProfile", AesCipher.encryptInt(PlayerProfile.cipherKey, 1));
			// The same ContentValues is reused; this put replaces the 0 set above with 1.
			status = PlayerProfile.database.update("UserProfiles", updateValues, "UserName = '" + AesCipher.encrypt(PlayerProfile.cipherKey, userName) + "'", null);
			if(status == 0){
				PlayerProfile.createProfile(userName);
			}

			//This will get the userId as well
			PlayerProfile.loadCurrentProfile();
			PlayerProfile.loadLevelRankings();
			loadOk = true;
		}catch(SQLiteException ex){
			Log.e(PlayerProfile.class.getSimpleName(), "" + ex);
			loadOk = false;
		}
		return loadOk;
	}
	
	/**
	 * Deletes every UserProfiles row whose encrypted name matches and returns how many went, or 0
	 * on SQLiteException; that user's rankings, towers, abilities, attackers and World rows are
	 * not touched here.
	 */
	public static int deleteProfile(String userName) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		int status = 0;
		try{
			status = PlayerProfile.database.delete("UserProfiles", "UserName = " + "'" + AesCipher.encrypt(PlayerProfile.cipherKey, userName) + "'", null);
		}catch(SQLiteException ex){
			Log.e(PlayerProfile.class.getSimpleName(), "" + ex);
		}	
		return status;
	}
	
	/**
	 * Returns the shared static list itself, sorted by name, so callers see later refreshes.
	 * Returns null when the table is empty or the query fails, with the list already cleared.
	 */
	public static ArrayList getProfileNames() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		try{
			//Refresh the list of userProfile names from the device
			PlayerProfile.profileNames.clear();
			
			Cursor cursor = PlayerProfile.database.query("UserProfiles", 
					new String[] { "UserName"}, null, null, null, null, null);
			
			if (cursor.getCount() == 0){ //don't proceed if we do not have at least 1 row
				cursor.close();
				cursor = null;
				return null;
			}
			try{
				while(cursor.moveToNext()){
					PlayerProfile.profileNames.add(AesCipher.decrypt(PlayerProfile.cipherKey, cursor.getString(0)));
				}
			}finally{
				cursor.close();
			}
			cursor = null;
			Collections.sort(PlayerProfile.profileNames);
		}catch(SQLiteException ex){
			Log.e(PlayerProfile.class.getSimpleName(), "" + ex);
			return null;
		}	    		
		return PlayerProfile.profileNames;
	}
	
	/**
	 * Serializes the current GameState and stores it for the current user and level, replacing any
	 * earlier save for that pair. If serialization fails, buffer stays null and the second block's
	 * exception is caught and printed, so nothing is stored.
	 */
	public static void saveGame(){
		byte[] buffer = null;
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream gameObjectOut = new ObjectOutputStream(byteStream);
			gameObjectOut.writeObject(GameState.getInstance());
			buffer = byteStream.toByteArray();
			gameObjectOut.close();
			byteStream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		try{
			//Check if the data exists
			String columnsToReturn[] = {"UserID", "LevelNumber", "SaveWorld", "CheckSum" };
			Cursor cursor = PlayerProfile.database.query("World"
			, columnsToReturn
			, "UserID = " + PlayerProfile.userId + " AND LevelNumber = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, LevelManager.getCurrentLevel()) + "'"
			, null, null, null, null);
			// Any existing rows for this user and level are deleted before the insert, which keeps
			// at most one save per level.
			if(cursor.getCount() > 0){
				cursor.moveToNext();
				PlayerProfile.database.delete("World"
						,"UserID = " + PlayerProfile.userId + " AND LevelNumber = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, LevelManager.getCurrentLevel()) + "'"
						,null);
			}
			cursor.close();
			cursor = null;
	
			//Save a new copy of the data
			ContentValues values = new ContentValues();
			values.put("UserID", PlayerProfile.userId);
			values.put("LevelNumber", AesCipher.encryptInt(PlayerProfile.cipherKey, LevelManager.getCurrentLevel()));
			// SaveWorld holds the cipher-transformed bytes, while CheckSum is taken over the
			// untransformed bytes. resumeGame passes the blob through encryptBytes before
			// checking, so the two transforms must undo each other for a saved game to load.
			values.put("SaveWorld", AesCipher.decryptBytes(PlayerProfile.cipherKey, buffer));
			values.put("CheckSum", computeChecksum(buffer));
			PlayerProfile.database.insert("World", null, values);
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.i(PlayerProfile.class.getSimpleName(), "Saving game...");
	}
	
	/**
	 * CRC32 over the whole buffer; the value fits in 0 to 2^32-1 and is returned as a long.
	 */
	private static long computeChecksum(byte[] buffer){
		CRC32 checksumGenerator = new CRC32();
		checksumGenerator.update(buffer);
		return checksumGenerator.getValue();
	}
	
	/**
	 * Reads the first World row for the current user and level. When the stored CRC32 matches, it
	 * replaces GameState with the stored object, sets status 3 and returns true. On a mismatch it
	 * deletes the user's saves, restarts the level and returns false. It also returns false when
	 * no row exists or reading fails.
	 */
	public static boolean resumeGame() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		boolean success = false;
		Log.i(PlayerProfile.class.getSimpleName(), "Resuming saved game...");
		String columnsToReturn[] = {"UserID", "LevelNumber", "SaveWorld", "CheckSum" };
		Cursor cursor = PlayerProfile.database.query("World"
		, columnsToReturn
		, "UserID = " + PlayerProfile.userId + " AND LevelNumber = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, LevelManager.getCurrentLevel()) + "'"
		, null, null, null, null);
		if(cursor.getCount() > 0){
			cursor.moveToNext();
			// The WHERE clause already fixed UserID, so this reassigns the same value.
			PlayerProfile.userId = cursor.getInt(0);
			LevelManager.setCurrentLevel(AesCipher.decryptInt(PlayerProfile.cipherKey, cursor.getString(1)));
			ByteArrayInputStream byteIn = new ByteArrayInputStream(AesCipher.encryptBytes(PlayerProfile.cipherKey, cursor.getBlob(2)));
			
			long checkSum = cursor.getLong(3);
			long lastSavedCheckSum = computeChecksum(AesCipher.encryptBytes(PlayerProfile.cipherKey, cursor.getBlob(2)));
			
		    ObjectInputStream gameStateIn;
		    try {
		    	gameStateIn = new ObjectInputStream(byteIn);
		    	// Held on GameThread.lock so the game thread never sees GameState half replaced.
		    	synchronized(GameThread.lock){
		    		GameState.getInstance();
			    	if(checkSum == lastSavedCheckSum){
			    		GameState.setInstance((GameState)gameStateIn.readObject()); //Load persisted gamestate
			    		GameState.getInstance().status = 3;
			    		success = true;

			    	}else{
			    		//Checksum mismatch: delete this corrupted game and restart the level with defaults
			    		PlayerProfile.deleteSavedGame();
			    		GameState.getInstance().startLevel();
			    		success = false;
			    	}
		    	}			    

		    	byteIn.close();
		    	gameStateIn.close();

		    } catch (StreamCorruptedException e) {
		    	e.printStackTrace();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    } catch (ClassNotFoundException e) {
		    	e.printStackTrace();
		    }catch(Exception e){
		    	e.printStackTrace();
		    	// Only errors not caught above set this; stream and class-loading errors just
		    	// print and return false.
		    	LevelManager.setPendingValue(2);
		    }
		}		
		cursor.close();
		cursor = null;
		return success;
	}
	
	/**
	 * Looks up the current profile's id in the database instead of using the userId field. It then
	 * deletes every World row for that id, across all levels; with no current profile, the id
	 * stays 0.
	 */
	public static void deleteSavedGame() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		int userId = 0;
		if(PlayerProfile.database != null){
			
			//Load the userId of the current profile
			if(PlayerProfile.database != null){
				Cursor cursor = PlayerProfile.database.query("UserProfiles", 
						new String[] {	"UserID", "CurrentProfile"}, 
						"CurrentProfile = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, 1) + "'",
						null, null, null, null);
				if(cursor.getCount() > 0){
					cursor.moveToNext();
					userId = cursor.getInt(0);
				}
				cursor.close();
				cursor = null;
			}	
			
			String columnsToReturn[] = {"UserID", "LevelNumber", "SaveWorld", "CheckSum" };
			Cursor cursor = PlayerProfile.database.query("World"
			, columnsToReturn, "UserID = " + userId, null, null, null, null);
			if(cursor.getCount() > 0){
				cursor.moveToNext();
				PlayerProfile.database.delete("World"
						,"UserID = " + userId
						,null);
			}
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * True only when a save exists for the current user and the level LevelManager reports now;
	 * the checksum is not checked here.
	 */
	public static boolean hasSavedGame() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		boolean hasSavedGame = false;
	
		if(PlayerProfile.database != null){
			String columnsToReturn[] = {"UserID", "LevelNumber", "SaveWorld", "CheckSum" };
			Cursor cursor = PlayerProfile.database.query("World"
			, columnsToReturn
			, "UserID = " + PlayerProfile.userId + " AND LevelNumber = '" + AesCipher.encryptInt(PlayerProfile.cipherKey, LevelManager.getCurrentLevel()) + "'"
			, null, null, null, null);
	
			if(cursor.getCount() > 0){
				while(cursor.moveToNext()){
					hasSavedGame = true;
				}
			}
			cursor.close();
			cursor = null;
		}
		return hasSavedGame;
	}
	
	/**
	 * Like hasSavedGame but for any level of the current user.
	 */
	public static boolean hasAnySavedGame(){
		boolean hasSavedGame = false;
		if(PlayerProfile.database != null){
			String columnsToReturn[] = {"UserID", "LevelNumber", "SaveWorld", "CheckSum" };
			Cursor cursor = PlayerProfile.database.query("World"
			, columnsToReturn
			, "UserID = " + PlayerProfile.userId
			, null, null, null, null);
	
			if(cursor.getCount() > 0){
				while(cursor.moveToNext()){
					hasSavedGame = true;
				}
			}
			cursor.close();
			cursor = null;
		}
		return hasSavedGame;
	}
	
	/**
	 * The level goes into the column and the ranking into the row. An existing entry for that
	 * level is updated, otherwise one is appended. Writing only through this method keeps one
	 * entry per level.
	 */
	public static void updateLevel(int level, int ranking){
    	boolean found = false;
    	GridCell levelRanking = null;
    	for(int i=0; i<PlayerProfile.levelRankings.size(); i++){
    		levelRanking = (GridCell)PlayerProfile.levelRankings.get(i);
    		if(levelRanking.getColumn() == level){
    			found = true;
    			break;
    		}
    	}
    	// The loop breaks on a match, so levelRanking still points at that cell. With entries for
    	// levels 101 and 102, updateLevel(102, 3) changes the second cell's row to 3, while
    	// updateLevel(105, 1) appends a new cell.
    	if(found == true){
    		levelRanking.setRow(ranking);
    	}else{
    		PlayerProfile.levelRankings.add(new GridCell(level, ranking));
    	}
    }
	
	/**
	 * Returns -1 for an empty list; levels 101, 103 and 102 give 103.
	 */
	public static int getHighestLevel(){
    	int highestLevel = -1;
    	for(int i=0; i<PlayerProfile.levelRankings.size(); i++){
    		GridCell levelRanking = (GridCell)PlayerProfile.levelRankings.get(i);
    		highestLevel = (levelRanking.getColumn() > highestLevel) ? levelRanking.getColumn() : highestLevel;
    	}
    	return highestLevel;
    }
	
	/**
	 * Scans the whole list even after a match; the result is true if any cell's column equals the
	 * level.
	 */
	public static boolean hasLevelRanking(int level){
	    boolean found = false;
	    for(int i=0; i<PlayerProfile.levelRankings.size(); i++){
	    	GridCell levelRanking = (GridCell)PlayerProfile.levelRankings.get(i);
	    	found = (levelRanking.getColumn() == level) ? true : found;
	    }
	    return found;
	}

	public static String getUserName() {
		return PlayerProfile.userName;
	}

	public static int getCurrentLevel() {
		return PlayerProfile.currentLevel;
	}

	public static int getTechPoints() {
		return PlayerProfile.techPoints;
	}

	/**
	 * Changes memory only; saveProfile persists it.
	 */
	public static void setTechPoints(int techPoints) {
		PlayerProfile.techPoints = techPoints;
	}
	
	/**
	 * Number of tower slots: 5 by default, 6-10 depending on which of the abilities 16-20 the player holds.
	 * @return the tower slot count
	 */
	public static int getMaxTowerCount(){
		// Checks from ability 20 downward so the largest slot count held wins; holding 16 and 18
		// gives 8.
		int count = 5;		
		if(AbilityRegistry.isDisabled(20) == true){
			count = 10;
		}else if(AbilityRegistry.isDisabled(19) == true){
			count = 9;
		}else if(AbilityRegistry.isDisabled(18) == true){
			count = 8;
		}else if(AbilityRegistry.isDisabled(17) == true){
			count = 7;
		}else if(AbilityRegistry.isDisabled(16) == true){
			count = 6;
		}
		return count;
	}
	
	public static int getMaxAttackerCount(){
		// Same descending check: abilities 21 to 24 give 2 to 5 attackers, otherwise 1.
		int count = 1;		
		if(AbilityRegistry.isDisabled(24) == true){
			count = 5;
		}else if(AbilityRegistry.isDisabled(23) == true){
			count = 4;
		}else if(AbilityRegistry.isDisabled(22) == true){
			count = 3;
		}else if(AbilityRegistry.isDisabled(21) == true){
			count = 2;
		}
		return count;
	}
	
	public static void release(){
		// After this the lists and database are null, so initialize must run again before any load
		// or save. AbilityRegistry.disabledIds is not cleared here.
		PlayerProfile.initialized = false;
		if(PlayerProfile.profileNames != null){
			PlayerProfile.profileNames.clear();
			PlayerProfile.profileNames = null;
		}
		if(PlayerProfile.levelRankings != null){
			PlayerProfile.levelRankings.clear();
			PlayerProfile.levelRankings = null;
		}
		if(PlayerProfile.towerIds != null){
			PlayerProfile.towerIds.clear();
			PlayerProfile.towerIds = null;
		}
		if(PlayerProfile.attackerIds != null){
			PlayerProfile.attackerIds.clear();
			PlayerProfile.attackerIds = null;
		}
		
		if(PlayerProfile.database != null){
			PlayerProfile.database.close();
			PlayerProfile.database = null;
		}
		if(PlayerProfile.writableDatabase != null){
			// Only the reference is dropped; closing dbHelper below closes the helper's databases.
			PlayerProfile.writableDatabase = null;
		}
		if(PlayerProfile.dbHelper != null){
			PlayerProfile.dbHelper.close();
			PlayerProfile.dbHelper = null;
		}
		userName = null;
		createdTimeStamp = null;
		updatedTimeStamp = null;
		userId = 0;
		currentLevel = 0;
		techPoints = 0;
	    currentProfile = 0;
		if(PlayerProfile.instance != null){
			PlayerProfile.instance = null;
		}
		// Only a request to the collector; the runtime decides whether it runs.
		System.gc();
	}
	
	
}
