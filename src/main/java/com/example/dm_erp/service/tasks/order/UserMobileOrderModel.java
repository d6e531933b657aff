/*
 * Serializable holder for one row of the mobile order list, filled by GetUserMobileOrderListTask;
 * every field is public and mutable, and number and money are kept as text.
 */
package com.example.dm_erp.service.tasks.order;

import java.io.Serializable;

public class UserMobileOrderModel implements Serializable {

	public int billId;
	public String custName;
	public String statusName;
	public String billSource;
	public String date;
	public String number;
	public String money;

	public UserMobileOrderModel(int billId, String custName, String statusName, String billSource, String date, String number, String money) {
		this.billId = billId;
		this.custName = custName;
		this.statusName = statusName;
		this.billSource = billSource;
		this.date = date;
		this.number = number;
		this.money = money;
	}

}
