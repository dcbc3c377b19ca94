/*
 * Wraps the favorites table. open() builds a helper and gets a writable database at once, the
 * query and change methods act on that one connection, and close() must follow so the helper
 * releases it. Rows carry an icon resource id, a title and a url, and _id gives their insertion
 * order.
 */
package com.zaldenia.ktoon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zaldenia.ktoon.util.DM;

public class DBHandler {

    private SQLiteDatabase db;
    private DBHelper dbHelper;

    private DBHandler(Context context) {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public static DBHandler open(Context context) throws SQLiteException {
        return new DBHandler(context);
    }

    public void close() {
        dbHelper.close();
    }

    // 사이트 추가
    public long insert(int icon, String title, String url) {

        ContentValues values = new ContentValues();
        values.put("icon", icon);
        values.put("title", title);
        values.put("url", url);

        // Returns the new row id, or -1 when the insert fails. Duplicate urls are not checked
        // here; callers use findUrl first.
        return db.insert("favorites", null, values);
    }

    //즐겨찾기 리스트 선택
    public Cursor selectAll() throws SQLiteException {
        Cursor c = db.query(true, "favorites", null, null, null, null, null, "_id asc", null);
        if (c != null) {
            // Leaves the cursor on the newest row so callers can walk backward with
            // moveToPrevious. On an empty table the move fails and the cursor stays before the
            // first row. The caller must close the cursor.
            c.moveToLast();
        }
        return c;
    }

    // url 중복 여부 확인
    public boolean findUrl(String url) throws SQLiteException {
        boolean ret = false;
        String[] columns = {"url"};
        String selection = "url=?";
        String[] selectionArgs = {url};
        // True when at least one row has this exact url.
        Cursor c = db.query(true, "favorites", columns, selection, selectionArgs, null, null, "_id asc", null);

        if (c != null) {
            if (c.getCount() > 0) {
                ret = true;
            }
            c.close();
        }
        return ret;
    }

    // 즐겨찾기 제거
    public void deleteSite(String url) throws SQLiteException {
        String selection = "url=?";
        String[] selectionArgs = {url};
        // Removes every row holding this exact url, so any duplicates are removed together.
        db.delete("favorites", selection, selectionArgs);
    }

    // 테이블 초기화
    public void deleteAll() throws SQLiteException {
        int ret = db.delete("favorites", null, null);
        DM.i("deleteAll() / ret:" + ret);
    }

}
