package com.zaldenia.ktoon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the "favorites" table; callers read columns 1-3 as icon,
 * title and url.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ktoon.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keep icon, title and url as columns 1 to 3: callers read them by index, so any new
        // column goes after url.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, icon INTEGER, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
