// Stand-in for Tencent Bugly's upgrade check (Bugly's servers can't be had here): there is never an upgrade.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
