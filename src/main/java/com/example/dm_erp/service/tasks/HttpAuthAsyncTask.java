/*
 * Template for the app's server requests, run on a background thread. doInBackground reports the
 * doing code, builds the body with getRequestString, sends it through the subclass's sendRequest,
 * checks the response's meta code and passes its data part to parseResponse. onPostExecute then
 * reports either the success code or the fail code. Each report is an android Message whose what
 * is the subclass's code and whose obj is the result or the error text, delivered through
 * HttpLoginController.notifyClientMessage.
 */
package com.example.dm_erp.service.tasks;

import android.os.AsyncTask;
import android.os.Message;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.HttpLoginController;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网授权登录的模板任务
 */
public abstract class HttpAuthAsyncTask extends AsyncTask<Object, Void, Boolean> {

    protected static final String TAG = HttpAuthAsyncTask.class.getSimpleName();
    protected String errorMessage;
    protected int errorCode;

    public static final int TOKEN_EXPIRED_CODE = 401;
    // 用户没有访问当前url的权限时的错误码
    public static final int USER_NOT_AUTHORIZED_ERROR = 403;

    public static final int REQUEST_SUCCESS_CODE = 200;
    public static final int REQUEST_SUCCESS_CODE_ONE = 201;//成功 生成成功
    public static final int REQUEST_SUCCESS_CODE_FOUR = 204;//成功 无返回内容

    /**
     * A null result, such as the one a subclass returns after catching an exception in
     * sendRequest, counts as failure.
     */
    public static boolean isSuccess(HttpResult httpResult){
        if (httpResult == null)
            return false;

        return isSuccess(httpResult.getResultCode());
    }

    /**
     * Success is judged by the code inside the meta object of the body. getInt throws if meta has
     * no code, and doInBackground treats that as a failure.
     */
    public static boolean isSuccess(JSONObject responseObj) throws JSONException {
        boolean bSuccess = false;
        if (responseObj != null && responseObj.has(Constants.INSTANCE.getPARAM_META())) {
            JSONObject metaJsonObject = responseObj.getJSONObject(Constants.INSTANCE.getPARAM_META());
            if(metaJsonObject != null){
                int errorCode = metaJsonObject.getInt(Constants.INSTANCE.getPARAM_CODE());
                bSuccess = isSuccess(errorCode);
            }
        }
        return bSuccess;
    }

    /**
     * Only 200, 201 and 204 count as success; 401, 403 and every other code do not.
     */
    public static boolean isSuccess(int resultCode){
        if(resultCode == REQUEST_SUCCESS_CODE ||
                resultCode == REQUEST_SUCCESS_CODE_ONE ||
                resultCode == REQUEST_SUCCESS_CODE_FOUR)
            return true;
        else
            return false;
    }

    @Override
    protected Boolean doInBackground(Object... params) {

        // This runs on the worker thread before sending. Its message carries getResultObject() as
        // it stands before parsing, which is null for each task shown.
        reportDoing();

        String requestInfo = getRequestString();
        HttpResult httpResult = sendRequest(requestInfo);

        if (httpResult == null){
            return false;
        } else {
            try {
                JSONObject responseObj = new JSONObject(httpResult.getResult());
                // A success code without a data key still counts as a failure and goes through
                // parseError.
                if (isSuccess(responseObj) && responseObj.has(Constants.INSTANCE.getPARAM_DATA())) {
                    parseResponse(responseObj.getString(Constants.INSTANCE.getPARAM_DATA()));
                    return true;
                } else {
                    parseError(responseObj);
                    return false;
                }
            } catch (JSONException e) {
                MLog.e(e);
                return false;
            }
        }

    }

    /**
     * Only meta.msg is read; without it, errorMessage keeps its previous value.
     */
    protected void parseError(JSONObject jsonObject) throws JSONException {
        if(jsonObject.has(Constants.INSTANCE.getPARAM_META())){
            JSONObject metaJsonObject = jsonObject.getJSONObject(Constants.INSTANCE.getPARAM_META());
            if(metaJsonObject.has(Constants.INSTANCE.getPARAM_MSG())){
                errorMessage = metaJsonObject.getString(Constants.INSTANCE.getPARAM_MSG());
            }
        }
    }
    /**
     * 在线程中发送要求，继承自此类的func的规则
     * @param requestInfo 请求的正文
     * @return 返回的Result
     */
    abstract protected HttpResult sendRequest(String requestInfo);

    /**
     * 泛型dataJsonString：解析后的data字符串
     * @param dataJsonString
     * @throws JSONException
     */
    abstract protected void parseResponse(final String dataJsonString) throws JSONException;

    /**
     * The default body is the text of getRequestJsonObject(), an empty object "{}". Subclasses
     * override either method to send something else.
     */
    protected String getRequestString(){
        JSONObject object = getRequestJsonObject();
        return object==null?null:object.toString();
    }
    protected JSONObject getRequestJsonObject(){
        return new JSONObject();
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Runs on the main thread after doInBackground, and reports exactly one of success or
        // failure per run.
        if (result) {
            reportSuccess();
        } else {
            reportError();
        }
    }

    protected void reportDoing() {

        Message ack = Message.obtain(null, getDoingResult(), getResultObject()); // getResultObject()成功请求后的返回对象
        HttpLoginController.notifyClientMessage(ack); // 给客户端发送响应消息
    }
    protected void reportSuccess() {

        Message ack = Message.obtain(null, getSuccessResult(), getResultObject()); // getResultObject()成功请求后的返回对象
        HttpLoginController.notifyClientMessage(ack); // 给客户端发送响应消息
    }
    protected void reportError() {

        Message ack = Message.obtain(null, getFailResult(), getErrorObject());
        HttpLoginController.notifyClientMessage(ack);
    }

    abstract protected int getSuccessResult();
    abstract protected int getFailResult();
    abstract protected int getDoingResult();

    /**
     * Subclasses override this to expose parsed data. It is read both for the doing report and for
     * the success report.
     */
    protected Object getResultObject() {
        return null;
    }

    protected Object getErrorObject() {
        return errorMessage;
    }
}
