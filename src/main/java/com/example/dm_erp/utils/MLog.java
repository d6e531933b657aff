/*
 * Static logging helpers: d sends non-null text to an SLF4J logger at debug level after running it
 * through toUtf8, and the exception and out-of-memory overloads of e pass their message to
 * e(String) when one exists.
 */
package com.example.dm_erp.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MLog {
    public static final String TAG = "MobclickAgent";
    public static final boolean DEBUG = false;

    private static final Logger logger = LoggerFactory.getLogger(MLog.class);


    public static void e(String msg) {
    }

    public static void e(Exception ex) {
        if (ex != null) {
            String msg = ex.getMessage();
            if (!StringUtil.INSTANCE.isNull(msg)) {
                e(msg);
            }
        }
    }

    public static void e(OutOfMemoryError ex) {
        if (ex != null) {
            String msg = ex.getMessage();
            if (!StringUtil.INSTANCE.isNull(msg)) {
                e(msg);
            }
        }
    }

    public static void d(String msg) {
        if (msg != null) {
            logger.debug(toUtf8(msg));
        }
    }

    public static void w(String msg) {
    }

    public static void i(String msg) {
    }

    public static void v(String msg) {
    }

    public static void w(String msg, Throwable e) {
    }

    /**
     * Encodes to UTF-8 bytes and decodes them back, so the text comes out unchanged; a null str
     * throws inside the try, which the catch prints before returning the initial empty string.
     */
    public static String toUtf8(String str) {
        String result = "";
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }



}
