/*
 * Renewal payment screen whose price and order type depend on the status extra read in onCreate:
 * "0" shows and charges 4500 with order type 12, anything else 850 with order type 10. Tapping the
 * pay view passes the bean to PayProxy, and a PaySuccesEvent of type 0 received through EventBus
 * opens MinePaySuccessTwoActivity and finishes this screen.
 */
package com.bratador.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.bean.PaySuccesEvent
import com.bratador.mine.R
import com.bratador.mine.bean.PayContentBean
import com.bratador.mine.util.PayProxy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 续费界面
 */
class MinePayContinueActivity : MyBaseActivity() {

    var backImg: ImageView? = null
    var payView: TextView? = null
    var rightView: RelativeLayout? = null
    var titleView:TextView ? = null
    var status = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_pay_continue)
        EventBus.getDefault().register(this)
        // status must be set before initView, which reads it; a missing extra becomes the text
        // "null" through toString and so takes the 850 branch.
        status = intent?.getStringExtra("status").toString()
        initView()
    }

    private fun initView() {
        backImg = findViewById(R.id.header_go_back_img)
        titleView = findViewById(R.id.header_title)
        rightView = findViewById(R.id.id_header_share_area)
        if (status == "0") {
            findViewById<TextView>(R.id.id_vip_money_discount).text = "4500.00"
            findViewById<TextView>(R.id.id_vip_money_val_view).text = "实付款：￥4500"
        }else{
            findViewById<TextView>(R.id.id_vip_money_discount).text = "850.00"
            findViewById<TextView>(R.id.id_vip_money_val_view).text = "实付款：￥850"
        }
        rightView?.visibility = View.GONE
        titleView?.text = "支付订单"
        backImg?.setOnClickListener { finish() }

        // No user input is collected here; the bean carries only order type, pay type 1, amount,
        // terminal IP and description, using the same status test as the displayed price.
        findViewById<TextView>(R.id.id_vip_money_pay_view).setOnClickListener {
            var bean = PayContentBean()
            if (status == "0")
                bean.orderType = "12"
            else
                bean.orderType = "10"
            bean.payType = "1"
            if (status == "0")
                bean.payAmount = "4500"
            else
                bean.payAmount = "850"
            bean.terminalIp = PayProxy.getIpAddress(this)
            bean.productDescription = "松果健康"
            PayProxy(bean, this)
        }
    }

    //接收支付成功的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun action(paysuccesEvent: PaySuccesEvent) {
        if (paysuccesEvent.type == 0) {
            startActivity(Intent(this, MinePaySuccessTwoActivity::class.java))
            finish()
        }
    }

    /**
     * Unregistering pairs with the register in onCreate so the finished activity stops receiving
     * events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
