/*
 * Shows the user's points total and three mission lists (newbie, daily, weekly). getDatas sends
 * two requests that reply to handler, marked 50005011 for the total and 50005012 for the missions.
 * handler parses the JSON with Gson, updates the total, the cached flags and the new-user section,
 * and passes the mission lists to loading, which fills the three RecyclerViews. Data is reloaded
 * in onCreateView, in onResume, on MessageEvent 800064 and on any TabEquityEvent. The
 * "AC_SHOW_NEW" flag and MyData.POINTS_TOTAL outlive the view, so a new view starts with the last
 * values received.
 */
package com.bratador.equity.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.MyHandler
import com.bratador.base.comm.http.CommUtil
import com.bratador.base.event.TabEquityEvent
import com.bratador.base.mod.control.MyData
import com.bratador.base.util.ACache
import com.bratador.base.util.MessageEvent
import com.bratador.base.util.NetWorkUtil
import com.bratador.bundle_flutter.FlutterManager
import com.bratador.equity.R
import com.bratador.equity.adapter.PointMissionAdapter
import com.bratador.equity.adapter.PointMissionTwoAdapter
import com.bratador.equity.bean.Points
import com.bratador.equity.bean.PointsMission
import com.bratador.equity.entity.PointMission
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EquityFragmentTwo : Fragment() {
    var recyclerViewNewPlayer: RecyclerView? = null
    var recyclerViewDay: RecyclerView? = null
    var recyclerViewWeek: RecyclerView? = null
    var detailView: TextView? = null
    var emptyView: LinearLayout? = null
    var tvPointsTotal: TextView? = null
    private var newbieTask: List<PointsMission.NewbieTaskBean>? = null
    private var dailyTask: List<PointsMission.DailyTaskBean>? = null
    private var weeklyTask: List<PointsMission.WeeklyTaskBean>? = null

    private val ac: ACache = ACache.get(MyApplication.getContext())
    var llShowNew: LinearLayout? = null
    /**
     * Read once when the fragment is built, so initView shows the flag saved from an earlier
     * response until a fresh one arrives; it is null if nothing was saved yet.
     */
    var showNew: String? = ac.getAsString("AC_SHOW_NEW")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_point_mission_two, container, false)
        // The fragment stays registered until onDestroy, but onCreateView can run again for the
        // same instance, and EventBus throws if an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Views must be bound first, because getDatas changes emptyView and the handler replies
        // write to these views.
        initView(view)

        getDatas()

        return view
    }

    private fun getDatas() {
        // When online, the empty view is hidden at once, before either reply arrives. When
        // offline, only dailyTask decides: on a first offline launch it is still null, so the
        // empty view is shown even if the newbie or weekly lists had data.
        if (NetWorkUtil.instance.isNetAvailable()) {
            //获取用户积分总分
            CommUtil.getDefault().getPointsTotal(handler, 50005011)

            //获取任务列表
            CommUtil.getDefault().getPointsMission(handler, 50005012)
            emptyView?.visibility = View.GONE
        } else {
            if (dailyTask.isNullOrEmpty()) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }
        }
    }

    /**
     * Last parsed mission response; its three lists are also copied into the fields above.
     */
    var pointsMission: PointsMission? = null

    @SuppressLint("SetTextI18n")
    private val handler: Handler = object : MyHandler() {
        override fun handleMessage(msg: Message) {
            // Any failure is printed and that message is dropped, leaving the views as they were:
            // a non-String obj, bad JSON, or a null hit by !!.
            try {
                val json = msg.obj as String

                if (msg.what == 50005012) {
                    pointsMission = Gson().fromJson(json, PointsMission::class.java)
                    newbieTask = pointsMission?.newbieTask
                    weeklyTask = pointsMission?.weeklyTask
                    dailyTask = pointsMission?.dailyTask

                    // All three lists must be present. If any is null, !! throws, the catch drops
                    // the message, and no list is rendered.
                    loading(newbieTask!!, weeklyTask!!, dailyTask!!)
                } else if (msg.what == 50005011) {
                    val points: Points = Gson().fromJson(json, Points::class.java)
                    // Stored globally so that initView on a recreated view can show the last known
                    // total before the request returns.
                    MyData.POINTS_TOTAL = points.totalPoints
                    tvPointsTotal!!.text = points.totalPoints.toString()
                    // Both flags are saved as strings; showNewslayout and initView compare against
                    // "1" and "0".
                    ac.put("AC_SHOW_NEW", points.showNew.toString())
                    ac.put("AC_MEMBER_CHECK", points.isMemberCheck.toString())
                    showNew = points.showNew.toString()
                    showNewslayout()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only "1" shows and "0" hides the section. Any other value, including null, keeps its current
     * visibility.
     */
    fun showNewslayout() {
        if ("1" == showNew) {
            llShowNew!!.visibility = View.VISIBLE
        } else if ("0" == showNew) {
            llShowNew!!.visibility = View.GONE
        }
    }

    fun initView(view: View) {
        detailView = view.findViewById(R.id.id_equity_detail_view)
        emptyView = view.findViewById(R.id.no_data_view)
        tvPointsTotal = view.findViewById(R.id.id_equity_my_points)
        llShowNew = view.findViewById(R.id.id_show_new)

        // Same rule as showNewslayout, applied to the cached value, so a rebuilt view shows or
        // hides the section before the network replies.
        if ("1" == showNew) {
            llShowNew!!.visibility = View.VISIBLE
        } else if ("0" == showNew) {
            llShowNew!!.visibility = View.GONE
        }

        recyclerViewNewPlayer = view.findViewById(R.id.id_new_player_mission_list)
        recyclerViewDay = view.findViewById(R.id.id_day_mission_list)
        recyclerViewWeek = view.findViewById(R.id.id_week_mission_list)

        tvPointsTotal!!.text = MyData.POINTS_TOTAL.toString()

        detailView?.setOnClickListener {
            //跳转到积分明细页面
            FlutterManager.intent2Flutter(requireContext(), "points_detail")
        }

        // Tapping the empty view retries only when the network is up; offline, the tap does
        // nothing.
        emptyView?.setOnClickListener {
            if (NetWorkUtil.instance.isNetAvailable()) {
                getDatas()
            }
        }
    }


    /**
     * Each bean becomes a PointMission in the order received, with a null link turned into "" and
     * points turned into a string. Newbie and daily use PointMissionAdapter, weekly uses
     * PointMissionTwoAdapter. New adapters and managers replace the old ones on every response.
     */
    fun loading(
        newbieTask: List<PointsMission.NewbieTaskBean>,
        weeklyTask: List<PointsMission.WeeklyTaskBean>,
        dailyTask: List<PointsMission.DailyTaskBean>
    ) {
        val list = arrayListOf<PointMission>()
        newbieTask.forEach {
            val mission = PointMission(
                it.title,
                it.link ?: "",
                it.points.toString(),
                it.missionStatus,
                it.pointsId
            )
            list.add(mission)
        }

        val listDay = arrayListOf<PointMission>()
        dailyTask.forEach {
            val mission = PointMission(
                it.title,
                it.link ?: "",
                it.points.toString(),
                it.missionStatus,
                it.pointsId
            )
            listDay.add(mission)
        }
        val listWeek = arrayListOf<PointMission>()
        weeklyTask.forEach {
            val mission = PointMission(
                it.title,
                it.link ?: "",
                it.points.toString(),
                it.missionStatus,
                it.pointsId
            )
            listWeek.add(mission)
        }

        val adapter = PointMissionAdapter(list, activity as Context)
        val adapterDay = PointMissionAdapter(listDay, activity as Context)
        val adapterWeek = PointMissionTwoAdapter(listWeek, activity as Context)

        // Single-column layout with vertical scrolling turned off, so the RecyclerView never
        // scrolls on its own.
        val manager = object : StaggeredGridLayoutManager(1, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val managerDay = object : StaggeredGridLayoutManager(1, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val managerWeek = object : StaggeredGridLayoutManager(1, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerViewNewPlayer!!.layoutManager = manager
        recyclerViewDay!!.layoutManager = managerDay
        recyclerViewWeek!!.layoutManager = managerWeek
        recyclerViewNewPlayer!!.adapter = adapter
        recyclerViewDay!!.adapter = adapterDay
        recyclerViewWeek!!.adapter = adapterWeek
    }

    /**
     * Delivered on the main thread. Only message 800064 triggers a reload; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun action(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            800064 -> {
                getDatas()
            }

            else -> {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeEvent(messageEvent: TabEquityEvent) {
        getDatas()
    }

    /**
     * Every return to the fragment reloads both requests. On first display this comes after the
     * call already made in onCreateView.
     */
    override fun onResume() {
        super.onResume()
        getDatas()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreateView. Events are received until the fragment
        // itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
