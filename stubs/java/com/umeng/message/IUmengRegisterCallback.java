// Stand-in for Umeng push (served only as an AAR that needs Umeng's push servers): registration result.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
