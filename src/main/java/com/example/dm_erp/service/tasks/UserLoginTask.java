/*
 * Logs a user in and turns the server's JSON reply into the session's current user. sendRequest
 * sends the constructor's credentials through MyHttpRequest.login. parseResponse first saves the
 * raw reply, the decoded password, the user code and the version in MyPreference, then hands the
 * reply to parseUserResponse. parseUserResponse builds the module tree with the recursive
 * parseChildNode and stores a UserModel, plus several link fields, in CurrentSession. parseError
 * runs the inherited error handling and then blanks the cached company URL; each outcome is
 * reported through one of three fixed result codes returned by the overridden hooks.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.CustomApplication;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.common.MoudleIDType;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.model.MoudleModel;
import com.example.dm_erp.service.model.UserModel;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MLog;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.MyPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginTask extends HttpAuthAsyncTask
{
	private static final String TAG = "UserLoginTask";
	/**
	 * The user id, password, device id and version are passed as given to the login call; the
	 * password is also Base64-decoded before it is saved to preferences.
	 */
	private String userId;
	private String passWord;
	private String deviceId;
	private String versionId;
	private boolean isMd5Password;
	
	public UserLoginTask(String userId , String passWord , 
			String deviceId , String versionId , boolean isMd5Password)
	{
		super();
		this.userId = userId;
		this.passWord = passWord;
		this.deviceId = deviceId;
		this.versionId = versionId;
		this.isMd5Password = isMd5Password;
	}
	
	@Override
	protected int getSuccessResult()
	{
		return 101;
	}
	
	@Override
	protected int getFailResult()
	{
		return 102;
	}

	@Override
	protected int getDoingResult()
	{
		return 103;
	}

	/**
	 * Calls login with the constructor values rather than requestInfo; a JSONException is logged
	 * and null is returned instead of a result.
	 */
	@Override
	protected HttpResult sendRequest(String requestInfo)
	{
		// The re-request flag is cleared before the call, so it is off for this attempt whatever
		// the outcome.
		CurrentSession.INSTANCE.setRequestUserInfoAgain(false);
		HttpResult result = null;
		
		try
		{
			result = MyHttpRequest.login(CustomApplication.context, userId, 
					passWord, deviceId, versionId);
		}
		catch (JSONException e)
		{
			MLog.e(e);
		}
		
		return result;
	}
	
	/**
	 * 递归解析功能项子节点
	 */
	private static void parseChildNode(JSONObject object , List<MoudleModel> moudleModels) throws JSONException
	{
		// A node without the child key leaves moudleModels untouched, which is what ends the
		// recursion; each child is read with 0 for a missing id or parent id and null for a
		// missing type or name.
		if (object.has(Constants.INSTANCE.getPARAM_CHILDNODE()))
		{
			JSONArray childNodeArr = object.getJSONArray(Constants.INSTANCE.getPARAM_CHILDNODE());
			JSONObject childObject;
			MoudleModel childModel;
			int c_id;
			MoudleIDType c_moudleIDType;
			int c_parentId;
			String c_fuctName;
			List<MoudleModel> childMoudles;
			
			for (int j = 0; j < childNodeArr.length(); j++)
			{
				childObject = childNodeArr.getJSONObject(j);
				c_id = 0 ;
				
				if (childObject.has(Constants.INSTANCE.getPARAM_FID()))
				{
					c_id = childObject.getInt(Constants.INSTANCE.getPARAM_FID());
				}
				
				c_moudleIDType = null;
				
				if (childObject.has(Constants.INSTANCE.getPARAM_FFUCT_ID()))
				{
					c_moudleIDType = MoudleIDType.geteType(childObject.getString(Constants.INSTANCE.getPARAM_FFUCT_ID()));
				}
				
				c_parentId = 0;
				
				if (childObject.has(Constants.INSTANCE.getPARAM_FPARENTID()))
				{
					c_parentId = childObject.getInt(Constants.INSTANCE.getPARAM_FPARENTID());
				}
				
				c_fuctName = null;
				
				if (childObject.has(Constants.INSTANCE.getPARAM_FFUCTNAME()))
				{
					c_fuctName = childObject.getString(Constants.INSTANCE.getPARAM_FFUCTNAME());
				}
				
				childMoudles = new ArrayList<MoudleModel>();
				// Recursing before the model is built gives each MoudleModel its complete subtree:
				// for a child A whose own child array holds B, B goes into A's list first, then A
				// into the caller's list.
				parseChildNode(childObject, childMoudles);
				
				childModel = new MoudleModel(c_id, c_moudleIDType, c_parentId, c_fuctName, childMoudles);
				moudleModels.add(childModel);
			}
		}
	}
	
	/**
	 * 解析登陆返回的JSON字符串
	 * @param response
	 * @param userId
	 * @param passWord
	 * @throws JSONException 
	 */
	public static void parseUserResponse(String response ,
			String userId , String passWord) throws JSONException
	{
		// A malformed reply makes this constructor throw JSONException out of the method before
		// any session state changes.
		JSONObject result = new JSONObject(response);
		
		if (result != null)
		{
			// Without the user key nothing is stored, so the current user in CurrentSession stays
			// as it was.
			if (result.has(Constants.INSTANCE.getPARAM_USERLIST()))
			{
				// 获取用户关联的功能项
				List<MoudleModel> moudleModels = null;
				
				if (result.has(Constants.INSTANCE.getPARAM_MOUDLELIST()))
				{
					try
					{
						// moudleModels stays null when the module key is absent; if parsing fails
						// partway, the error is logged and the entries already added are kept, so
						// the user may get a partial module list.
						moudleModels = new ArrayList<MoudleModel>();
						JSONArray array = result.getJSONArray(Constants.INSTANCE.getPARAM_MOUDLELIST());
						MoudleModel moudleModel;
						JSONObject object;
						int id ;
						MoudleIDType moudleIDType;
						int parentId;
						String fuctName;
						List<MoudleModel> childMoudles;
						
						for (int i = 0; i < array.length(); i++)
						{
							object = array.getJSONObject(i);
							id = 0;
							
							if (object.has(Constants.INSTANCE.getPARAM_FID()))
							{
								id = object.getInt(Constants.INSTANCE.getPARAM_FID());
							}
							
							moudleIDType = null;
							
							if (object.has(Constants.INSTANCE.getPARAM_FFUCT_ID()))
							{
								moudleIDType = MoudleIDType.geteType(object.getString(Constants.INSTANCE.getPARAM_FFUCT_ID()));
							}
							
							parentId = 0;
							
							if (object.has(Constants.INSTANCE.getPARAM_FPARENTID()))
							{
								parentId = object.getInt(Constants.INSTANCE.getPARAM_FPARENTID());
							}
							
							fuctName = null;
							
							if (object.has(Constants.INSTANCE.getPARAM_FFUCTNAME()))
							{
								fuctName = object.getString(Constants.INSTANCE.getPARAM_FFUCTNAME());
							}
							
							childMoudles = new ArrayList<MoudleModel>();
							parseChildNode(object, childMoudles);
							moudleModel = new MoudleModel(id, moudleIDType, parentId, fuctName, childMoudles);
							moudleModels.add(moudleModel);
						}
					}
					catch (JSONException e)
					{
						MLog.e(e);
					}
				}
				
				// 获取用户信息
				int areaId = 0;
				String areaName = null;
				String userName = null;
				String areaCode = null;
				String postionName = null;
				int isSignPicture = 0;
				String deptId = "";
				int isVendor = 0;
				
				try
				{
					// If the user entry is not an object, or a present field has the wrong type,
					// the exception is logged and the defaults above (0, null or empty) go into
					// the UserModel; session setters after the failing line are skipped.
					JSONObject userListObj = result.getJSONObject(Constants.INSTANCE.getPARAM_USERLIST());
					
					if (userListObj.has(Constants.INSTANCE.getPARAM_FAREAID()))
					{
						areaId = userListObj.getInt(Constants.INSTANCE.getPARAM_FAREAID());
					}
					
					if (userListObj.has(Constants.INSTANCE.getPARAM_FAREANAME()))
					{
						areaName = userListObj.getString(Constants.INSTANCE.getPARAM_FAREANAME());
					}
					
					if (userListObj.has(Constants.INSTANCE.getPARAM_FUSERNAME()))
					{
						userName = userListObj.getString(Constants.INSTANCE.getPARAM_FUSERNAME());
					}
					
					if (userListObj.has(Constants.INSTANCE.getPARAM_FAREACODE()))
					{
						areaCode = userListObj.getString(Constants.INSTANCE.getPARAM_FAREACODE());
					}
					
					if (userListObj.has(Constants.INSTANCE.getPARAM_FPOSITION()))
					{
						postionName = userListObj.getString(Constants.INSTANCE.getPARAM_FPOSITION());
					}
					
					if (userListObj.has(Constants.INSTANCE.getPARAM_FISSIGNPICTURE()))
					{
						isSignPicture = userListObj.getInt(Constants.INSTANCE.getPARAM_FISSIGNPICTURE());
					}
					// optString and optInt give an empty string and 0 for a missing key, so these
					// two fields need no has check.
					deptId = userListObj.optString(Constants.INSTANCE.getPARAM_FDEPTID());

					isVendor = userListObj.optInt(Constants.INSTANCE.getPARAM_FISVENDOR());

					CurrentSession.INSTANCE.setCommonProblemUrl(userListObj.optString("fCommonProblem"));
					CurrentSession.INSTANCE.setCompanyIntroduction(userListObj.optString("fCompanyIntroduction"));
					CurrentSession.INSTANCE.setProductIntroduction(userListObj.optString("fProductIntroduction"));
					CurrentSession.INSTANCE.setNews(userListObj.optString("fNews"));
					CurrentSession.INSTANCE.setContactUs(userListObj.optString("fContactUs"));
					CurrentSession.INSTANCE.setShareSoftware(userListObj.optString("fShareSoftware"));
					CurrentSession.INSTANCE.setShareTitle(userListObj.optString("fShareTitle"));
					CurrentSession.INSTANCE.setShareImage(userListObj.optString("fShareImage"));
					CurrentSession.INSTANCE.setShareContent(userListObj.optString("fShareContent"));
				}
				catch (JSONException e)
				{
					MLog.e(e);
				}
				
				UserModel user = new UserModel(userId, passWord, moudleModels, areaId, areaName
						, userName, areaCode, postionName , isSignPicture , deptId , isVendor);
				// The current user is replaced whenever the user key exists, even if both try
				// blocks failed.
				CurrentSession.INSTANCE.setCurrentUser(user);
			}
		}
	}

	@Override
	protected void parseResponse(String dataJsonString) throws JSONException
	{
		// Preferences are written before parsing, so they hold the new reply and credentials even
		// if parseUserResponse then throws.
		MyPreference.getInstance(CustomApplication.context).setUserResponse(dataJsonString);
		// Only the stored copy is decoded; the UserModel built in parseUserResponse receives
		// passWord exactly as given.
		MyPreference.getInstance(CustomApplication.context).setPassword(MyBase64.INSTANCE.decode(passWord));
		MyPreference.getInstance(CustomApplication.context).setUserCode(userId);
		MyPreference.getInstance(CustomApplication.context).setVersionId(versionId);
		parseUserResponse(dataJsonString, userId, passWord);
	}
	
	@Override
	protected void parseError(JSONObject jsonObject) throws JSONException
	{
		// The inherited handling runs first; then the cached URL for the current company code is
		// set to an empty string.
		super.parseError(jsonObject);
		
		// 执行登录失败后的清理操作
		MyPreference myPreference = MyPreference.getInstance(CustomApplication.context);
		myPreference.setCompanyCacheUrl(myPreference.getCompanyCode(), "");
	}
}
