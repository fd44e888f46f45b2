/*
 * Stores quiz results in one SQLite table: insertRecord writes a row of level, date, time and
 * score, while onCreate builds the table when the database is first created and onUpgrade rebuilds
 * it when the version number rises.
 */
package com.zalvilix.knowyourvocabs;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ScoreDbHelper extends SQLiteOpenHelper {

    /**
     * Opens the database file database__ at schema version 1; raising the version makes onUpgrade
     * run on the next open.
     */
    public ScoreDbHelper(Context context) {
        super(context, "database__", null, 1);

    }

    public void insertRecord(String level, String date, String time, String score) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        //--RUN THE INSERT INSIDE A TRANSACTION
        sqLiteDatabase.beginTransaction();
        try {
            ContentValues insertValues = new ContentValues();
            insertValues.put("level__", level);
            insertValues.put("date__", date);
            insertValues.put("time__", time);
            insertValues.put("score__", score);
            long rowId = sqLiteDatabase.insert("table_1", null, insertValues);
            Log.i("INSERT", rowId + "");


            // Without this mark, endTransaction rolls the insert back; insert itself returns -1
            // instead of throwing on most failures.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            // Closing here means each call reopens the database through getWritableDatabase.
            sqLiteDatabase.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_1(id__ INTEGER PRIMARY KEY AUTOINCREMENT, level__ " +
                "TEXT NOT NULL, date__ TEXT NOT NULL, time__ INTEGER, score__ TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored score before it is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS table_1");
        onCreate(db);
    }
}
