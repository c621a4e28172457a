/*
 * Lists the member's reports: onCreate builds the header and an initially empty RecyclerView
 * adapter, then getData fetches the list and setReportData switches between the empty view and the
 * list. Tapping a report stores its id in the shared MyData.REPORT_ID before routing to the report
 * web page. The measure button routes by device state: a connected device opens the measurement
 * page, otherwise the device type selection page.
 */
package com.bratador.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.bean.CsReportListResponse
import com.bratador.base.comm.http.Urls
import com.bratador.base.mod.control.MyData
import com.bratador.base.util.StartActivityUtil
import com.bratador.base.util.UmengUtils
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.device_holder.IDeviceService
import com.bratador.mine.R
import com.bratador.mine.adapter.ReportAdapter

import java.util.ArrayList

class MineReportActivity : MyBaseActivity() {
    var headerView: View? = null
    var  backView: ImageView? = null
    var  titleView: TextView? = null
    var  shareView: RelativeLayout? = null
    var reportAdapter:ReportAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_report)
        initView()
        // Runs after initView so reportAdapter already exists; otherwise the safe call in
        // setReportData would skip the records.
        getData()
    }

    fun getData(){
        // When no token is stored, the literal "no" is sent as the Authorization header.
        val tokenStr = UserSPHelper.get(this, "token", "no") as String

        val path = Urls.BASE_URL_NEW + "/user/memberReport/queryReportList"

        val params = HttpParams()
        // Requests a single page of up to 200 records; no later pages are fetched, so at most 200
        // reports show.
        params.put("currentPage",1)
        params.put("pageSize",200)


        OkGo.get<String>(path)
            .headers("Authorization", tokenStr)
            .params(params)
            .tag(this)

            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    val data = response.body()
                    if (data != null) {
                        val gson = Gson()
                        try {
                            val response = gson.fromJson(data, CsReportListResponse::class.java)
                            // Only code 2000 counts as success; any other code shows the server's
                            // msg as a toast and leaves the views unchanged.
                            if (response.code == 2000) {
                                setReportData(response.data)
                            }else{
                                Toast.makeText(this@MineReportActivity, response.msg, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            // A body that fails to parse is only logged, so the screen keeps its
                            // initial state.
                            e.printStackTrace()
                        }
                    }

                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    fun setReportData(reportData: CsReportListResponse.CsReportData){
        try {
            // Null or empty records, e.g. an empty first page, show the empty view and hide the
            // list.
            if(reportData.records.isNullOrEmpty()){
                findViewById<LinearLayout>(R.id.mine_report_empty_view).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.mine_report_recyclerView).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.mine_report_empty_view).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mine_report_recyclerView).visibility = View.VISIBLE
                reportAdapter?.addAllData(reportData.records)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun initView(){
        headerView = findViewById(R.id.report_item_header)
        // The !! throws if the header include is missing from the layout.
        backView = headerView!!.findViewById(R.id.header_go_back_img)
        titleView = headerView!!.findViewById(R.id.header_title)
        shareView = headerView!!.findViewById(R.id.id_header_share_area)
        backView?.setOnClickListener {
            finish()
        }
        titleView?.text = "我的报告"
        shareView?.visibility = View.GONE

        // The adapter starts empty; records arrive later through setReportData.
        val dataList: MutableList<CsReportListResponse.CsReportBean> = ArrayList()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.mine_report_recyclerView).layoutManager =
            linearLayoutManager
        reportAdapter = ReportAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.mine_report_recyclerView).adapter = reportAdapter
        reportAdapter?.setReportItemClick(object : ReportAdapter.ReportItemClick{
            override fun itemClickBean(bean: CsReportListResponse.CsReportBean?) {

                // The id goes into shared static state before navigation so it is already set when
                // the web activity starts; a null bean throws here.
                MyData.REPORT_ID = bean!!.reportId
                StartActivityUtil.startActivity("/bundlemine/MineCsReportWebActivity")
            }
        })


        findViewById<TextView>(R.id.mine_report_go_measure_view).setOnClickListener {
            clickEvent()
        }

    }


    private fun clickEvent() {

        // Each branch logs its own analytics event before routing.
        if (IDeviceService.impl.isConnect()) {
            //打开血压 register umeng
            UmengUtils.commonEvent(this, "Health_Measure_Click", "测量页面入口")
            StartActivityUtil.startActivity("/bundlehealthy/EEBloodTwoWatchTestActivity")
        } else {
            // umeng
            UmengUtils.commonEvent(this, "Health_Band_Click", "手环管理模块入口")
            //打开设备类型选择页面
            ARouter.getInstance().build("/device/deviceTypeSelectActivity")
                .withInt("type", 1)
                .withInt("AC_GOTO_WHERE", 4000001).navigation();

        }

    }



}
