/*
 * Carries one attendance approval record, such as a leave or outing request, for list and detail
 * screens. The short constructor fills only the list-row fields. The long one also adds attachment
 * URLs, approval details and outing times. Every field is public and mutable, and any field the
 * chosen constructor skips stays null.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 考勤管理审批列表数据模型
 */
public class AttendanceManageApprovalModel implements Serializable {
	public int id;
	public String days;//时长
	public String event;//事由
	public String leaveTypeName;//请假类型
	public String statusName;//审批状态名称
	public int status;//审批状态类型标识
	public String userInfo;
	public String beginDate;// 开始日期
	public String endDate;// 结束日期
	public List<String> urlImages = null;//附件图片url
	public String requDate;//请求时间用于审核界面显示
	public String checkOpinion;// 审批意见
	public String deptName;//部门名
	public String checkDate;//审批时间
	public String summary;// 审批意见
	public String userName;//审批人姓名
	public String outBeginTime;
	public String outEndTime;
	/**
	 * This is the list-row form: urlImages, requDate, checkOpinion, deptName, checkDate, summary,
	 * userName and both outing times stay null.
	 */
	public AttendanceManageApprovalModel(int id, String days, String event,
			String leaveTypeName, String statusName, int status, String userInfo,
			String beginDate, String endDate) {
		super();
		this.id = id;
		this.days = days;
		this.event = event;
		this.leaveTypeName = leaveTypeName;
		this.statusName = statusName;
		this.status = status;
		this.userInfo = userInfo;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	/**
	 * This is the detail form. The list argument is stored by reference, so later changes to the
	 * caller's list show through urlImages.
	 */
	public AttendanceManageApprovalModel(int id, String days, String event,
										 String leaveTypeName, String statusName, int status, String userInfo,
										 String beginDate, String endDate,List<String> urlImages,String requDate,String checkOpinion,
										 String deptName,String checkDate,String summary,String userName,
										 String outBeginTime,String outEndTime) {

		this.id = id;
		this.days = days;
		this.event = event;
		this.leaveTypeName = leaveTypeName;
		this.statusName = statusName;
		this.status = status;
		this.userInfo = userInfo;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.urlImages = urlImages;
		this.requDate = requDate;
		this.checkOpinion = checkOpinion;
		this.deptName = deptName;
		this.checkDate = checkDate;
		this.summary = summary;
		this.userName = userName;
		this.outBeginTime = outBeginTime;
		this.outEndTime = outEndTime;
	}
}
