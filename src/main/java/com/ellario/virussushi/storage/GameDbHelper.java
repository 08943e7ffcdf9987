/*
 * Creates and opens the SQLite database named Game at schema version 2 and stores both open
 * handles in PlayerProfile's static fields. On a fresh install, opening the database runs
 * onCreate, which builds seven tables and seeds GameVersion with an encrypted 0.
 * PlayerProfile.cipherKey therefore has to be set before this constructor runs.
 */
package com.ellario.virussushi.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ellario.virussushi.PlayerProfile;

public final class GameDbHelper extends SQLiteOpenHelper {
	private String tag = "DBHandler";

	public GameDbHelper(Context context) {
		super(context, "Game", null, 2);
		PlayerProfile.database = this.getReadableDatabase();
		PlayerProfile.writableDatabase = this.getWritableDatabase();
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// If encryption throws, the trace is printed and the value stays null, so the insert
		// stores the text null.
		String encryptedValue = null;
		try {
			encryptedValue = AesCipher.encryptInt(PlayerProfile.cipherKey, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One try covers every statement, so the first SQLiteException skips the remaining ones
		// and is only logged.
		try {
			db.execSQL("CREATE TABLE " + "UserProfiles (" + "UserID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "UserName TEXT, " + "CurrentLevel TEXT, " + "CurrentTechPoints TEXT, "
					+ "CurrentAbilities TEXT, " + "CreatedTimeStamp DateTime, " + "UpdatedTimeStamp DateTime, "
					+ "CurrentProfile TEXT, " + "DefenceModifier TEXT, " + "AttackModifier TEXT" + ");");

			db.execSQL("CREATE TABLE " + "LevelRanking (" + "UserID TEXT NOT NULL, " + "LevelNumber TEXT NOT NULL, "
					+ "Ranking TEXT, " + "TimeStamp DateTime, " + "PRIMARY KEY (UserID, LevelNumber), "
					+ "FOREIGN KEY(UserID) REFERENCES UserProfiles(UserID)" + ");");

			db.execSQL("CREATE TABLE " + "World(" + "UserID TEXT NOT NULL, " + "LevelNumber TEXT NOT NULL, "
					+ "SaveWorld Blob, " + "CheckSum INTEGER NOT NULL" + ");");

			db.execSQL("CREATE TABLE " + "Towers(" + "UserID TEXT NOT NULL, " + "TowersID TEXT NOT NULL" + ");");

			db.execSQL("CREATE TABLE " + "Abilities(" + "UserID TEXT NOT NULL, " + "AbilityId TEXT NOT NULL" + ");");

			db.execSQL("CREATE TABLE " + "GameVersion(" + "ProVersion TEXT" + ");");

			db.execSQL("CREATE TABLE " + "Attackers(" + "UserID TEXT NOT NULL, " + "AttackerId TEXT NOT NULL" + ");");

			// The hex output holds only 0-9 and A-F, so placing it inside quotes cannot break the
			// statement.
			db.execSQL("INSERT INTO GameVersion VALUES ('" + encryptedValue + "')");
		} catch (SQLiteException e) {
			Log.e(tag, "" + e);
		}
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		Log.i(tag, "OnUpgrade(): " + oldVersion + " to " + newVersion);
	}
}
