/*
 * Same payment-success screen as MinePaySuccessActivity but on a different layout; the header
 * setup runs only after setContentView so its view lookups can succeed.
 */
package com.bratador.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bratador.base.activity.MyBaseActivity
import com.bratador.mine.R

class MinePaySuccessTwoActivity : MyBaseActivity() {
    var backImg: ImageView? = null
    var rightView: RelativeLayout? = null
    var titleView: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_pay_success_two)
        initView()
    }

    private fun initView() {
        // The view type is inferred from each field's declared type, so no explicit type argument
        // is needed.
        backImg = findViewById(R.id.header_go_back_img)
        titleView = findViewById(R.id.header_title)
        rightView = findViewById(R.id.id_header_share_area)
        rightView?.visibility = View.GONE
        titleView?.text = "支付成功"
        backImg?.setOnClickListener { finish() }
    }
}
