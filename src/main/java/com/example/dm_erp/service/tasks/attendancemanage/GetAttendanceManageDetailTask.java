/*
 * Loads the full details of one attendance entry by its id. sendRequest requests the detail URL
 * built from that id, and parseResponse turns the reply's fields into an
 * AttendanceManageApprovalModel, which getResultObject returns. The model stays null until a
 * non-empty reply is parsed.
 */
package com.example.dm_erp.service.tasks.attendancemanage;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.AttendanceManageApprovalModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAttendanceManageDetailTask extends HttpAuthAsyncTask
{
	private int id;
	/**
	 * Null until parseResponse has handled a non-empty reply.
	 */
	private AttendanceManageApprovalModel attendanceManageApprovalModel;
	
	public GetAttendanceManageDetailTask(int id)
	{
		super();
		this.id = id;
	}
	
	@Override
	protected Object getResultObject()
	{
		return attendanceManageApprovalModel;
	}
	
	@Override
	protected int getSuccessResult()
	{
		return 1201;
	}

	@Override
	protected int getFailResult()
	{
		return 1202;
	}

	@Override
	protected int getDoingResult()
	{
		return 1203;
	}

	@Override
	protected HttpResult sendRequest(String requestInfo)
	{
		HttpResult result = null;
		
		try
		{
			// The id is built into the URL, and requestInfo takes no part; an IOException prints
			// its trace and null is returned.
			result = MyHttpRequest.requestUrl(Url.Companion.getUserKaoqinDetailUrl(id));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	protected void parseResponse(String dataJsonString) throws JSONException
	{
		if (!StringUtil.INSTANCE.isNull(dataJsonString))
		{
			JSONObject dataObj = new JSONObject(dataJsonString);
			String days = null;
			// optString returns an empty string for a missing key, so each null start value in
			// this method is replaced; only images can stay null.
			days = dataObj.optString(Constants.INSTANCE.getPARAM_FDAYS());
			List<String> images = null;
			
			// images is null when the key is missing and empty when it holds an empty array; each
			// entry is read as a string URL.
			if (dataObj.has(Constants.INSTANCE.getPARAM_IMAGES()))
			{
				images = new ArrayList<String>();
				JSONArray imagArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
				String url;
				
				for (int i = 0; i < imagArr.length(); i++)
				{
					url = imagArr.getString(i);
					images.add(url);
				}
			}
			
			String reqDate = null;
			reqDate = dataObj.optString(Constants.INSTANCE.getPARAM_FREQDATE());
			String checkOpinion = null;
			checkOpinion = dataObj.optString(Constants.INSTANCE.getPARAM_FCHECKOPINION());
			String deptName = null;
			deptName = dataObj.optString(Constants.INSTANCE.getPARAM_FDEPTNAME());
			String checkDate = null;
			checkDate = dataObj.optString(Constants.INSTANCE.getPARAM_FCHECKDATE());
			
			String event = null;
			event = dataObj.optString(Constants.INSTANCE.getPARAM_FEVENT());
			String leaveTypeName = null;
			leaveTypeName = dataObj.optString(Constants.INSTANCE.getPARAM_FLEAVETYPENAME());
			String statusName = null;
			statusName = dataObj.optString(Constants.INSTANCE.getPARAM_FSTATUSNAME());
			String userInfo = null;
			userInfo = dataObj.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
			String beginDate = null;
			beginDate = dataObj.optString(Constants.INSTANCE.getPARAM_FBEGINDATE());
			String endDate = null;
			endDate = dataObj.optString(Constants.INSTANCE.getPARAM_FENDDATE());

			String summary = dataObj.optString(Constants.INSTANCE.getPARAM_FSUMMARY());
			String userName = dataObj.optString(Constants.INSTANCE.getPARAM_FUSERNAME());

			String outBeginTime = dataObj.optString(Constants.INSTANCE.getPARAM_FOUTBEGINTIME());
			String outEndTime = dataObj.optString(Constants.INSTANCE.getPARAM_FOUTENDTIME());
			// The id comes from the constructor rather than the reply, and status is always passed
			// as 0.
			attendanceManageApprovalModel = new AttendanceManageApprovalModel(id,
					days, event, leaveTypeName, statusName, 0, userInfo, beginDate, endDate,
					images, reqDate, checkOpinion, deptName, checkDate ,summary,userName,outBeginTime,outEndTime);
		}
	}
}
