/*
 * Asks a release service for the latest app build and turns the reply into a Result holding the
 * version number, version name, title, changelog and download URL. doInBackground calls
 * reportDoing, sends the fixed request, rejects a null reply, checks the parsed JSON with
 * isSuccess, and then hands it to parseResponse. parseResponse fills the result field that
 * getResultObject returns. JSON errors are logged and reported as failure.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MLog;
import com.example.dm_erp.utils.MyHttpRequest;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 检查手机APP版本号
 */
public class CheckMobileVersionTask extends HttpAuthAsyncTask {

	public class Result{
		public int version;
		public String versionName;
		public String title;
		public String upgradeDesc;
		public String downloadUrl;
	}

	private Result result;

	/**
	 * Returns false for a missing reply or malformed JSON. The parsed object is turned back into
	 * text because parseResponse takes a string.
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
		reportDoing();
		String postData = getRequestString();
		HttpResult httpResult = sendRequest(postData);
		if (null == httpResult) {
			return false;
		}
		try {
			JSONObject responseObject = new JSONObject(httpResult.getResult());
			if (isSuccess(responseObject)) {
				parseResponse(responseObject.toString());
				return true;
			} else {
				parseError(responseObject);
				return false;
			}
		} catch (JSONException e) {
			MLog.e(e);
			return false;
		}
	}
	
	/**
	 * postData is ignored. An IOException is printed and leaves the result null, which
	 * doInBackground treats as failure.
	 */
	@Override
	protected HttpResult sendRequest(String postData) {
		HttpResult httpResult = null;
		try {
			httpResult = MyHttpRequest
                    .requestUrl("https://api.fir.im/apps/latest/YOUR_FIR_APP_ID?bundle_id=com.example.dm_erp&" +
                            "api_token=YOUR_FIR_API_TOKEN&type=android");

        } catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return httpResult;
	}

	@Override
	protected Object getResultObject() {
		return result;
	}
	
	/**
	 * optInt and optString return 0 and an empty string for missing keys, so a reply that lacks a
	 * field yields defaults instead of an exception.
	 */
	@Override
	protected void parseResponse(String jsonObject) throws JSONException{
        JSONObject responseOBj = new JSONObject(jsonObject);
        result = new Result();
        result.version = responseOBj.optInt("version");
        result.versionName = responseOBj.optString("versionShort");
        result.upgradeDesc = responseOBj.optString("changelog");
        result.downloadUrl = responseOBj.optString("update_url");
        result.title = responseOBj.optString("name");
	}
	
	@Override
	protected int getSuccessResult() {
		return 10201;
	}

	@Override
	protected int getFailResult() {
		return 10202;
	}

	@Override
	protected int getDoingResult() {
		return 10203;
	}
	
	/**
	 * Any non-null object passes, so every well-formed JSON reply goes to parseResponse;
	 * parseError is reached only for a null object.
	 */
	public static boolean isSuccess(JSONObject object) throws JSONException{
		return null != object;
	}
	
	public static boolean isSuccess(int errorCode) {
		return true;
	}

}
