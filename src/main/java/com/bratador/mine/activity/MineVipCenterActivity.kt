/*
 * Shows the membership purchase screen: it loads member products, SKUs and privileges from the
 * server, lets the user switch between two product tiers and pick a SKU, shows the price and
 * deposit totals, and starts an order. onCreate sets up the lists and static handlers in initView,
 * then requests the page with initData and the deposit statement with getIntroduce; initData
 * passes a successful result to setData, which fills both adapters and computes the totals. The
 * selection lives in the fields productId, skuId, adapterType, productSkuListResponsesVal and the
 * two securityDeposit fields, which setData, showPop and both buy buttons read. The order number
 * saved by the order callback is checked later in action when an EventBus PaySuccesEvent arrives,
 * and status "20" moves on to MineVipCenterTwoActivity.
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
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bratador.base.bean.PaySuccesEvent
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.UmengUtils
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.R
import com.bratador.mine.adapter.ServiceTwoAdapter
import com.bratador.mine.adapter.TeQuanAdapter
import com.bratador.mine.bean.CardResponse
import com.bratador.mine.bean.MineIntroductionResponse
import com.bratador.mine.bean.MineVipCenterResponse
import com.bratador.mine.bean.MineVipCenterTwoResponse
import com.bratador.mine.bean.PayOrderResult
import com.bratador.mine.util.BgUtil
import com.bratador.mine.util.NewPayProxy
import com.bratador.mine.util.PayBackInterface
import com.bratador.mine.util.PayResultInterface
import com.bratador.mine.widget.VipDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * Registered with EventBus from onCreate to onDestroy so action receives payment events; every
 * view is bound lazily by id, so each lookup happens on first use, after setContentView has run.
 */
class MineVipCenterActivity : AppCompatActivity() {
    private val common_back by lazy { findViewById<View>(R.id.common_back) }
    private val common_back_in by lazy { findViewById<View>(R.id.common_back_in) }
    /**
     * Header bar that the scroll listener hides or shows, compared against its own height.
     */
    private val cmvc_header_layout by lazy { findViewById<View>(R.id.cmvc_header_layout) }
    private val cmvc_scrollview by lazy { findViewById<NestedScrollView>(R.id.cmvc_scrollview) }
    private val mine_vip_all_viwe by lazy { findViewById<View>(R.id.mine_vip_all_viwe) }
    private val mine_vip_mingxi_detail_view by lazy { findViewById<View>(R.id.mine_vip_mingxi_detail_view) }
    private val mvc_bg_header_header_img by lazy { findViewById<RoundedImageView>(R.id.mvc_bg_header_header_img) }
    private val mvc_bg_header_name_view by lazy { findViewById<TextView>(R.id.mvc_bg_header_name_view) }
    private val mvc_bg_header_not_vip_view by lazy { findViewById<TextView>(R.id.mvc_bg_header_not_vip_view) }
    private val mvc_bg_ry_view by lazy { findViewById<TextView>(R.id.mvc_bg_ry_view) }
    private val mvc_bg_ry_view_line by lazy { findViewById<View>(R.id.mvc_bg_ry_view_line) }
    private val mvc_bg_yj_view by lazy { findViewById<TextView>(R.id.mvc_bg_yj_view) }
    private val mvc_bg_yj_view_line by lazy { findViewById<View>(R.id.mvc_bg_yj_view_line) }
    /**
     * Anchor view for the price detail popup that showPop opens.
     */
    private val mvc_botom_layout by lazy { findViewById<View>(R.id.mvc_botom_layout) }
    /**
     * Privilege grid fed by tequanAdapter, with four columns and at most eight items.
     */
    private val mvc_header_ty_item_recycleview by lazy { findViewById<RecyclerView>(R.id.mvc_header_ty_item_recycleview) }
    private val mvc_header_vip_center_view by lazy { findViewById<View>(R.id.mvc_header_vip_center_view) }
    private val mvc_header_vip_contact_layout_help by lazy { findViewById<View>(R.id.mvc_header_vip_contact_layout_help) }
    /**
     * Deposit notice text, rebuilt in setData from the selected product's securityDepositAmount.
     */
    private val mvc_header_vip_contact_layout_yajin_view by lazy { findViewById<TextView>(R.id.mvc_header_vip_contact_layout_yajin_view) }
    private val mvc_header_vip_content_view by lazy { findViewById<TextView>(R.id.mvc_header_vip_content_view) }
    /**
     * Horizontal SKU list fed by serviceAdapter.
     */
    private val mvc_header_xy_recycleview by lazy { findViewById<RecyclerView>(R.id.mvc_header_xy_recycleview) }
    /**
     * mvc_save_intro shows price minus promotionPrice and mvc_total_intro_red shows the amount to
     * pay; both setData and the SKU click listener write them.
     */
    private val mvc_save_intro by lazy { findViewById<TextView>(R.id.mvc_save_intro) }
    private val mvc_total_intro_red by lazy { findViewById<TextView>(R.id.mvc_total_intro_red) }
    private val mvc_vip_create_order_submit by lazy { findViewById<View>(R.id.mvc_vip_create_order_submit) }
    private var isAnimate = false
    /**
     * Holds the latest popup built by showPop so that its close views can dismiss it; each showPop
     * call replaces it.
     */
    var popupWindow: PopupWindow? = null
    /**
     * 0 after the mvc_bg_yj_view tab and 1 after the mvc_bg_ry_view tab; it is passed to
     * serviceAdapter and picks the popup title in showPop.
     */
    var adapterType = 0
    /**
     * SKU id sent to createOrder and to MineVipPowerActivity; it comes from the SKU marked
     * defaultSelection "1" or from a SKU click.
     */
    var skuId: String? = null
    /**
     * Null on the first load, so initData sends no productId and setData adopts the first listed
     * product; the tier tabs set it before they reload.
     */
    var productId: String? = null
    /**
     * Deposit statement text from getIntroduce; the help view shows it in a VipDialogFragment, or
     * requests it again while it is still null or empty.
     */
    var showIntroDuceVal: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_vip_center)
