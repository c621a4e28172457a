/*
 * Runs the screen where the user confirms pairing on the watch. It reads a colon-separated device
 * address and a result receiver from the navigation graph's argument defaults, connects through
 * the shared BLE service, and then waits for the device to report its choice through a registered
 * message listener. A message of type 1031 with data 0 sets the device time and starts a bind
 * request through the view model. A successful bind result navigates on with the display name.
 * Refusal, connection failure, bind failure and cancelling with back all disconnect if connected,
 * send code 3 to the receiver and finish the activity.
 */
package com.bratador.device_holder.connect

import android.os.Bundle
import android.os.ResultReceiver
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bratador.base.dialog.showSampleDialog
import com.bratador.base.util.ToastUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.base_base.sp.SaveKV
import com.bratador.bluetooth.ConnectState
import com.bratador.bluetooth.Device2AppMsgListener
import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.R

import java.util.HashMap

class NotifyConfirmFragment : Fragment() {
    private val viewModel: NotifyVerifyViewModel by viewModels()
    private val activityViewModel:
            ConnectActivityViewModel by activityViewModels()

    private val bleService = IBleService.impl

    /**
     * Stays null until onViewCreated reads it, so any exit path taken before then sends nothing,
     * because of the safe-call.
     */
    var resultReceiver: ResultReceiver? = null

    private var serverDeviceName: String? = null // 设备+mac后四位/设备名
    private var showDeviceName: String? = null // 设备+mac后四位

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate, before the view exists, so a message can arrive before
        // serverDeviceName is set; the bind call then falls back to an empty name.
        bleService.registerDeviceMsgListener(device2AppMsgListener)

        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val context = requireContext()
                    // Only the listener for the cancelStr button is supplied, so that button alone
                    // aborts pairing: it disconnects if connected, sends 3 and finishes.
                    showSampleDialog(context,
                        "手表端未确认，是否取消连接?",
                        cancelStr = "确认",
                        confirmStr = "取消",
                        onCancelClickListener = {
                            if (bleService.getConnectState() == ConnectState.ConnectSuccess)
                                bleService.disconnectDevice()
                            ToastUtil.showText("您已取消配对")
                            resultReceiver?.send(3, null)
                            activity?.finish()
                        }
                    )
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bleService.unRegisterDeviceMsgListener(device2AppMsgListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notify_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val ivConnectGif = view.findViewById<ImageView>(R.id.iv_connect_gif)
        val tvDeviceElectricity = view.findViewById<TextView>(R.id.tv_device_battery)
        val ivLoading = view.findViewById<ImageView>(R.id.loading)
        val flLoading = view.findViewById<LinearLayout>(R.id.fl_loading)

        Glide.with(this.requireContext()).load(requireContext().getDrawable(R.drawable.ic_device_connect_loading)).into(ivLoading)
        flLoading.visibility = View.VISIBLE

        Glide.with(this)
            .load(requireContext().getDrawable(R.drawable.ic_device_connect_verify)).into(ivConnectGif)

        val tvVerifyTip = view.findViewById<TextView>(R.id.tv_device_verify_tip)
        val spannable = SpannableString("请在手表上点击 a 图标，同意手表与手机配对")
        // Offsets 8 to 9 cover the single placeholder character "a" in the text, so the icon is
        // drawn in its place.
        spannable.setSpan(ImageSpan(
            requireContext(),
            R.drawable.ic_device_connect_verify_sure),
            8, 9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvVerifyTip.text = spannable

        ////////////////// 获取传递的设备名和 mac 值
        val deviceName = findNavController().graph.arguments["device_name_key"]?.defaultValue as? String ?: ""
        resultReceiver = findNavController().graph.arguments["bind_result_receiver_key"]?.defaultValue as? ResultReceiver
        // For example, "AA:BB:CC:DD:EE:FF" gives six parts and a cutMac of "EEFF". Any other count
        // returns early, with no connection and no observers, and the loading view stays visible.
        val deviceArr = deviceName.split(":")
        if (deviceArr.size != 6) return

        val cutMac = deviceArr[4] + deviceArr[5]
        serverDeviceName = "SHW100 $cutMac/$deviceName"
        showDeviceName = "SHW100 $cutMac"

        view.findViewById<TextView>(R.id.tv_device_name).text = "设备: $showDeviceName"

        ////////////////// 建立连接
        bleService.connectDevice(showDeviceName!!, deviceName) {
            if (!it) {
                ToastUtil.showText("设备连接失败")
                resultReceiver?.send(3, null)
                activity?.finish()
                return@connectDevice
            }
            // If the view was destroyed before the callback ran, viewLifecycleOwner would throw,
            // so the code disconnects and stops instead.
            if (this@NotifyConfirmFragment.view == null) {
                bleService.disconnectDevice()
                return@connectDevice
            }
            viewModel.sendPhoneModel2Device()

            //////////// 获取设备电量
            activityViewModel.getDeviceBattery_2()

            // This observer is attached only after a successful connect. The first battery value
            // hides the loading view.
            activityViewModel.deviceBattery.observe(viewLifecycleOwner) {batteryInt ->
                flLoading.visibility = View.GONE
                tvDeviceElectricity.text = "电量: $batteryInt%"
            }
        }

        // The code is compared as a string, so only exactly "200" counts as success. Anything
        // else, including null, takes the failure path.
        viewModel.bindResult.observe(viewLifecycleOwner) {bindInfoResp ->
            if (bindInfoResp.code != "200") {
                ToastUtil.showText(bindInfoResp.message ?: "设备绑定失败，请重试")
                if (bleService.getConnectState() == ConnectState.ConnectSuccess)
                    bleService.disconnectDevice()
                resultReceiver?.send(3, null)
                activity?.finish()
                return@observe
            }
            /////////// 存储最后绑定的手表名称
            SaveKV.getInstance("saveKv_device")
                .put("deviceName",  serverDeviceName)
            findNavController().navigate(
                R.id.action_notifyConfirmFragment_to_connectSuccessFragment,
                Bundle().apply {
                    putString("device_name_key", showDeviceName)
                }
            )
        }
    }


    /**
     * Ignores every dataType other than 1031. For 1031, a null or nonzero data value is treated as
     * refusal.
     */
    private val device2AppMsgListener = object : Device2AppMsgListener {
        override fun onMsgReceiver(dataMap: HashMap<String, Int>) {
            val dataType = dataMap["dataType"]
            val data = dataMap["data"]
            if (dataType != null && dataType == 1031) {
                if (data == null || data != 0) {
                    if (bleService.getConnectState() == ConnectState.ConnectSuccess)
                        bleService.disconnectDevice()
                    ToastUtil.showText("设备已取消配对")
                    resultReceiver?.send(3, null)
                    activity?.finish()
                } else {
                    // 设置时间
                    bleService.apply {
                        setTime()
                    }
                    // Defaults are 0 and "no" when nothing is stored. The casts assume these keys
                    // hold an Int and a String.
                    val userId =
                        UserSPHelper.get(activity, "userid", 0) as Int
                    val token =
                        UserSPHelper.get(activity, "token", "no") as String
                    // 请求接口，绑定设备
                    viewModel.bindDevice(userId, token, serverDeviceName ?: "")
                }
            }
        }
    }

}
