package com.vallanix.eknote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps the single note table. Each instance opens its own handle on the "notes" database file.
 */
public class DBHelper extends SQLiteOpenHelper
{
    private static final int    DB_VERSION = 1;
    private static final String DB_NAME = "notes";  // filename
    private static final String TABLE_NAME = "note_table";
    private static final String DB_CREATE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "header VARCHAR,summary VARCHAR, show INTEGER);";

    private SQLiteDatabase db;  // Reference to the database we are using
    private Context         mContext;

    public DBHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // The handle comes from openOrCreateDatabase rather than getWritableDatabase. onCreate is
        // therefore called by hand below, and the helper's version number is not applied to this
        // handle.
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // CREATE TABLE IF NOT EXISTS lets this run on every construction without touching existing
        // rows.
        onCreate(db);
    }

    /* OnCreate
    Description:    Creates the table if it does not exist yet.
                    Also called from the constructor.
    */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {        // Create or set the table to note_table
            db.execSQL(DB_CREATE);
        } catch (SQLiteException ex) {
            // A failure is only logged. Later queries on a missing table throw, and
            // getNotifications then returns an empty list.
            Log.e("db-helper", "onCreate failed");
        }
    }

    /* getNotifications
    Description:    Returns a pre-formatted ArrayList with info from database
    */
    public ArrayList<NotificationModel> getNotifications() {
        ArrayList<NotificationModel> data = new ArrayList<NotificationModel>();
        try {
            // Highest id first, so the newest note is on top. A SQLiteException is printed and
            // yields the rows read so far, never null.
            Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY id DESC", null);
            if (cur.moveToFirst())
            {
                do {
                    data.add(new NotificationModel(
                            cur.getInt(cur.getColumnIndex("id")),
                            cur.getString(cur.getColumnIndex("header")),
                            cur.getString(cur.getColumnIndex("summary")),
                            cur.getInt(cur.getColumnIndex("show")) != 0));
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (SQLiteException ex) {ex.printStackTrace();}
        return data;
    }

    /* onUpgrade
    Description:    Drops the table and creates it again
    */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.rawQuery("DROP TABLE IF EXISTS " + TABLE_NAME, null);
        onCreate(db);
    }


    /* addNotification
    Description:    Adds header and summary content to db row
    */
    public int addNotification(String header, String summary){
        ContentValues contentValues = new ContentValues();
        contentValues.put("header", header);
        contentValues.put("summary", summary);
        // New notes always start visible.
        contentValues.put("show", 1);
        // insert returns the new row id, or -1 on failure. Either value is narrowed to int.
        long id = db.insert(TABLE_NAME, null, contentValues);
        if (id <= Integer.MIN_VALUE && id >= Integer.MAX_VALUE) {
            return -1;
        }
        return (int) id;
    }


    /* updateNotification
    Description:    Updates header and summary content to db row
    */
    public int updateNotification (int id, String header, String summary, boolean show)
    {
        ContentValues contentValues = new ContentValues();
        // The id is written back as its own value, so the key is unchanged. Returns the number of
        // rows changed, 0 for an unknown id.
        contentValues.put("id", id);
        contentValues.put("header", header);
        contentValues.put("summary", summary);
        contentValues.put("show", show ? 1 : 0);
        return db.update(TABLE_NAME, contentValues, "id=?", new String[] {String.valueOf(id)});
    }

    /* setVisibilityNotification
    Description:    Updates visibility content to db row
    */
    public int setVisibilityNotification (int id, boolean show)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("show", show ? 1 : 0);
        // Only the show flag changes. Header and summary keep their stored values.
        return db.update(TABLE_NAME, contentValues, "id=?", new String[] {String.valueOf(id)});
    }

    /* deleteNotification
    Description:    Deletes note row
    */
    public boolean deleteNotification (String rowId)
    {
        // The id is bound as a string argument. Returns true only when at least one row was
        // removed.
        return db.delete(TABLE_NAME,
                "id=?",
                new String[] {rowId})>0;
    }

}
