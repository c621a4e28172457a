/*
 * Purchase screen for a VIP combo. onCreate fills the header from extras, then observes the view
 * model's combo list. Each selection in ComboAdapter stores the chosen combo in memberComboInfo
 * and rewrites the service and price texts. Paying goes through a tip dialog whose confirm shows a
 * progress dialog and calls PayManager.buyCombo with the selected code; success opens
 * MineVipActivity with the same name and avatar and closes this screen, while failure shows the
 * message as a toast. The agreement line is built from spans with an un-underlined clickable link.
 */
package com.bratador.mine.vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratador.base.activity.BaseActivity
import com.bumptech.glide.Glide
import com.bratador.base.progress.ProgressDialog
import com.bratador.mine.activity.MineVipActivity
import com.bratador.mine.activity.VipAgreementActivity
import com.bratador.mine.vip.api.resp.MemberComboInfo
import dialogs.DialogUtils
import pay.PayManager
import res.Colors
import res.Drawables
import res.Ids
import res.Layouts
import utils.toast
import vipdialog.VipServiceDialog
import vipui.ComboAdapter
import vipui.VipPayViewModel

class VipPayActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this).get(VipPayViewModel::class.java) }
    private lateinit var userName: String
    private lateinit var headImg: String
    private val payManager = PayManager.getInstance()
    private lateinit var progressDialog: ProgressDialog
    /**
     * Set only by the combo adapter's selection callback. While it is null, confirming does not
     * call buyCombo.
     */
    private var memberComboInfo: MemberComboInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityVipPay)

        findViewById<ImageView>(Ids.ivBack).setOnClickListener(::onBackClick)
        progressDialog = ProgressDialog(this)

        // If loading headImg fails, error() shows the default avatar instead.
        headImg = intent.getStringExtra("headImg") ?: ""
        Glide.with(this)
            .load(headImg)
            .circleCrop()
            .error(getDrawable(Drawables.defaultAvatar))
            .into(findViewById<ImageView>(Ids.ivHead))
        // A missing name falls back to a default display name, which is then passed on to
        // MineVipActivity.
        userName = intent.getStringExtra("userName") ?: "云杉新用户"
        findViewById<TextView>(Ids.tvUserName).setText(userName)

        // The optional content line is hidden when no content extra was passed, since it then
        // reads as an empty string.
        val content = intent.getStringExtra("content") ?: ""
        findViewById<TextView>(Ids.tvContent).let {
            if (content.isEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = content
            }
        }

        val rvTitle = findViewById<RecyclerView>(Ids.rvCombo)
        val tvServiceIntroduce = findViewById<TextView>(Ids.tvServiceIntroduce)
        val tvServiceTime = findViewById<TextView>(Ids.tvServiceTime)
        val tvServiceContent = findViewById<TextView>(Ids.tvServiceContent)
        findViewById<ImageView>(Ids.ivServiceInfo).setOnClickListener(::onServiceClick)

        val tvTotal = findViewById<TextView>(Ids.tvTotal)
        val tvDeposit = findViewById<TextView>(Ids.tvDeposit)
        val tvSaved = findViewById<TextView>(Ids.tvSaved)
        findViewById<TextView>(Ids.tvPay).setOnClickListener(::onSubmitClick)

        // Horizontal list of combo titles. The layout manager is set once here, while
        // bindComboList replaces the adapter on each emission.
        rvTitle.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        viewModel.comboList().observe(this) {
            bindComboList(rvTitle, tvServiceIntroduce, tvServiceTime, tvServiceContent, tvTotal, tvDeposit, tvSaved, it)
        }
        viewModel.loadComboList()

        val tvProtocol = findViewById<TextView>(Ids.tvProtocol)
        // LinkMovementMethod is needed for the ClickableSpan below to receive taps.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        val spanBuilder = SpannableStringBuilder()
        // The span from 0 to 8 covers the 8-character prefix, including its two trailing spaces,
        // so the link text that follows starts at index 8.
        spanBuilder.append("开通前请阅读  ").setSpan(ForegroundColorSpan(getColor(Colors.textGray)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // append returns the same builder, so protocolSpan and spanBuilder are one object. The
        // range 8 to 14 covers the six characters of the link text.
        val protocolSpan = spanBuilder.append("会员服务协议")
        protocolSpan.setSpan(ForegroundColorSpan(Color.parseColor("#5896E4")), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@VipPayActivity, VipAgreementActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link color set by the span above but drops the default underline.
                ds.isUnderlineText = false
            }
        }, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvProtocol.text = spanBuilder
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onServiceClick(v: View) {
        VipServiceDialog.newInstance(null).show(supportFragmentManager, "dialog")
    }

    private fun onSubmitClick(v: View) {
        // The purchase starts only from onConfirm, after the tip about entering a shipping address
        // on the logistics page has been acknowledged.
        DialogUtils.showTipDialog(
            this,
            "请您在“我的物流管理”页面中填写收货地址，以便接收云杉设备",
            "温馨提示",
            "我知道了",
            onConfirm = {
                progressDialog.show()
                memberComboInfo?.code?.let { code ->
                    payManager.buyCombo(code) { success, message ->
                        progressDialog.dismiss()
                        if (success) {
                            // Here `this` is the activity, because these lambdas have no receiver.
                            // The same name and avatar shown in the header are passed on.
                            MineVipActivity.start(this, userName, headImg)
                            finish()
                        } else {
                            message.toast()
                        }
                    }
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindComboList(
        rvTitle: RecyclerView,
        tvServiceIntroduce: TextView,
        tvServiceTime: TextView,
        tvServiceContent: TextView,
        tvTotal: TextView,
        tvDeposit: TextView,
        tvSaved: TextView,
        data: List<MemberComboInfo>?
    ) {
        // A null or empty list returns early, which leaves any previous adapter in place.
        if (data.isNullOrEmpty()) {
            return
        }

        // This lambda runs for the selected combo, and everything it writes comes from that one
        // MemberComboInfo.
        val adapter = ComboAdapter(data) {
            memberComboInfo = it
            tvServiceIntroduce.text = "${it.name}服务说明"

            val spanBuilder = SpannableStringBuilder()
            // duration is used only for its length, which ends the colored day span. With a
            // duration of 30, "服务时长: 30天" has length 9.
            val duration = "服务时长: ${it.duration}天"
            spanBuilder.append("服务时长: ").setSpan(ForegroundColorSpan(getColor(Colors.textGray)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanBuilder.append("${it.duration}天").setSpan(ForegroundColorSpan(Color.parseColor("#4CB2B6")), 5, duration.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvServiceTime.text = spanBuilder

            // Equity contents are joined with semicolons, so [A, B] becomes "A;B".
            tvServiceContent.text = it.equities.map { it.content }.joinToString(separator = ";")

            val totalBuilder = SpannableStringBuilder()
            // total is used only for its length, which ends the price span. With currentPrice 99,
            // "总计 ¥ 99" has length 7, so the red span covers indices 3 to 7, which is "¥ 99".
            val total = "总计 ¥ ${it.currentPrice}"
            totalBuilder.append("总计 ").setSpan(ForegroundColorSpan(getColor(Colors.textGray)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            totalBuilder.append("¥ ${it.currentPrice}").setSpan(ForegroundColorSpan(Color.parseColor("#EB6565")), 3, total.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTotal.text = totalBuilder

            tvDeposit.text = "含押金 ¥ ${it.depositAmount}"
            tvSaved.text = "已省 ¥ ${it.discountAmount}"
        }
        rvTitle.adapter = adapter
    }

    companion object {
        /**
         * content is added only when it is non-null. The name and headImg extras are always
         * written, and headImg is written even when null.
         */
        fun start(context: Context, name: String, headImg: String?, content: String? = null) {
            val intent = Intent(context, VipPayActivity::class.java).apply {
                putExtra("userName", name)
                putExtra("headImg", headImg)
                content?.let { putExtra("content", it) }
            }
            context.startActivity(intent)
        }
    }
}
