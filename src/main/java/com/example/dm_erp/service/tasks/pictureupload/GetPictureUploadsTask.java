/*
 * Fetches one page of uploaded picture records for a date range, with optional type and user
 * values, and turns the reply into a Result. getRequestString builds a body made of the user-data
 * parameter name, the equals constant and a JSON object. sendRequest posts that body to the
 * picture-uploads URL. parseResponse reads the reply into the result field, and getResultObject
 * hands that field back. The page index stays zero-based inside the task and in the Result, and
 * becomes one-based only in the outgoing JSON.
 */
package com.example.dm_erp.service.tasks.pictureupload;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.PictureUploadModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPictureUploadsTask extends HttpAuthAsyncTask {

    private int pageIndex;
    private String startDate;
    private String endDate;
    private String userId;
    private String typeId;

    private Result result;

    /**
     * Non-static inner class, so each Result belongs to the task that built it. It pairs the
     * parsed records with the zero-based page they came from and with whether the server flagged
     * that page as the last one.
     */
    public class Result{
        public List<PictureUploadModel> pictureUploadModelList = null;
        public boolean isLastPage = false;
        public int pageIndex;

        public Result(List<PictureUploadModel> pictureUploadModelList, boolean isLastPage, int pageIndex) {
            this.pictureUploadModelList = pictureUploadModelList;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }


    public GetPictureUploadsTask(String startDate, String endDate, int pageIndex, String userId, String typeId) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.pageIndex = pageIndex;
        this.userId = userId;
        this.typeId = typeId;
    }

    @Override
    protected String getRequestString() {
        // The body is the user-data parameter name, then the equals constant, then the JSON text
        // appended as it is, with no further escaping here.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.INSTANCE.getPARAM_FSTARTDATE(),this.startDate);
            json.put(Constants.INSTANCE.getPARAM_FENDDATE(),this.endDate);
            // The logged-in user always comes from the session. It is sent under its own key,
            // separate from the userId value handled below.
            json.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // For example, a task built with pageIndex 0 sends 1, and one built with pageIndex 2
            // sends 3.
            json.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(),this.pageIndex + 1);//pageIndex是从0开始的
            // Type id and user id are always sent. When StringUtil.notNull rejects the value, an
            // empty string goes out instead, so the server sees both keys either way.
            if(StringUtil.INSTANCE.notNull(this.typeId)){
                json.put(Constants.INSTANCE.getPARAM_FCERTIFICATETYPEID(),this.typeId);
            }
            else{
                json.put(Constants.INSTANCE.getPARAM_FCERTIFICATETYPEID(),"");
            }
            if(StringUtil.INSTANCE.notNull(this.userId)){
                json.put(Constants.INSTANCE.getPARAM_FUSERID(),this.userId);
            }
            else{
                json.put(Constants.INSTANCE.getPARAM_FUSERID(),"");
            }
        } catch (JSONException e) {
            // A JSON error is only printed. The body is still built from whatever keys were put
            // before the failure.
            e.printStackTrace();
        }
        stringBuffer.append(json.toString());
        return stringBuffer.toString();
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getPictureUploadsUrl(),requestInfo);
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(dataJsonString);
        boolean isLastPage = false;
        // An absent flag leaves isLastPage false. Only the exact value 1 counts as last, so 0 or 2
        // both give false. getInt throws JSONException for a non-numeric value, and parseResponse
        // passes it up.
        if(jsonObject.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())){
            int lastPageInt = jsonObject.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE());
            if(lastPageInt == 1){
                isLastPage = true;
            }
            else{
                isLastPage = false;
            }
        }
        List<PictureUploadModel> pictureUploads = new ArrayList<>();
        // A reply without the list key yields an empty list, not null.
        if(jsonObject.has(Constants.INSTANCE.getPARAM_LIST())){
            JSONArray atJsonArray = jsonObject.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
            for(int i = 0; i < atJsonArray.length(); i++){
                // Inside each item, optInt and optString return 0 or "" for a missing key, so a
                // sparse item still builds a model.
                JSONObject jsonItem = atJsonArray.getJSONObject(i);
                //Id
                int fId = jsonItem.optInt(Constants.INSTANCE.getPARAM_FID());
                //凭证类型
                String fCertificateName = jsonItem.optString(Constants.INSTANCE.getPARAM_FCERTIFICATENAME());
                //内容
                String fMemo = jsonItem.optString(Constants.INSTANCE.getPARAM_FMEMO());
                //图片数组
                List<String> fileUrls = null;
                // fileUrls stays null when the item has no images key, but is an empty list when
                // the key holds an empty array. Code reading the model has to handle both cases.
                if(jsonItem.has(Constants.INSTANCE.getPARAM_IMAGES())) {
                    fileUrls = new ArrayList<>();
                    JSONArray imagesJsonArray = jsonItem.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
                    for (int j = 0; j < imagesJsonArray.length(); j++) {
                        // 图片路径
                        String fPath = imagesJsonArray.getString(j);
                        fileUrls.add(fPath);
                    }
                }
                //人员
                String fUserInfo = jsonItem.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
                //日期
                String fDate = jsonItem.optString(Constants.INSTANCE.getPARAM_FDATE());
                PictureUploadModel pictureUpload = new PictureUploadModel(fId, fCertificateName, fMemo, fileUrls, fUserInfo, fDate);
                pictureUploads.add(pictureUpload);
            }
        }
        // result is replaced on each parse. It keeps the zero-based pageIndex the task was built
        // with, not the one-based number that was sent.
        result = new Result(pictureUploads,isLastPage,pageIndex);
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // This task's three status codes sit together in the 1501 to 1503 block, one for each
        // outcome method.
        return 1501;
    }

    @Override
    protected int getFailResult() {
        return 1502;
    }

    @Override
    protected int getDoingResult() {
        return 1503;
    }
}
