/*
 * Holds one picture-upload record: id, type name, text, the list of file paths, user info and a
 * date, all set by the single constructor.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 图片上传数据模型
 */
public class PictureUploadModel implements Serializable {
	public int id;
	public String typeName;// 审批状态名字
	public String content;// 请假事由
	public List<String> filePaths = null;//图片地址列表
	public String userInfo;// 请假人信息
	public String date;//日期
	/**
	 * filePaths is the caller's list itself, so later edits to it show up here.
	 */
	public PictureUploadModel(int id, String typeName,
			String content, List<String> filePaths, String userInfo, String date) {
		super();
		this.id = id;
		this.typeName = typeName;
		this.content = content;
		this.filePaths = filePaths;
		this.userInfo = userInfo;
		this.date = date;
	}

}
