/*
 * Submits a new order. sendRequest ignores the string it is passed and builds its own parameter
 * map. The map holds a master JSON object with the current user and the optional customer and shop
 * ids, plus, when a list was given, a child JSON array with one object per product line. The map
 * is posted to the add-order URL. parseResponse does nothing, so the task parses no data of its
 * own from the reply.
 */
package com.example.dm_erp.service.tasks.order;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUserMobileOrderTask extends HttpAuthAsyncTask {

	/**
	 * Product lines reuse the sales-volume task's ChildModel; this may be null, in which case no
	 * child data parameter is sent at all.
	 */
	private List<AddSalesVolumeTask.ChildModel> childModelList;
	private String customerId;
	private String shopId;

	public AddUserMobileOrderTask(List<AddSalesVolumeTask.ChildModel> childModelList, String customerId,
			String shopId) {
		this.childModelList = childModelList;
		this.customerId = customerId;
		this.shopId = shopId;
	}

	@Override
	protected HttpResult sendRequest(String requestInfo) {
		Map<String, String> parmeters = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		try {
			object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
			object.put(Constants.INSTANCE.getPARAM_FUSERNAME(), CurrentSession.INSTANCE.getCurrentUserName());
			// Customer and shop ids are added only when notNull accepts them, so either can be
			// left out of the master data.
			if (StringUtil.INSTANCE.notNull(customerId)) {
				object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
			}
			if (StringUtil.INSTANCE.notNull(shopId)) {
				object.put(Constants.INSTANCE.getPARAM_FSHOPID(), shopId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), object.toString());

		if (childModelList != null) {
			JSONArray childArr = new JSONArray();
			// Each line becomes one JSON object in list order. If a put fails, the exception is
			// printed and the object is still added with whatever fields were set before the
			// failure. An empty list sends an empty array.
			for (int i = 0; i < childModelList.size(); i++) {
				AddSalesVolumeTask.ChildModel childModel = childModelList.get(i);
				JSONObject childObj = new JSONObject();
				try {
					childObj.put(Constants.INSTANCE.getPARAM_FPRODUCTID(), childModel.producatId);
					childObj.put(Constants.INSTANCE.getPARAM_FUNITID(), childModel.unitId);
					childObj.put(Constants.INSTANCE.getPARAM_FUNITNAME(), childModel.unitName);
					childObj.put(Constants.INSTANCE.getPARAM_FPRICE(), childModel.price);
					childObj.put(Constants.INSTANCE.getPARAM_FSALENUMBER(), childModel.saleNumber);
					childObj.put(Constants.INSTANCE.getPARAM_FDESCS(), childModel.descs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				childArr.put(childObj);
			}
			parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), childArr.toString());
		}

		return MyHttpRequest.postJSONToURL(null, Url.Companion.getAddUserMobileOrderUrl(), parmeters,true);
	}

	@Override
	protected void parseResponse(String dataJsonString) throws JSONException {
	}


	@Override
	protected int getSuccessResult() {
		return 4901;
	}

	@Override
	protected int getFailResult() {
		return 4902;
	}

	@Override
	protected int getDoingResult() {
		return 4903;
	}

}
