/*
 * Fetches the user's area list and rebuilds it as a tree of AreaModel. parseResponse walks the
 * JSON array in order and derives each area's parent code by dropping the last two characters of
 * its code. It then attaches the area under an earlier area with that code, or at the top level
 * when there is none.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.model.AreaModel;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 获取地区的任务
 */
public class GetAreaTask extends HttpAuthAsyncTask {

	private List<AreaModel> areaModelList = null;
	
	@Override
	protected HttpResult sendRequest(String postData) {
		HttpResult httpResult = null;
		try {
			httpResult = MyHttpRequest.getUserAreaList(true);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return httpResult;
	}

	@Override
	protected Object getResultObject() {
		return areaModelList;
	}
	
	@Override
	protected void parseResponse(String jsonObject) throws JSONException{
		// Example: codes 01, 0101 and 010101, in that order, give parent codes "", 01 and 0101. So
		// 01 is a root, 0101 is its child and 010101 is its grandchild. A child listed before its
		// parent becomes a root.
		JSONArray responseArray = new JSONArray(jsonObject);
		areaModelList = new ArrayList<>();
		AreaModel areaModel = null;
		Map<String, AreaModel> catchedHashMap = new HashMap<>();
		AreaModel fatherAreaMode = null;
		JSONObject areaObject = null;
		String fatherCode = null;
		for(int i = 0; i < responseArray.length(); i++){
			areaObject = responseArray.getJSONObject(i);
			String fAreaCode = null, fAreaName = null;
			if(areaObject.has(Constants.INSTANCE.getPARAM_FAREACODE())){
				fAreaCode = areaObject.getString(Constants.INSTANCE.getPARAM_FAREACODE());
			}
			if(areaObject.has(Constants.INSTANCE.getPARAM_FAREANAME())){
				fAreaName = areaObject.getString(Constants.INSTANCE.getPARAM_FAREANAME());
			}
			// optInt gives 0 when the id key is absent.
			int id = areaObject.optInt(Constants.INSTANCE.getPARAM_FID());
			// A missing code or a one-character code makes substring throw, and the catch sets
			// fatherCode to null. HashMap accepts null keys, so such an area looks up whatever
			// area was last stored under a null code.
			try {
				// 父地区编码为去掉末两位的地区编码
				fatherCode = fAreaCode.substring(0, fAreaCode.length() - 2);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				fatherCode = null;
			}
			areaModel = new AreaModel(id, fAreaName, fAreaCode);
			fatherAreaMode = catchedHashMap.get(fatherCode);
			if(null != fatherAreaMode){// 有父地区
				fatherAreaMode.addChild(areaModel);
			}else{// 没有父地区
				areaModelList.add(areaModel);
			}
			// A later area with the same code replaces this map entry, so the areas after it
			// attach to the newer one.
			catchedHashMap.put(fAreaCode, areaModel);
		}

	}
	
	@Override
	protected int getSuccessResult() {
		return 501;
	}

	@Override
	protected int getFailResult() {
		return 502;
	}

	@Override
	protected int getDoingResult() {
		return 503;
	}

}
