package com.car.photoeditorframes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database "Suitdb.sql", whose content is copied from the bundled asset.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static DatabaseHelper instance;
    public static SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // This is version 1 with an empty onCreate and onUpgrade, so nothing here builds tables;
        // the content has to come from DatabaseCopier.
        super(context, "Suitdb.sql", null, 1);
        instance = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
