package com.norrovel.marathamedico;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrovel.marathamedico.FeedReaderContract.FeedEntry;

/**
 * Opens the local database of the doctor directory. The screens call onCreate on every load, so it
 * makes the table only where it is missing; a synchronization calls onUpgrade to empty and rebuild
 * it.
 */
public class FeedReaderDbHelper extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "FeedReader.db";

	private final String table;
	private final String[] columns;

	public FeedReaderDbHelper(Context context) {
		this(context, DATABASE_NAME, FeedEntry.TABLE_NAME, FeedEntry.COLUMN_NAME_FNAME,
				FeedEntry.COLUMN_NAME_DEGREE, FeedEntry.COLUMN_NAME_SPECIALIZATION,
				FeedEntry.COLUMN_NAME_EMAILID, FeedEntry.COLUMN_NAME_MOBILE,
				FeedEntry.COLUMN_NAME_ADDRESS, FeedEntry.COLUMN_NAME_PHOTO,
				FeedEntry.COLUMN_NAME_DISTRICT, FeedEntry.COLUMN_NAME_TALUKA,
				FeedEntry.COLUMN_NAME_VILLAGE, FeedEntry.COLUMN_NAME_CONTACTNO);
	}

	protected FeedReaderDbHelper(Context context, String name, String table, String... columns) {
		super(context, name, null, DATABASE_VERSION);
		this.table = table;
		this.columns = columns;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " ("
				+ FeedEntry._ID + " INTEGER PRIMARY KEY");
		for (String column : columns) {
			sql.append(", ").append(column).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}
}
