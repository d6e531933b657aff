/*
 * Holds one customer as returned by the server, with the JSON key each field comes from noted
 * beside it. The distance is kept as the text the server sends, while the coordinates are doubles
 * so the client can compute its own distance to the current position.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;

/**
 * 说明: 客户数据模型
 */
public class CustomerModel implements Serializable {
	public String areaName;// 销售路区 fAreaName
	public String areaCode;// fAreaCode
	public String custId;// fCustomerID
	public String levelName;// fCustLevelName
	public String customerName;// fCustomerName
	public String address;// fAddress
	public String distance;// 商店与当前用户坐标间距 fNear
	public String cityName;// fCityName
	public String custTypeName;// fCustomerTypeName
	public double longitude;// fBaiduLongitude double 用于与用户当前坐标做计算公里
	public double latitude;// fBaiduLatitude double 用于与用户当前坐标做计算公里
	/**
	 * Arguments run longitude before latitude, the reverse of SignModel's constructor, so callers
	 * must keep this order.
	 */
	public CustomerModel(String areaName, String areaCode, String custId,
			String levelName, String customerName, String address,
			String distance, String cityName, String custTypeName,
			double longitude, double latitude) {
		super();
		this.areaName = areaName;
		this.areaCode = areaCode;
		this.custId = custId;
		this.levelName = levelName;
		this.customerName = customerName;
		this.address = address;
		this.distance = distance;
		this.cityName = cityName;
		this.custTypeName = custTypeName;
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
