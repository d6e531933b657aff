/*
 * Creates and opens the local SQLite database that stores user location records in a single table.
 * The first constructor fixes the file name and schema version, and the second lets a caller
 * choose all three. onCreate builds the table the first time the database is opened; its columns
 * are an autoincrement _id followed by eight columns whose names come from Constants getters.
 * onUpgrade is empty.
 */
package com.example.dm_erp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.dm_erp.service.Constants;

/**
 * 数据库创建助手类
 */
public class DBHelper extends SQLiteOpenHelper {
    //数据库名
    private static final String DATABASE_NAME = "dmerp.db";

    //表名
    public final static String LOCATION_TABLENAME = "user_location_record";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The table name stays LOCATION_TABLENAME whatever file name or version the caller passes.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        //必须通过super调用父类当中的构造函数
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBManager.add inserts values by position, so the order of these columns must match its
        // VALUES list: _id, user id, area code, position, address, longitude, latitude, city name,
        // time.
        String sql = "CREATE TABLE IF NOT EXISTS " + LOCATION_TABLENAME
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Constants.INSTANCE.getPARAM_FUSERID() + " VARCHAR,"
                + Constants.INSTANCE.getPARAM_FAREACODE() + " VARCHAR, "
                + Constants.INSTANCE.getPARAM_FPOSITION() +" INTEGER, "
                + Constants.INSTANCE.getPARAM_FADDRESS() + " TEXT,"
                + Constants.INSTANCE.getPARAM_FLONGITUDE() + " VARCHAR,"
                + Constants.INSTANCE.getPARAM_FLATITUDE() + " VARCHAR,"
                + Constants.INSTANCE.getPARAM_FCITYNAME() + " VARCHAR,"
                + Constants.INSTANCE.getPARAM_FTIME() + " VARCHAR)";
        // IF NOT EXISTS makes this a no-op when the table is already present.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
