/*
 * Holds the logged-in user: credentials, the permission module list, area, name, position,
 * department ids and two int flags. The three sign-picture checks split isSignPicture into cases
 * 0, 1 and 2. Exactly one of them is true for those values, and none is true for any other value.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 登陆用户信息模型
 */
public class UserModel implements Serializable {
	public String userId;
	public String passWord;
	/**
	 * Starts as an empty list, but the constructor replaces it with whatever the caller passes,
	 * null included.
	 */
	public List<MoudleModel> moudleModelList = new ArrayList<>();
	public int areaId;
	public String areaName;
	public String userName;
	public String areaCode;
	public String positionName;//岗位,在解析时,不清楚能不能为空,这里应该不用判空
	public int isSignPicture  = 0;//是否需要签到照片, 1需要 / 2不需要 / 默认 0(不需要解析的)
	public String deptId;//代表部门id，用于登陆时选择部门，允许多个，“|”分开
	public int isVendor;//是否为供应商角色（0:否 1：是）
	public boolean isNeedSignPicture(){
		return isSignPicture == 1;
	}
	public boolean isNoNeedSignPicture(){
		return isSignPicture == 2;
	}
	public boolean isNotSureNeedSignPicture(){
		return isSignPicture == 0;
	}
	public UserModel(String userId, String passWord,
			List<MoudleModel> moudleModelList, int areaId, String areaName,
			String userName, String areaCode, String positionName, int isSignPicture, String deptId, int isVendor) {
		super();
		this.userId = userId;
		this.passWord = passWord;
		this.moudleModelList = moudleModelList;
		this.areaId = areaId;
		this.areaName = areaName;
		this.userName = userName;
		this.areaCode = areaCode;
		this.positionName = positionName;
		this.isSignPicture = isSignPicture;
		this.deptId = deptId;
		this.isVendor = isVendor;
	}
	
}
