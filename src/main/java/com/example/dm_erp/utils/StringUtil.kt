package com.example.dm_erp.utils

object StringUtil {
    /** Null, blank, or the "null" that optString gives for a JSON null. */
    fun isNull(str: String?): Boolean {
        return str == null || str.trim().isEmpty() || str.trim() == "null"
    }

    fun notNull(str: String?): Boolean {
        return !isNull(str)
    }
}
