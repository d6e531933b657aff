/*
 * Pairs a numeric result code with an optional result string in one Serializable value.
 */
package com.example.dm_erp.utils

import java.io.Serializable

class HttpResult(
    var resultCode: Int, var result: String?
) :
    Serializable {
    companion object {
        private const val serialVersionUID: Long = 7662353037487107190
    }
}
