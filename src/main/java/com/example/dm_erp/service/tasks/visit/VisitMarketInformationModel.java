/*
 * Serializable summary row for a market-information entry: bill ID, plus shop name, user info,
 * contact and date as strings, all set once by the constructor.
 */
package com.example.dm_erp.service.tasks.visit;

import java.io.Serializable;

public class VisitMarketInformationModel implements Serializable {

    public int billId;
    public String shopName;
    public String userInfo;
    public String linkMan;
    public String date;

    public VisitMarketInformationModel(int billId, String shopName, String userInfo, String linkMan, String date)
    {
        super();

        this.billId = billId;
        this.shopName = shopName;
        this.userInfo = userInfo;
        this.linkMan = linkMan;
        this.date = date;
    }
}
