/*
 * Holds one region as a tree node. addChild creates the child list on first use, so a region
 * without children keeps childAreas null and readers must check for null.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 地区数据模型类
 */
public class AreaModel implements Serializable {
	public int id;
	public String name;
	public String code;
	public List<AreaModel> childAreas = null;
	public AreaModel(int id, String name, String code) {
		super();
		this.id = id;
		this.name = name;
		this.code = code;
	}
	public void addChild(AreaModel model){
		if(null == childAreas){
			childAreas = new ArrayList<>();
		}
		childAreas.add(model);
	}
}
