/*
 * Converts text to and from Base64 using UTF-8 bytes, returning an empty string for null input.
 */
package com.example.dm_erp.utils

import android.util.Base64

object MyBase64 {
    fun encodeToString(data: String?): String {
        if (data == null) {
            return ""
        }
        val encode = data.toByteArray()
        // DEFAULT mode wraps long output with line breaks and ends with a newline.
        return Base64.encodeToString(encode, Base64.DEFAULT)
    }

    fun decode(base64: String?): String {
        if (base64 == null) {
            return ""
        }
        val encode = base64.toByteArray()
        val decode = Base64.decode(encode, Base64.DEFAULT)
        return String(decode)
    }
}
