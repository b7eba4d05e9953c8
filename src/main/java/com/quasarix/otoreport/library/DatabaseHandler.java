package com.quasarix.otoreport.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Local session store: the table "user" holds the signed-in member in the row with id 1.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "otoreport.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHandler instance;

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, idmem TEXT, kunci TEXT, level TEXT, saldo TEXT, "
                + "komisi TEXT, poin TEXT, nama TEXT, flashnews TEXT, pengirim TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);
    }

    // The session row (id 1) as column name -> value, or null when nobody is signed in.
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = null;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM user WHERE id = ?", new String[]{"1"});
        if (cursor.moveToFirst()) {
            user = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                user.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        cursor.close();
        return user;
    }

    // The SET clause comes from the caller as SQL; only the row id is bound.
    public void update(String table, String setClause, String id) {
        getWritableDatabase().execSQL("UPDATE " + table + " SET " + setClause + " WHERE id = ?", new Object[]{id});
    }
}
