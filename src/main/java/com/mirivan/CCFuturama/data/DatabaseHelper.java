/*
 * Creates the version 1 SQLite schema: exhibits, jars that point to an exhibit and hold an order
 * within it, and quotes. On first creation it also inserts exhibit 1, named Untitled, with both
 * dates set to the creation time in milliseconds.
 */
package com.mirivan.CCFuturama.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
	DatabaseHelper(Context context) {
		super(context, "FuturamaDatabase", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE exhibit (exhibit_id INTEGER PRIMARY KEY,date_created REAL,date_modified REAL,name TEXT);");
		db.execSQL("CREATE INDEX index_exhibit_0 ON exhibit (date_created);");
		db.execSQL("CREATE INDEX index_exhibit_1 ON exhibit (date_modified);");
		db.execSQL("CREATE INDEX index_exhibit_2 ON exhibit (name);");

		db.execSQL("CREATE TABLE jar (jar_id INTEGER PRIMARY KEY,exhibit_id INTEGER,beard_id TEXT,date_created REAL,date_modified REAL,extras_id_l TEXT,extras_id_u TEXT,eyes_id TEXT,hair_color REAL,hair_id TEXT,head_color REAL,head_id TEXT,name TEXT,nose_id TEXT,order_in_exhibit INTEGER,scene_id TEXT,species_type INTEGER);");
		db.execSQL("CREATE INDEX index_jar_0 ON jar (date_created);");
		db.execSQL("CREATE INDEX index_jar_1 ON jar (date_modified);");
		db.execSQL("CREATE INDEX index_jar_2 ON jar (exhibit_id);");
		db.execSQL("CREATE INDEX index_jar_3 ON jar (name);");
		db.execSQL("CREATE INDEX index_jar_4 ON jar (order_in_exhibit);");

		db.execSQL("CREATE TABLE quote (offset INTEGER, quote_text TEXT);");

		// Epoch milliseconds as a string, written into the REAL date columns.
		String start = Long.toString(System.currentTimeMillis());

		// The id is the string '1', which SQLite converts to integer 1 because the column is an
		// INTEGER PRIMARY KEY.
		db.execSQL(String
				.format("INSERT INTO exhibit VALUES('1', '%s', '%s', 'Untitled');",
						start, start));
	}

	/**
	 * Empty, so raising the version number leaves existing tables as they are.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}
}
