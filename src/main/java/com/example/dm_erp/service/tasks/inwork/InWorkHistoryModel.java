/*
 * Plain Serializable holder for one in-work history row, all strings as parsed by
 * GetInWorkHistoryListTask. It holds the request side (remark, date, condition, photo, user info),
 * the daily report side (user info, date, address, remark) and a picture value.
 */
package com.example.dm_erp.service.tasks.inwork;

import java.io.Serializable;

public class InWorkHistoryModel implements Serializable {

    public String requestRemark, requestDate, requestCondition, requestPhoto, requestUserInfo;
    public String dailyUserInfo, dailyDate, dailyAddress, dailyRemark;
    public String picture;

    /**
     * Assigns each parameter to the field in the same position. All ten are String, so a swapped
     * argument at a call site compiles and silently lands in the wrong field.
     */
    public InWorkHistoryModel(String requestRemark, String requestDate, String requestCondition, String requestPhoto,
                              String requestUserInfo, String dailyUserInfo, String dailyDate, String dailyAddress,
                              String dailyRemark, String picture) {
        this.requestRemark = requestRemark;
        this.requestDate = requestDate;
        this.requestCondition = requestCondition;
        this.requestPhoto = requestPhoto;
        this.requestUserInfo = requestUserInfo;
        this.dailyUserInfo = dailyUserInfo;
        this.dailyDate = dailyDate;
        this.dailyAddress = dailyAddress;
        this.dailyRemark = dailyRemark;
        this.picture = picture;
    }
}
