/*
 * Shows a fixed payment-success screen: onCreate inflates the layout, then initView wires the
 * shared header by hiding its share area, setting a fixed title and making the back image close
 * the activity.
 */
package com.bratador.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bratador.base.activity.MyBaseActivity
import com.bratador.mine.R

class MinePaySuccessActivity : MyBaseActivity() {
    var backImg: ImageView? = null
    var rightView: RelativeLayout? = null
    var titleView: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_pay_success)
        // Must follow setContentView, since the lookups search the inflated layout; earlier they
        // would return null and every safe call would be skipped.
        initView()
    }

    private fun initView() {
        backImg = findViewById<ImageView>(R.id.header_go_back_img)
        titleView = findViewById<TextView>(R.id.header_title)
        rightView = findViewById<RelativeLayout>(R.id.id_header_share_area)
        rightView?.visibility = View.GONE
        titleView?.text = "支付成功"
        backImg?.setOnClickListener { finish() }
    }
}
