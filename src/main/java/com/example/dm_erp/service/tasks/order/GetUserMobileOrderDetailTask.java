/*
 * Fetches the product lines of one order bill. sendRequest turns the bill id into text,
 * Base64-encodes it, URL-encodes that result and requests the detail URL built from it.
 * parseResponse reads the reply as a top-level JSON array and fills a Result with DetailModel
 * entries, which getResultObject returns.
 */
package com.example.dm_erp.service.tasks.order;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserMobileOrderDetailTask extends HttpAuthAsyncTask {

	private int billId;
	private Result result;

	public GetUserMobileOrderDetailTask(int billId) {
		this.billId = billId;
	}

	@Override
	protected HttpResult sendRequest(String requestInfo) {
		// Returned as null when requestUrl throws IOException, since the exception is only
		// printed.
		HttpResult result = null;
		try {
			// the bill id is passed in the URL as an encoded Base64 string
			String base64Str = MyBase64.INSTANCE.encodeToString(billId + "");
			String encodeStr = Url.Companion.encode(base64Str);
			result = MyHttpRequest.requestUrl(Url.Companion.getUserMobileOrderDetailUrl(encodeStr));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void parseResponse(String dataJsonString) throws JSONException {
		if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
			// A fresh Result replaces any earlier one on each non-empty response, and an empty
			// array gives an empty list; an empty string leaves result unchanged.
			result = new Result();
			JSONArray dataArr = new JSONArray(dataJsonString);
			result.detailModels = new ArrayList<DetailModel>();
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject object = dataArr.getJSONObject(i);
				String productName = object.optString(Constants.INSTANCE.getPARAM_FPRODUCTNAME());
				String money = object.optString(Constants.INSTANCE.getPARAM_FMONEY());
				// optDouble yields NaN when the quantity is missing, whereas money stays text and
				// becomes an empty string when missing.
				double number = object.optDouble(Constants.INSTANCE.getPARAM_FNUMBER());
				String specification = object.optString(Constants.INSTANCE.getPARAM_FSPECIFICATION());
				result.detailModels.add(new DetailModel(productName, money, number, specification));
			}
		}
	}

	@Override
	protected Object getResultObject() {
		return result;
	}

	public static class DetailModel implements Serializable {

		public String productName;
		public String money;
		public double number;
		public String specification;

		public DetailModel(String productName, String money, double number, String specification) {
			this.productName = productName;
			this.money = money;
			this.number = number;
			this.specification = specification;
		}
	}

	public static class Result {
		public List<DetailModel> detailModels = null;
	}

	@Override
	protected int getSuccessResult() {
		return 5101;
	}

	@Override
	protected int getFailResult() {
		return 5102;
	}
	@Override
	protected int getDoingResult() {
		return 5103;
	}


}
