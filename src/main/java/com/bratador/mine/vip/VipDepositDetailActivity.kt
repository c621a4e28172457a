/*
 * Refund form for one deposit record: it loads return addresses and shows the first, lets the user
 * copy that address, and submits an express number and comment for the record id passed to start.
 * Submission goes through the view model, whose result observer shows a toast. On success it
 * signals the ResultReceiver from the intent with code 1 and closes; on failure it stays open so
 * the user can submit again.
 */
package com.bratador.mine.vip

import android.content.ClipData
import android.content.ClipboardManager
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
import com.bratador.mine.vip.api.resp.SungoAddress
import com.bratador.mine.R
import util.ToastUtils
import vip.VipDepositDetailViewModel

class VipDepositDetailActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this).get(VipDepositDetailViewModel::class.java) }

    // Return address copied to the clipboard; replaced once the address list loads
    private var addressText = "地址：示例市示例区示例路1号示例大厦,收件人：（示例公司）示例收,联系电话：10000000000"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_deposit_detail)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)

        val expressView = findViewById<EditText>(R.id.et_express_number)
        val commentView = findViewById<EditText>(R.id.et_comment)

        // Observed before the load is requested; only the first address is used.
        viewModel.addressList().observe(this, ::onAddressLoaded)
        viewModel.loadAddressList()

        findViewById<TextView>(R.id.tv_copy_address).setOnClickListener(::onCopyClick)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { onSubmitClick(expressView, commentView, it) }

        // Results only come after a submit click, so observing last in onCreate is enough.
        viewModel.submitResult().observe(this, ::onSubmitResult)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAddressLoaded(addressList: List<SungoAddress>) {
        // An empty list keeps the current address text and labels as they are.
        val address = addressList.getOrNull(0) ?: return
        // The copied text joins fields with commas, while the on-screen labels are split over
        // three views.
        addressText = "地址：${address.address},收件人：${address.contacts},联系电话：${address.phone}"

        findViewById<TextView>(R.id.tv_address).text = "地址: ${address.address}"
        findViewById<TextView>(R.id.tv_contacts).text = "收件人: ${address.contacts}"
        findViewById<TextView>(R.id.tv_phone).text = "联系电话: ${address.phone}"
    }

    private fun onCopyClick(view: View) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", addressText)
        clipboard.setPrimaryClip(clipData)
        ToastUtils.show("已复制到剪贴板")
    }

    private fun onSubmitClick(expressView: EditText, commentView: EditText, view: View) {
        // Read at submit time; -1 if the extra is missing, although start always sets it.
        val id = intent.getIntExtra("id", -1)
        viewModel.submitRefund(id, expressView.text.toString(), commentView.text.toString())
    }

    private fun onSubmitResult(success: Boolean) {
        if (success) {
            ToastUtils.show("提交成功")
            // Absent when the screen was opened without a receiver; the safe call then skips the
            // notification.
            val callback = intent.getParcelableExtra<ResultReceiver>("callback")
            callback?.send(1, null)
            finish()
        } else {
            ToastUtils.show("提交失败")
        }
    }

    companion object {
        fun start(context: Context, id: Int, callback: ResultReceiver) {
            val intent = Intent(context, VipDepositDetailActivity::class.java)
            intent.putExtra("id", id)
            // ResultReceiver is Parcelable, so it can be passed through the intent and its send
            // reaches the adapter's handler.
            intent.putExtra("callback", callback)
            context.startActivity(intent)
        }
    }
}
