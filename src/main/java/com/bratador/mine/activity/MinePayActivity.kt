/*
 * Shows an order form for receiver name, phone and address, checks them when the pay view is
 * tapped, and passes PayProxy a PayContentBean with fixed order type, pay type, amount and
 * description. The activity registers with EventBus in onCreate and unregisters in onDestroy, so
 * action can receive a PaySuccesEvent on the main thread while the screen exists; type 0 opens
 * MinePaySuccessActivity and finishes this one. One TextChange watcher is shared by all three
 * fields and restyles the pay view as they are edited.
 */
package com.bratador.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.bean.PaySuccesEvent
import com.bratador.mine.R
import com.bratador.mine.bean.PayContentBean
import com.bratador.mine.util.PayProxy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 支付订单
 */
class MinePayActivity : MyBaseActivity() {
    /**
     * View references filled by initView; they stay null until setContentView and initView have
     * run in onCreate.
     */
    var backImg: ImageView? = null
    var titleView: TextView? = null
    var rightView: RelativeLayout? = null
    var payView: TextView? = null

    var nameEdit: EditText? = null
    var phoneEdit: EditText? = null
    var descEdit: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_pay)
        // Registered before initView so a PaySuccesEvent can reach action; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initView() {
        backImg = findViewById(R.id.header_go_back_img)
        titleView = findViewById(R.id.header_title)
        rightView = findViewById(R.id.id_header_share_area)
        payView = findViewById(R.id.id_vip_money_pay_view)
        nameEdit = findViewById(R.id.id_vip_name_receive_view)
        phoneEdit = findViewById(R.id.id_vip_phone_receive_view)
        descEdit = findViewById(R.id.id_vip_address_detai_content)
        rightView?.visibility = View.GONE
        titleView?.text = "支付订单"
        backImg?.setOnClickListener { finish() }

        // One watcher serves all three fields, because afterTextChanged reads every field itself
        // rather than the edited text s.
        var textChange = TextChange()
        nameEdit?.addTextChangedListener(textChange)
        phoneEdit?.addTextChangedListener(textChange)
        descEdit?.addTextChangedListener(textChange)

        findViewById<TextView>(R.id.id_vip_money_pay_view).setOnClickListener {
            // Values are trimmed here, so whitespace-only input fails these checks even though
            // TextChange counts it as filled.
            var name = findViewById<EditText>(R.id.id_vip_name_receive_view).text.toString().trim()
            var phone = findViewById<EditText>(R.id.id_vip_phone_receive_view).text.toString().trim()
            var desc = findViewById<EditText>(R.id.id_vip_address_detai_content).text.toString().trim()

            // Checks run in order name, phone, address; the first failure shows a toast and
            // returns without paying. For example, a trimmed phone of 10 digits passes the name
            // check and stops at the phone check.
            if (name.isEmpty()){
                Toast.makeText(this, "请输入收货人姓名!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (phone.length != 11){
                Toast.makeText(this, "手机号位数不对，请重新输入!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (desc.isEmpty()){
                Toast.makeText(this, "请输入收货地址!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Only the receiver details and terminal IP come from input or the device; order type
            // 11, pay type 1, amount 4500 and the product description are fixed.
            var bean = PayContentBean()
            bean.orderType = "11"
            bean.payType = "1"
            bean.payAmount = "4500"
            bean.terminalIp = PayProxy.getIpAddress(this)
            bean.name = name
            bean.phone = phone
            bean.address = desc
            bean.productDescription = "松果健康手表"
            PayProxy(bean, this)
        }
    }

    //接收支付成功的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun action(paysuccesEvent: PaySuccesEvent) {
        // Any other event type is ignored, leaving this screen open.
        if (paysuccesEvent.type == 0) {
            startActivity(Intent(this, MinePaySuccessActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    inner class TextChange : TextWatcher {

        override fun afterTextChanged(s: Editable) {
            val nameNum = nameEdit?.text?.length ?: 0
            val phoneNum = phoneEdit?.text?.length ?: 0
            val descNum = descEdit?.text?.length ?: 0
            // Lengths are untrimmed, so a field of spaces counts; all three must be non-empty for
            // the green background, otherwise the gray corner background is used.
            if (nameNum > 0 && phoneNum > 0 && descNum > 0) {
                payView?.isEnabled = true
                payView?.background = resources.getDrawable(R.drawable.common_green)
                payView?.setTextColor(resources.getColor(R.color.white))
            } else {
                payView?.isEnabled = true
                payView?.background = resources.getDrawable(R.drawable.common_gray_corner_bg)
                payView?.setTextColor(resources.getColor(R.color.white))
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }
}
