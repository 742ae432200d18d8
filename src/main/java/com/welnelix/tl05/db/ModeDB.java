/*
 * Keeps rows of colour, mode, direction and effect settings in one SQLite table through
 * SQLiteOpenHelper, which runs onCreate when the database file is first made and onUpgrade when
 * VERSION rises. A fresh table is seeded with 50 rows, so callers can update existing ids without
 * inserting first. getAll reads every row back into Mode objects by column position, and update
 * and delete address rows by _id.
 */
package com.welnelix.tl05.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import com.welnelix.tl05.bean.Mode;

import java.util.ArrayList;
import java.util.List;

public class ModeDB extends SQLiteOpenHelper {

	Context context;
	public static final String ID = "_id";
	public static final String BCOLOR = "bcolor";
	public static final String MODE = "mode";
	public static final String DIRECTION = "direction";
	public static final String EFFECT = "effect";
	private static final int VERSION = 2;
	public static final String TABLENAME = "ModeTable";

	public ModeDB(Context context) {
		// The database file takes the table's name, and raising VERSION makes onUpgrade run on the
		// next open.
		super(context, TABLENAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
                + ID + " INTEGER PRIMARY KEY,"
				+ BCOLOR + " VARCHAR,"
				+ MODE + " VARCHAR,"
				+ DIRECTION + " VARCHAR,"
				+ EFFECT + " VARCHAR)");
		// Seeds 50 rows with only bcolor and effect set: SQLite fills _id from 1 upward, and mode
		// and direction stay NULL.
		for (int i = 0; i < 50; i++) {
			db.execSQL("INSERT INTO " + TABLENAME + " (" + BCOLOR + "," + EFFECT + ") VALUES (?, ?)",
					new Object[] {Color.BLACK, "Undefined"});
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored row is dropped and the table is reseeded, so saved settings do not survive
		// a version change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
		onCreate(db);
	}

	public void insert(Mode mode) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"INSERT INTO " + TABLENAME + " ("
						+ BCOLOR + ","
						+ MODE + ","
						+ DIRECTION + ","
						+ EFFECT + ") VALUES (?,?,?,?)",
				new Object[] {mode.getBcolor(),
						mode.getMode(),
						mode.getDirection(),
						mode.getEffect()});
	}

	public void update(Mode mode) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"update " + TABLENAME + " set "
						+ BCOLOR + " = ?, "
						+ MODE + " = ?, "
						+ DIRECTION + " = ?, "
						+ EFFECT + " = ? WHERE " + ID + " = ?",
				new Object[] {mode.getBcolor(),
						mode.getMode(),
						mode.getDirection(),
						mode.getEffect(),
						mode.getId()});
	}

	public List<Mode> getAll() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor modec = db.rawQuery("SELECT * FROM " + TABLENAME, null);

		modec.moveToFirst();
		List<Mode> records = new ArrayList<Mode>();
		while (!modec.isAfterLast()) {
			Mode mode = new Mode();
			records.add(mode);
			// Indexes 0 to 4 follow the column order of the CREATE statement, which is the order
			// SELECT * returns.
			mode.setId(modec.getInt(0));
			mode.setBcolor(modec.getInt(1));
			mode.setMode(modec.getInt(2));
			mode.setDirection(modec.getInt(3));
			mode.setEffect(modec.getString(4));
			modec.moveToNext();
		}
		modec.close();
		return records;
	}

	public void delete(String id) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete FROM " + TABLENAME + " WHERE " + ID + " = ?",
				new Object[] {id});
	}
}
