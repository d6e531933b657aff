/*
 * Holds one check-in record: address, check-in type, user info, coordinates, date, and a text
 * field named picture that carries the evaluation text for customer check-in and check-out.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;

/**
 * 说明: 签到数据模型
 */
public class SignModel implements Serializable {
	public String address;// fAddress
	public String signType;// 签到类型
	public String userInfo;// 用户信息
	public double latitude;// fcoordinate
	public double longitude;

	public String date;
	public String picture;//这里表示内容,客户签到/签退时表示为：发总评价
	/**
	 * Takes latitude before longitude, the opposite of CustomerModel and ShopModel.
	 */
	public SignModel(String address, String signType, String userInfo,
			double latitude, double longitude, String date,String picture) {
		super();
		this.address = address;
		this.signType = signType;
		this.userInfo = userInfo;
		this.latitude = latitude;
		this.longitude = longitude;
		this.date = date;
		this.picture = picture;
	}

}
