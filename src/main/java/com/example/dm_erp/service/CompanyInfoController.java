/*
 * Copies the server address from a company-info JSON response into the current base URL, and does
 * nothing when the object is null or lacks that key.
 */
package com.example.dm_erp.service;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoController {
	public static void parseCompanyInfoResponse(JSONObject jsonObject) throws JSONException {
		JSONObject responseObject = jsonObject;
		if(null != responseObject){
			if(responseObject.has(Constants.INSTANCE.getPARAM_FIPADDRESS()))
				Url.Companion.setCurrentBaseUrl(responseObject.getString(Constants.INSTANCE.getPARAM_FIPADDRESS()));
		}
	}
}
