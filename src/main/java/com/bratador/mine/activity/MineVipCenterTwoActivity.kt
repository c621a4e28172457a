/*
 * Shows a membership center screen with a header (avatar, name, expiry date), a grid of membership
 * privileges and a scroll-driven title bar. onCreate runs initView first, so the header is filled
 * from values cached in UserSPHelper and the grid adapter exists. It then sends two GET requests,
 * each carrying the stored token in the Authorization header. The profile reply overwrites the
 * header through updatePersonInfo, and the members reply fills the grid and description through
 * setData. The expiry date is shared through the "expiredateval" preference: it is written when
 * the server sends one and read back as the fallback.
 */
package com.bratador.mine.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.makeramen.roundedimageview.RoundedImageView
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.UmengUtils
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.R
import com.bratador.mine.adapter.TeQuanTwoAdapter
import com.bratador.mine.bean.MinePersonInfoResponse
import com.bratador.mine.bean.MineVipCenterTwoResponse
import com.bratador.mine.bean.PersonalInfo
import java.io.Serializable
import java.util.ArrayList

class MineVipCenterTwoActivity : Activity() {
    /**
     * Created in initView and filled only by setData. While it is null, the ?. calls on it do
     * nothing.
     */
    var tequanAdapter: TeQuanTwoAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_vip_center_two)
        ImmersionBar.with(this).statusBarColor(R.color._00FFFFFF).init()
        // initView must run before the two requests so the adapter exists when setData is called.
        // It also lets the cached header show until the network values replace it.
        initView()
        getPersonData()
        initData()
    }

    fun getPersonData() {
        // If no token has been saved, the default "no" is sent unchanged as the Authorization
        // value.
        val tokenval = UserSPHelper.get(
            this,
            "token", "no"
        ) as String

        OkGo.get<String>(Urls.BASE_URL_NEW+"/user/getPersonalInfo")                                      // 请求方式和请求url
            .headers("Authorization", tokenval)
            .tag(this)                                                           // 请求的 tag, 主要用于取消对应的请求
            .execute(object : StringCallback() {
                override fun onSuccess(backresponse: Response<String>) {
                    val backval = backresponse.body()
                    if (backval != null) {
                        Log.e("personalinfo", "backval=$backval")
                        val respBack = Gson().fromJson(backval, MinePersonInfoResponse::class.java)
                        if (respBack != null) {
                            // This endpoint treats the string "200" as success, while initData
                            // compares an integer against 2000. Any other code shows the server
                            // message as a toast.
                            if (respBack.code.equals("200")) {
                                    updatePersonInfo(respBack.data)
                            } else {
                                Toast.makeText(this@MineVipCenterTwoActivity, respBack.message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            });
    }

    /**
     * Refreshes the header from the profile reply. The whole body is wrapped in try/catch, so a
     * missing view or an unexpected preference type only prints a stack trace.
     */
    fun updatePersonInfo(personInfo: PersonalInfo) {
        try {
            val tempImgUrl = UserSPHelper.get(
                this@MineVipCenterTwoActivity,
                "mineheaderimg", "no"
            ) as String

            val tempNameVal = UserSPHelper.get(
                this@MineVipCenterTwoActivity,
                "mineheadername", "no"
            ) as String
            Log.e("pad_blue", "headerUrlVal=" + tempImgUrl)
            // The avatar still comes from the cached "mineheaderimg" preference, not from
            // personInfo. The default image is used when nothing is cached.
            if (tempImgUrl !="no") {
                Glide.with(this@MineVipCenterTwoActivity).load(tempImgUrl)
                    .into(findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two))
            }else{
                Glide.with(this@MineVipCenterTwoActivity).load(R.mipmap.icon_mine_default_head)
                    .into(findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two))
            }
            // A null or empty nickname falls back to a fixed default name.
            if (!personInfo.nickname.isNullOrEmpty()) {
                findViewById<TextView>(R.id.mvc_bg_header_name_view_two).setText(personInfo.nickname)
            } else {
                findViewById<TextView>(R.id.mvc_bg_header_name_view_two).setText("松果健康新用户")
            }
            // A server expiry date is both displayed and saved under "expiredateval". When the
            // member or the date is missing, the last saved date is shown instead. If none was
            // ever saved, the text view keeps its current content.
            if(personInfo.member != null && !personInfo.member.expiringDate.isNullOrEmpty()){
                findViewById<TextView>(R.id.mvc_bg_header_time_delay_view).setText(personInfo.member.expiringDate +"到期，续费后有效期将延长")
                UserSPHelper.setParam(
                    this@MineVipCenterTwoActivity,
                    "expiredateval", personInfo.member.expiringDate
                )
            }else{
                val expiredateval = UserSPHelper.get(
                    this@MineVipCenterTwoActivity,
                    "expiredateval", "no"
                ) as String
                if (expiredateval != "no") {
                    findViewById<TextView>(R.id.mvc_bg_header_time_delay_view).setText(expiredateval +"到期，续费后有效期将延长")
                }
            }
        } catch (e: Exception) {
            // Errors here are only printed, and the header keeps whatever initView already set.
            e.printStackTrace()
        }
    }

    fun initData() {
        val tokenval = UserSPHelper.get(
            this,
            "token", "no"
        ) as String
        // Loads the regular membership data with the same token handling as getPersonData. Parsing
        // runs inside try/catch, so malformed JSON is printed rather than thrown.
        OkGo.get<String>(Urls.BASE_URL_NEW+"/user/member/get/regular/members")                                      // 请求方式和请求url
            .headers("Authorization", tokenval)
            .tag(this)                                                           // 请求的 tag, 主要用于取消对应的请求
            .execute(object : StringCallback() {
                override fun onSuccess(backresponse: Response<String>) {
                    val backval = backresponse.body()
                    Log.e("pad_blue", "pad_blue=" + backval)
                    if (backval != null) {
                        val gson = Gson()
                        try {
                            val mvcresponse = gson.fromJson(
                                backval,
                                MineVipCenterTwoResponse::class.java
                            )
                            // Success requires a non-null reply with code 2000. A successful reply
                            // whose data is null changes nothing on screen.
                            if (mvcresponse != null && mvcresponse.code == 2000) {
                                if (mvcresponse.data != null) {
                                    setData(mvcresponse.data)
                                }
                            } else {
                                Toast.makeText(this@MineVipCenterTwoActivity, mvcresponse.msg, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            });
    }

    /**
     * Limits the privileges to at most eight items. For example, 12 rights add indices 0..7, and 5
     * rights are all added. A null list counts as size 0 and takes the else branch, where the null
     * check skips it.
     */
    fun setData(mineVipData: MineVipCenterTwoResponse.MineVipCenterTwoData?) {
        var tempList = ArrayList<MineVipCenterTwoResponse.ProductMemberCardRightsLists>()
        // Eight items fill exactly two rows of the four-column grid set up in initView.
        if((mineVipData?.productMemberCardRightsLists?.size ?: 0) > 8){
            for (index in 0..7){
                tempList.add(mineVipData?.productMemberCardRightsLists!!.get(index))
            }
            tequanAdapter?.addAllData(tempList)
        }else{
            if(mineVipData!!.productMemberCardRightsLists != null){
                tequanAdapter?.addAllData(mineVipData.productMemberCardRightsLists)
            }
        }
        // The description text is set only when serviceDescriptionObjResponse is present.
        // Otherwise the view keeps its layout text.
        if(mineVipData!!.serviceDescriptionObjResponse != null){
            findViewById<TextView>(R.id.mvc_header_vip_two_content_view).setText(mineVipData!!.serviceDescriptionObjResponse!!.content)
        }
    }

    /**
     * Wires the click handlers, creates the privilege grid with an empty list, and sets up the
     * scroll listener. It also fills the header from cached preferences before any network reply
     * arrives.
     */
    fun initView(){
        findViewById<ImageView>(R.id.common_back_in).setOnClickListener {
            finish()
        }
        // Both back buttons close the screen. One sits in the scroll-revealed title bar and the
        // other in the header.
        findViewById<ImageView>(R.id.common_back_two).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mvc_bg_header_renew_delay_view).setOnClickListener {
            // Opens the renewal screen with fromType 1 and then finishes this activity, so going
            // back does not return here.
            val nIntent = Intent(this@MineVipCenterTwoActivity, MineVipReNewCenterActivity::class.java)
            nIntent.putExtra("fromType", 1)
            startActivity(nIntent)
            finish()
        }
        findViewById<TextView>(R.id.mvc_header_all_power).setOnClickListener {
            try{
                Log.e("friendstype","..这里点击。。。。")
                // The analytics event is logged before navigation. Any exception from it or from
                // starting MineVipPowerActivity is caught and printed.
                UmengUtils.commonEvent(this@MineVipCenterTwoActivity,"Membership_Privileges_Click", "会员中心-会员特权-全部特权")
                val secIntent = Intent(this@MineVipCenterTwoActivity, MineVipPowerActivity::class.java)
                // type "all" asks for every privilege. productId and productSkuId are passed as
                // empty strings.
                secIntent.putExtra("type", "all")
                secIntent.putExtra("productId", "")
                secIntent.putExtra("productSkuId", "")
                startActivity(secIntent)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        var tequanList = ArrayList<MineVipCenterTwoResponse.ProductMemberCardRightsLists>()
        // Four columns in a vertical grid. Auto-measure lets the grid size itself inside the
        // NestedScrollView.
        var thirdmanager: GridLayoutManager = GridLayoutManager(this, 4)
        thirdmanager!!.setAutoMeasureEnabled(true)
        thirdmanager!!.setOrientation(GridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.mvc_header_ty_item_recycleview).layoutManager  = thirdmanager
        // The adapter starts with an empty list. The items arrive later through addAllData in
        // setData.
        tequanAdapter = TeQuanTwoAdapter(this@MineVipCenterTwoActivity, tequanList)
        findViewById<RecyclerView>(R.id.mvc_header_ty_item_recycleview).adapter = tequanAdapter
        tequanAdapter?.setTqtClickListener(object : TeQuanTwoAdapter.TQTClickListener{
            override fun onItemClick(
                rightsLists: MineVipCenterTwoResponse.ProductMemberCardRightsLists,
                position: Int
            ) {
                try {
                    // The event name is one-based. For example, a tap at position 0 logs
                    // "Membership_Privilege1_Click".
                    UmengUtils.commonEvent(this@MineVipCenterTwoActivity, "Membership_Privilege" + (position + 1)+ "_Click", "会员中心-会员特权-权益"+(position+1))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var nIntent = Intent(this@MineVipCenterTwoActivity, MineVipPowerActivity::class.java)
                // type "one" sends the tapped item as a Serializable extra under "model", so
                // MineVipPowerActivity can show that single privilege.
                nIntent.putExtra("type", "one")
                nIntent.putExtra("model", rightsLists as Serializable?)
                nIntent.putExtra("productId", "")
                nIntent.putExtra("productSkuId", "")
                startActivity(nIntent)
            }
        })
        // Each scroll event looks up the views again and reinitialises ImmersionBar. The header
        // height is read at scroll time, so it reflects the measured layout.
        findViewById<NestedScrollView>(R.id.cmvc_scrollview_two).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val headerHeight =
                    findViewById<RelativeLayout>(R.id.cmvc_header_layout_two).height
                // While the scroll position is above the header's bottom, the title bar is hidden
                // and the status bar stays transparent.
                if (findViewById<NestedScrollView>(R.id.cmvc_scrollview_two).scrollY < headerHeight) { //小于，计算百分比，修改透明度
                    val percentage: Int
                            =findViewById<NestedScrollView>(R.id.cmvc_scrollview_two).scrollY / headerHeight
                    val alpha: Int = (255 * percentage)
                    findViewById<RelativeLayout>(R.id.cmvc_header_layout_two)
                        .setBackgroundColor(Color.argb(alpha, 128, 0, 0))
                    findViewById<RelativeLayout>(R.id.cmvc_header_layout_two)
                        .visibility = View.GONE
                    ImmersionBar.with(this@MineVipCenterTwoActivity).statusBarColor(R.color._00FFFFFF).init()
                } else { //大于直接设置头部完全不透明
                    // Once scrolled past the header height, the status bar and title bar take the
                    // same solid color, and the bar becomes visible.
                    ImmersionBar.with(this@MineVipCenterTwoActivity).statusBarColor(R.color._47ADB8).init()
                    findViewById<RelativeLayout>(R.id.cmvc_header_layout_two)
                        .setBackgroundResource(R.color._47ADB8)
                    findViewById<RelativeLayout>(R.id.cmvc_header_layout_two)
                        .visibility = View.VISIBLE
                }
            }
        })
        // A stored value of "1" selects cs_center_vip_bg. Any other value, including the missing
        // default "no", selects cs_center_ry_vip_bg.
        var medicalVal = UserSPHelper.get(this, "medicalStatusYesMemberType", "no") as String
        if(medicalVal == "1"){
            findViewById<ImageView>(R.id.mvc_bg_header_add_img).setImageResource(R.mipmap.cs_center_vip_bg)
        }else{
            findViewById<ImageView>(R.id.mvc_bg_header_add_img).setImageResource(R.mipmap.cs_center_ry_vip_bg)
        }
        // Fills the header from cached preferences, so the screen has content before getPersonData
        // replies.
        try {
            val tempImgUrl = UserSPHelper.get(
                this,
                "mineheaderimg", "no"
            ) as String

            val tempNameVal = UserSPHelper.get(
                this,
                "mineheadername", "no"
            ) as String
            Log.e("pad_blue", "headerUrlVal=" + tempImgUrl)
            if (tempImgUrl !="no") {
                Glide.with(this).load(tempImgUrl)
                    .into(findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two))
            }else{
                Glide.with(this).load(R.mipmap.icon_mine_default_head)
                    .into(findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two))
            }
            // The name here comes from the cached "mineheadername", while updatePersonInfo later
            // replaces it with the server nickname.
            if (tempNameVal !="no") {
                findViewById<TextView>(R.id.mvc_bg_header_name_view_two).setText(tempNameVal)
            } else {
                findViewById<TextView>(R.id.mvc_bg_header_name_view_two).setText("松果健康新用户")
            }
            val expiredateval = UserSPHelper.get(
                this@MineVipCenterTwoActivity,
                "expiredateval", "no"
            ) as String
            // Shows the last saved expiry date, if any. Without one, the view keeps its layout
            // text until the profile reply arrives.
            if (expiredateval != "no") {
                findViewById<TextView>(R.id.mvc_bg_header_time_delay_view).setText(expiredateval +"到期，续费后有效期将延长")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
