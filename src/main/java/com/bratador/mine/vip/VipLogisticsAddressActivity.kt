/*
 * Form for creating or editing a shipping address. An optional UserAddress extra prefills the
 * three fields and supplies the id for the request; when none was passed, the id is null. A submit
 * click validates the fields locally and then hands a UserAddressReq to the view model. Its
 * saveResult LiveData decides the outcome: on success the caller's ResultReceiver is notified
 * before the screen closes.
 */
package com.bratador.mine.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bratador.base.activity.BaseActivity
import com.bratador.mine.vip.api.req.UserAddressReq
import com.bratador.mine.vip.api.resp.UserAddress
import res.Ids
import res.Layouts
import utils.toast
import vipui.LogisticsAddressViewModel

class VipLogisticsAddressActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this).get(LogisticsAddressViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityVipLogisticsAddress)

        findViewById<ImageView>(Ids.ivBack).setOnClickListener(::onBackClick)
        val etUserName = findViewById<EditText>(Ids.etContacts)
        val etPhone = findViewById<EditText>(Ids.etPhone)
        val etAddress = findViewById<EditText>(Ids.etAddress)

        // This is null when start() was called without an address, and then the fields stay empty.
        val data = intent.getParcelableExtra<UserAddress>("user_address")
        data?.let {
            etUserName.setText(it.contacts ?: "")
            etPhone.setText(it.phone ?: "")
            etAddress.setText(it.address ?: "")
        }

        findViewById<TextView>(Ids.tvSubmit).setOnClickListener {
            onSaveClick(etUserName, etPhone, etAddress, data, it)
        }
        viewModel.saveResult().observe(this, ::onSaveResult)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSaveClick(etUserName: EditText, etPhone: EditText, etAddress: EditText, data: UserAddress?, v: View) {
        // A null or whitespace-only field stops the save with a toast, because `!= false` is true
        // both for null text and for blank text.
        if (etUserName.text?.isBlank() != false
            || etPhone.text?.isBlank() != false
            || etAddress.text?.isBlank() != false
        ) {
            "请填写收货信息".toast()
            return
        }
        // This accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. For
        // example, 13812345678 passes, while 12812345678 and 1381234567 fail.
        if (!"^1[3-9]\\d{9}$".toRegex().matches(etPhone.text)) {
            "请输入有效手机号".toast()
            return
        }

        val req = UserAddressReq(
            data?.id,
            etAddress.text.toString(),
            etUserName.text.toString(),
            etPhone.text.toString(),
        )
        viewModel.saveAddress(req)
    }

    private fun onSaveResult(success: Boolean) {
        if (success) {
            "提交成功".toast()
            // Sends result code 0 with no data, because the receiver only needs the signal. A
            // missing callback extra is skipped.
            intent.getParcelableExtra<ResultReceiver>("callback")?.send(0, null)
            finish()
        } else {
            "提交失败".toast()
        }
    }

    companion object {
        fun start(context: Context, callback: ResultReceiver, address: UserAddress? = null) {
            val intent = Intent(context, VipLogisticsAddressActivity::class.java).apply {
                // The address extra is left out for a new entry, which is what makes
                // getParcelableExtra return null in onCreate.
                address?.let { putExtra("user_address", it) }
                putExtra("callback", callback)
            }
            context.startActivity(intent)
        }
    }
}
