/*
 * Shows a membership purchase or renewal screen: it lists purchasable SKUs and a privilege grid,
 * shows the amount to pay with or without a device deposit, and starts payment. The intent extra
 * fromType picks the path. 0 loads through initData and setData, and any other value loads through
 * getRewNewData and setRewNewData. Both paths fill the two RecyclerView adapters created in
 * initView and set shared fields for the selected product, SKU, deposit status and deposit amount.
 * Tapping a SKU updates those fields, recomputes the totals and reloads the privilege grid through
 * getCardData and setCardData. Payment goes through NewPayProxy, which hands an order number to a
 * PayBackInterface, and that number is checked again when a PaySuccesEvent arrives over EventBus.
 */
package com.bratador.mine.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.makeramen.roundedimageview.RoundedImageView
import com.bratador.base.bean.PaySuccesEvent
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.UmengUtils
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.R
import com.bratador.mine.adapter.ServiceTwoAdapter
import com.bratador.mine.adapter.TeQuanAdapter
import com.bratador.mine.bean.CardResponse
import com.bratador.mine.bean.CardResponse.CardData
import com.bratador.mine.bean.MineJinResponse
import com.bratador.mine.bean.MineVipCenterResponse
import com.bratador.mine.bean.MineVipCenterResponse.CardRightsLists
import com.bratador.mine.bean.MineVipCenterResponse.MineVipCenterData
import com.bratador.mine.bean.MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses
import com.bratador.mine.bean.MineVipCenterTwoResponse
import com.bratador.mine.bean.PayOrderResult
import com.bratador.mine.util.BgUtil
import com.bratador.mine.util.NewPayProxy
import com.bratador.mine.util.PayBackInterface
import com.bratador.mine.util.PayResultInterface
import com.bratador.mine.widget.VipDialogFragment

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * All prices and deposit amounts reach this screen as numeric strings. Each one goes through
 * Integer.parseInt before BgUtil.divideV formats it. A null field fails at its !! and a
 * non-numeric one throws NumberFormatException. When setData or setRewNewData runs from a network
 * callback, such an exception is caught and only printed, which leaves the screen partly filled.
 * Inside click listeners the same exception is not caught.
 */
