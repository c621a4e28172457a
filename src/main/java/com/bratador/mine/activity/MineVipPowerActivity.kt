/*
 * Shows membership rights as swipeable pages under a tab strip. onCreate reads type, productId and
 * productSkuId from the intent. Only when type is "one" does it also read a serialized rights
 * item. It then wires the back button and calls initData, which fetches the rights list with the
 * stored token. On code 2000 with data, setData builds one MineVipPowerFragment and one title per
 * right, attaches a VipPowerAdapter and a MagicIndicator navigator to the same ViewPager, and
 * chooses the starting page. Other codes show the server message in a toast.
 */
package com.bratador.mine.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.R
import com.bratador.mine.adapter.VipPowerAdapter
import com.bratador.mine.bean.MineVipCenterTwoResponse
import com.bratador.mine.bean.PowerResponse
import com.bratador.mine.fragment.MineVipPowerFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class MineVipPowerActivity : MyBaseActivity() {

    /**
     * Titles are kept in fragment order, so title i labels page i.
     */
    var mTitleDataList: MutableList<String> = ArrayList()
    var type: String = "all"
    var productId: String?=null
    var skuId: String?=null
    var model: MineVipCenterTwoResponse.ProductMemberCardRightsLists?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_vip_power)
        // toString turns a missing extra into the text "null", so type is never null; any value
        // other than "all" takes the match-by-rightsId path in setData.
        type = intent.getStringExtra("type").toString()
        productId = intent.getStringExtra("productId")
        skuId = intent.getStringExtra("productSkuId")
        if ("one" == type) {
            model = intent.getSerializableExtra("model") as MineVipCenterTwoResponse.ProductMemberCardRightsLists
        }
        initView()
        initData()
    }

    fun initData(){
        // The stored token, or "no" when absent, is sent unchanged as the Authorization header.
        val token: String = UserSPHelper.get(this, "token", "no") as String
        val params = HttpParams()
        // Each id is sent only if the intent supplied it.
        productId?.let { params.put("productId", it) }
        skuId?.let { params.put("productSkuId", it) }
        OkGo.get<String>(Urls.BASE_URL_NEW + "/user/member/get/group/obj")
            .headers("Authorization", token)
            .params(params)
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val body = response.body()
                    if (null != body) {
                        val gson = Gson()
                        // Parse errors, and exceptions thrown inside setData, land in the catch
                        // below and leave the pager empty.
                        try {
                            val model = gson.fromJson(body, PowerResponse::class.java)
                            if (model.code == 2000) {
                                // Code 2000 with null data does nothing, and shows no toast.
                                if (model.data!=null){
                                    setData(model.data!!.memberCardRightsObjList)
                                }
                            } else {
                                Toast.makeText(
                                    this@MineVipPowerActivity,
                                    model.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    private fun setData(cardRightsObjList: List<PowerResponse.PowerData.CardRightsObjList>?) {
        val fragmentList: MutableList<Fragment> = mutableListOf()
        // Throws if the list is null or a right has no name; titles added before the failure stay
        // in mTitleDataList.
        for (it in cardRightsObjList!!) {
            mTitleDataList.add(it.name!!)
            val fragment = MineVipPowerFragment()
            val bundle = Bundle()
            bundle.putString("title", it.name)
            // Each page receives its name, the whole rights item and the productId.
            bundle.putSerializable("model", it)
            bundle.putString("productId", productId)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        val fragmentAdapter = VipPowerAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter

        val magicIndicator: MagicIndicator = findViewById(R.id.magic_indicator)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // The tab count is the size of the title list.
                return if (mTitleDataList == null) 0 else mTitleDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.text = mTitleDataList[index]
                // Tab text uses the same gray with an added alpha prefix, while the clip color is
                // the opaque gray.
                clipPagerTitleView.setTextColor(Color.parseColor("#70333333"))
                clipPagerTitleView.setClipColor(Color.parseColor("#333333"))
                clipPagerTitleView.setOnClickListener {
                    // Tapping a tab selects the matching page by its index.
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#47ADB8"))
                indicator.lineWidth = 70F
                // MODE_EXACTLY draws the line at the fixed lineWidth of 70 rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // The binding moves the indicator as the pager is swiped.
        ViewPagerHelper.bind(magicIndicator, findViewById(R.id.view_pager))

        // The first right whose rightsId equals the passed item's is selected; with rightsIds [a,
        // b, c] and model b, page 1 opens. When model is null, the null-safe equals matches a
        // right whose rightsId is null. With no match, the pager stays on its default first page.
        if ("all" != type) {
            for ((index, item) in cardRightsObjList.withIndex()) {
                if (model?.rightsId.equals(item.rightsId)) {
                    findViewById<ViewPager>(R.id.view_pager).currentItem =index
                    break
                }
            }
        } else {
            // For "all", the first page is always selected.
            findViewById<ViewPager>(R.id.view_pager).currentItem =0
        }

    }

    private fun initView(){
        findViewById<ImageView>(R.id.common_back).setOnClickListener {
            finish()
        }
    }
}
