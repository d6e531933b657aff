/*
 * Fetches one notice by id. getRequestString builds a body made of the user-data parameter, an
 * equals sign and a JSON object holding the current user id and the notice id, and sendRequest
 * posts the string it receives to the notice detail URL. parseResponse turns the returned JSON
 * object into a NoticeModel and stores it in result, which getResultObject hands back. result
 * stays null until a non-empty response has been parsed.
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

public class GetNoticeDetailask extends HttpAuthAsyncTask {

	/**
	 * Notice id supplied by the caller and sent as the request's id parameter; it is never changed
	 * after construction.
	 */
	private int id;
	private	NoticeModel result;
	public GetNoticeDetailask(int id) {
		this.id=id;
	}
	@Override
	protected HttpResult sendRequest(String requestInfo) {
		return MyHttpRequest.postJSONTOURL(Url.Companion.getNoticeDetailUrl(), requestInfo);
	}

	@Override
	protected String getRequestString() {
		StringBuffer request = new StringBuffer();
		request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
		JSONObject object = new JSONObject();
		try {
			object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
			object.put(Constants.INSTANCE.getPARAM_FID(), id);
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

			List<String> images=new ArrayList<String>();
			// getJSONArray throws JSONException when the images key is missing or is not an array,
			// so a response without it fails the whole parse and result is not set; an empty array
			// gives an empty list.
			JSONArray imagesArr=dataObj.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
			for(int i=0;i<imagesArr.length();i++){
				images.add(imagesArr.getString(i));
			}		
			// This local id shadows the field and comes from the response rather than the request;
			// optInt yields 0 when the key is absent.
			int id=dataObj.optInt(Constants.INSTANCE.getPARAM_FID());
			String messageTypeName=dataObj.optString(Constants.INSTANCE.getPARAM_FMESSAGETYPENAME());
			String date=dataObj.optString(Constants.INSTANCE.getPARAM_FDATE());
			String title=dataObj.optString(Constants.INSTANCE.getPARAM_FTITLE());
			// Any positive read flag counts as read, so 1 or 2 give true, while 0, a negative
			// value or a missing key give false.
			boolean isRead=dataObj.optInt(Constants.INSTANCE.getPARAM_FISREAD())>0?true:false;
			String content=dataObj.optString(Constants.INSTANCE.getPARAM_FCONTENT());
			String userName=dataObj.optString(Constants.INSTANCE.getPARAM_FUSERNAME());
			result=new NoticeModel(id, messageTypeName, date, title, isRead, images, content, userName);
		}
	}

	@Override
	protected Object getResultObject() {
		return result;
	}

	@Override
	protected int getSuccessResult() {
		return 2201;
	}

	@Override
	protected int getFailResult() {
		return 2202;
	}

	@Override
	protected int getDoingResult() {
		return 2203;
	}

}