class MineVipReNewCenterActivity : AppCompatActivity() {
    var serviceAdapter: ServiceTwoAdapter? = null
    var tequanAdapter: TeQuanAdapter? = null
    /**
     * The SKU whose prices are shown and paid for. It is set from the server's default selection
     * and replaced when the user taps a SKU. showPop and the price lines depend on it being
     * non-null.
     */
    var productSkuListResponsesVal: ProductSkuListResponses? = null
    /**
     * Deposit status string from the selected product. The code tests only for null or empty, for
     * "1", and for anything else. The two modes map these three cases to different totals.
     */
    var securityDepositStatusVal: String? = null
    /**
     * Deposit amount as a numeric string. It is added to promotionPrice whenever the current
     * mode's rule calls for a deposit.
     */
    var securityDepositAmountVal: String? = null
    /**
     * productSkuId of the selected SKU. It is passed to createOrder and to MineVipPowerActivity,
     * and stays null until a default or tapped SKU supplies one.
     */
    var skuId: String? = null
    /**
     * When set, it is sent as a query parameter by initData and checkYaJinState. In setData it
     * decides whether the first product is taken or a matching product is looked up.
     */
    var productId: String? = null
    /**
     * Holds the latest popup from showPop so that its close views can dismiss it. Each showPop
     * call replaces the reference.
     */
    var popupWindow: PopupWindow? = null
    private var isAnimate = false
    /**
     * 0 or 1. It is passed to ServiceTwoAdapter, and it picks the tier prefix in showPop.
     */
    var adapterType = 0
    /**
     * Copied from the launching intent. It defaults to 0 when the extra is absent.
     */
    var fromType = 0
    /**
     * Flag set only by checkYaJinState and read only by reTryView.
     */
    var yajin = true
    /**
     * Order number from the last successful createOrder callback. action later uses it to ask for
     * the order status.
     */
    var orderNumVal: String? = null
    /**
     * The order of steps matters here. setContentView must come before initView because initView
     * looks up views by id. fromType must be read before initView because initView styles the
     * header from it. The adapters built in initView must exist before either load request
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_vip_renew_center)
        // Registers this activity so that action receives PaySuccesEvent. onDestroy removes the
        // registration.
        EventBus.getDefault().register(this)
        fromType = intent.getIntExtra("fromType", 0)
        // Starts with the transparent status bar color. The scroll listener in initView switches
        // between this color and a solid one.
        ImmersionBar.with(this).statusBarColor(R.color._00FFFFFF).init()
        initView()
        // 0 loads the expired-or-new membership data. Any other fromType loads renewal data. Each
        // request ends in its own set method.
        if (fromType == 0) {
            initData()
        } else {
            getRewNewData()
        }
    }

    /**
     * Sends the token as the Authorization header, and productId only when it is non-null. On code
     * 2000 it copies the boolean isData into yajin and redraws the totals through reTryView. Other
     * codes show the server msg in a toast. Parse errors are printed and change nothing.
     */
    fun checkYaJinState() {
        // The token comes from UserSPHelper with "no" as the fallback value. The fetch methods in
        // this activity read it the same way.
        val token = UserSPHelper.get(this, "token", "no") as String
        val params = HttpParams()
        if (productId != null) {
            params.put("productId", productId)
        }
        OkGo.get<String>(Urls.BASE_URL_NEW + "/points/securityDesposit/checkUserSecurityDepositStatus")
            .headers("Authorization", token)
            .params(params).tag(this).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val json = response.body()
                    Log.e("pad_blue", "pad_blue=$json")
                    if (json != null) {
                        val gson = Gson()
                        try {
                            val commonResponse = gson.fromJson(json, MineJinResponse::class.java)
                            Log.e("pad_blue", "commonResponse=$commonResponse")
                            if (commonResponse.code == 2000) {
                                yajin = commonResponse.isData
                                reTryView()
                            } else {
                                Toast.makeText(this@MineVipReNewCenterActivity, commonResponse.msg, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Recomputes the total from yajin alone and ignores securityDepositStatusVal. true shows
     * promotionPrice only. false adds securityDepositAmountVal, so promotion "19900" plus deposit
     * "5000" passes 24900 to BgUtil.divideV. With no selected SKU, nothing is redrawn.
     */
    fun reTryView() {
        // when the deposit is not yet held, it is added to the total to pay
        if (yajin) {
            if (productSkuListResponsesVal != null) {
                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                // The saved amount is price minus promotionPrice in both branches, for example
                // 29900 - 19900 = 10000, and it never includes the deposit.
                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
            }
        } else {
            if (productSkuListResponsesVal != null) {
                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                // This branch needs securityDepositAmountVal to be set already, otherwise its !!
                // throws.
                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
            }
        }
    }

    /**
     * Renewal-mode load. It sends no query parameters. On code 2000, data!! goes to setRewNewData,
     * so a success response without data throws inside the try and is only printed. Other codes
     * show the server msg.
     */
    fun getRewNewData() {
        val token = UserSPHelper.get(this, "token", "no") as String
        val params = HttpParams()
        OkGo.get<String>(Urls.BASE_URL_NEW + "/user/member/get/membership/renewal")
            .headers("Authorization", token)
            .params(params).tag(this).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val json = response.body()
                    Log.e("pad_blue", "pad_blue=$json")
                    if (json != null) {
                        val gson = Gson()
                        try {
                            val commonResponse = gson.fromJson(json, MineVipCenterResponse::class.java)
                            if (commonResponse.code == 2000) {
                                setRewNewData(commonResponse.data!!)
                            } else {
                                Toast.makeText(this@MineVipReNewCenterActivity, commonResponse.msg, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Expired-mode load. It runs once from onCreate and again after each tab tap in setData, which
     * first changes productId so that this request and the following setData work on that product.
     * productId is added only when non-null, and a fixed version value is always sent.
     */
    fun initData() {
        val token = UserSPHelper.get(this, "token", "no") as String
        val params = HttpParams()
        if (productId != null) {
            params.put("productId", productId)
        }
        params.put("version", "3.1.29")
        OkGo.get<String>(Urls.BASE_URL_NEW + "/user/member/get/membership/expired")
            .headers("Authorization", token)
            .params(params).tag(this).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val json = response.body()
                    Log.e("pad_blue", "pad_blue=$json")
                    if (json != null) {
                        val gson = Gson()
                        try {
                            val commonResponse = gson.fromJson(json, MineVipCenterResponse::class.java)
                            Log.e("pad_blue", "commonResponse=$commonResponse")
                            if (commonResponse.code == 2000) {
                                // data!! and everything setData throws are caught by the
                                // surrounding try, so a failure stops setData partway and leaves
                                // earlier view updates in place.
                                setData(commonResponse.data!!)
                            } else {
                                Toast.makeText(this@MineVipReNewCenterActivity, commonResponse.msg, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Fills the screen in renewal mode. It takes the first product for the tier label, adapterType
     * and deposit fields, loads the SKUs with that adapterType, and picks the default SKU. It then
     * draws the totals under the renewal deposit rule and wires the SKU and privilege taps.
     */
    fun setRewNewData(data: MineVipCenterData) {
        var datas: MutableList<CardRightsLists?> = ArrayList()
        // The privilege grid shows at most eight entries, the first eight in server order. A null
        // list counts as size 0 here, so the else branch's null check skips the grid update.
        if ((data.productMemberCardRightsLists?.size ?: 0) > 8) {
            for (i in 0..7) {
                datas.add(data.productMemberCardRightsLists!![i])
            }
            tequanAdapter?.addAllData(datas)
        } else {
            if (data.productMemberCardRightsLists != null) {
                if (tequanAdapter != null) {
                    tequanAdapter!!.addAllData(data.productMemberCardRightsLists!!)
                }
            }
        }
        try {
            // In renewal mode the first product in productListResponseList always decides the
            // deposit fields and productId. No earlier productId is looked for, unlike setData.
            if (data.productMemberCardListResponse != null) {
                if (data.productMemberCardListResponse?.productListResponseList != null) {
                    if (!data.productMemberCardListResponse!!.productListResponseList!!.isEmpty()) {
                        val name = data.productMemberCardListResponse!!.productListResponseList!![0].name!!
                        // A first product whose name contains the first tier label gives
                        // adapterType 0. Any other name gives 1. The header label is set to match,
                        // which overrides the label initView took from preferences.
                        if (name.contains("祥云")) {
                            adapterType = 0
                            val mvcBgHeaderNameViewTwoTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
                            mvcBgHeaderNameViewTwoTwo.text = "祥云"
                        } else {
                            adapterType = 1
                            val mvcBgHeaderNameViewTwoTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
                            mvcBgHeaderNameViewTwoTwo.text = "如意"
                        }
                        securityDepositStatusVal = data.productMemberCardListResponse!!.productListResponseList!![0].securityDepositStatus
                        productId = data.productMemberCardListResponse!!.productListResponseList!![0].productId
                        val mvcHeaderVipRenewContentView = findViewById<TextView>(R.id.mvc_header_vip_renew_content_view)
                        // In renewal mode the deposit note is fixed text with no amount in it. The
                        // deposit fields below are still stored for the totals and the popup.
                        mvcHeaderVipRenewContentView.text = "续费会员服务，押金将继续为您保留，无需再次支付"
                        securityDepositAmountVal = data.productMemberCardListResponse!!.productListResponseList!![0].securityDepositAmount
                    }
                }
            }
        } catch (e: Exception) {
            // A missing name or any other failure above falls back to the stored member type. Its
            // default is "1", which maps to adapterType 0. Fields assigned before the failure keep
            // their new values.
            e.printStackTrace()
            val memberType = UserSPHelper.get(this, "medicalStatusYesMemberType", "1") as String
            if (memberType.equals("1")) {
                adapterType = 0
            } else {
                adapterType = 1
            }
        }
        if (data.productMemberCardListResponse != null) {
            if (data.productMemberCardListResponse?.productSkuListResponses != null) {
                // adapterType must be settled before this call, because the adapter receives it
                // together with the list.
                if (serviceAdapter != null) {
                    serviceAdapter!!.addAllData(data.productMemberCardListResponse?.productSkuListResponses, adapterType)
                }
                // Scans every SKU, so the last one with defaultSelection "1" wins. If none
                // matches, the previous selection (null on first load) stays. A non-null entry
                // without defaultSelection throws at the !!.
                for (responses in data.productMemberCardListResponse!!.productSkuListResponses!!) {
                    if (responses != null) {
                        val defaultSelection = responses.defaultSelection!!
                        if (defaultSelection.equals("1")) {
                            productSkuListResponsesVal = responses
                            skuId = responses.productSkuId
                        }
                    }
                }
            }
        }
        // Renewal rule: an empty or "1" status shows promotionPrice alone, and any other status
        // adds the deposit. For example, status "0", promotion "19900" and deposit "5000" give
        // divideV(24900), while status "1" gives divideV(19900).
        if (productSkuListResponsesVal != null) {
            if (securityDepositStatusVal.isNullOrEmpty()) {
                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
            } else {
                // status "1": deposit already paid, so it is not added to the total
                if (securityDepositStatusVal == "1") {
                    val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                    mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                    val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                    mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                } else {
                    val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                    mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                    val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                    mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                }
            }
        }
        if (serviceAdapter != null) {
            // The listener captures adapterType as it is now. A tap replaces the selected SKU and
            // skuId, then requests that SKU's rights through getCardData, which refreshes the grid
            // later and asynchronously. It then redraws the totals with the same renewal rule. A
            // tapped SKU without productSkuId throws at the !!, outside any try.
            serviceAdapter!!.setServiceClickListener(adapterType, object : ServiceTwoAdapter.ServiceClickListener {
                override fun onItemClick(productSkuListResponses: ProductSkuListResponses?) {
                    productSkuListResponsesVal = productSkuListResponses
                    skuId = productSkuListResponses?.productSkuId
                    getCardData(productSkuListResponses?.productSkuId!!)
                    if (productSkuListResponsesVal != null) {
                        if (securityDepositStatusVal.isNullOrEmpty()) {
                            val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                            mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                            val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                            mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                        } else {
                            if (securityDepositStatusVal == "1") {
                                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                            } else {
                                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                            }
                        }
                    }
                }
            })
        }
        if (tequanAdapter != null) {
            // A privilege tap copies six fields into the Serializable
            // MineVipCenterTwoResponse.ProductMemberCardRightsLists and opens MineVipPowerActivity
            // with the current productId and skuId and type "one". After getCardData has refilled
            // the grid, only icon, name and rightsId are set on the items, so content and pictures
            // arrive as null.
            tequanAdapter!!.setTqClickListener(object : TeQuanAdapter.TQClickListener {
                override fun onItemClick(rightsLists: CardRightsLists?, position: Int) {
                    val powerIntent = Intent(this@MineVipReNewCenterActivity, MineVipPowerActivity::class.java)
                    try {
                        // The event key is built from position + 1, so the first cell (position 0)
                        // sends Membership_Privilege1_Click. The call is wrapped in a try so that
                        // a failure here does not block opening the detail screen.
                        UmengUtils.commonEvent(this@MineVipReNewCenterActivity, "Membership_Privilege" + (position + 1) + "_Click", "会员中心-会员特权-权益" + (position + 1))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val cardRightsListsTwo = MineVipCenterTwoResponse.ProductMemberCardRightsLists()
                    cardRightsListsTwo.name = rightsLists?.name
                    cardRightsListsTwo.rightsId = rightsLists?.rightsId
                    cardRightsListsTwo.content = rightsLists?.content
                    cardRightsListsTwo.contentPic = rightsLists?.contentPic
                    cardRightsListsTwo.headPic = rightsLists?.headPic
                    cardRightsListsTwo.icon = rightsLists?.icon
                    powerIntent.putExtra("productId", productId)
                    powerIntent.putExtra("productSkuId", skuId)
                    powerIntent.putExtra("type", "one")
                    powerIntent.putExtra("model", cardRightsListsTwo as Serializable)
                    startActivity(powerIntent)
                }
            })
        }
        // The description block updates only when the server sends serviceDescriptionObjResponse.
        // Otherwise the previous text stays.
        if (data.serviceDescriptionObjResponse != null) {
            val mvcHeaderVipContentView = findViewById<TextView>(R.id.mvc_header_vip_content_view)
            mvcHeaderVipContentView.text = data.serviceDescriptionObjResponse!!.content
        }
    }

    /**
     * Loads the privilege list for one SKU. The userId read below is not used in the request. Only
     * a code-2000 response with a non-empty list reaches setCardData, so an empty list leaves the
     * grid as it was.
     */
    fun getCardData(skuId: String) {
        val userId = UserSPHelper.get(this, "userid", 0) as Int
        val token = UserSPHelper.get(this, "token", "no") as String
        val params = HttpParams()
        params.put("productSkuId", skuId)
        OkGo.get<String>(Urls.BASE_URL_NEW + "/user/member/get/member/card/rights/bySkuId")
            .headers("Authorization", token)
            .params(params).tag(this).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val json = response.body()
                    Log.e("pad_blue", "product_skuid=$json")
                    if (json != null) {
                        val gson = Gson()
                        try {
                            val commonResponse = gson.fromJson(json, CardResponse::class.java)
                            Log.e("pad_blue", "commonResponse=$commonResponse")
                            if (commonResponse.code == 2000) {
                                if (commonResponse.data != null && !commonResponse.data!!.isEmpty()) {
                                    setCardData(commonResponse.data!!)
                                }
                            } else {
                                Toast.makeText(this@MineVipReNewCenterActivity, commonResponse.msg, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Converts CardData into the grid's CardRightsLists type, copying icon, name and rightsId
     * only, and keeps the first eight like the other loaders. For example, 12 entries become
     * indices 0 to 7. dataList!! relies on getCardData never passing null.
     */
    fun setCardData(dataList: List<CardData>?) {
        if (dataList!!.size > 8) {
            val datas: MutableList<CardRightsLists?> = ArrayList()
            for (i in 0..7) {
                val data = dataList[i]
                val card = CardRightsLists()
                card.icon = data.icon
                card.name = data.name
                card.rightsId = data.rightsId
                datas.add(card)
            }
            if (tequanAdapter != null) {
                tequanAdapter!!.addAllData(datas)
            }
        } else {
            val datas: MutableList<CardRightsLists?> = ArrayList()
            for (data in dataList) {
                val card = CardRightsLists()
                card.icon = data.icon
                card.name = data.name
                card.rightsId = data.rightsId
                datas.add(card)
            }
            if (tequanAdapter != null) {
                tequanAdapter!!.addAllData(datas)
            }
        }
    }

    /**
     * Fills the screen in expired mode. Unlike setRewNewData, it keeps the current adapterType
     * instead of reading it from the product name. It also matches an already chosen productId and
     * uses the expired deposit rule. It wires the two tier tabs that reload the data through
     * initData.
     */
    fun setData(data: MineVipCenterData) {
        var datas: MutableList<CardRightsLists?> = ArrayList()
        // The grid in initView has four columns, so eight entries fill two rows. A list of 11
        // shows only indices 0 to 7.
        if ((data.productMemberCardRightsLists?.size ?: 0) > 8) {
            for (i in 0..7) {
                datas.add(data.productMemberCardRightsLists!![i])
            }
            if (tequanAdapter != null) {
                tequanAdapter!!.addAllData(datas)
            }
        } else {
            if (data.productMemberCardRightsLists != null) {
                if (tequanAdapter != null) {
                    tequanAdapter!!.addAllData(data.productMemberCardRightsLists!!)
                }
            }
        }
        if (data.productMemberCardListResponse != null) {
            if (data.productMemberCardListResponse?.productListResponseList != null) {
                if (!data.productMemberCardListResponse!!.productListResponseList!!.isEmpty()) {
                    // On first load productId is empty, so the first product provides the id and
                    // the deposit fields. After a tab tap, productId is already set and the loop
                    // below looks up that product instead.
                    if (productId.isNullOrEmpty()) {
                        productId = data.productMemberCardListResponse!!.productListResponseList!![0].productId
                        securityDepositStatusVal = data.productMemberCardListResponse!!.productListResponseList!![0].securityDepositStatus
                        securityDepositAmountVal = data.productMemberCardListResponse!!.productListResponseList!![0].securityDepositAmount
                        // The deposit note embeds the formatted deposit amount. An empty status
                        // and any status other than "1" show the same text, and only "1" shows the
                        // other text.
                        if (securityDepositStatusVal.isNullOrEmpty()) {
                            val mvcHeaderVipRenewContentView = findViewById<TextView>(R.id.mvc_header_vip_renew_content_view)
                            mvcHeaderVipRenewContentView.text = "购买新的会员服务，需预存智能设备押金" + BgUtil.divideV(Integer.parseInt(data.productMemberCardListResponse!!.productListResponseList!![0].securityDepositAmount!!)) + '元'
                        } else {
                            if (securityDepositStatusVal == "1") {
                                val mvcHeaderVipRenewContentView = findViewById<TextView>(R.id.mvc_header_vip_renew_content_view)
                                mvcHeaderVipRenewContentView.text = "您已缴纳押金" + BgUtil.divideV(Integer.parseInt(data.productMemberCardListResponse!!.productListResponseList!![0].securityDepositAmount!!)) + '元'
                            } else {
                                val mvcHeaderVipRenewContentView = findViewById<TextView>(R.id.mvc_header_vip_renew_content_view)
                                mvcHeaderVipRenewContentView.text = "购买新的会员服务，需预存智能设备押金" + BgUtil.divideV(Integer.parseInt(data.productMemberCardListResponse!!.productListResponseList!![0].securityDepositAmount!!)) + '元'
                            }
                        }
                    } else {
                        // Only entries whose productId equals the chosen one update the deposit
                        // fields and the note. If none match, the previous values stay. An entry
                        // with a null productId throws at the !!.
                        for (responseList in data.productMemberCardListResponse!!.productListResponseList!!) {
                            if (responseList != null) {
                                val productId1 = responseList.productId!!
                                if (productId1.equals(productId)) {
                                    securityDepositAmountVal = responseList.securityDepositAmount
                                    securityDepositStatusVal = responseList.securityDepositStatus
                                    if (securityDepositStatusVal.isNullOrEmpty()) {
                                        val mvcHeaderVipRenewContentView = findViewById<TextView>(R.id.mvc_header_vip_renew_content_view)
                                        mvcHeaderVipRenewContentView.text = "购买新的会员服务，需预存智能设备押金" + BgUtil.divideV(Integer.parseInt(responseList.securityDepositAmount!!)) + "元"
                                    } else {
                                        if (securityDepositStatusVal == "1") {
                                            val mvcHeaderVipRenewContentView = findViewById<TextView>(R.id.mvc_header_vip_renew_content_view)
                                            mvcHeaderVipRenewContentView.text = "您已缴纳押金" + BgUtil.divideV(Integer.parseInt(responseList.securityDepositAmount!!)) + "元"
                                        } else {
                                            val mvcHeaderVipRenewContentView = findViewById<TextView>(R.id.mvc_header_vip_renew_content_view)
                                            mvcHeaderVipRenewContentView.text = "购买新的会员服务，需预存智能设备押金" + BgUtil.divideV(Integer.parseInt(responseList.securityDepositAmount!!)) + "元"
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The SKU list is loaded with whatever adapterType the last tab tap left, which is 0
        // before any tap.
        if (data.productMemberCardListResponse != null) {
            if (data.productMemberCardListResponse?.productSkuListResponses != null) {
                if (serviceAdapter != null) {
                    serviceAdapter!!.addAllData(data.productMemberCardListResponse?.productSkuListResponses, adapterType)
                }
                for (responses in data.productMemberCardListResponse!!.productSkuListResponses!!) {
                    if (responses != null) {
                        val defaultSelection = responses.defaultSelection!!
                        if (defaultSelection.equals("1")) {
                            productSkuListResponsesVal = responses
                            skuId = responses.productSkuId
                        }
                    }
                }
            }
        }
        // Expired rule: an empty status and any status other than "1" add the deposit, and only
        // "1" shows promotionPrice alone. For example, an empty status with promotion "19900" and
        // deposit "5000" gives divideV(24900).
        if (productSkuListResponsesVal != null) {
            if (securityDepositStatusVal.isNullOrEmpty()) {
                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
            } else {
                if (securityDepositStatusVal == "1") {
                    val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                    mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                    val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                    mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                } else {
                    val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                    mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                    val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                    mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                }
            }
        }
        if (serviceAdapter != null) {
            // Same tap behaviour as in setRewNewData, but the totals follow the expired rule
            // above, so an empty status here still adds the deposit.
            serviceAdapter!!.setServiceClickListener(adapterType, object : ServiceTwoAdapter.ServiceClickListener {
                override fun onItemClick(productSkuListResponses: ProductSkuListResponses?) {
                    productSkuListResponsesVal = productSkuListResponses
                    skuId = productSkuListResponses?.productSkuId
                    getCardData(productSkuListResponses?.productSkuId!!)
                    if (productSkuListResponsesVal != null) {
                        if (securityDepositStatusVal.isNullOrEmpty()) {
                            val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                            mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                            val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                            mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                        } else {
                            if (securityDepositStatusVal == "1") {
                                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                            } else {
                                val mvcTotalIntroRedwnwIntro = findViewById<TextView>(R.id.mvc_total_intro_renew_red)
                                mvcTotalIntroRedwnwIntro.text = "\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                                val mvcSaveRewnwIntro = findViewById<TextView>(R.id.mvc_save_rewnw_intro)
                                mvcSaveRewnwIntro.text = "已省  \uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                            }
                        }
                    }
                }
            })
        }
        if (tequanAdapter != null) {
            tequanAdapter!!.setTqClickListener(object : TeQuanAdapter.TQClickListener {
                override fun onItemClick(rightsLists: CardRightsLists?, position: Int) {
                    val powerIntent = Intent(this@MineVipReNewCenterActivity, MineVipPowerActivity::class.java)
                    try {
                        UmengUtils.commonEvent(this@MineVipReNewCenterActivity, "Membership_Privilege" + (position + 1) + "_Click", "会员中心-会员特权-权益" + (position + 1))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val cardRightsListsTwo = MineVipCenterTwoResponse.ProductMemberCardRightsLists()
                    cardRightsListsTwo.name = rightsLists?.name
                    cardRightsListsTwo.rightsId = rightsLists?.rightsId
                    cardRightsListsTwo.content = rightsLists?.content
                    cardRightsListsTwo.contentPic = rightsLists?.contentPic
                    cardRightsListsTwo.headPic = rightsLists?.headPic
                    cardRightsListsTwo.icon = rightsLists?.icon
                    powerIntent.putExtra("productId", productId)
                    powerIntent.putExtra("productSkuId", skuId)
                    powerIntent.putExtra("type", "one")
                    powerIntent.putExtra("model", cardRightsListsTwo as Serializable)
                    startActivity(powerIntent)
                }
            })
        }
        if (data.serviceDescriptionObjResponse != null) {
            val mvcHeaderVipContentView = findViewById<TextView>(R.id.mvc_header_vip_content_view)
            mvcHeaderVipContentView.text = data.serviceDescriptionObjResponse!!.content
        }
        // Both tab listeners capture this call's data and are set again on every setData, and each
        // setOnClickListener replaces the previous listener. Each tab highlights itself, greys the
        // other tab and swaps which underline is visible.
        val mvcBgYjView = findViewById<TextView>(R.id.mvc_bg_yj_view)
        mvcBgYjView.setOnClickListener(View.OnClickListener { view ->
            val mvcBgYjView = findViewById<TextView>(R.id.mvc_bg_yj_view)
            mvcBgYjView.setTextColor(resources.getColor(R.color.bbbback))
            val mvcBgYjViewLine = findViewById<View>(R.id.mvc_bg_yj_view_line)
            mvcBgYjViewLine.setBackgroundResource(R.color._47ADB8)
            val mvcBgRyView = findViewById<TextView>(R.id.mvc_bg_ry_view)
            mvcBgRyView.setTextColor(resources.getColor(R.color._C3C3C3))
            val mvcBgRyViewLine = findViewById<View>(R.id.mvc_bg_ry_view_line)
            mvcBgRyViewLine.setBackgroundResource(R.color._C3C3C3)
            val mvcBgRyViewLine1 = findViewById<View>(R.id.mvc_bg_ry_view_line)
            mvcBgRyViewLine1.visibility = View.INVISIBLE
            val mvcBgYjViewLine1 = findViewById<View>(R.id.mvc_bg_yj_view_line)
            mvcBgYjViewLine1.visibility = View.VISIBLE
            if (data.productMemberCardListResponse != null) {
                if (data.productMemberCardListResponse?.productListResponseList != null) {
                    // The last product whose name contains this tab's tier label becomes
                    // productId. With no match, productId is unchanged and initData reloads the
                    // same product.
                    for (responseList in data.productMemberCardListResponse!!.productListResponseList!!) {
                        if (responseList != null) {
                            val name = responseList.name!!
                            if (name.contains("祥云")) {
                                productId = responseList.productId
                            }
                        }
                    }
                    // adapterType is changed before initData so that the reload's setData passes
                    // it to the SKU adapter and listener. This tab reloads only when
                    // productListResponseList is non-null, while the other tab reloads in every
                    // case.
                    adapterType = 0
                    initData()
                }
            }
        })
        val mvcBgRyView = findViewById<TextView>(R.id.mvc_bg_ry_view)
        mvcBgRyView.setOnClickListener(View.OnClickListener { view ->
            val mvcBgYjView = findViewById<TextView>(R.id.mvc_bg_yj_view)
            mvcBgYjView.setTextColor(resources.getColor(R.color._C3C3C3))
            val mvcBgYjViewLine = findViewById<View>(R.id.mvc_bg_yj_view_line)
            mvcBgYjViewLine.setBackgroundResource(R.color._C3C3C3)
            val mvcBgRyView = findViewById<TextView>(R.id.mvc_bg_ry_view)
            mvcBgRyView.setTextColor(resources.getColor(R.color.bbbback))
            val mvcBgRyViewLine = findViewById<View>(R.id.mvc_bg_ry_view_line)
            mvcBgRyViewLine.setBackgroundResource(R.color._47ADB8)
            val mvcBgRyViewLine1 = findViewById<View>(R.id.mvc_bg_ry_view_line)
            mvcBgRyViewLine1.visibility = View.VISIBLE
            val mvcBgYjViewLine1 = findViewById<View>(R.id.mvc_bg_yj_view_line)
            mvcBgYjViewLine1.visibility = View.INVISIBLE
            if (data.productMemberCardListResponse != null) {
                if (data.productMemberCardListResponse?.productListResponseList != null) {
                    for (responseList in data.productMemberCardListResponse!!.productListResponseList!!) {
                        if (responseList != null) {
                            val name = responseList.name!!
                            if (name.contains("如意")) {
                                productId = responseList.productId
                            }
                        }
                    }
                }
            }
            adapterType = 1
            initData()
        })
    }

    /**
     * Wires the static parts of the screen from fromType and stored preferences. It creates both
     * adapters with empty lists that the load methods fill later, and sets the click handlers for
     * back, agreement, price details, help, all privileges and payment.
     */
    fun initView() {
        val mImgBack = findViewById<ImageView>(R.id.common_back_in)
        mImgBack.setOnClickListener(View.OnClickListener { view: View? -> finish() })
        val mImgBackLogin = findViewById<ImageView>(R.id.common_back)
        mImgBackLogin.setOnClickListener(View.OnClickListener { view: View? -> finish() })
        val mineVipSubmitVieww = findViewById<TextView>(R.id.pay_xieyi_renew_view)
        mineVipSubmitVieww.setOnClickListener(View.OnClickListener { view: View? -> startActivity(Intent(this@MineVipReNewCenterActivity, VipAgreementActivity::class.java)) })
        // Mode 0 uses the expired header look and shows mvc_header_bz_layout. Other modes use the
        // gold look and hide that layout. Both modes hide the continue-pay view.
        if (fromType == 0) {
            val mvcBgHeaderAddImg = findViewById<ImageView>(R.id.mvc_bg_header_add_img)
            mvcBgHeaderAddImg.setImageResource(R.mipmap.cs_center_vip_expire_bg)
            val mvcBgHeaderHeaderImgTwo = findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two)
            mvcBgHeaderHeaderImgTwo.borderColor = Color.parseColor("#B3B3B3")
            val mvcHeaderBzLayout = findViewById<ConstraintLayout>(R.id.mvc_header_bz_layout)
            mvcHeaderBzLayout.visibility = View.VISIBLE
            val mvcBgHeaderTimeDelayView = findViewById<TextView>(R.id.mvc_bg_header_time_delay_view)
            mvcBgHeaderTimeDelayView.setTextColor(Color.parseColor("#5F5F5F"))
            val mvcBgHeaderNameViewTwoTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
            mvcBgHeaderNameViewTwoTwo.setTextColor(Color.parseColor("#CDCDCD"))
            val mvcBgHeaderNameViewTwoTwoo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
            mvcBgHeaderNameViewTwoTwoo.background = resources.getDrawable(R.drawable.cs_gray_bg)
            val mvcBgHeaderTimeDelayViewTwo = findViewById<TextView>(R.id.mvc_bg_header_time_delay_view)
            mvcBgHeaderTimeDelayViewTwo.setTextColor(Color.parseColor("#5F5F5F"))
            val mvcBgHeaderTimePayTwooo = findViewById<TextView>(R.id.mvc_bg_header_time_pay_continue_view)
            mvcBgHeaderTimePayTwooo.visibility = View.GONE
            var oldviplevel = UserSPHelper.get(this, "oldviplevel", "no") as String
            val oldExpireday = UserSPHelper.get(this, "oldExpireday", "no") as String
            // Only a stored oldviplevel of "2" shows the expired text with oldExpireday days. Any
            // other value, including the fallback "no", shows the other message.
            if (oldviplevel.equals("2")) {
                val mvcBgHeaderTimeDelayViewTwoo = findViewById<TextView>(R.id.mvc_bg_header_time_delay_view)
                mvcBgHeaderTimeDelayViewTwoo.text = "您的会员已过期" + oldExpireday + "天"
            } else {
                val mvcBgHeaderTimeDelayViewTwoo = findViewById<TextView>(R.id.mvc_bg_header_time_delay_view)
                mvcBgHeaderTimeDelayViewTwoo.text = "您还不是青禾会员"
            }
        } else {
            // This lookup falls back to "no", so an unset type picks the second background. The
            // label lookup further down falls back to "1" and therefore picks the first label.
            val memberType = UserSPHelper.get(this, "medicalStatusYesMemberType", "no") as String
            if (memberType.equals("1")) {
                val mvcBgHeaderAddImg = findViewById<ImageView>(R.id.mvc_bg_header_add_img)
                mvcBgHeaderAddImg.setImageResource(R.mipmap.cs_center_vip_bg)
            } else {
                val mvcBgHeaderAddImg = findViewById<ImageView>(R.id.mvc_bg_header_add_img)
                mvcBgHeaderAddImg.setImageResource(R.mipmap.cs_center_ry_vip_bg)
            }
            val mvcBgHeaderHeaderImgTwo = findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two)
            mvcBgHeaderHeaderImgTwo.borderColor = Color.parseColor("#E0C899")
            val mvcHeaderBzLayout = findViewById<ConstraintLayout>(R.id.mvc_header_bz_layout)
            mvcHeaderBzLayout.visibility = View.GONE
            val mvcBgHeaderTimeDelayView = findViewById<TextView>(R.id.mvc_bg_header_time_delay_view)
            mvcBgHeaderTimeDelayView.setTextColor(Color.parseColor("#A08044"))
            val mvcBgHeaderNameViewTwoTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
            mvcBgHeaderNameViewTwoTwo.setTextColor(Color.parseColor("#FFFFFF"))
            val mvcBgHeaderNameViewTwoTwoo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
            mvcBgHeaderNameViewTwoTwoo.background = resources.getDrawable(R.drawable.cs_gold_bg)
            val mvcBgHeaderNameViewTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two)
            mvcBgHeaderNameViewTwo.setTextColor(Color.parseColor("#56310B"))
            val mvcBgHeaderTimeDelayViewTwo = findViewById<TextView>(R.id.mvc_bg_header_time_delay_view)
            mvcBgHeaderTimeDelayViewTwo.setTextColor(Color.parseColor("#A08044"))
            val mvcBgHeaderTimePayTwooo = findViewById<TextView>(R.id.mvc_bg_header_time_pay_continue_view)
            mvcBgHeaderTimePayTwooo.visibility = View.GONE
            val expiredateval = UserSPHelper.get(this, "expiredateval", "no") as String
            // The date line is written only when expiredateval is stored. Otherwise the layout's
            // own text stays.
            if (!expiredateval.equals("no")) {
                val mvcBgHeaderTimeDelayViewTwoo = findViewById<TextView>(R.id.mvc_bg_header_time_delay_view)
                mvcBgHeaderTimeDelayViewTwoo.text = "$expiredateval" + "到期，续费后有效期将延长"
            }
        }

        // Sets a first label from preferences. In renewal mode setRewNewData later replaces it
        // from the first product's name. In expired mode this label stays.
        var memberType = UserSPHelper.get(this, "medicalStatusYesMemberType", "1") as String
        if (memberType.equals("1")) {
            val mvcBgHeaderNameViewTwoTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
            mvcBgHeaderNameViewTwoTwo.text = "祥云"
        } else {
            val mvcBgHeaderNameViewTwoTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two_two)
            mvcBgHeaderNameViewTwoTwo.text = "如意"
        }
        // The SKU list scrolls horizontally. Its list starts empty and is filled through
        // addAllData when a load succeeds.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        val mvcHeaderXyRecycleview = findViewById<RecyclerView>(R.id.mvc_header_xy_recycleview)
        mvcHeaderXyRecycleview.setLayoutManager(linearLayoutManager)
        val serviceList: MutableList<ProductSkuListResponses> = ArrayList()
        serviceAdapter = ServiceTwoAdapter(this, serviceList)
        val mvcHeaderXyRecycleviewQ = findViewById<RecyclerView>(R.id.mvc_header_xy_recycleview)
        mvcHeaderXyRecycleviewQ.adapter = serviceAdapter
        val teQuanLists: MutableList<CardRightsLists?> = ArrayList()
        // A four-column vertical grid, which matches the eight-entry cap used by every loader (two
        // rows).
        val teQuanGridLayoutManager = GridLayoutManager(this, 4)
        teQuanGridLayoutManager.setAutoMeasureEnabled(true)
        teQuanGridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val mvcHeaderTyItemRecycleview = findViewById<RecyclerView>(R.id.mvc_header_ty_item_recycleview)
        mvcHeaderTyItemRecycleview.layoutManager = teQuanGridLayoutManager
        tequanAdapter = TeQuanAdapter(this, teQuanLists)
        val mvcHeaderTyItemRecycleviewQ = findViewById<RecyclerView>(R.id.mvc_header_ty_item_recycleview)
        mvcHeaderTyItemRecycleviewQ.adapter = tequanAdapter
        val mineVipPirceDetailView = findViewById<TextView>(R.id.mine_vip_mingxi_detail_view)
        // The popup reads productSkuListResponsesVal with !!, so it opens only after a SKU has
        // been selected.
        mineVipPirceDetailView.setOnClickListener { view: View? ->
            if (productSkuListResponsesVal != null) {
                showPop()
            }
        }
        val mvcHeaderVipHelpView = findViewById<ImageView>(R.id.mvc_header_vip_contact_layout_help)
        mvcHeaderVipHelpView.setOnClickListener { v: View? ->
            val contactDialogFragment = VipDialogFragment.newInstance(null)
            contactDialogFragment.show(supportFragmentManager, "dialog")
        }
        val cmvcScrollview = findViewById<NestedScrollView>(R.id.cmvc_scrollview)
        cmvcScrollview.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val heightCMC = findViewById<RelativeLayout>(R.id.cmvc_header_layout).height
                // The threshold is the header's current height, looked up on every scroll event.
                // Above it the header stays hidden with a transparent status bar. At or past it
                // the header is shown with a solid background and a matching status bar color.
                if (findViewById<NestedScrollView>(R.id.cmvc_scrollview).scrollY < heightCMC) {
                    val alpha = findViewById<NestedScrollView>(R.id.cmvc_scrollview).scrollY / heightCMC * 255
                    val mCmvcHeaderView = findViewById<RelativeLayout>(R.id.cmvc_header_layout)
                    mCmvcHeaderView.setBackgroundColor(Color.argb(alpha, 128, 0, 0))
                    val cmvcHeaderLayout = findViewById<RelativeLayout>(R.id.cmvc_header_layout)
                    cmvcHeaderLayout.visibility = View.GONE
                    ImmersionBar.with(this@MineVipReNewCenterActivity).statusBarColor(R.color._00FFFFFF).init()
                } else {
                    ImmersionBar.with(this@MineVipReNewCenterActivity).statusBarColor(R.color._47ADB8).init()
                    val cmvcHeaderView = findViewById<RelativeLayout>(R.id.cmvc_header_layout)
                    cmvcHeaderView.setBackgroundResource(R.color._47ADB8)
                    val cmvcHeaderLayout = findViewById<RelativeLayout>(R.id.cmvc_header_layout)
                    cmvcHeaderLayout.visibility = View.VISIBLE
                }
                if (scrollY == 0) {
                    Log.e("=====", "滑倒顶部")
                }
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. This only logs.
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    Log.e("=====", "滑倒底部")
                }
            }
        })
        val mineVipAllView = findViewById<TextView>(R.id.mine_vip_all_viwe)
        // Opens the privilege screen in "all" mode with the current productId and skuId, which can
        // still be null if nothing has loaded.
        mineVipAllView.setOnClickListener { view: View? ->
            UmengUtils.commonEvent(this@MineVipReNewCenterActivity, "Membership_Privileges_Click", "会员中心-会员特权-全部特权")
            val allIntent = Intent(this@MineVipReNewCenterActivity, MineVipPowerActivity::class.java)
            allIntent.putExtra("type", "all")
            allIntent.putExtra("productId", productId)
            allIntent.putExtra("productSkuId", skuId)
            startActivity(allIntent)
        }
        try {
            val headerImgUrlWho = UserSPHelper.get(this, "mineheaderimg", "no") as String
            val nickName = UserSPHelper.get(this, "mineheadername", "no") as String
            Log.e("pad_blue", "...mine..vip..center...headerUrlVal=$headerImgUrlWho")
            // "no" is the fallback, meaning nothing is stored, so the bundled default head image
            // is loaded instead of a URL.
            if (!headerImgUrlWho.equals("no")) {
                val mvcBgHeaderHeaderImgTwo = findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two)
                Glide.with(this).load(headerImgUrlWho).into(mvcBgHeaderHeaderImgTwo)
            } else {
                val mvcBgHeaderHeaderImgTwo = findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img_two)
                Glide.with(this).load(R.mipmap.icon_mine_default_head).into(mvcBgHeaderHeaderImgTwo)
            }
            if (!nickName.equals("no")) {
                val mvcBgHeaderNameViewTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two)
                mvcBgHeaderNameViewTwo.text = nickName
            } else {
                val mvcBgHeaderNameViewTwo = findViewById<TextView>(R.id.mvc_bg_header_name_view_two)
                mvcBgHeaderNameViewTwo.text = "青禾健康新用户"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val mvcDetailSumitNewVip = findViewById<TextView>(R.id.mvc_detail_sumit_new_pay)
        // Starts an order for whatever skuId the last load or tap left. Its result comes back
        // through initViewPayBack.
        mvcDetailSumitNewVip.setOnClickListener { v: View? -> NewPayProxy(this).createOrder(10, skuId, initViewPayBack(this)) }
    }

    /**
     * Status 2000 stores the order number for action to check later. 4000 shows a failure toast,
     * and any other status is ignored. The activity passed in is used only as the toast context.
     */
    private fun initViewPayBack(mineVipReNewCenterActivity: MineVipReNewCenterActivity): PayBackInterface {
        return object : PayBackInterface {
            override fun getOrderNum(orderNum: String, status: Int) {
                if (status == 2000) {
                    orderNumVal = orderNum
                } else if (status == 4000) {
                    Toast.makeText(mineVipReNewCenterActivity, "微信支付失败，请重试!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Bottom sheet with the price breakdown for the selected SKU. It uses the current mode's deposit
     * rule: in expired mode an empty or non-"1" status shows and adds the deposit, in renewal mode
     * only a non-empty, non-"1" status does. The first values read (metric,
     * minSize, heightPixels) do not affect the layout.
     */
    fun showPop() {
        val metric = DisplayMetrics()
        val widthPixelss = metric.widthPixels
        val heightPixelss = metric.heightPixels
        val minSize = Math.min(widthPixelss, heightPixelss)
        val heightPixels = getHeightPixels(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.bottom_pop_layout, null)
        val priceFir = contentView.findViewById<TextView>(R.id.pop_detai_three)
        val totalPriceTwo = contentView.findViewById<TextView>(R.id.pop_detai_three_r)
        val totalPricefIVE = contentView.findViewById<TextView>(R.id.pop_detai_three_r_r)
        val promotionPricefive = contentView.findViewById<TextView>(R.id.pop_detai_five_r)
        val totalShengJin = contentView.findViewById<TextView>(R.id.mvc_total_intro_red_pop)
        val mvcSecurityShengJin = contentView.findViewById<TextView>(R.id.mvc_save_intro_pop)
        val mvcSecuritySubmit = contentView.findViewById<TextView>(R.id.mvc_save_pop_submit)
        val promotionPriceFour = contentView.findViewById<TextView>(R.id.pop_detai_four)
        val promotionPricefiveOne = contentView.findViewById<TextView>(R.id.pop_detai_five)
        val promotionPriceFive = contentView.findViewById<TextView>(R.id.pop_detai_five_r)
        // adapterType 0 picks the first tier prefix and any other value picks the second.
        // serviceTime is appended through a safe call, so a null value prints as "null".
        if (adapterType == 0) {
            priceFir.text = "祥云级健康保障服务 " + productSkuListResponsesVal?.serviceTime + '天'
        } else {
            priceFir.text = "如意级健康保障服务 " + productSkuListResponsesVal?.serviceTime + '天'
        }
        totalPriceTwo.text = "￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!))
        totalPricefIVE.text = "￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
        // Worked example for the expired branch: an empty status, promotion "19900" and deposit
        // "5000" make the total divideV(24900) and the deposit line divideV(5000), and the three
        // deposit rows become visible.
        if (securityDepositStatusVal.isNullOrEmpty() && fromType == 0) {
            totalShengJin.text = "￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
            promotionPricefive.text = "￥ " + BgUtil.divideV(Integer.parseInt(securityDepositAmountVal!!))
            promotionPriceFour.visibility = View.VISIBLE
            promotionPricefiveOne.visibility = View.VISIBLE
            promotionPriceFive.visibility = View.VISIBLE
        } else {
            if (securityDepositStatusVal.isNullOrEmpty() || securityDepositStatusVal == "1") {
                totalShengJin.text = "￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
                promotionPriceFour.visibility = View.GONE
                promotionPricefiveOne.visibility = View.GONE
                promotionPriceFive.visibility = View.GONE
            } else {
                totalShengJin.text = "￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!))
                promotionPricefive.text = "￥ " + BgUtil.divideV(Integer.parseInt(securityDepositAmountVal!!))
                promotionPriceFour.visibility = View.VISIBLE
                promotionPricefiveOne.visibility = View.VISIBLE
                promotionPriceFive.visibility = View.VISIBLE
            }
        }
        // The saved line ignores the deposit. For example, price "29900" and promotion "19900"
        // give divideV(10000).
        mvcSecurityShengJin.text = "已省 ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!))
        // The popup's own pay button starts the same kind of order as the screen's button, with
        // its own callback.
        mvcSecuritySubmit.setOnClickListener { v -> NewPayProxy(this).createOrder(10, skuId, showPopPayBack(this)) }
        val mvcBotomLayout = findViewById<ConstraintLayout>(R.id.mvc_botom_layout)
        val location = IntArray(2)
        mvcBotomLayout.getLocationOnScreen(location)

        // Full width, height of its content, shown at the bottom of the window anchored on
        // mvc_botom_layout. Being focusable and outside-touchable with a background drawable lets
        // a tap outside the popup close it.
        val popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        this.popupWindow = popupWindow
        this.popupWindow!!.isFocusable = true
        this.popupWindow?.setBackgroundDrawable(BitmapDrawable())
        this.popupWindow?.isOutsideTouchable = true
        this.popupWindow?.isTouchable = true
        this.popupWindow?.showAtLocation(mvcBotomLayout, Gravity.BOTTOM, 0, 0)
        val itemTotalPrice = contentView.findViewById<TextView>(R.id.pop_detai_three_r)
        // Assigning paint.flags replaces every paint flag instead of adding one, so anti-aliasing
        // has to be switched back on in the next line.
        itemTotalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
        itemTotalPrice.paint.isAntiAlias = true //抗锯齿
        val popCloseview = contentView.findViewById<View>(R.id.pop_empty_view)
        // Both the empty area and the close button dismiss through the field, so they act on the
        // popup most recently shown.
        popCloseview.setOnClickListener { v: View? -> this.popupWindow?.dismiss() }
        val popCloseviewi = contentView.findViewById<View>(R.id.pop_detai_one_close)
        popCloseviewi.setOnClickListener { v: View? -> this.popupWindow?.dismiss() }
    }

    /**
     * Fills a fresh DisplayMetrics from the default display and returns its width in pixels.
     */
    fun getWidthPixels(activity: Activity): Int {
        val metric = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metric)
        return metric.widthPixels
    }

    /**
     * Measures the view with UNSPECIFIED for both width and height, so the result is the height
     * the view asks for with no parent limits, not its laid-out height.
     */
    fun getViewHeight(view: View): Int {
        val w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        view.measure(w, h)
        return view.measuredHeight
    }

    /**
     * Same lookup as getWidthPixels, returning the height in pixels. showPop reads it, but the
     * popup size does not use it.
     */
    fun getHeightPixels(activity: Activity): Int {
        val metric = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metric)
        return metric.heightPixels
    }

    /**
     * Same handling as initViewPayBack, for orders started from the popup: status 2000 stores the
     * order number, and 4000 shows the failure toast.
     */
    private fun showPopPayBack(mineVipReNewCenterActivity: MineVipReNewCenterActivity): PayBackInterface {
        return object : PayBackInterface {
            override fun getOrderNum(orderNum: String, status: Int) {
                if (status == 2000) {
                    orderNumVal = orderNum
                } else if (status == 4000) {
                    Toast.makeText(mineVipReNewCenterActivity, "微信支付失败，请重试!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Runs on the main thread for every PaySuccesEvent posted while this activity is registered.
     * Type 0 asks NewPayProxy for the status of orderNumVal, which may still be null if no order
     * callback has reported 2000. Any other type shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun action(paysuccesEvent: PaySuccesEvent) {
        if (paysuccesEvent.getType() == 0) {
            NewPayProxy(this).checkOderStatus(this, orderNumVal, object : PayResultInterface {
                override fun checkVal(orderResult: PayOrderResult?) {
                    if (orderResult != null) {
                        if (orderResult.code == 2000) {
                            if (orderResult.data != null) {
                                // Only data "20" leaves this screen: it opens
                                // MineVipCenterTwoActivity and finishes this one. "10", "30" and
                                // "40" each show their own toast, and any other value does
                                // nothing.
                                if (orderResult.data == "20") {
                                    val intent = Intent(this@MineVipReNewCenterActivity, MineVipCenterTwoActivity::class.java)
                                    startActivity(intent)
                                    finish()
                                } else if (orderResult.data == "10") {
                                    Toast.makeText(this@MineVipReNewCenterActivity, "未支付", Toast.LENGTH_SHORT).show()
                                } else if (orderResult.data == "30") {
                                    Toast.makeText(this@MineVipReNewCenterActivity, "已关闭", Toast.LENGTH_SHORT).show()
                                } else if (orderResult.data == "40") {
                                    Toast.makeText(this@MineVipReNewCenterActivity, "支付失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            // A non-2000 code shows the server msg. A null orderResult is ignored.
                            Toast.makeText(this@MineVipReNewCenterActivity, orderResult.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
        } else {
            Toast.makeText(this, "微信支付失败，请重试!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so that EventBus stops holding and calling a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
