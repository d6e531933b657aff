/*
 * Holds one location row, with every column kept as a String, including position and coordinates.
 * It is Serializable so it can be passed through Java serialization. DBManager fills it field by
 * field through the empty constructor.
 */
package com.example.dm_erp.db;

import java.io.Serializable;

public class LocationRecordModel implements Serializable{
    public String userId;
    public String areaCode;
    public String position;   // 用户的职位
    public String address;
    public String longitude;
    public String latitude;
    public String cityName;
    public String time;

    public LocationRecordModel(){

    }

    @Override
    public String toString(){
        // Includes only address, coordinates and time; user, area, position and city are left out.
        return "address="+address+" longitude="+longitude+" latitude="+latitude+" date="+time;
    }

    /**
     * Parameters follow the table's column order after _id.
     */
    public LocationRecordModel(String userId, String areaCode, String position, String address, String longitude, String latitude, String cityName, String time) {
        this.userId = userId;
        this.areaCode = areaCode;
        this.position = position;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityName = cityName;
        this.time = time;
    }
}
