/*
 * Member-center screen: it binds its views, reads the cached PersonalInfo stored under
 * "AC_PERSONAL_INFO" in ACache, and fills in the avatar, nickname and phone number from it.
 * onCreate must call initView before loading, because loading writes into the views that initView
 * looks up. Back closes the screen. The agreement link opens VipAgreementActivity with an H5 URL.
 * The renew button opens MinePayActivity.
 */
package com.bratador.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.mod.control.MyData
import com.bratador.base.util.ACache
import com.bratador.base.util.HealthHousekeeperUtil
import com.bratador.mine.R
import com.bratador.mine.bean.PersonalInfo

class MineVipNew : MyBaseActivity() {

    private var personalInfo : PersonalInfo? = null
    private var memberBean : PersonalInfo.MemberBean? = null
    var nickNameView: TextView? = null
    var phoneView: TextView? = null
    var headerImg: ImageView? = null
    var submitView: Button? = null
    var backImg: ImageView? = null
    var titleView: TextView? =null
    var generalMemberAgreement: TextView?=null
    var rightView: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_vip_new)
        HealthHousekeeperUtil(this,this)
        initView()
        val mACache = ACache.get(MyApplication.getContext())
        // The cast to PersonalInfo? gives null when nothing is cached, so loading is skipped and
        // the views keep their layout defaults.
        personalInfo = mACache.getAsObject("AC_PERSONAL_INFO") as PersonalInfo?
        if (personalInfo!=null){
            memberBean = personalInfo?.member
            loading(personalInfo!!)
        }
    }

    private fun loading(personalInfo: PersonalInfo) {
        this.memberBean = personalInfo.member
        // The avatar loads only for a non-null, non-empty URL; headerImg!! throws if that view was
        // not found in the layout.
        if (personalInfo.headPortrait != null && "" != personalInfo.headPortrait) {
            val builder = Glide.with(MyApplication.getContext()).load(personalInfo.headPortrait)
            builder.into(headerImg!!)
        }
        if (personalInfo.nickname != null && "" != personalInfo.nickname) {
            if (null != nickNameView) {
                nickNameView!!.text = personalInfo.nickname
            }
        } else {
            if (null != nickNameView) {
                // A null or empty nickname falls back to this fixed default text.
                nickNameView!!.text = "蓝鲸乐活新用户"
            }
        }
        // The global nickname is set even when it is null, so an earlier value is cleared too.
        MyData.USER_NICKNAME = personalInfo.nickname
        // The substrings need at least 11 characters, and anything past index 10 is dropped:
        // "01234567890" becomes "012 3456 7890", while a shorter username throws
        // StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(personalInfo.username)) {
            if (null != phoneView) {
                // Phone number shown in 3-4-4 groups
                phoneView!!.text = personalInfo.username!!.substring(0, 3) + " " +
                        personalInfo.username!!.substring(3, 7) + " " +personalInfo.username!!.substring(7, 11)
            }
        }
    }

    private fun initView() {
        nickNameView = findViewById(R.id.id_vip_nickname)
        phoneView = findViewById(R.id.id_vip_phone)
        submitView = findViewById(R.id.id_btn_renew)
        headerImg = findViewById(R.id.id_vip_head_img)
        generalMemberAgreement = findViewById(R.id.tv_general_member_agreement)
        backImg = findViewById(R.id.header_go_back_img)
        titleView = findViewById(R.id.header_title)
        rightView = findViewById(R.id.id_header_share_area)

        // The shared header's share area is hidden on this screen.
        rightView?.visibility = View.GONE

        titleView?.text = "会员中心"

        backImg?.setOnClickListener {
            finish()
        }

        generalMemberAgreement?.setOnClickListener{
            val intent = Intent(this,VipAgreementActivity::class.java)
            // The page URL is Urls.BASE_URL_H5 plus a fixed path, passed under the "url" extra.
            intent.putExtra("url",Urls.BASE_URL_H5 + "/member-service-ordinary.html")
            startActivity(intent)
        }

        submitView?.setOnClickListener {
            startActivity(Intent(this,MinePayActivity::class.java))
            // The screen finishes after starting payment, so going back from payment does not
            // return here.
            finish()
        }
    }
}
