/*
 * Keeps at most one best score per game type in a SQLite table. add replaces the stored score only
 * when the new score is nonzero and higher, by deleting that type's rows and then inserting a new
 * one. getScore returns 0 when a type has no row, so a type's first nonzero score is always
 * stored.
 */
package com.TelbeBex.TaoNiu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDB extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which
	 * rebuilds the table and discards stored scores.
	 */
	public static final int VERSION = 2;
	public static final String DB_NAME = "score_db";
	public static final String TB_NAME = "score";
	public static final String _ID = "_id";
	public static final String NAME = "name";
	public static final String SCORE = "score";
	public static final String TYPE = "type";

	public ScoreDB(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TB_NAME + "(" + _ID
				+ " integer primary key autoincrement," + TYPE
				+ " integer not null, " + NAME + " text not null," + SCORE
				+ " integer not null)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the old score_names table and the score table that onCreate builds, where they exist.
		db.execSQL("drop table if exists score_names");
		db.execSQL("drop table if exists " + TB_NAME);
		onCreate(db);
	}

	public long add(String name, int type, int score) {
		// Returns -1 and leaves the table unchanged when nothing is replaced. For example, with
		// 500 stored, adding 500 returns -1, while adding 600 deletes the old row and inserts the
		// new one.
		if (score == 0 || getScore(type) >= score) {
			return -1;
		}

		// Deleting before inserting keeps one row per type, so getScore's first row is the only
		// row.
		deleteScore(type);

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		// The name column is NOT NULL, so a null name is stored as an empty string.
		values.put(NAME, name == null ? "" : name);
		values.put(SCORE, score);
		values.put(TYPE, type);
		return db.insert(TB_NAME, "", values);
	}

	public void deleteScore(int type) {
		SQLiteDatabase db = getWritableDatabase();
		// type is an int, so the concatenation always builds a plain numeric comparison.
		db.delete(TB_NAME, TYPE + "=" + type, null);
	}

	public int getScore(int type) {
		int score = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TB_NAME, null, TYPE + "=" + type, null, null,
				null, null);

		// Reads only the first row, and the default of 0 stands when the cursor is empty.
		if (cursor.moveToNext()) {
			score = cursor.getInt(cursor.getColumnIndex(SCORE));
		}
		cursor.close();
		return score;
	}
}
