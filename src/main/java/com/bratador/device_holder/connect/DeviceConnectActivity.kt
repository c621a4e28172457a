/*
 * Runs the device-pairing navigation flow and passes it the device MAC and the bind ResultReceiver
 * from the launching Intent. onCreate gets the NavHostFragment's controller, adds both Intent
 * values to the graph as default arguments, and sets up the header back button. Once the first
 * child fragment is ConnectSuccessFragment, back does nothing; otherwise a confirm dialog can
 * cancel pairing and report failure.
 */
package com.bratador.device_holder.connect

import android.os.Bundle
import android.os.ResultReceiver
import android.widget.ImageView
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.bratador.base.activity.BaseActivity
import com.bratador.base.dialog.showSampleDialog
import com.bratador.base.util.ToastUtil
import com.bratador.bluetooth.ConnectState
import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.R

/**
 * 设备连接界面
 */
class DeviceConnectActivity : BaseActivity() {

    /**
     * Assigned in onCreate and used there to reach the navigation graph.
     */
    private lateinit var mNavController: NavController

    companion object {
        const val DEVICE_MAC_NAME_KEY = "device_name_key"
        const val BIND_RESULT_RECEIVER_KEY = "bind_result_receiver_key"
        /**
         * Result codes sent through the bind ResultReceiver; this activity itself only sends
         * INTENT_RESULT_CODE_FAIL.
         */
        const val INTENT_RESULT_CODE_SUCCESS = 2
        const val INTENT_RESULT_CODE_FAIL = 3
        const val INTENT_REQUEST_CODE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_connect)
        val mNavHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        mNavController = mNavHostFragment.navController
        val deviceMac = intent.getStringExtra(DEVICE_MAC_NAME_KEY)
        val bindResultReceiver = intent.getParcelableExtra<ResultReceiver>(BIND_RESULT_RECEIVER_KEY)
        findViewById<ImageView>(R.id.header_go_back_img).setOnClickListener {
            val fragments = mNavHostFragment.childFragmentManager.fragments
            // Only the first child fragment is checked, so back counts as "already connected" only
            // when that fragment is ConnectSuccessFragment.
            if (fragments.size > 0 && fragments[0] is ConnectSuccessFragment) {
                // 已连接成功时，返回按钮不做处理
                return@setOnClickListener
            }
            showSampleDialog(
                this@DeviceConnectActivity,
                "手表端未确认，是否取消连接?",
                confirmStr = "确认", cancelStr = "取消",
                onConfirmClickListener = {
                    // disconnect device
                    val bleService = IBleService.impl
                    if (bleService.getConnectState() == ConnectState.ConnectSuccess) {
                        // Disconnects only from the ConnectSuccess state; in any other state
                        // cancelling just reports failure and closes.
                        bleService.disconnectDevice()
                    }
                    ToastUtil.showText("您已取消配对")
                    bindResultReceiver?.send(INTENT_RESULT_CODE_FAIL, null)
                    finish()
                })
        }
        // 初始化参数
        val graph = mNavController.graph
        // 将Intent的值作为默认参数添加到导航图
        val builder = NavArgument.Builder().setDefaultValue(deviceMac)
        // Default values let destinations read the MAC under DEVICE_MAC_NAME_KEY even though no
        // arguments were passed to them; a missing extra gives a null default.
        graph.addArgument(DEVICE_MAC_NAME_KEY, builder.build())
        // The receiver travels the same way, so a fragment can report the bind result under
        // BIND_RESULT_RECEIVER_KEY.
        val bindResultBuilder = NavArgument.Builder().setDefaultValue(bindResultReceiver)
        graph.addArgument(BIND_RESULT_RECEIVER_KEY, bindResultBuilder.build())
    }
}
