/*
 * Reads and writes the location table through one shared instance backed by DBHelper. add appends
 * a row for the logged-in user, stamped with the local time. getLocationModels reads every row
 * into LocationRecordModel objects, and delete empties the table. Each call opens the database
 * through the helper and stores it in the db field. add and delete close it afterwards, while
 * getLocationModels closes only its cursor.
 */
package com.example.dm_erp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBManager {

    private static DBManager instance = null;
    private DBHelper helper;
    private SQLiteDatabase db;

    /**
     * Creates the instance on the first call and keeps that call's context; contexts passed on
     * later calls are ignored.
     */
    public static DBManager getInstance(Context context){
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /**
     * Being public, it also lets callers build separate managers, each with its own helper.
     */
    public DBManager(Context context) {
        helper = new DBHelper(context);
    }

    public void delete(){
        db = helper.getWritableDatabase();
        // A null where-clause removes every row; the returned row count is not used.
        db.delete(DBHelper.LOCATION_TABLENAME, null, null);
        db.close();
    }

    /**获取所有数据*/
    public List<LocationRecordModel> getLocationModels() {
        List<LocationRecordModel> persons = new ArrayList<>();
        db = helper.getReadableDatabase();
        // Columns are looked up by name below, so their order in the table does not matter here;
        // an empty table yields an empty list.
        Cursor c = db.rawQuery("SELECT * FROM " + DBHelper.LOCATION_TABLENAME, null);
        while (c.moveToNext()) {
            LocationRecordModel person = new LocationRecordModel();
            person.userId = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FUSERID()));
            person.areaCode = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FAREACODE()));
            // Position is read as a string even though the table declares it INTEGER.
            person.position = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FPOSITION()));
            person.address = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FADDRESS()));
            person.longitude = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FLONGITUDE()));
            person.latitude = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FLATITUDE()));
            person.cityName = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FCITYNAME()));
            person.time = c.getString(c.getColumnIndex(Constants.INSTANCE.getPARAM_FTIME()));
            persons.add(person);
        }
        c.close();
        return persons;
    }

    public void add(String address,double longitude,double latitude,String cityName){
        // Without a login, nothing is written and no error is raised.
        if(!CurrentSession.INSTANCE.isLogined()){
            return;
        }
        // 往数据库里面添加数据
        // 插入操作，执行insert语句
        db =helper.getWritableDatabase();

        // Zero-padded 24-hour local time as text, which sorts in chronological order.
        String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString();
        db.beginTransaction();
        try {
            // A null _id lets AUTOINCREMENT assign the key. Coordinates are stored as text, e.g.
            // 113.5 becomes "113.5".
            db.execSQL(
                    "INSERT INTO " + DBHelper.LOCATION_TABLENAME + " VALUES(null, ?, ?, ?,?,?,?,?,?)",
                    new Object[]{CurrentSession.INSTANCE.getCurrentUserId(),
                            CurrentSession.INSTANCE.getCurrentAreaCode(),
                            CurrentSession.INSTANCE.getCurrentUserPositionName(),
                            address,String.valueOf(longitude), String.valueOf(latitude), cityName,date});
            // Without this flag, endTransaction rolls the insert back.
            db.setTransactionSuccessful(); //设置事务标志为成功，则在结束事务时才会提交事务
        } finally {
            // Errors from ending the transaction or closing are printed and swallowed; an
            // exception from execSQL still propagates once this block finishes.
            try {
                db.endTransaction();
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
