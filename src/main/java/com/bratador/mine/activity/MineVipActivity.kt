/*
 * Shows the membership center: the avatar and nickname passed in by start, a four-column grid of
 * privileges, the membership rules, and shortcuts to the deposit, consult and logistics screens.
 * onCreate wires every view first and then observes the view model's member info before asking it
 * to load. onMemberInfoLoaded fills the description and privilege grid and stores the adviser flag
 * and QR code URL, which the consult click reads later. Until member info arrives, hasAdviser
 * stays false and the consult shortcut only shows a toast. Pressing buy opens the payment screen
 * with the same name and avatar and closes this screen.
 */
package com.bratador.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratador.base.activity.BaseActivity
import com.bumptech.glide.Glide
import com.bratador.mine.R
import com.bratador.mine.vip.VipDepositActivity
import com.bratador.mine.vip.VipLogisticsActivity
import com.bratador.mine.vip.VipPayActivity
import com.bratador.mine.vip.api.resp.MemberInfo
import text.StringDecoder
import util.ToastUtils
import vip.HealthConsultDialog
import vip.VipCenterViewModel
import vip.VipPrivilegeAdapter

class MineVipActivity : BaseActivity() {
    /**
     * Created on first access, which happens in onCreate after super.onCreate, and scoped to this
     * activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(VipCenterViewModel::class.java) }

    // Membership rules, rendered from HTML
    private val descriptionHtml =
        "<span style=\"color:#32A592;\">1.</span> <span style=\"color:#403D3D;\">会员服务有效期，从开通/续费日期起算</span><br/><span style=\"color:#32A592;\">2.</span> <span style=\"color:#403D3D;\">会员有效期内续费已购套餐中的任一服务，会员有效期将会自动累加</span><br/><span style=\"color:#32A592;\">3.</span> <span style=\"color:#403D3D;\">如需续费，请联系机构工作人员，或咨询小助手</span><br/><span style=\"color:#32A592;\">4.</span> <span style=\"color:#403D3D;\">会员服务到期后，请在3日内归还智能设备</span><br/><span style=\"color:#32A592;\">5.</span> <span style=\"color:#403D3D;\">为保证健康检测过程真实有效，会员服务及租赁的智能设备仅限会员本人使用，不可转借他人</span>"
    /**
     * Stays false until member info loads, so early consult clicks get the not-assigned toast
     * instead of the dialog.
     */
    private var hasAdviser = false
    private var adviserQrCodeUrl = ""

    /**
     * Assigned in onCreate before member info is observed, so onMemberInfoLoaded can always use
     * it.
     */
    private lateinit var vipPrivilegeAdapter: VipPrivilegeAdapter

    companion object {
        @JvmStatic
        fun start(context: Context, nickName: String, headImg: String?) {
            val intent = Intent(context, MineVipActivity::class.java)
            intent.putExtra("nickName", nickName)
            intent.putExtra("headImg", headImg)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_center)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)

        val headImg = intent.getStringExtra("headImg") ?: ""
        val userName = intent.getStringExtra("nickName") ?: ""

        Glide.with(this)
            .load(headImg)
            .circleCrop()
            .error(getDrawable(R.mipmap.ic_default_head))
            .into(findViewById<ImageView>(R.id.iv_head))
        findViewById<TextView>(R.id.tv_nick_name).text = userName
        // Passes the values already defaulted to empty strings, so the pay screen never receives
        // null.
        findViewById<TextView>(R.id.tv_vip_buy).setOnClickListener { onPayClick(userName, headImg, it) }

        val privilegeView = findViewById<RecyclerView>(R.id.rv_vip_privilege)
        // Four columns, scrolling vertically; privileges fill row by row.
        privilegeView.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        vipPrivilegeAdapter = VipPrivilegeAdapter().apply {
            privilegeView.adapter = this
        }

        findViewById<LinearLayout>(R.id.ll_vip_deposit).setOnClickListener(::onDepositClick)
        findViewById<LinearLayout>(R.id.ll_vip_consult).setOnClickListener(::onHealthConsultClick)
        findViewById<LinearLayout>(R.id.ll_vip_logistics).setOnClickListener(::onLogisticsClick)

        // Flag 63 is passed to StringDecoder unchanged together with the HTML.
        findViewById<TextView>(R.id.tv_vip_rule).text = StringDecoder.decode(descriptionHtml, 63)

        viewModel.memberInfo().observe(this, ::onMemberInfoLoaded)
        viewModel.loadMemberInfo()
    }

    private fun onMemberInfoLoaded(info: MemberInfo) {
        findViewById<TextView>(R.id.tv_vip_desc).text = info.desc
        vipPrivilegeAdapter.updateList(info.equityList)
        // A null URL is stored as an empty string so the dialog always gets a non-null value.
        adviserQrCodeUrl = info.adviserQrCodeUrl ?: ""
        // allocationAdviser is nullable; comparing with true counts both null and false as no
        // adviser.
        hasAdviser = info.allocationAdviser == true
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onPayClick(userName: String, headImg: String, view: View) {
        VipPayActivity.start(this, userName, headImg)
        // Finishing after the start removes this screen from the back stack behind the payment
        // screen.
        finish()
    }

    private fun onDepositClick(view: View) {
        startActivity(Intent(this, VipDepositActivity::class.java))
    }

    // The consult dialog needs an assigned adviser and shows the adviser's QR code
    private fun onHealthConsultClick(view: View) {
        if (!hasAdviser) {
            ToastUtils.show("您的健康顾问还未分配，请您稍后")
            return
        }
        HealthConsultDialog(this, adviserQrCodeUrl).show()
    }

    private fun onLogisticsClick(view: View) {
        startActivity(Intent(this, VipLogisticsActivity::class.java))
    }
}
