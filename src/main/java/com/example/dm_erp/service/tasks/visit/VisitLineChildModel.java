/*
 * Serializable holder for one stop on a visit line: system ID, customer, time, address, longitude
 * and latitude as doubles, and remarks. These are the same fields UpdateVisitSinglePlanTask sends,
 * without the billId.
 */
package com.example.dm_erp.service.tasks.visit;

import java.io.Serializable;

public class VisitLineChildModel implements Serializable {

    public int sysId;// 系统ID
    public String custId;// 客户ID
    public String custName;// 客户姓名
    public String time;// 拜访时间
    public String address;// 拜访地点
    public double longitude;// 经度
    public double latitude;// 纬度
    public String remarks;

    public VisitLineChildModel(int sysId, String custId, String custName, String time, String address, double longitude, double latitude, String remarks)
    {
        this.sysId = sysId;
        this.custId = custId;
        this.custName = custName;
        this.time = time;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.remarks = remarks;
    }
}