// 参数是要注册的订阅者
        EventBus.getDefault().register(this)
        // The status bar starts with the _00FFFFFF colour, and the scroll listener switches
        // between this and _47ADB8.
        ImmersionBar.with(this)
                .statusBarColor(R.color._00FFFFFF)
                .init()

        // initView must run before initData because setData writes into serviceAdapter and
        // tequanAdapter, which are created there; with null adapters the ?.let calls would skip
        // silently.
        initView()
        initData()
        getIntroduce()
    }

    /**
     * Created in initView with an empty list; setData hands it the SKU list on every load.
     */
    var serviceAdapter: ServiceTwoAdapter? = null
    /**
     * Requests the membership page for the current productId using the stored token and passes a
     * successful body to setData; the tier tabs call it again after they change productId and
     * adapterType.
     */
    fun initData() {
        val userid = UserSPHelper.get(this@MineVipCenterActivity, "userid", 0) as Int
        // Falls back to "no" when no token is stored, and the request is still sent with that
        // value in the Authorization header.
        var token = UserSPHelper.get(this@MineVipCenterActivity, "token", "no") as String
        var params = HttpParams()
        productId?.let { params.put("productId", it) }
        params.put("version","3.1.29")
        OkGo.get<String>(Urls.BASE_URL_NEW + "/user/member/get/membership/expired")
                .headers("Authorization", token)
                .params(params)
                .tag(this@MineVipCenterActivity)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        var data = response.body()
                        Log.e("pad_blue", "pad_blue=" + data)

                        // A null body is ignored without any message.
                        if (data != null) {
                            var gson = Gson()
                            // Any exception thrown while parsing or inside setData, for example
                            // parseInt on a non-numeric price or a !! on a missing field, lands in
                            // this catch and is only printed, which can leave the screen partly
                            // filled.
                            try {
                                var commonResponse = gson.fromJson(data, MineVipCenterResponse::class.java)
                                Log.e("pad_blue", "commonResponse=" + commonResponse)
                                // Only code 2000 counts as success; any other code shows the
                                // server msg as a toast.
                                if (commonResponse.code == 2000) {
                                    setData(commonResponse.data!!)
                                } else {
                                    Toast.makeText(this@MineVipCenterActivity, commonResponse.msg, Toast.LENGTH_SHORT).show()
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
     * Converts the per-SKU privileges into the CardRightsLists type that the grid adapter takes,
     * keeping at most the first eight: 11 items give items 0 to 7, and 5 items give all five. Only
     * icon, name and rightsId are copied, so items from this path reach the privilege click
     * handler in setData with null content, contentPic and headPic.
     */
    fun setCardData(data: List<CardResponse.CardData>?) {
        // getCardData only calls this with a non-null, non-empty list, which the !! relies on.
        if (data!!.size > 8) {
            var dataList = ArrayList<MineVipCenterResponse.CardRightsLists>()
            for (i in 0 until 8) {
                var item = data.get(i)
                var lists = MineVipCenterResponse.CardRightsLists()
                lists.icon = item.icon
                lists.name = item.name
                lists.rightsId = item.rightsId
                dataList.add(lists)
            }
            tequanAdapter?.let { it.addAllData(dataList) }
        } else {
            var dataList = ArrayList<MineVipCenterResponse.CardRightsLists>()
            for (item in data) {
                var lists = MineVipCenterResponse.CardRightsLists()
                lists.icon = item.icon
                lists.name = item.name
                lists.rightsId = item.rightsId
                dataList.add(lists)
            }
            tequanAdapter?.let { it.addAllData(dataList) }
        }
    }

    /**
     * Applies one membership response: the privilege grid, the deposit notice for the selected
     * product, the SKU list and its default selection, the price texts, and the click handlers for
     * SKUs, privileges and the two tier tabs. It runs again after every tier switch, so the view
     * click listeners set here are replaced each time and always capture the latest data.
     */
    fun setData(data: MineVipCenterResponse.MineVipCenterData) {
        var dataList = ArrayList<MineVipCenterResponse.CardRightsLists>()
        // A null productMemberCardRightsLists counts as size 0 here, so the else-if's null check
        // skips the grid update and the rest of setData still runs.
        if ((data.productMemberCardRightsLists?.size ?: 0) > 8) {
            // Same eight-item cap as setCardData; a list of 12 passes items 0 to 7.
            for (i in 0 until 8)
                dataList.add(data.productMemberCardRightsLists!![i])
            tequanAdapter?.let { it.addAllData(dataList) }
        } else if (data.productMemberCardRightsLists != null) {
            tequanAdapter?.let { it.addAllData(data.productMemberCardRightsLists!!) }

        }
        // Deposit values come from the product list, not from the SKU list; when that list is null
        // or empty this block is skipped and the deposit fields keep their previous values.
        if (data.productMemberCardListResponse != null && data.productMemberCardListResponse?.productListResponseList != null &&
                !data.productMemberCardListResponse?.productListResponseList!!.isEmpty()) {
            // First load: the first product becomes the selection and supplies the deposit status
            // and amount.
            if (productId.isNullOrEmpty()) {
                productId = data.productMemberCardListResponse?.productListResponseList!!.get(0)?.productId

                securityDepositStatusVal = data.productMemberCardListResponse?.productListResponseList!!.get(0).securityDepositStatus
                // securityDepositAmount must be an integer string for parseInt, and the notice
                // shows BgUtil.divideV of that number.
                mvc_header_vip_contact_layout_yajin_view.setText("首次开通会员服务，需预存智能设备押金" + BgUtil.divideV(Integer.parseInt(data.productMemberCardListResponse?.productListResponseList!!.get(0).securityDepositAmount!!)) + "元")

                securityDepositAmountVal = data.productMemberCardListResponse?.productListResponseList!!.get(0).securityDepositAmount

            } else {
                // With a productId set by a tier tab, the matching product supplies the notice and
                // the deposit fields; if no product matches, the previous values remain.
                for (item in data.productMemberCardListResponse?.productListResponseList!!) {
                    // item.productId!! throws as soon as a listed product has no id.
                    if (item != null && item.productId!! == productId) {
                        mvc_header_vip_contact_layout_yajin_view.setText("首次开通会员服务，需预存智能设备押金" + BgUtil.divideV(Integer.parseInt(item.securityDepositAmount!!)) + "元")

                        securityDepositAmountVal = item.securityDepositAmount
                        securityDepositStatusVal = item.securityDepositStatus
                    }
                }
            }

        }

        // The SKU list goes to serviceAdapter together with adapterType, and the SKU with
        // defaultSelection "1" becomes the current selection. If several are marked, the last one
        // wins; if none is, the previous selection and skuId remain.
        if (data.productMemberCardListResponse != null && data.productMemberCardListResponse?.productSkuListResponses != null) {
            serviceAdapter?.let { it.addAllData(data.productMemberCardListResponse?.productSkuListResponses, adapterType) }
            for (item in data.productMemberCardListResponse?.productSkuListResponses!!) {
                // defaultSelection!! requires every non-null SKU to carry that field.
                if (item != null && item.defaultSelection!! == "1") {
                    productSkuListResponsesVal = item
                    skuId = item.productSkuId
                }
            }

        }

        // With deposit status "1" the amount to pay is promotionPrice alone, otherwise
        // promotionPrice plus the deposit; the saved amount is price minus promotionPrice in every
        // branch. Example: price 300, promotionPrice 200 and deposit 100 give divideV(300) to pay
        // and divideV(100) saved when the status is not "1", and divideV(200) to pay when it is.
        if (productSkuListResponsesVal != null && !securityDepositStatusVal.isNullOrEmpty()) {
            if (securityDepositStatusVal == "1") {
                mvc_total_intro_red.setText("￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
                mvc_save_intro.setText("已省  ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
            } else {
                mvc_total_intro_red.setText("￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!)))
                mvc_save_intro.setText("已省  ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
            }


        } else if (productSkuListResponsesVal != null) {
            // With no deposit status the deposit is still added, so securityDepositAmountVal must
            // already hold an integer string here.
            mvc_total_intro_red.setText("￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!)))
            mvc_save_intro.setText("已省  ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
        }
        // Picking a SKU stores it as the selection, reloads the privilege grid for that SKU, and
        // recomputes the same totals as above using the current deposit values.
        serviceAdapter?.setServiceClickListener(adapterType, object : ServiceTwoAdapter.ServiceClickListener {
            override fun onItemClick(productSkuListResponses: MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses?) {
                productSkuListResponsesVal = productSkuListResponses
                skuId = productSkuListResponses?.productSkuId
                // getCardData answers asynchronously, so the grid refreshes after the price texts
                // below have already changed.
                getCardData(productSkuListResponses?.productSkuId!!)
                if (productSkuListResponsesVal != null && !securityDepositStatusVal.isNullOrEmpty()) {
                    if (securityDepositStatusVal == "1") {
                        mvc_total_intro_red.setText("￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
                        mvc_save_intro.setText("已省  ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
                    } else {
                        mvc_total_intro_red.setText("￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!)))
                        mvc_save_intro.setText("已省  ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
                    }

                } else if (productSkuListResponsesVal != null) {
                    mvc_total_intro_red.setText("￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!)))
                    mvc_save_intro.setText("已省  ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
                }
            }
        })
        // Opening a privilege copies its fields into the MineVipCenterTwoResponse type that
        // MineVipPowerActivity receives as the "model" extra, along with the current productId,
        // skuId and type "one".
        tequanAdapter?.setTqClickListener(object : TeQuanAdapter.TQClickListener {
            override fun onItemClick(mineVipCenterResponse: MineVipCenterResponse.CardRightsLists?, position: Int) {
                var intent = Intent(this@MineVipCenterActivity, MineVipPowerActivity::class.java)
                try {
                    // The event name uses the 1-based position, so position 2 gives
                    // Membership_Privilege3_Click; a failure here is printed and does not stop the
                    // navigation.
                    UmengUtils.commonEvent( this@MineVipCenterActivity, "Membership_Privilege"+(position+1)+"_Click", "会员中心-会员特权-权益"+(position+1))
                }catch (e:Exception){
                    e.printStackTrace()
                }
                var lists = MineVipCenterTwoResponse.ProductMemberCardRightsLists()
                lists.name = mineVipCenterResponse?.name
                lists.rightsId = mineVipCenterResponse?.rightsId
                lists.content = mineVipCenterResponse?.content
                lists.contentPic = mineVipCenterResponse?.contentPic
                lists.headPic = mineVipCenterResponse?.headPic
                lists.icon = mineVipCenterResponse?.icon

                intent.putExtra("productId", productId)
                intent.putExtra("productSkuId", skuId)
                intent.putExtra("type", "one")
                // The explicit cast selects the Serializable overload of putExtra.
                intent.putExtra("model", lists as Serializable)
                startActivity(intent)
            }

        })
        // The service description is set only when the response carries one; otherwise the
        // previous text stays.
        data.serviceDescriptionObjResponse?.let {
            mvc_header_vip_content_view.setText(it.content)
        }
        // Tier tab 0 highlights itself, picks the product whose name contains "祥云", and reloads
        // through initData with adapterType 0; the reload happens only when the product list
        // exists.
        mvc_bg_yj_view.setOnClickListener {
            mvc_bg_yj_view.setTextColor(resources.getColor(R.color._47ADB8))
            mvc_bg_yj_view_line.setBackgroundResource(R.color._47ADB8)
            mvc_bg_ry_view.setTextColor(resources.getColor(R.color._C3C3C3))
            mvc_bg_ry_view_line.setBackgroundResource(R.color._C3C3C3)
            mvc_bg_ry_view_line.setVisibility(View.INVISIBLE)
            mvc_bg_yj_view_line.setVisibility(View.VISIBLE)
            if (data.productMemberCardListResponse != null &&
                    data.productMemberCardListResponse?.productListResponseList != null) {
                for (item in data.productMemberCardListResponse?.productListResponseList!!) {
                    // If several names match, the last match becomes productId; if none matches,
                    // productId keeps its old value and the reload shows the same product again.
                    if (item != null && item.name!!.contains("祥云")) {
                        productId = item.productId
                    }
                }
                adapterType = 0
                initData()
            }
        }
        // Tier tab 1 mirrors tab 0 with "如意" and adapterType 1, but it calls initData even when
        // the product list is missing.
        mvc_bg_ry_view.setOnClickListener {
            mvc_bg_yj_view.setTextColor(resources.getColor(R.color._C3C3C3))
            mvc_bg_yj_view_line.setBackgroundResource(R.color._C3C3C3)
            mvc_bg_ry_view.setTextColor(resources.getColor(R.color._47ADB8))
            mvc_bg_ry_view_line.setBackgroundResource(R.color._47ADB8)
            mvc_bg_ry_view_line.setVisibility(View.VISIBLE)
            mvc_bg_yj_view_line.setVisibility(View.INVISIBLE)
            if (data.productMemberCardListResponse != null &&
                    data.productMemberCardListResponse?.productListResponseList != null) {
                for (item in data.productMemberCardListResponse?.productListResponseList!!) {
                    if (item != null && item.name!!.contains("如意")) {
                        productId = item.productId
                    }
                }
            }
            adapterType = 1
            initData()

        }
    }


    /**
     * Loads the text for dictType DepositStatement into showIntroDuceVal; nothing is shown when it
     * arrives, and the help view displays it on its next tap.
     */
    fun getIntroduce() {
        var token = UserSPHelper.get(this@MineVipCenterActivity, "token", "no") as String
        var params = HttpParams()
        params.put("dictType", "DepositStatement")
        OkGo.get<String>(Urls.BASE_URL_NEW + "/user/dict/queryUserDictDataNewResponse")
                .headers("Authorization", token)
                .params(params)
                .tag(this@MineVipCenterActivity)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        var data = response.body()
                        Log.e("pad_bluesss", "pad_bluesss=" + data)

                        if (data != null) {
                            var gson = Gson()
                            try {
                                var commonResponse = gson.fromJson(data, MineIntroductionResponse::class.java)
                                Log.e("pad_blue", "commonResponse=" + commonResponse)
                                if (commonResponse.code == 2000) {

                                    // A null or empty data makes the help view request the text
                                    // again on every tap.
                                    showIntroDuceVal = commonResponse.data;
                                } else {
                                    Toast.makeText(this@MineVipCenterActivity, commonResponse.msg, Toast.LENGTH_SHORT).show()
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
     * Grid adapter created in initView; setData and setCardData both feed it.
     */
    var tequanAdapter: TeQuanAdapter? = null
    /**
     * Requests the privileges for one SKU and passes a non-empty list to setCardData; an empty or
     * null list leaves the grid as it was.
     */
    fun getCardData(skuId: String) {
        val userid = UserSPHelper.get(this@MineVipCenterActivity, "userid", 0) as Int
        var token = UserSPHelper.get(this@MineVipCenterActivity, "token", "no") as String
        var params = HttpParams()
        params.put("productSkuId", skuId)

        OkGo.get<String>(Urls.BASE_URL_NEW + "/user/member/get/member/card/rights/bySkuId")
                .headers("Authorization", token)
                .params(params)
                .tag(this@MineVipCenterActivity)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        var data = response.body()
                        Log.e("pad_blue", "product_skuid=" + data)

                        if (data != null) {
                            var gson = Gson()
                            try {
                                var commonResponse = gson.fromJson(data, CardResponse::class.java)
                                Log.e("pad_blue", "commonResponse=" + commonResponse)
                                if (commonResponse.code == 2000) {

                                    if (commonResponse.data != null && !commonResponse.data!!.isEmpty())

                                        setCardData(commonResponse.data!!)
                                } else {
                                    Toast.makeText(this@MineVipCenterActivity, commonResponse.msg, Toast.LENGTH_SHORT).show()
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
     * Runs once from onCreate before any data arrives: it attaches empty adapters to both lists,
     * sets the static click handlers and the header scroll effect, and fills the user header from
     * stored preferences.
     */
    fun initView() {
        common_back_in.setOnClickListener {
            finish()
        }
        common_back.setOnClickListener {
            finish()
        }

        mvc_header_vip_center_view.setOnClickListener {
            startActivity(Intent(this@MineVipCenterActivity, VipAgreementActivity::class.java))
        }
        var linearLayoutManager = LinearLayoutManager(this@MineVipCenterActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        mvc_header_xy_recycleview.setLayoutManager(linearLayoutManager)
        var dataList = ArrayList<MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses>()
        serviceAdapter = ServiceTwoAdapter(this@MineVipCenterActivity, dataList)
        mvc_header_xy_recycleview.setAdapter(serviceAdapter)


        var listData = ArrayList<MineVipCenterResponse.CardRightsLists>()
        // Four columns, so the eight-item cap fills at most two rows.
        var gridLayoutManager = GridLayoutManager(this@MineVipCenterActivity, 4);
        gridLayoutManager.setAutoMeasureEnabled(true)
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL)
        mvc_header_ty_item_recycleview.setLayoutManager(gridLayoutManager)
        tequanAdapter = TeQuanAdapter(this@MineVipCenterActivity, listData)
        mvc_header_ty_item_recycleview.setAdapter(tequanAdapter)
        // The price detail opens only after setData or a SKU click has set a selection.
        mine_vip_mingxi_detail_view.setOnClickListener {
            if (productSkuListResponsesVal != null)
                showPop()
        }
        // The first tap may only send the request; the dialog appears on a later tap, once the
        // text has arrived.
        mvc_header_vip_contact_layout_help.setOnClickListener {
            if (showIntroDuceVal.isNullOrEmpty()) {
                getIntroduce()
            } else {
                var bundle = Bundle();
                bundle.putSerializable("vipcontent", showIntroDuceVal);
                val dialogFragment = VipDialogFragment.newInstance(bundle)
                dialogFragment.show(supportFragmentManager, "dialog")
            }
        }
        cmvc_scrollview.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // While scrollY is below the header's height the header stays hidden and the status
            // bar keeps the initial colour; from that height on, the header shows with the _47ADB8
            // background and the status bar takes the same colour. ImmersionBar is set up again on
            // every scroll event in both branches.
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                //scrollY：滑动距离
                val height: Int = cmvc_header_layout.height
                //判断滑动距离与头部高度
                if (cmvc_scrollview.scrollY < height) {
                    val alpha = cmvc_scrollview.scrollY / height * 255
                    cmvc_header_layout.setBackgroundColor(Color.argb(alpha, 0x80, 0x00, 0x00))
                    cmvc_header_layout.setVisibility(View.GONE)
                    ImmersionBar.with(this@MineVipCenterActivity)
                            .statusBarColor(R.color._00FFFFFF)
                            .init()
                } else {
                    ImmersionBar.with(this@MineVipCenterActivity)
                            .statusBarColor(R.color._47ADB8)
                            .init()
                    cmvc_header_layout.setBackgroundResource(R.color._47ADB8)
                    cmvc_header_layout.setVisibility(View.VISIBLE)
                }
                if (scrollY == 0) {
                    //滑动到顶部
                    Log.e("=====", "滑倒顶部")
                }
                // The bottom is reached when scrollY equals the child's height minus the viewport
                // height; both edge checks only log.
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    //滑动到底部
                    Log.e("=====", "滑倒底部")
                }


            }
        })
        // Opens MineVipPowerActivity with type "all" and the current product and SKU ids, which
        // stay null until setData or a tab has set them.
        mine_vip_all_viwe.setOnClickListener {
            var context = this@MineVipCenterActivity
            UmengUtils.commonEvent(context, "Membership_Privileges_Click", "会员中心-会员特权-全部特权")
            var intent = Intent(this@MineVipCenterActivity, MineVipPowerActivity::class.java)
            intent.putExtra("type", "all")
            intent.putExtra("productId", productId)
            intent.putExtra("productSkuId", skuId)
            startActivity(intent)
        }
        try {

            // Avatar URL and name come from stored preferences, where the default "no" marks a
            // missing value and leads to the default image or name; a failure in this block is
            // only printed.
            val headerUrlVal = UserSPHelper.get(this@MineVipCenterActivity, "mineheaderimg", "no") as String
            var headernameVal = UserSPHelper.get(this@MineVipCenterActivity, "mineheadername", "no") as String
            mvc_bg_header_header_img.setBorderColor(Color.parseColor("#FDFDFD"))
            Log.e("pad_blue", "...mine..vip..center...headerUrlVal=" + headerUrlVal)
            if (headerUrlVal != "no")
                Glide.with(this@MineVipCenterActivity).load(headerUrlVal).into(mvc_bg_header_header_img)
            else Glide.with(this@MineVipCenterActivity).load(R.mipmap.icon_mine_default_head).into(mvc_bg_header_header_img)

            if (headernameVal != "no")
                mvc_bg_header_name_view.setText(headernameVal)
            else mvc_bg_header_name_view.setText("青禾新用户")
        }catch (e:Exception){
            e.printStackTrace()
        }


        // oldviplevel "2" shows the expired text with oldExpireday as stored; any other value,
        // including a missing one, shows the not-a-member text.
        val viplevel = UserSPHelper.get(this@MineVipCenterActivity, "oldviplevel", "no") as String
        val overduedays = UserSPHelper.get(this@MineVipCenterActivity, "oldExpireday", "no") as String
        if (viplevel == "2") {

            mvc_bg_header_not_vip_view.setText("您的会员已过期" + overduedays + "天")
        } else {
            mvc_bg_header_not_vip_view.setText("您还不是青禾会员")
        }

        // Creates an order for the current skuId through NewPayProxy; the callback only records
        // the order number, which action checks once the payment event arrives.
        mvc_vip_create_order_submit.setOnClickListener {
            val newPayProxy = NewPayProxy(this@MineVipCenterActivity)
            newPayProxy.createOrder(
                    10,
                    skuId,
                    object : PayBackInterface {

                        override fun createOrder(orderNum: String?) {
                            orderNumVal = orderNum
                        }

                    })


        }

    }


    /**
     * Deposit status of the selected product; "1" keeps the deposit out of the totals in setData
     * and showPop.
     */
    var securityDepositStatusVal: String? = null
    /**
     * Deposit amount as an integer string, parsed wherever a total includes the deposit.
     */
    var securityDepositAmountVal: String? = null
    /**
     * Currently selected SKU; it stays null until a default or clicked SKU exists, and it gates
     * the detail popup.
     */
    var productSkuListResponsesVal: MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses? = null


    /**
     * Builds a bottom price breakdown in a PopupWindow from the selected SKU: a tier title with
     * serviceTime in days, the original price struck through, the promotion price, the deposit
     * rows, the total and a buy button. The deposit rows are hidden when the status is "1" and
     * otherwise show the deposit amount, matching the totals in setData.
     */
    fun showPop() {
        val layout = LayoutInflater.from(this).inflate(R.layout.bottom_pop_layout, null)
        val editDetial = layout.findViewById<TextView>(R.id.pop_detai_three)
        val delTv = layout.findViewById<TextView>(R.id.pop_detai_three_r)
        val hotoneTv = layout.findViewById<TextView>(R.id.pop_detai_three_r_r)
        val hototwoTv = layout.findViewById<TextView>(R.id.pop_detai_five_r)
        val totlVal = layout.findViewById<TextView>(R.id.mvc_total_intro_red_pop)
        val yishengVal = layout.findViewById<TextView>(R.id.mvc_save_intro_pop)

        val buy = layout.findViewById<TextView>(R.id.mvc_save_pop_submit)
        val xsyyh = layout.findViewById<TextView>(R.id.pop_detai_four)
        val yhhj = layout.findViewById<TextView>(R.id.pop_detai_five)
        val hototwoTvTest = layout.findViewById<TextView>(R.id.pop_detai_five_r)
        // Title wording depends only on adapterType.
        if (adapterType == 0) {
            editDetial.setText("祥云级健康保障服务 " + productSkuListResponsesVal?.serviceTime + "天")
        } else {
            editDetial.setText("如意级健康保障服务 " + productSkuListResponsesVal?.serviceTime + "天")
        }
        delTv.setText("￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!)))

        hotoneTv.setText("￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))


        if (securityDepositStatusVal != null && !securityDepositStatusVal.isNullOrEmpty()) {
            if (securityDepositStatusVal == "1") {
                totlVal.setText("￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))
                xsyyh.setVisibility(View.GONE)
                yhhj.setVisibility(View.GONE)
                hototwoTvTest.setVisibility(View.GONE)
            } else {
                totlVal.setText("￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!)))
                hototwoTv.setText("￥ " + BgUtil.divideV(Integer.parseInt(securityDepositAmountVal!!)))
                xsyyh.setVisibility(View.VISIBLE)
                yhhj.setVisibility(View.VISIBLE)
                hototwoTvTest.setVisibility(View.VISIBLE)
            }


        } else {
            // Without a status the deposit rows are shown, and securityDepositAmountVal must hold
            // an integer string for parseInt.
            totlVal.setText("￥ " + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!) + Integer.parseInt(securityDepositAmountVal!!)))
            hototwoTv.setText("￥ " + BgUtil.divideV(Integer.parseInt(securityDepositAmountVal!!)))
            xsyyh.setVisibility(View.VISIBLE)
            yhhj.setVisibility(View.VISIBLE)
            hototwoTvTest.setVisibility(View.VISIBLE)
        }

        // Price 300 and promotionPrice 200 give a saved value of divideV(100).
        yishengVal.setText("已省 ￥" + BgUtil.divideV(Integer.parseInt(productSkuListResponsesVal!!.price!!) - Integer.parseInt(productSkuListResponsesVal!!.promotionPrice!!)))

        // Same order flow as the main submit button; the popup stays open afterwards.
        buy.setOnClickListener {

            val newPayProxy = NewPayProxy(this@MineVipCenterActivity)
            newPayProxy.createOrder(
                    10,
                    skuId,
                    object : PayBackInterface {
                        override fun createOrder(orderNum: String?) {
                            orderNumVal = orderNum
                        }

                    })

        }


        val location = IntArray(2)

        mvc_botom_layout.getLocationOnScreen(location)
        // A focusable, outside-touchable popup with a background drawable, so a touch outside it
        // can dismiss it.
        popupWindow = PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        popupWindow?.setFocusable(true);
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        popupWindow?.setOutsideTouchable(true);
        popupWindow?.setTouchable(true);
        popupWindow?.showAtLocation(mvc_botom_layout, 80, 0, 0)

        val delTvs = layout.findViewById<TextView>(R.id.pop_detai_three_r)
        // Assigning flags replaces all of the paint's other flags, which is why anti-aliasing is
        // switched back on in the next line.
        delTvs.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //設置中劃線並加清晰
        delTvs.paint.isAntiAlias = true //設置中劃線並加清晰
        // The empty area and the close view both dismiss the popup.
        layout.findViewById<View>(R.id.pop_empty_view).setOnClickListener { popupWindow?.dismiss() }
        layout.findViewById<View>(R.id.pop_detai_one_close).setOnClickListener { popupWindow?.dismiss() }

    }


    //获取屏幕宽度
    fun getWidthPixels(activity: Activity): Int {
        // Fills a new DisplayMetrics from the default display of the activity's window manager and
        // returns its pixel width.
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    /*
     * 获取view的高度
     */
    fun getViewHeight(view: View): Int {
        // Measuring with UNSPECIFIED in both directions gives the height the view wants with no
        // parent limit, so it works before layout.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(w, h)
        return view.measuredHeight
    }

    //获取屏幕高度
    fun getHeightPixels(activity: Activity): Int {
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }


    /**
     * Runs on the main thread for each PaySuccesEvent posted while the activity is registered.
     * Type 0 asks NewPayProxy for the status of orderNumVal; any other type only shows the failure
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun action(paysuccesEvent: PaySuccesEvent) {
        if (paysuccesEvent.type == 0) {
            val newPayProxy = NewPayProxy(this@MineVipCenterActivity)
            newPayProxy.checkOderStatus(
                    this@MineVipCenterActivity,
                    orderNumVal,
                    object : PayResultInterface {
                        override fun checkVal(data: PayOrderResult?) {
                            if (data != null) {
                                if (data.code == 2000) {
                                    if (data.data != null) {
                                        // Status "20" opens MineVipCenterTwoActivity and closes
                                        // this screen; "10", "30" and "40" each show a toast, and
                                        // any other value does nothing.
                                        if (data.data == "20") {
                                            var intent = Intent(this@MineVipCenterActivity, MineVipCenterTwoActivity::class.java)
                                            startActivity(intent)


                                            finish()
                                        } else if (data.data == "10") {
                                            Toast.makeText(this@MineVipCenterActivity, "未支付", Toast.LENGTH_SHORT).show()
                                        } else if (data.data == "30") {
                                            Toast.makeText(this@MineVipCenterActivity, "已关闭", Toast.LENGTH_SHORT).show()
                                        } else if (data.data == "40") {
                                            Toast.makeText(this@MineVipCenterActivity, "支付失败", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                } else {
                                    // A code other than 2000 shows the server msg as a toast.
                                    Toast.makeText(this@MineVipCenterActivity, data.msg, Toast.LENGTH_SHORT).show()
                                }

                            }
                        }
                    }
            )
        } else {
            Toast.makeText(this, "微信支付失败，请重试!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Last order number returned by either buy button; it is null until an order is created and is
     * passed to checkOderStatus unchanged.
     */
    var orderNumVal: String? = null


    /**
     * Unregistering pairs with the register call in onCreate, so the destroyed activity stops
     * receiving payment events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
}
