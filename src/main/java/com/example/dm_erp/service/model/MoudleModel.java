/*
 * Describes one permission module as a tree node: its id, an enum type for screens to branch on,
 * the parent id and a list of child modules.
 */
package com.example.dm_erp.service.model;

import com.example.dm_erp.common.MoudleIDType;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 权限类
 */
public class MoudleModel implements Serializable {
	public int id;// moudle id
	public MoudleIDType moudleIDType;//定义成枚举类型方便后面界面判断
	public int parentId;// 所属父模块id
	public String moudleName;
	public List<MoudleModel> moudleModels;
	public MoudleModel(int id, MoudleIDType moudleIDType, int parentId, String moudleName,
			List<MoudleModel> moudleModels) {
		super();
		this.id = id;
		this.moudleIDType = moudleIDType;
		this.parentId = parentId;
		this.moudleName = moudleName;
		this.moudleModels = moudleModels;
	}
	/**
	 * True only when the child list exists and is non-empty; a null list and an empty list both
	 * count as a leaf.
	 */
	public boolean hasChild(){
		return null != moudleModels && moudleModels.size() > 0;
	}
}
