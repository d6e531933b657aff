/*
 * Uploads a clock-in. sendRequest ignores the request text it receives and instead passes the
 * photo path, the session's user id, name, position and area code, and the sign type and location
 * to MyHttpRequest.clockIn. parseResponse only checks that the reply parses as JSON and keeps
 * nothing. The outcome is reported through the codes 301, 302 and 303.
 */
package com.example.dm_erp.service.tasks.clockin;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MLog;
import com.example.dm_erp.utils.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockInTask extends HttpAuthAsyncTask {
    private int signTypeId;
    private String cityName;
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Path of the clock-in photo, given as the first constructor argument and handed to clockIn
     * unchanged.
     */
    private String filePath;

    /**
     * 用户签到Task
     *
     * @param filePath 签到照片 路径
     * @param signTypeId 签到类型ID
     * @param cityName 签到城市名
     * @param latitude  纬度
     * @param longitude 经度
     * @param address 地址
     */
    public ClockInTask(String filePath, int signTypeId, String cityName, double latitude, double longitude, String address) {
        super();
        this.signTypeId = signTypeId;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.filePath = filePath;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            result = MyHttpRequest.clockIn(filePath, CurrentSession.INSTANCE.getCurrentUserId(), CurrentSession.INSTANCE.getCurrentUserName(),CurrentSession.INSTANCE.getCurrentUserPositionName(),CurrentSession.INSTANCE.getCurrentAreaCode(),
                    signTypeId, cityName, latitude, longitude, address);
        } catch (JSONException e) {
           MLog.e(e);
        }

        return result;
    }


    @Override
    protected void parseResponse(String s) throws JSONException {
        // The parsed object is discarded, so the only effect is that a reply that is not valid
        // JSON throws JSONException.
        JSONObject jsonObject = new JSONObject(s);
    }


    @Override
    protected int getSuccessResult() {
        return 301;
    }

    @Override
    protected int getFailResult() {
        return 302;
    }

    @Override
    protected int getDoingResult() {
        return 303;
    }
}
