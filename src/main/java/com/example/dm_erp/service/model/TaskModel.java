/*
 * Holds one task with its dates, text, priority, status and reviewer comment. The status is an int
 * compared against the four STATUS constants, and statusName holds the display text. The long
 * constructor also records whether pictures exist, and who last reported progress and when.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;

/**
 * 说明: 任务数据模型
 */
public class TaskModel implements Serializable {
	/**
	 * Values of status: 0 not submitted, 1 under review, 2 handled, 3 no action needed.
	 */
	public static final int STATUS_UN_SUBMIT = 0;
	public static final int STATUS_CHECKING = 1;
	public static final int STATUS_DONE = 2;
	public static final int STATUS_NO_NEED = 3;//无需处理

	public int id;
	public String date;// 日期
	public String requestDate;//要求完成的日期
	public String title;
	public String content;
	public String levelName;// 优先级
	public String statusName;// 任务状态
	public int status;// 任务状态唯一标识,0:未提交、1:审批中、2:已处理、3:无需处理
	public String summary;// 发总对任务的评语
	public String userInfo;
	public boolean hasPicture;//是否有照片url
	public String progressDate;
	public String progressUserInfo;
	/**
	 * This is the short form: hasPicture stays false, and progressDate and progressUserInfo stay
	 * null.
	 */
	public TaskModel(int id, String date, String requestDate, String title,
			String content, String levelName, String statusName, int status,
			String summary, String userInfo) {
		super();
		this.id = id;
		this.date = date;
		this.requestDate = requestDate;
		this.title = title;
		this.content = content;
		this.levelName = levelName;
		this.statusName = statusName;
		this.status = status;
		this.summary = summary;
		this.userInfo = userInfo;
	}

	/**
	 * This is the full form; its first ten parameters match the short constructor in the same
	 * order.
	 */
	public TaskModel(int id, String date, String requestDate, String title,
					 String content, String levelName, String statusName, int status,
					 String summary, String userInfo,boolean hasPicture,String progressDate,String progressUserInfo) {
		super();
		this.id = id;
		this.date = date;
		this.requestDate = requestDate;
		this.title = title;
		this.content = content;
		this.levelName = levelName;
		this.statusName = statusName;
		this.status = status;
		this.summary = summary;
		this.userInfo = userInfo;
		this.hasPicture = hasPicture;
		this.progressDate = progressDate;
		this.progressUserInfo = progressUserInfo;
	}
}
