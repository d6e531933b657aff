/*
 * Fetches one page of attendance approval entries filtered by date range, user, check status and
 * bill type. getRequestString encodes the filters as JSON after the user-data key, and sendRequest
 * posts that text to the approvals URL. parseResponse turns the reply into a Result, which
 * getResultObject returns. The result stays null until parseResponse has run on a non-empty reply,
 * and the Result type is also used by the history-list task.
 */
package com.example.dm_erp.service.tasks.attendancemanage;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.AttendanceManageApprovalModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取待审批请假信息列表
 *
 */
public class GetAttendanceManageApprovalListTask extends HttpAuthAsyncTask
{
	/**
	 * Null until a non-empty reply has been parsed.
	 */
	private Result result;
	private String startDate;
	private String endDate;
	private String userId;
	private int checkStatus;
	private int billTypeId;
	private int pageIndex;
	
	public GetAttendanceManageApprovalListTask(String startDate,
			String endDate, String userId, int checkStatus, int billTypeId,
			int pageIndex)
	{
		super();
		this.startDate = startDate;
		this.endDate = endDate;
		this.userId = userId;
		this.checkStatus = checkStatus;
		this.billTypeId = billTypeId;
		this.pageIndex = pageIndex;
	}



	/**
	 * Holds one page of entries together with the last-page flag and the zero-based page index the
	 * task was created with.
	 */
	public static class Result
	{
		/**
		 * Null when the reply had no list key; an empty list when that key held an empty array.
		 */
		public List<AttendanceManageApprovalModel> attendanceManageApprovalModelList = null;
		public boolean isLastPage;
		public int pageIndex;
		
		public Result(
				List<AttendanceManageApprovalModel> attendanceManageApprovalModelList,
				boolean isLastPage, int pageIndex)
		{
			super();
			this.attendanceManageApprovalModelList = attendanceManageApprovalModelList;
			this.isLastPage = isLastPage;
			this.pageIndex = pageIndex;
		}
	}
	
	@Override
	protected Object getResultObject()
	{
		return result;
	}
	
	@Override
	protected int getSuccessResult()
	{
		return 1001;
	}

	@Override
	protected int getFailResult()
	{
		return 1002;
	}

	@Override
	protected int getDoingResult()
	{
		return 1003;
	}





	@Override
	protected String getRequestString()
	{
		// Produces text of the form key, separator, JSON object, with the key and separator taken
		// from Constants.
		StringBuffer request = new StringBuffer();
		request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
			obj.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
			obj.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
			// A null user id is replaced by an empty string, and the field keeps that replacement.
			if (userId == null)
			{
				userId = "";
			}
			obj.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
			// Zero and positive statuses are sent as numbers; any negative value, such as -1, is
			// sent as the string "3" instead.
			if (checkStatus >= 0)
			{
				obj.put(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), checkStatus);
			}
			else
			{
				obj.put(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), "3");
			}
			obj.put(Constants.INSTANCE.getPARAM_FBILLTYPEID(), billTypeId);
			// The page index is zero-based in this task and one-based in the request: pageIndex 0
			// asks for page 1.
			obj.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
		}
		catch (JSONException e)
		{
			// On a JSON error the stack trace is printed and the object is sent with whatever
			// fields were already put.
			e.printStackTrace();
		}
		
		request.append(obj.toString());
		return request.toString();
	}
	
	@Override
	protected HttpResult sendRequest(String requestInfo)
	{
		return MyHttpRequest.postJSONTOURL(Url.Companion.getUserKaoqinApprovalsUrl(), requestInfo);
	}
	
	@Override
	protected void parseResponse(String dataJsonString) throws JSONException
	{
		if (!StringUtil.INSTANCE.isNull(dataJsonString))
		{
			JSONObject dataObj = new JSONObject(dataJsonString);
			boolean isLastPage = false;
			
			if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE()))
			{
				// Any positive value marks the last page; a missing key leaves the flag false.
				if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0)
				{
					isLastPage = true;
				}
				else
				{
					isLastPage = false;
				}
			}
			
			List<AttendanceManageApprovalModel> attendanceManageApprovalModels = null;
			if (dataObj.has(Constants.INSTANCE.getPARAM_LIST()))
			{
				attendanceManageApprovalModels = new ArrayList<AttendanceManageApprovalModel>();
				JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
				AttendanceManageApprovalModel approvalModel;
				JSONObject object;
				
				int id;
				String days;
				String event;
				String leaveTypeName;
				String statusName;
				int status;
				String userInfo;
				String beginDate;
				String endDate;
				
				for (int i = 0; i < array.length(); i++)
				{
					object = array.getJSONObject(i);
					
					// The opt getters give 0 or an empty string for missing fields, so an
					// incomplete item still produces a model.
					id = object.optInt(Constants.INSTANCE.getPARAM_FID());
					days = object.optString(Constants.INSTANCE.getPARAM_FDAYS());
					event = object.optString(Constants.INSTANCE.getPARAM_FEVENT());
					leaveTypeName = object.optString(Constants.INSTANCE.getPARAM_FLEAVETYPENAME());
					statusName = object.optString(Constants.INSTANCE.getPARAM_FSTATUSNAME());
					status = object.optInt(Constants.INSTANCE.getPARAM_FSTATUS());
					userInfo = object.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
					beginDate = object.optString(Constants.INSTANCE.getPARAM_FBEGINDATE());
					endDate = object.optString(Constants.INSTANCE.getPARAM_FENDDATE());
					
					approvalModel = new AttendanceManageApprovalModel(id, days,
							event, leaveTypeName, statusName, status, userInfo,
							beginDate, endDate);
					attendanceManageApprovalModels.add(approvalModel);
				}
			}
			
			// The stored page index is the caller's zero-based one, not the one-based value that
			// was sent.
			result = new Result(attendanceManageApprovalModels, isLastPage, pageIndex);
		}
	}
}
