/*
 * Holds one entry of a person's daily visit log: summary, market issues, suggestions, company
 * situation, route area, user, date, position and user id.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;

/**
 * 说明: 个人今日拜访日志列表 数据模型
 * 
 */
public class SummaryModel implements Serializable {
	public int id;
	public String workSummary;// 工作总结
	public String marketissues;// 市场问题
	public String suggestions;// 建议
	public String cemo;// 公司情况
	public String areaName;// 销售路区名字
	public String userName;
	public String date;
	public String position;// 岗位
	public String userId;// user id
	/**
	 * Eight of the ten parameters are Strings, so the compiler cannot catch swapped arguments;
	 * callers must follow this exact order.
	 */
	public SummaryModel(int id, String workSummary, String marketissues,
			String suggestions, String cemo, String areaName, String userName,
			String date, String position, String userId) {
		super();
		this.id = id;
		this.workSummary = workSummary;
		this.marketissues = marketissues;
		this.suggestions = suggestions;
		this.cemo = cemo;
		this.areaName = areaName;
		this.userName = userName;
		this.date = date;
		this.position = position;
		this.userId = userId;
	}

}
