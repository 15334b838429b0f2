package com.dorlafen.co;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//the local database gmartdb: the signed-in user and the cart
public class DbHelper extends SQLiteOpenHelper {

    static String DATABASE_NAME = "gmartdb";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userlogin (temailid TEXT, tusername TEXT)");
        db.execSQL("CREATE TABLE cart (id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
