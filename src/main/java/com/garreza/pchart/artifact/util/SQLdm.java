/*
 * Lazily opens one shared SQLite database, fills it from the bundled text file the first time the
 * database is created, and serves the app's list screens with filtered rows in id order. Every
 * public query goes through query(), which calls getDb(). The state column, used as the collect
 * flag, is the only value written back.
 */
package com.garreza.pchart.artifact.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.model.DataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper data. The rows ship as the text file assets/wallpaper.txt (title, type, tags,
 * jing category, image; tab separated) and are loaded into SQLite when the data is first used.
 * Rows of the "jing" set carry a category; the others leave it empty.
 */
public class SQLdm {
    private static final String DATA_FILE = "wallpaper.txt";
    private static final String IMAGE_BASE = "file:///android_asset/";
    /**
     * Opened once and kept open for the life of the process; all access goes through getDb().
     */
    private static SQLiteDatabase db;

    private static synchronized SQLiteDatabase getDb() {
        if (db == null) {
            // Synchronized, so two first calls cannot both open helpers. onCreate runs only when
            // the database file does not exist yet, so the asset is read once per install; later
            // edits to wallpaper.txt never reach an existing database, because the version stays 1
            // and onUpgrade does nothing.
            db = new SQLiteOpenHelper(App.getContext(), "wallpaper.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    database.execSQL("CREATE TABLE wallpaper (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                            + " img TEXT, path TEXT, content TEXT, type TEXT, tags TEXT, jing TEXT,"
                            + " state INTEGER NOT NULL DEFAULT 0)");
                    load(App.getContext(), database);
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return db;
    }

    private static void load(Context context, SQLiteDatabase database) {
        SQLiteStatement insert = database.compileStatement("INSERT INTO wallpaper"
                + " (title, type, tags, jing, img, path, content) VALUES (?, ?, ?, ?, ?, ?, ?)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit -1 keeps trailing empty fields, so a row with no jing category still
                // has five fields and stores '', which the jing = '' queries depend on. A line
                // with fewer than five fields fails on the array index.
                String[] row = line.split("\t", -1);
                insert.bindString(1, row[0]);
                insert.bindString(2, row[1]);
                insert.bindString(3, row[2]);
                insert.bindString(4, row[3]);
                for (int i = 5; i <= 7; i++) {
                    insert.bindString(i, IMAGE_BASE + row[4]);
                }
                insert.executeInsert();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
    }

    private static List<DataModel> query(String where, String... args) {
        List<DataModel> list = new ArrayList<>();
        try (Cursor cursor = getDb().rawQuery("SELECT id, title, img, path, content, state FROM wallpaper WHERE "
                + where + " ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                list.add(new DataModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getInt(5)));
            }
        }
        return list;
    }

    public static List<DataModel> queryData() {
        return query("jing = ''");
    }

    public static List<DataModel> queryDataType(String type) {
        return query("jing = '' AND type = ?", type);
    }

    /**
     * Matches the whole tags column exactly, not one tag inside it.
     */
    public static List<DataModel> queryTags(String tag) {
        return query("tags = ?", tag);
    }

    public static List<DataModel> queryDataCollect() {
        return query("state = 1");
    }

    public static List<DataModel> queryDataJing(String category) {
        return query("jing = ?", category);
    }

    public static List<DataModel> queryDataJingType(String type) {
        return query("jing <> '' AND type = ?", type);
    }

    /**
     * A state of 1 marks a row as collected; this is the value queryDataCollect reads.
     */
    public static void updateCollectById(int id, int state) {
        getDb().execSQL("UPDATE wallpaper SET state = ? WHERE id = ?", new Object[]{state, id});
    }
}
