/*
 * Intro screen for the VIP offer: start() packs a name and avatar URL into extras, and the open
 * button forwards both to VipPayActivity and then closes this screen.
 */
package com.bratador.mine.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bratador.base.activity.BaseActivity
import res.Ids
import res.Layouts

class VipGuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityVipGuide)

        findViewById<ImageView>(Ids.ivBack).setOnClickListener(::onBackClick)
        findViewById<TextView>(Ids.tvOpenVip).setOnClickListener(::onPayClick)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onPayClick(v: View) {
        // Missing extras become empty strings, because VipPayActivity.start takes a non-null name.
        val userName = intent.getStringExtra("userName") ?: ""
        val headImg = intent.getStringExtra("headImg") ?: ""
        VipPayActivity.start(this, userName, headImg)
        // Finishing right after the launch keeps this guide off the back stack, so Back from the
        // pay screen does not return here.
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, name: String, headImg: String?) {
            val intent = Intent(context, VipGuideActivity::class.java).apply {
                putExtra("userName", name)
                putExtra("headImg", headImg)
            }
            context.startActivity(intent)
        }
    }
}
