/*
 * Base activity whose onCreate sets up ImmersionBar, giving the status bar dark text and a white
 * navigation bar with dark icons, so subclasses must call super.onCreate.
 */
package com.bratador.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.bratador.base.R

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()
    }
}
