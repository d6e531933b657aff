/*
 * Loads the areas or cities that belong to the current user. getRequestString sends the user id, a
 * child flag and the type id, and sendRequest posts that to the user area/city URL. parseResponse
 * turns the returned JSON array into AreaModel objects. The base class delivers that list as the
 * payload of message 2401, with 2402 on failure and 2403 while the task runs.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.AreaModel;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLastAreaOrCitysTask extends HttpAuthAsyncTask {

    /**
     * Values for typeId. The constructor accepts any int, and every value other than
     * REQUEST_CITY_CODE is handled like an area request when the child flag is chosen.
     */
    public static final int REQUEST_AREA_CODE = 0;

        public static final int REQUEST_CITY_CODE = 1;

        private List<AreaModel> areaModelList = null;
        private int typeId = REQUEST_AREA_CODE;//0:地区;1:城市


        public GetLastAreaOrCitysTask(int typeId){
            this.typeId = typeId;
        }

        @Override
        protected String getRequestString(){
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA());
            stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());
            JSONObject object = new JSONObject();
            try {
                // The child flag set next is 1 only for city requests; every other typeId sends 0.
                // The raw typeId is still sent unchanged as the data type id.
                object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
                // 根据地区树获取对应的用户信息
                if(typeId == REQUEST_CITY_CODE)
                    object.put(Constants.INSTANCE.getPARAM_FISCHILD(),1);
                else
                    object.put(Constants.INSTANCE.getPARAM_FISCHILD(),0);
                //表示地区树
                object.put(Constants.INSTANCE.getPARAM_FDATATYPEID(), typeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            stringBuffer.append(object.toString());
            return stringBuffer.toString();
        }

        @Override
        protected HttpResult sendRequest(String requestInfo) {
            return MyHttpRequest.postJSONTOURL(Url.Companion.getUserAreaOrCityUrl(),
                    requestInfo);
        }

        @Override
        protected void parseResponse(String dataJsonString) throws JSONException {

            // The data part must be a JSON array here; an object or any other text makes this
            // throw, and the base class then reports failure.
            JSONArray array = new JSONArray(dataJsonString);

            // A new list is built on every parse, so a repeated parse replaces the earlier result
            // instead of adding to it.
            areaModelList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String  code = null;
                // Code and name stay null when their keys are absent, while a missing id becomes 0
                // through optInt.
                if(object.has(Constants.INSTANCE.getPARAM_FAREACODE())){
                    code = object.getString(Constants.INSTANCE.getPARAM_FAREACODE());
                }

                String  name = null;
                if(object.has(Constants.INSTANCE.getPARAM_FAREANAME())){
                    name = object.getString(Constants.INSTANCE.getPARAM_FAREANAME());
                }

                int  id= object.optInt(Constants.INSTANCE.getPARAM_FID());

                AreaModel areaModel = new AreaModel(id,name,code);
                areaModelList.add(areaModel);
            }
        }

        @Override
        protected Object getResultObject() {
            // Null until a response has been parsed, so the doing message carries null.
            return areaModelList;
        }

        @Override
        protected int getSuccessResult() {
            return 2401;
        }

        @Override
        protected int getFailResult() {
            return 2402;
        }

        @Override
        protected int getDoingResult() {
            return 2403;
        }
    }
