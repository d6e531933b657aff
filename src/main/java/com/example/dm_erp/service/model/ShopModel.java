/*
 * Holds one shop as sent by the server, with the JSON key behind each field noted beside it.
 * Beside the customer-like fields it adds a visited flag and the owning customer. Distance is
 * text, and the coordinates are doubles for local distance computation.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;

/**
 * 说明: 商店数据模型
 */
public class ShopModel implements Serializable {
	public String areaName;// 销售路区 fAreaName
	public String custId;// fCustomerID
	public String levelName;// fCustLevelName
	public String custName;// fCustomerName
	public String address;// fAddress
	public String distance;// 商店与当前用户坐标间距 fNear
	public String cityName;// fCityName
	public String custTypeName;// fCustomerTypeName
	public boolean isCheck;// 用户是否拜访该商店 fCheck
	public double longitude;// fBaiduLongitude double 用于与用户当前坐标做计算公里
	public double latitude;// fBaiduLatitude double 用于与用户当前坐标做计算公里
	public String ownedCustomer;//归属客户
	/**
	 * Arguments run longitude before latitude, and ownedCustomer comes last.
	 */
	public ShopModel(String areaName, String custId, String levelName,
			String custName, String address, String distance, String cityName,
			String custTypeName, boolean isCheck, double longitude, double latitude,String ownedCustomer) {
		super();
		this.areaName = areaName;
		this.custId = custId;
		this.levelName = levelName;
		this.custName = custName;
		this.address = address;
		this.distance = distance;
		this.cityName = cityName;
		this.custTypeName = custTypeName;
		this.isCheck = isCheck;
		this.longitude = longitude;
		this.latitude = latitude;
		this.ownedCustomer = ownedCustomer;
	}

}
