// Stand-in for Tencent Bugly (crash reports and upgrades through Bugly's servers, which can't be had here).
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
