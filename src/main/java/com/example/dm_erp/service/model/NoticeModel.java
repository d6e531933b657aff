/*
 * Holds one notice. The short constructor serves list rows, and the long one also carries the
 * image URLs, body and sender name that the viewing screen needs.
 */
package com.example.dm_erp.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * 说明: 通知公告数据模型
 */
public class NoticeModel implements Serializable {
	public int id;
	public String messageTypeName;// 消息类型名字
	public String date;// 日期
	public String title;
	public boolean isRead;
	public List<String> images;//图片资源url列表,用于查看界面
	public String content;//内容,用于查看界面
	public String userName;//发总名字,用于查看界面

	/**
	 * With this form, images, content and userName stay null.
	 */
	public NoticeModel(int id, String messageTypeName, String date,
			String title, boolean isRead) {
		super();
		this.id = id;
		this.messageTypeName = messageTypeName;
		this.date = date;
		this.title = title;
		this.isRead = isRead;
	}

	/**
	 * The image list is kept by reference, not copied.
	 */
	public NoticeModel(int id, String messageTypeName, String date,
					   String title, boolean isRead,List<String> images,String content,String userName) {
		super();
		this.id = id;
		this.messageTypeName = messageTypeName;
		this.date = date;
		this.title = title;
		this.isRead = isRead;
		this.images = images;
		this.content = content;
		this.userName = userName;
	}
}
