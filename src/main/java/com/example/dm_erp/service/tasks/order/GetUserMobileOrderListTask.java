/*
 * Loads one page of the current user's mobile orders, filtered by check status, month and
 * customer. getRequestString builds the user-data parameter with a JSON filter object and a
 * one-based page number, and sendRequest posts the string it is given to the order list URL.
 * parseResponse builds a Result holding the UserMobileOrderModel rows, a last-page flag and the
 * caller's page index. getResultObject returns that Result, which is null until a non-empty
 * response is parsed.
 */
package com.example.dm_erp.service.tasks.order;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserMobileOrderListTask extends HttpAuthAsyncTask {

	private int pageIndex;
	private String month;
	private String customerId;
	private int checkStatus;

	private Result result;

	public GetUserMobileOrderListTask(int pageIndex, String month, String customerId, int checkStatus) {
		this.pageIndex = pageIndex;
		this.month = month;
		this.customerId = customerId;
		this.checkStatus = checkStatus;
	}

	@Override
	protected HttpResult sendRequest(String requestInfo) {
		return MyHttpRequest.postJSONTOURL(Url.Companion.getUserMobileOrderListUrl(), requestInfo);
	}

	@Override
	protected String getRequestString() {
		StringBuffer request = new StringBuffer();
		request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
		JSONObject object = new JSONObject();
		try {
			object.put(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), checkStatus);
			// Month and customer filters are passed through as given; a null value drops the key,
			// because org.json's put with a null value removes the mapping.
			object.put(Constants.INSTANCE.getPARAM_FMONTH(), month);
			object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
			object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
			// Sent as pageIndex + 1, so a caller's page 0 goes out as 1 while Result.pageIndex
			// keeps 0.
			object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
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

			boolean isLastPage = false;
			// A missing flag means false; a present flag above 0 marks the last page, so 1 gives
			// true and 0 gives false.
			if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
				if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
					isLastPage = true;
				} else {
					isLastPage = false;
				}
			}
			// Null when the list key is absent, and empty when the array is empty.
			List<UserMobileOrderModel> userMobileOrderModels = null;
			if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
				userMobileOrderModels = new ArrayList<UserMobileOrderModel>();
				JSONArray array = dataObj
						.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);

					int billId = object.optInt(Constants.INSTANCE.getPARAM_FBILLID());
					String custName = object.optString(Constants.INSTANCE.getPARAM_FCUSTNAME());
					String billSource = object.optString(Constants.INSTANCE.getPARAM_FBILLSOURCE());
					String date = object.optString(Constants.INSTANCE.getPARAM_FDATE());
					// Quantity and money are kept as the strings the server sent; optString gives
					// an empty string when a key is missing, and billId becomes 0 when absent.
					String number = object.optString(Constants.INSTANCE.getPARAM_FNUMBER());
					String money = object.optString(Constants.INSTANCE.getPARAM_FMONEY());
					String statusName = object.optString(Constants.INSTANCE.getPARAM_FSTATUSNAME());

					// The constructor order is billId, custName, statusName, billSource, date,
					// number, money, which differs from the read order above; because most
					// arguments are strings, swapping two of them would still compile.
					userMobileOrderModels.add(new UserMobileOrderModel(billId, custName, statusName, billSource, date, number, money));
				}
			}
			result = new Result(userMobileOrderModels, isLastPage, pageIndex);
		}

	}

	@Override
	protected Object getResultObject() {
		return result;
	}

	public static class Result {
		public List<UserMobileOrderModel> userMobileOrderModels = null;
		public boolean isLastPage;
		public int pageIndex;

		public Result(List<UserMobileOrderModel> userMobileOrderModels, boolean isLastPage, int pageIndex) {
			this.userMobileOrderModels = userMobileOrderModels;
			this.isLastPage = isLastPage;
			this.pageIndex = pageIndex;
		}
	}

	@Override
	protected int getSuccessResult() {
		return 5001;
	}


	@Override
	protected int getFailResult() {
		return 5002;
	}

	@Override
	protected int getDoingResult() {
		return 5003;
	}


}
