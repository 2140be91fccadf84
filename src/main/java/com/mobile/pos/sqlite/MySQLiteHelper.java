/*
 * Defines the local SQLite file pos.db and creates its two tables on first open: one row per
 * received push message and one per cart line. Every column except the autoincrement keys is TEXT,
 * so prices, tax rates and quantities are stored as strings that readers must parse.
 */
package com.mobile.pos.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database: the received push messages (tbl_fcm_message) and the cart (tbl_cart). */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pos.db";
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so message rows keep their insertion order by key.
        db.execSQL("CREATE TABLE tbl_fcm_message(id INTEGER PRIMARY KEY AUTOINCREMENT, date_time TEXT, message TEXT,"
                + " title TEXT, icon TEXT, sender TEXT)");
        db.execSQL("CREATE TABLE tbl_cart(autoid INTEGER PRIMARY KEY AUTOINCREMENT, dbitem_id TEXT, dbitemname TEXT,"
                + " dbitemdescription TEXT, dbitemimage TEXT, dbitemprice TEXT, dbitemtaxrate TEXT, dbbaseunit TEXT,"
                + " dbbaseqty TEXT, dbcategory_id TEXT, dbcartqty TEXT, dbextra1 TEXT, dbextra2 TEXT, dbextra3 TEXT,"
                + " dbextra4 TEXT, dbbrand TEXT)");
    }

    /**
     * Runs only when DATABASE_VERSION is raised above the installed version. It drops both tables
     * and recreates them, so stored messages and the cart are emptied by any upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_fcm_message");
        db.execSQL("DROP TABLE IF EXISTS tbl_cart");
        onCreate(db);
    }
}
