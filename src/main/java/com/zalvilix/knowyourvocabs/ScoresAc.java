/*
 * Saves a finished round, if one was passed in, and lists every stored score in a table. onCreate
 * inserts a record through ScoreDbHelper only when all four string extras (level, date, time and
 * score) are present, as Level2's score button sends them. Otherwise it shows a toast. It then
 * reads every row of table_1 inside a transaction and adds one TableRow per record with five bold
 * text cells, tinting each row by level. Back returns to MainAc.
 */
package com.zalvilix.knowyourvocabs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class ScoresAc extends AppCompatActivity {

    private Context context;

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; navigateUpTo then names MainAc as the
        // screen to return to.
        super.onBackPressed();

        finish();
        navigateUpTo(new Intent(getBaseContext(), MainAc.class));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table_layout);

        String levelName = getIntent().getStringExtra("level");
        String playDate = getIntent().getStringExtra("date");
        String playTime = getIntent().getStringExtra("time");
        String scoreText = getIntent().getStringExtra("score");

        context = this;
        ScoreDbHelper scoreDbHelper = new ScoreDbHelper(context);

        // If any extra is missing, as when the menu opens this screen directly, the insert is
        // skipped, so just viewing scores never adds a row.
        if (levelName != null && playDate != null && playTime != null && scoreText != null) {
            scoreDbHelper.insertRecord(levelName, playDate, playTime, scoreText);
        }
        else {
            Toast.makeText(getApplicationContext(), "No new result achieved", Toast.LENGTH_SHORT).show();
        }

        TableLayout tableLayout = (TableLayout) findViewById(R.id.table_layout_in_scroll);

        TableRow tableRow = (TableRow) findViewById(R.id.title_row);
        tableRow.setBackgroundColor(Color.TRANSPARENT);

        // The query runs inside a transaction, and the finally block always ends it and closes the
        // database, even if the query throws SQLException.
        SQLiteDatabase db = scoreDbHelper.getReadableDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("SELECT * FROM table_1", null);
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            // With no rows, only the title row from the layout is shown.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id__"));
                    String level = cursor.getString(cursor.getColumnIndex("level__"));
                    String date = cursor.getString(cursor.getColumnIndex("date__"));
                    String time = cursor.getString(cursor.getColumnIndex("time__"));
                    String score = cursor.getString(cursor.getColumnIndex("score__"));

                    // adding information in a row
                    TableRow tableRowNew = new TableRow(context);
                    TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRowNew.setLayoutParams(layoutParams);
                    // The order of this array sets the column order of each row: id, level, date,
                    // time, score. The id is turned into text by concatenation.
                    String [] rowDetails = new String[5];
                    rowDetails[0] = id + "";
                    rowDetails[1] = level;
                    rowDetails[2] = date;
                    rowDetails[3] = time;
                    rowDetails[4] = score;

                    // row background color
                    int backgroundColor = 0;

                    for (String rowDetail : rowDetails) {
                        // display id, level, date, time and score in the same color: black
                        TextView text = new TextView(this);
                        text.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        text.setGravity(Gravity.CENTER);
                        text.setPadding(20, 8, 20, 8);
                        text.setText(rowDetail);
                        // Set scores text size
                        text.setTextSize(20.0f);
                        text.setTextColor(Color.BLACK);
                        text.setTypeface(Typeface.DEFAULT_BOLD);
                        // Set scores minLines
                        text.setMinLines(2);
                        tableRowNew.addView(text);
                    }

                    // The three levels share one green and differ only in alpha (80, 100 and 140
                    // out of 255), so harder levels look darker. Level2 saves its rounds as
                    // MEDIUM. Any other level string leaves the row uncolored.
                    if (level.equals("EASY")) {
                        backgroundColor = Color.argb(80, 0, 240, 50);
                        tableRowNew.setBackgroundColor(backgroundColor);
                    }
                    else if (level.equals("MEDIUM")) {
                        backgroundColor = Color.argb(100, 0, 240, 50);
                        tableRowNew.setBackgroundColor(backgroundColor);
                    }
                    else if (level.equals("HARD")) {
                        backgroundColor = Color.argb(140, 0, 240, 50);
                        tableRowNew.setBackgroundColor(backgroundColor);
                    }

                    // Set table row padding x and y
                    tableRowNew.setPadding(20, 20, 20, 20); // x = 20, y = 20
                    // Set scores minHeight
                    tableRowNew.setMinimumHeight(80);
                    tableLayout.addView(tableRowNew);
                }
            }

            // Marking success makes endTransaction commit rather than roll back. Only reads happen
            // inside this transaction.
            db.setTransactionSuccessful();
            cursor.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }
    }
}
