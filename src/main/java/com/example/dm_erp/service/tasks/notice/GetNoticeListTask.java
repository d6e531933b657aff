/*
 * Loads one page of notices for the current user and department. getRequestString builds the
 * user-data parameter followed by a JSON object with the user id, the department id and a
 * one-based page number, and sendRequest posts the string it is given to the notice list URL.
 * parseResponse turns the reply into a Result holding the notices, a last-page flag and the
 * caller's page index. getResultObject returns that Result, which stays null until a non-empty
 * response is parsed.
 */
package com.example.dm_erp.service.tasks.notice;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.NoticeModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeListTask extends HttpAuthAsyncTask {
	/**
	 * Zero-based page the caller asks for; it is sent shifted by one and stored unshifted in
	 * Result.
	 */
	private int pageIndex;
	
	private Result result;


	public GetNoticeListTask(int pageIndex) {
		this.pageIndex=pageIndex;
	}
	@Override
	protected HttpResult sendRequest(String requestInfo) {
		return MyHttpRequest.postJSONTOURL(Url.Companion.getNoticeListUrl(), requestInfo);
	}

	@Override
	protected String getRequestString() {
		StringBuffer request = new StringBuffer();
		request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
		JSONObject object = new JSONObject();
		try {
			object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
			object.put(Constants.INSTANCE.getPARAM_FDEPTID(), CurrentSession.INSTANCE.getDeptId());
			// The server receives pageIndex + 1, so a caller passing 0 requests page 1 while
			// Result.pageIndex still reports 0.
			object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex+1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.append(object.toString());
		return request.toString();
	}

	@Override
	protected void parseResponse(String dataJsonString) throws JSONException {
		if (!StringUtil.INSTANCE.isNull(dataJsonString)) {

			JSONObject dataObj = new JSONObject(dataJsonString);

			// Defaults to false when the flag key is missing; getInt throws JSONException if the
			// value is present but not a number.
			boolean isLastPage = false;
			if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
				if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
					isLastPage = true;
				} else {
					isLastPage = false;
				}
			}
			// Stays null when the response has no list key, so callers can tell a missing list
			// apart from the empty list an empty array produces.
			List<NoticeModel> noticeModels = null;
			if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
				noticeModels = new ArrayList<NoticeModel>();
				JSONArray array = dataObj
						.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					int id=object.optInt(Constants.INSTANCE.getPARAM_FID());
					String messageTypeName=object.optString(Constants.INSTANCE.getPARAM_FMESSAGETYPENAME());
					String date=object.optString(Constants.INSTANCE.getPARAM_FDATE());
					String title=object.optString(Constants.INSTANCE.getPARAM_FTITLE());
					boolean isRead=object.optInt(Constants.INSTANCE.getPARAM_FISREAD())>0?true:false;
					
					// Uses the five-argument constructor, so each entry is built from id, type
					// name, date, title and read flag only, unlike the detail task, which also
					// passes images, content and user name.
					noticeModels.add(new NoticeModel(id, messageTypeName, date, title, isRead));
				}
			}
			result = new Result(noticeModels, isLastPage,pageIndex);
		}

	}


	@Override
	protected Object getResultObject() {
		return result;
	}



	public static class Result {
		public List<NoticeModel> noticeModels = null;
		public boolean isLastPage;
		public int pageIndex;

		public Result(List<NoticeModel> noticeModels,
				boolean isLastPage, int pageIndex) {
			this.noticeModels = noticeModels;
			this.isLastPage = isLastPage;
			this.pageIndex=pageIndex;
		}
	}
	@Override
	protected int getSuccessResult() {
		return 2101;
	}

 
	@Override
	protected int getFailResult() {
		return 2102;
	}
	@Override
	protected int getDoingResult() {
		return 2103;
	}


}
