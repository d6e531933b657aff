/*
 * Holds one expense bill row: its two integer keys, trip places and dates, claimed and checked
 * fees, area name, remarks and status name. All fields are public and set once by the constructor.
 */
package com.example.dm_erp.service.tasks.expense;

import java.io.Serializable;

public class ExpenseModel implements Serializable {

    public int billId;
    public int id;
    public String startPlace;
    public String endPlace;
    public String startDate;
    public String endDate;
    /**
     * Both fees are kept as text rather than numbers, so any arithmetic on them needs parsing
     * first.
     */
    public String saleFee;
    public String checkFee;
    public String areaName;
    public String remarks;
    public String statusName;

    public ExpenseModel(int billId, int id, String startPlace, String endPlace, String startDate,
                        String endDate, String saleFee, String checkFee, String areaName, String remarks,
                        String statusName) {
        this.billId = billId;
        this.id = id;
        this.startPlace = startPlace;
        this.endPlace = endPlace;
        this.startDate = startDate;
        this.endDate = endDate;
        this.saleFee = saleFee;
        this.checkFee = checkFee;
        this.areaName = areaName;
        this.remarks = remarks;
        this.statusName = statusName;
    }
}
