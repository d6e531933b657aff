/*
 * Stores login and company settings as strings in one private SharedPreferences file named by
 * packName. The file is shared across the app through a lazily created singleton. Each setter
 * opens an editor, writes one key and commits synchronously before returning, so a later getter
 * sees the new value. Most keys come from Constants; the user response and company URL entries use
 * literal keys, and per-company URLs use the company URL key with the code appended. Getters
 * return an empty string for keys never written.
 */
package com.example.dm_erp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dm_erp.service.Constants;

public class MyPreference {
    private SharedPreferences settings;
    public static final String packName = "com.dm.dmerp";
    private static MyPreference prefer = null;
    private static final String TAG = MyPreference.class.getSimpleName();

    private MyPreference(Context ctx) {
        super();
        this.settings = ctx.getSharedPreferences(packName, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's ctx opens the preferences file; every later call ignores its ctx and
     * returns that same instance.
     */
    public static MyPreference getInstance(Context ctx) {
        if (prefer == null) {
            prefer = new MyPreference(ctx);
        }
        return prefer;
    }

    public void setUserCode(String str) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Constants.INSTANCE.getPARAM_FUSERID(), str);
        // commit blocks the calling thread until the write finishes.
        editor.commit();
    }

    public void setVersionId(String str) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Constants.INSTANCE.getPARAM_FVERSIONID(), str);
        editor.commit();
    }

    public String getVersionId() {
        // Returns an empty string when no version id has been stored yet.
        return (null == settings) ? null : settings.getString(Constants.INSTANCE.getPARAM_FVERSIONID(), "");
    }

    public String getUserCode() {
        return (null == settings) ? null : settings.getString(Constants.INSTANCE.getPARAM_FUSERID(), "");
    }

    public void setCompanyCode(String str) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Constants.INSTANCE.getPARAM_FCOMPANYCODE(), str);
        editor.commit();
    }

    public String getCompanyCode() {
        return (null == settings) ? null : settings.getString(Constants.INSTANCE.getPARAM_FCOMPANYCODE(), "");
    }

    public void setPassword(String str) {
        // Null is stored as an empty string, so reading it back gives the same result as a key
        // that was never set.
        if (null == str)
            str = "";
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Constants.INSTANCE.getPARAM_FPASSWORD(), str);
        editor.commit();
    }

    public String getPassword() {
        return (null == settings) ? null : settings.getString(Constants.INSTANCE.getPARAM_FPASSWORD(), "");
    }

    public void setUserResponse(String str) {
        if (null == str) {
            str = "";
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userresponse", str);
        editor.commit();
    }

    public String getUserResponse() {
        return (null == settings) ? null : settings.getString("userresponse", "");
    }

    public void setCompanyUrl(String url) {
        if (null == url) {
            url = "";
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("companyUrl", url);
        editor.commit();
    }

    public String getCompanyUrl() {
        return (null == settings) ? null : settings.getString("companyUrl", "");
    }

    public void setCompanyCacheUrl(String code, String url) {
        if (null == url) {
            url = "";
        }
        SharedPreferences.Editor editor = settings.edit();
        // Key example: code "A01" gives "companyUrlA01", separate from the single entry written by
        // setCompanyUrl.
        editor.putString("companyUrl" + code, url);
        editor.commit();
    }

    public String getCompanyCacheUrl(String code) {
        return (null == settings) ? null : settings.getString("companyUrl" + code, "");
    }
}
