/*
 * Holds one activity shop row returned by the shake-list request, built field by field in
 * GetActiveShopByShakeListTask.parseResponse through the positional constructor. All fields are
 * public and mutable, and the class is Serializable with only String, int and double fields, so
 * instances can go through Java serialization as they are.
 */
package com.example.dm_erp.service.tasks.costphoto;

import java.io.Serializable;

public class ActivityShopModel implements Serializable {
    public String bigClassFeeName;
    public String custName;
    public String sDistance;
    public int billID;
    public String custID;
    /**
     * Filled with optDouble, so a coordinate missing from the response arrives as NaN rather than
     * 0.
     */
    public double gpsx;
    public double gpsy;
    public String reqCompanyFee;
    public String reqAcDate;
    public int rowId;
    public String reqDate;
    public int feeNameId;
    public String shopid;
    public String feeName;
    public String feeKindId;
    public String reqAcEndDate;
    public int sysId;
    public String shopname;
    public String distance;
    public String gPSAddre;

    /**
     * Arguments are positional and many neighbours share a type, so swapping two adjacent String
     * or int values still compiles; the parser passes them in exactly this order.
     */
    public ActivityShopModel(String bigClassFeeName, String custName, String sDistance,
                             int billID, String custID,
                             double gpsx, double gpsy,
                             String reqCompanyFee, String reqAcDate,
                             int rowId, String reqDate, int feeNameId,
                             String shopid, String feeName,
                             String feeKindId, String reqAcEndDate,
                             int sysId, String shopname, String distance, String gPSAddre) {
        this.bigClassFeeName = bigClassFeeName;
        this.custName = custName;
        this.sDistance = sDistance;
        this.billID = billID;
        this.custID = custID;
        this.gpsx = gpsx;
        this.gpsy = gpsy;
        this.reqCompanyFee = reqCompanyFee;
        this.reqAcDate = reqAcDate;
        this.rowId = rowId;
        this.reqDate = reqDate;
        this.feeNameId = feeNameId;
        this.shopid = shopid;
        this.feeName = feeName;
        this.feeKindId = feeKindId;
        this.reqAcEndDate = reqAcEndDate;
        this.sysId = sysId;
        this.shopname = shopname;
        this.distance = distance;
        this.gPSAddre = gPSAddre;
    }
}
