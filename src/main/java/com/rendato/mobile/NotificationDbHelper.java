/*
 * Stores received notifications in a single SQLite table through one helper shared across the
 * process. insertNotification adds a row, getAllNotifications reads all rows newest first, and
 * deleteOldNotifications removes rows whose ts falls before a cutoff two days back. That cutoff is
 * written as a yyMMddHHmm number, so stored timestamps must use the same form for pruning to
 * match. Database errors in these three methods are logged and not rethrown. Any version change
 * drops and recreates the table, losing its rows.
 */
package com.rendato.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rendato.mobile.model.NotificationEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationDbHelper extends SQLiteOpenHelper {

    private static NotificationDbHelper instance;
    private static final String DB_NAME = "mdb.db";
    /**
     * Changing this value makes onUpgrade or onDowngrade run, which drops every stored
     * notification.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_POSTS = "noti_history";
    private static final String KEY_ID = "_id";
    private static final String KEY_PID = "pid";
    private static final String KEY_MKT = "market";
    private static final String KEY_LINK = "link";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTEN = "contents";
    private static final String KEY_TS = "ts";
    /**
     * _id as INTEGER PRIMARY KEY is filled by SQLite on insert; it is never read back into an
     * entry.
     */
    public static final String POSTS_TABLE_CREATE = "CREATE TABLE "
            + TABLE_POSTS + "(" + KEY_ID
            + " INTEGER PRIMARY KEY ," + KEY_PID + " TEXT," + KEY_MKT + " TEXT,"
            + KEY_LINK + " TEXT," + KEY_TITLE + " TEXT," + KEY_CONTEN + " TEXT," +
            KEY_TS + " INTEGER)";

    /**
     * Synchronized so two threads making the first call still get a single instance.
     */
    public static synchronized NotificationDbHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (instance == null) {
            instance = new NotificationDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Constructor should be private to prevent direct instantiation. make call
     * to static method "getInstance()" instead.
     */
    private NotificationDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(POSTS_TABLE_CREATE);
    }

    public List<NotificationEntry> getAllNotifications() {

        List<NotificationEntry> posts = new ArrayList<NotificationEntry>();
        String POSTS_SELECT_QUERY = "SELECT * FROM " + TABLE_POSTS + " ORDER BY " + KEY_TS + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(POSTS_SELECT_QUERY, null);
        try {
            // moveToFirst returns false on an empty table, so the result is an empty list.
            if (cursor.moveToFirst()) {
                do {
                    NotificationEntry entry = new NotificationEntry();
                    entry.pid = cursor.getString(cursor.getColumnIndex(KEY_PID));
                    entry.market = cursor.getString(cursor.getColumnIndex(KEY_MKT));
                    entry.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
                    entry.contents = cursor.getString(cursor.getColumnIndex(KEY_CONTEN));
                    entry.link = cursor.getString(cursor.getColumnIndex(KEY_LINK));
                    entry.timestamp = cursor.getLong(cursor.getColumnIndex(KEY_TS));

                    posts.add(entry);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("NotificationDBHelper", "Error while trying to get posts from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return posts;
    }

    public void insertNotification(NotificationEntry notification) {

        SQLiteDatabase db = getWritableDatabase();
        // Without setTransactionSuccessful, endTransaction rolls the insert back, so a failed
        // insert leaves no row.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_PID, notification.pid);
            values.put(KEY_MKT, notification.market);
            values.put(KEY_TITLE, notification.title);
            values.put(KEY_CONTEN, notification.contents);
            values.put(KEY_LINK, notification.link);
            values.put(KEY_TS, notification.timestamp);

            // insertOrThrow raises SQLException on failure instead of returning -1, which sends
            // control to the catch.
            db.insertOrThrow(TABLE_POSTS, null, values);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("NotificationDBHelper", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
    }

    public void deleteOldNotifications() {
        SQLiteDatabase db = getWritableDatabase();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);
        // Formats the time two days ago as a yyMMddHHmm string (two digits each for year, month,
        // day, hour and minute), then parses it to a long so it can be compared with ts as a
        // number.
        long removeBaseTs = Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(new Date(cal.getTimeInMillis())));
        Log.d("NotificationDBHelper", "REMOVE BASE DATE:" + removeBaseTs);
        try {
            db.beginTransaction();

            // The cutoff is a parsed long, so adding it directly into the SQL inserts only digits.
            db.execSQL("delete from " + TABLE_POSTS + " where " + KEY_TS + " < " + removeBaseTs);
            db.setTransactionSuccessful();
        } catch (SQLException e) {

            Log.d("NotificationDBHelper", "Error while trying to delete  users detail");
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades take the same drop-and-recreate path; SQLiteOpenHelper's default onDowngrade
        // would throw instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are dropped, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POSTS);
        onCreate(db);
    }


}
