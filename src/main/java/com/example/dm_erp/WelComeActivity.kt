/*
 * Welcome screen that only runs the base Activity creation and sets no layout.
 */
package com.example.dm_erp

import android.app.Activity
import android.os.Bundle

/**
 * 欢迎页面
 */
class WelComeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
