/*
 * Client helpers for the app's server. Builders such as login, clockIn and getUserSignList put
 * their arguments into a JSONObject, prefix it with a parameter name and PARAM_EQUAL, and send it
 * through postJSONTOURL, which wraps the form-encoded postJSONToURL(URL, String, boolean). Photo
 * clock-ins and the Map-based overload send a multipart body instead: addImageContent writes each
 * file part, addFormField writes each text field, and a closing boundary ends the body. GET
 * lookups go through requestUrl, which does not retry and throws IOException. Each of the three
 * POST transports returns an HttpResult of status and body text, retries once when reTry is true,
 * and returns null after the second failure.
 */
package com.example.dm_erp.utils;

import android.content.Context;
import android.os.Build;

import com.example.dm_erp.CustomApplication;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHttpRequest {



    /**
     * Responses with a status at or above this value are read from getErrorStream, because
     * getInputStream throws for error statuses.
     */
    private static final int SC_BAD_REQUEST = 400;
    private static final String multipart_form_data = "multipart/form-data";
    /**
     * The Content-Type header advertises this value, but addFormField, addImageContent and the
     * terminators write the boundary as literal strings with two extra leading hyphens. Changing
     * it means changing those literals too.
     */
    private static final String boundary = "----WebKitFormBoundaryGO5B6W6sqTrrsrTN";
    private static final String twoHyphens = "--";
    private static final String lineEnd = "\r\n";

    public static final String TAG = MyHttpRequest.class.getSimpleName();


    /**
     * Plain GET through requestUrl. An IOException is printed and null is returned, so callers
     * must check for null.
     */
    public static HttpResult getCommonTypeDatasList(int commonType) throws JSONException{

        HttpResult httpResult = null;
        try {
            httpResult = requestUrl(Url.Companion.getCommonTypeDataUrl(commonType));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;

    }

    /**
     * Same GET-and-null-on-failure pattern as getCommonTypeDatasList, with the department id
     * placed into the URL by Url.getUsersUrl.
     */
    public static HttpResult getUsersList(String  depId) throws JSONException{

        HttpResult httpResult = null;
        try {

            httpResult = requestUrl(Url.Companion.getUsersUrl(depId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;

    }

    /**
     * The body is the PARAM_USERDATA name, then PARAM_EQUAL, then the JSON text. FISCHILD is
     * always "0", and FDATATYPEID is "0" when isAreaList is true and "1" otherwise.
     */
    public static HttpResult getUserAreaList(boolean isAreaList) throws JSONException{
        StringBuffer requestStr = new StringBuffer();
        requestStr.append(Constants.INSTANCE.getPARAM_USERDATA());
        requestStr.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
        object.put(Constants.INSTANCE.getPARAM_FISCHILD(),"0");
        object.put(Constants.INSTANCE.getPARAM_FDATATYPEID(),isAreaList?"0":"1");

        requestStr.append(object.toString());

        String data = requestStr.toString();
        return postJSONTOURL(Url.Companion.getUserAreaOrCityUrl(),data);

    }

    /**
     * The start and end dates are sent only when StringUtil.notNull accepts them. FLOGINUSERID
     * always carries the session user, while FUSERID carries fUserId, so the two can differ.
     * pageIndex is sent as a JSON number.
     */
    public static HttpResult getUserSignList(String startDate,String endDate,int pageIndex,String fUserId) throws JSONException{
        StringBuffer requestStr = new StringBuffer();
        requestStr.append(Constants.INSTANCE.getPARAM_USERDATA());
        requestStr.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();

        if (StringUtil.INSTANCE.notNull(startDate))
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);

        object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(),CurrentSession.INSTANCE.getCurrentUserId());


        if (StringUtil.INSTANCE.notNull(endDate))
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);

        object.put(Constants.INSTANCE.getPARAM_FUSERID(),fUserId);
        object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex);

        requestStr.append(object.toString());

        String data = requestStr.toString();
        return postJSONTOURL(Url.Companion.getUserSignListUrl(), data);
    }



    /**
     * Each optional string is added only when StringUtil.notNull accepts it, so an empty argument
     * leaves its key out of the JSON. FISCOMPRESS is always false.
     */
    public static HttpResult clockIn(String photoFilePath, String userId, String userName, String postion,String areaCode,
                                     int clockType, String cityName, double latitude, double longitude, String address) throws JSONException {
        StringBuffer requestStr = new StringBuffer();
        requestStr.append(Constants.INSTANCE.getPARAM_USERDATA());
        requestStr.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        object.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(), false);
        object.put(Constants.INSTANCE.getPARAM_FSIGNTYPEID(), clockType);
        object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
        object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);


        if (StringUtil.INSTANCE.notNull(address))
            object.put(Constants.INSTANCE.getPARAM_FADDRESS(), address);

        if (StringUtil.INSTANCE.notNull(cityName))
            object.put(Constants.INSTANCE.getPARAM_FCITYNAME(), cityName);

        if (StringUtil.INSTANCE.notNull(userId))
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);

        if (StringUtil.INSTANCE.notNull(userName))
            object.put(Constants.INSTANCE.getPARAM_FUSERNAME(), userName);

        if (StringUtil.INSTANCE.notNull(postion))
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), postion);

        if (StringUtil.INSTANCE.notNull(areaCode))
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);

        requestStr.append(object.toString());

        String data = requestStr.toString();
        HttpResult result;

        // With no photo, the prefixed "name=json" string goes out form-encoded. With a photo, the
        // JSON travels as a multipart field named PARAM_USERDATA, so the prefix in data is not
        // used on that path.
        if (StringUtil.INSTANCE.isNull(photoFilePath)) {
            result = postJSONTOURL(Url.Companion.getClockInUrl(), data);
        } else {
            try {
                StringBuffer buffer = new StringBuffer();
                buffer.append(object.toString());
                List<String> list = new ArrayList<String>();
                list.add(photoFilePath);
                // Passes reTry true, so a failed multipart upload is attempted a second time
                // before the method returns null.
                result = postJSONToURL(new URL(Url.Companion.getClockInUrl()), list, Constants.INSTANCE.getPARAM_USERDATA(), buffer.toString(), true);
            } catch (MalformedURLException e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @Discription:登陆
     */
    public static HttpResult login(Context context, String userName , String userPwd , String deviceId,
                                   String appVersion) throws JSONException {
        // userName is Base64-encoded by MyBase64 before sending, while the password goes in as
        // given. FDEVICETYPE is fixed at "2". FVERSION carries the OS SDK level, FUSERVERSION the
        // appVersion argument, and FDMVERSION the app's version code read through context.
        StringBuffer requestStr = new StringBuffer();
        requestStr.append(Constants.INSTANCE.getPARAM_USERDATA());
        requestStr.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        object.put(Constants.INSTANCE.getPARAM_FUSERID(), MyBase64.INSTANCE.encodeToString(userName));
        object.put(Constants.INSTANCE.getPARAM_FDEVICEID(), deviceId);
        object.put(Constants.INSTANCE.getPARAM_FPASSWORD(), userPwd);
        object.put(Constants.INSTANCE.getPARAM_FDEVICETYPE(), "2");
        object.put(Constants.INSTANCE.getPARAM_FDEVICENAME(), GetResourceUtil.getDeviceName());
        object.put(Constants.INSTANCE.getPARAM_FVERSION(), String.valueOf(Build.VERSION.SDK_INT));
        object.put(Constants.INSTANCE.getPARAM_FUSERVERSION(), appVersion);
        object.put(Constants.INSTANCE.getPARAM_FDMVERSION(), String.valueOf(GetResourceUtil.getAppVersionCode(context)));
        object.put(Constants.INSTANCE.getPARAM_FDEVICETOKEN(), CustomApplication.deviceToken);

        requestStr.append(object.toString());

        String data = requestStr.toString();
        return postJSONTOURL(Url.Companion.getLoginUrl(), data);

    }


    public static HttpResult getCompanyInfo(String companyCode) throws JSONException {
        // A company code that StringUtil.isNull rejects returns null without any network call, so
        // callers get null both here and on network failure.
        if(StringUtil.INSTANCE.isNull(companyCode))
            return null;

        StringBuffer requestStr = new StringBuffer();
        // Uses the PARAM_COMPANYDATA name instead of PARAM_USERDATA, and Base64-encodes the code
        // with MyBase64.
        requestStr.append(Constants.INSTANCE.getPARAM_COMPANYDATA());
        requestStr.append(Constants.INSTANCE.getPARAM_EQUAL());


        JSONObject object = new JSONObject();
        object.put(Constants.INSTANCE.getPARAM_FCOMPANYCODE(), MyBase64.INSTANCE.encodeToString(companyCode));
        requestStr.append(object.toString());

        String data = requestStr.toString();
        return postJSONTOURL(Url.Companion.getGETCOMPANYINFO_URL(), data);
    }

    /**
     * Converts the string to a URL and posts it with reTry true. A malformed URL is logged through
     * MLog.e and returns null with no retry, since the URL is never built.
     */
    public static HttpResult postJSONTOURL(String urlString, String data) {
        HttpResult httpResult = null;
        try {
            httpResult = MyHttpRequest.postJSONToURL(new URL(urlString), data, true);
        } catch (MalformedURLException e) {
            MLog.e(e);
        }
        return httpResult;

    }

    /**
     * Writes one multipart text part: the boundary line, the Content-Disposition header, a blank
     * line, then the value and CRLF, all encoded as UTF-8. An IOException is rethrown as a
     * RuntimeException, which the callers' IOException catches do not handle. It therefore leaves
     * postJSONToURL without a retry, though the finally still disconnects.
     */
    private static void addFormField(String name, String value, DataOutputStream output) {
        StringBuffer sb = new StringBuffer();
        sb.append("------WebKitFormBoundaryGO5B6W6sqTrrsrTN\r\n");
        sb.append("Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n");
        sb.append("\r\n");
        try {
            sb.append(value + "\r\n");
            output.write(sb.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one file part whose form name and filename are both the file's own name, labelled
     * image/jpeg whatever its real type. The whole file is buffered in memory in 1024-byte reads
     * before being written. A missing file raises FileNotFoundException, which is rethrown as a
     * RuntimeException.
     */
    private static void addImageContent(File file, DataOutputStream output) {
        StringBuilder split = new StringBuilder();
        String fileName = file.getName();
        split.append("------WebKitFormBoundaryGO5B6W6sqTrrsrTN\r\n");
        split.append("Content-Disposition: form-data; name=\"" + fileName
                + "\"; filename=\"" + fileName + "\"" + "\r\n");
        split.append("Content-Type:image/jpeg " + "\r\n");
        split.append("\r\n");
        try {
            // writeBytes keeps only the low byte of each char, so these header lines go out one
            // byte per character rather than UTF-8-encoded as in addFormField.
            output.writeBytes(split.toString());
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int n = 0;
                while ((n = fileInputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
            } finally {
                // Closing in finally releases the file handle even when a read fails partway
                // through.
                fileInputStream.close();
            }

            byte[] data = bos.toByteArray();
            output.write(data, 0, data.length);
            output.writeBytes("\r\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Multipart POST of the listed files followed by every entry of data as a text field. The data
     * map must be non-null, because both loops iterate its keys.
     */
    public static HttpResult postJSONToURL(List<String> fileNames, String targetUrl, Map<String,String> data, boolean reTry) {

        HttpURLConnection conn = null;
        try {
            MLog.d("HTTP URL: " + targetUrl);
            for (String key : data.keySet()) {
                MLog.d("HTTP POST STRING: " + key + Constants.INSTANCE.getPARAM_EQUAL() + data.get(key));
            }
            URL postURL = new URL(targetUrl);
            conn = (HttpURLConnection) postURL.openConnection();

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", multipart_form_data + "; boundary=" + boundary + ";" + "text/html;charset=UTF-8");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cache-Control", "no-cache");

            DataOutputStream output = new DataOutputStream(conn.getOutputStream());

            if (fileNames != null) {
                for (String name : fileNames) {
                    if (name.startsWith("file://")) {
                        name = name.replace("file://", "");
                    }
                    addImageContent(new File(name), output);
                }
            }

            for (String key : data.keySet()) {
                addFormField(key, data.get(key), output);
            }

            // The terminator is the boundary followed by "--", which marks the end of the
            // multipart body.
            output.writeBytes("------WebKitFormBoundaryGO5B6W6sqTrrsrTN--" + "\r\n");
            output.flush();

            StringBuffer b = new StringBuffer();
            // getResponseCode completes the upload and blocks until the server's status line
            // arrives.
            int code = conn.getResponseCode();
            InputStream is;
            if (code >= SC_BAD_REQUEST) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }

            Scanner inStream = new Scanner(is);

            // Lines are concatenated with no separator, so line breaks in the response are lost;
            // for example "a\nb" becomes "ab".
            while (inStream.hasNextLine()) {
                b.append(inStream.nextLine());
            }

            String response = b.toString();
            MLog.d("HTTP RESPONSE: " + response);
            inStream.close();

            return new HttpResult(code, response);

        } catch (MalformedURLException ex) {
            MLog.e(ex);
            // The retry passes reTry false, so recursion stops after one extra attempt. The
            // finally of this call disconnects the failed connection only after the retry has
            // returned.
            if (reTry) {
                return postJSONToURL(fileNames, targetUrl, data, false);
            } else {
                return null;
            }
        } catch (IOException ex) {
            MLog.e(ex);
            if (reTry) {
                return postJSONToURL(fileNames, targetUrl, data, false);
            } else {
                return null;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }
    }

    /**
     * Same multipart flow as the Map overload, but with a prebuilt URL and exactly one text field.
     * The logs show each file path and that field.
     */
    public static HttpResult postJSONToURL(URL targetUrl, List<String> fileNames, String fieldName, String fieldValue, boolean reTry) {

        HttpURLConnection conn = null;
        try {
            MLog.d("HTTP URL: " + targetUrl.toString());
            MLog.d("HTTP POST STRING: " + fieldName + Constants.INSTANCE.getPARAM_EQUAL() + fieldValue);

            if (fileNames != null) {
                for (String name : fileNames) {
                    MLog.d("HTTP POST FILE: " + name);
                }
            }

            conn = (HttpURLConnection) targetUrl.openConnection();

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", multipart_form_data + "; boundary=" + boundary + ";" + "text/html;charset=UTF-8");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Cache-Control", "no-cache");

            DataOutputStream output = new DataOutputStream(conn.getOutputStream());

            if (fileNames != null) {
                for (String name : fileNames) {
                    if (name.startsWith("file://")) {
                        name = name.replace("file://", "");
                    }
                    addImageContent(new File(name), output);
                }
            }

            // The single text field is written after all file parts and before the closing
            // boundary.
            addFormField(fieldName, fieldValue, output);

            output.writeBytes("------WebKitFormBoundaryGO5B6W6sqTrrsrTN--" + "\r\n");
            output.flush();

            StringBuffer b = new StringBuffer();
            int code = conn.getResponseCode();
            InputStream is;
            if (code >= SC_BAD_REQUEST) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }

            Scanner inStream = new Scanner(is);

            while (inStream.hasNextLine()) {
                b.append(inStream.nextLine());
            }

            String response = b.toString();
            MLog.d("HTTP RESPONSE: " + response);
            inStream.close();

            return new HttpResult(code, response);

        } catch (MalformedURLException ex) {
            MLog.e(ex);
            if (reTry) {
                // Retries once against the same URL object with reTry false, so a second failure
                // returns null.
                return postJSONToURL(targetUrl, fileNames, fieldName, fieldValue, false);
            } else {
                return null;
            }
        } catch (IOException ex) {
            MLog.e(ex);
            if (reTry) {
                return postJSONToURL(targetUrl, fileNames, fieldName, fieldValue, false);
            } else {
                return null;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /***
     * 服务器Post数据
     * @param targetUrl
     * @param data
     * @param reTry 失败重试
     * @return 服务器返回的数据
     */
    public static HttpResult postJSONToURL(URL targetUrl, String data, boolean reTry) {

        HttpURLConnection conn = null;
        try {
            MLog.d("HTTP URL: " + targetUrl.toString());
            // the body may hold the login password, so only its size is logged
            MLog.d("HTTP POST: " + data.length() + " chars");
            conn = (HttpURLConnection) targetUrl.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The length is taken from getBytes() in the platform default charset, which is also
            // what PrintWriter(OutputStream) encodes with. The declared length therefore matches
            // the bytes written, and changing either one to an explicit charset requires changing
            // both.
            conn.setFixedLengthStreamingMode(data.getBytes().length);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=utf-8");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(data);
            // Closing the writer flushes the fixed-length body. The full declared length must be
            // written before getResponseCode can read the reply.
            out.close();

            StringBuffer b = new StringBuffer();
            int code = conn.getResponseCode();
            InputStream is;
            if (code >= SC_BAD_REQUEST) {
                is = conn.getErrorStream();
            } else {
                is = conn.getInputStream();
            }

            Scanner inStream = new Scanner(is);

            while (inStream.hasNextLine()) {
                b.append(inStream.nextLine());
            }

            String response = b.toString();
            MLog.d("HTTP RESPONSE: " + response);
            inStream.close();

            return new HttpResult(code, response);

        } catch (MalformedURLException ex) {
            MLog.e(ex);
            if (reTry) {
                // A second failure with reTry false returns null, so each call makes at most two
                // attempts.
                return postJSONToURL(targetUrl, data, false);
            } else {
                return null;
            }
        } catch (IOException ex) {
            MLog.e(ex);
            if (reTry) {
                return postJSONToURL(targetUrl, data, false);
            } else {
                return null;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * GET request. Unlike the POST paths, it always reads getInputStream, so a status of 400 or
     * more surfaces as an IOException thrown to the caller. There is no retry here.
     */
    public static HttpResult requestUrl(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Starts the query
        urlConnection.setConnectTimeout(1000);
        // Only the connect phase is bounded by the timeout set above; reading the response has no
        // timeout.
        urlConnection.setRequestProperty("Accept", "application/json");

        MLog.d("HTTP URL: " + url.toString());


        InputStreamReader insReader = null;
        try {
            // If this throws, insReader is still null and the finally only disconnects.
            int httpStatus = urlConnection.getResponseCode();
            insReader = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(insReader);

            StringBuffer contentBuffer = new StringBuffer("");

            String line = null;
            while ((line = reader.readLine()) != null) {
                contentBuffer.append(line);
            }

            String json = contentBuffer.toString();
            MLog.d("HTTP RESPONSE: " + json);

            return new HttpResult(httpStatus, json);
        } finally {
            // The nested finally makes disconnect run even when closing the reader throws.
            try {
                if (insReader != null) {
                    insReader.close();
                }
            } finally {
                urlConnection.disconnect();
            }
        }
    }

}
