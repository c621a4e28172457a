/*
 * Scans QR codes with the camera view and routes each decoded text by its content. Help links on
 * the scan-link host open a web view. Texts with the host's query marker are parsed as a MAC
 * address, checked for an existing binding, then bound as a watch. Texts without the host go to a
 * wrong-code screen, and other host links show an installed-app dialog. A main-looper handler
 * counts down 15 seconds and shows a retry dialog at zero; failures restart it through
 * resetTimeoutTip, and onDestroy clears its messages.
 */
package com.bratador.mine.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.bratador.base.dialog.CommonDialogTwoBreakView
import com.bratador.base.mod.control.MyData
import com.bratador.base.util.LogPackage
import com.bratador.base.util.ToastUtil
import com.bratador.base.webview.WebViewActivity
import com.bratador.bluetooth.DeviceType
import com.bratador.device_holder.IDeviceService
import com.bratador.mine.R


class ScanCodeActivity : Activity(), QRCodeView.Delegate {
    private val zxingview by lazy { findViewById<QRCodeView>(R.id.zxingview) }
    private val scan_back_img_view by lazy { findViewById<View>(R.id.scan_back_img_view) }
    private val open_flashlight by lazy { findViewById<TextView>(R.id.open_flashlight) }
    private val close_flashlight by lazy { findViewById<View>(R.id.close_flashlight) }
    var lightSwitch = 0     //0表示关闭flashlight 1表示打开flashlight
    /**
     * Each counter lets its branch of onScanQRCodeSuccess navigate or show a dialog only once, so
     * a repeated success callback for the same branch just stops spotting.
     */
    var scanCount1 = 0
    var scanCount2 = 0
    var scanCount3 = 0
    /**
     * Set to 1 when the installed-app dialog is shown, which stops showDialog from stacking the
     * timeout dialog on top.
     */
    var showNotice = 0

    private val REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666
    private var fromType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_two)
        // A fromType of 3 only adds a toast before scanning starts; other values change nothing
        // here.
        fromType = intent.getIntExtra("fromType", 0)
        if (fromType == 3) {
            Toast.makeText(this, "设备已取消配对", Toast.LENGTH_SHORT).show()
        }
        initView()
        // Starts the countdown; this first message is handled at once, taking limitTimeTwo from 15
        // to 14.
        mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO)
    }

    fun initView() {
        zxingview.setDelegate(this)
        // Restricts decoding to the visible scan box, so codes elsewhere in the camera frame are
        // ignored.
        zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(true)
        scan_back_img_view.setOnClickListener {
            finish()
        }
        open_flashlight.setOnClickListener {
            if (lightSwitch == 0) {
                lightSwitch = 1
                open_flashlight.setText("关闭照明灯")
                zxingview.openFlashlight()     // 打开手电筒
            } else {
                lightSwitch = 0
                open_flashlight.setText("打开照明灯")
                zxingview.closeFlashlight()    // 关闭手电筒
            }
        }
        close_flashlight.setOnClickListener {
            zxingview.closeFlashlight()
        }
    }

    override fun onStart() {
        super.onStart()
        zxingview.startCamera()
        zxingview.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStop() {
        zxingview.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        mHandlerTwo.removeCallbacksAndMessages(null)
        zxingview.onDestroy()    // 销毁二维码扫描控件
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        LogPackage.saveLog(this, "二维码扫描返回结果：" + result)
        // Needs an http or https URL on the scan-link host plus "help" in all-lowercase or
        // all-uppercase; a mixed-case "Help" fails this branch.
        if (isScanLinkPage(result!!)&&(result!!.contains("help")||result!!.contains("HELP"))) {
            if (scanCount3 == 0) {
                scanCount3++
                try {
                    // The URL is stored lowercased in the shared MyData field before
                    // WebViewActivity starts.
                    MyData.JUMP_POSITION_URL = result!!.lowercase()
                    val intent = Intent(applicationContext, WebViewActivity::class.java)
                    startActivity(intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            zxingview.stopSpotAndHiddenRect()
        } else if (result!!.contains("a.scanlink.example?")||result!!.contains("A.SCANLINK.EXAMPLE?")) {      //蓝牙二维码扫描
            var tmp = result
            if (tmp.lastIndexOf(":") < 10) {
                tmp = backContent(tmp)
            }
            // The countdown is paused while the code is processed; every failure path restarts it
            // through resetTimeoutTip.
            mHandlerTwo.removeMessages(MSG_CODE_TWO)
            var macval = tmp.substring(tmp.lastIndexOf("?") + 1, tmp.length)
            val macStrs = macval.split(":")
            if(macStrs.size != 6) {
                ToastUtil.showText("设备识别失败，重新扫描")
                resetTimeoutTip()
                return
            }
            // For AA:BB:CC:DD:EE:FF the name becomes "SHW100 EEFF/AA:BB:CC:DD:EE:FF", built from
            // the last two groups plus the full MAC.
            val macId = macStrs[4] + macStrs[5]
            val name = "SHW100 " + macId + "/" + macval

            // Spotting stops but the scan box stays visible while the asynchronous bind check
            // runs.
            zxingview.stopSpot()
            // is device bind yet
            IDeviceService.impl.checkDeviceIsBind(name) { bind ->
                if (bind) {
                    ToastUtil.showText("设备已被其他用户绑定")
                    // Waits 1.5 seconds so the toast can be read, then resumes spotting and
                    // restarts the countdown.
                    mHandlerTwo.postDelayed({
                        zxingview.startSpot()
                        resetTimeoutTip()
                    }, 1500)
                } else {
                    // bind device
                    zxingview.stopSpotAndHiddenRect()
                    // Success closes the scanner; failure restarts the countdown and shows the
                    // scan box again.
                    IDeviceService.impl.bindDevice(this@ScanCodeActivity, DeviceType.FourthWatch, name) {
                        if (it) {
                            finish()
                        } else {
                            resetTimeoutTip()
                            zxingview.startSpotAndShowRect()
                        }
                    }
                }
            }
        } else if (!result.contains("a.scanlink.example") && !result.contains("A.SCANLINK.EXAMPLE")) {
            if (scanCount2 == 0) {
                scanCount2++
                val intent = Intent(this, MineBlueWrongActivity::class.java)
                intent.putExtra("macval", result)
                startActivity(intent)
                finish()
            }
            zxingview.stopSpotAndHiddenRect()
        } else if ((result!!.contains("a.scanlink.example")||result!!.contains("A.SCANLINK.EXAMPLE"))&&(!result!!.contains("help")&&!result!!.contains("HELP"))&&!result!!.contains("a.scanlink.example?")) {      //自拉起功能
            if (scanCount1 == 0) {
                scanCount1++
                showNotice = 1
                showDialogTwo()
            }
            zxingview.stopSpotAndHiddenRect()
        }
    }

    private fun isScanLinkPage(content: String): Boolean {
        val uri = Uri.parse(content.trim())
        // A text with no scheme or no host, such as a bare MAC, returns false.
        val scheme = uri.scheme ?: return false
        val host = uri.host ?: return false
        return (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) &&
                host.equals("a.scanlink.example", ignoreCase = true)
    }

    /**
     * Inserts colons after characters at indices 1, 3, 5, 7 and 9 of a 12-character query. Any
     * other length leaves just the prefix plus "?", which then fails the six-group check. Without
     * exactly one "?" the input comes back unchanged, and an exception yields an empty string.
     */
    private fun backContent(tmp: String): String {
        var str1 = tmp
        try {
            var splitStr = tmp.split(Regex("\\?"))
            if (splitStr.size == 2) {
                val temp2 = splitStr[1].toCharArray()
                var temp3 = StringBuffer()
                if (temp2.size == 12) {  //必须为12位mac地址
                    for (i in 0 until temp2.size) {
                        temp3.append(temp2[i])
                        if (i > 0 && i % 2 == 1 && i != temp2.size - 1) {
                            temp3.append(":")
                        }
                    }
                }
                str1 = splitStr[0] + "?" + temp3
            }
        } catch (e: Exception) {
            e.printStackTrace()
            str1 = ""
        }
        return str1
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        /**
         * 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
         */
        var tipText = zxingview.getScanBoxView().getTipText()
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingview.getScanBoxView().setTipText(tipText + ambientBrightnessTip)
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the tip at the first occurrence of the dark-scene suffix, dropping it and
                // anything after it.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                zxingview.getScanBoxView().setTipText(tipText)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {

    }

    private val MSG_CODE_TWO = 5
    /**
     * Seconds left before the retry dialog; it is decremented once per handled message.
     */
    private var limitTimeTwo = 15

    val mHandlerTwo = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CODE_TWO) {
                limitTimeTwo--
                if (limitTimeTwo > 0) {
                    sendEmptyMessageDelayed(MSG_CODE_TWO, 1000)
                }
                // The dialog fires only at exactly zero, not on every later tick.
                if (limitTimeTwo == 0) {
                    showDialog()
                }
            }
        }
    }

    private fun showDialog() {
        // Suppressed once the installed-app dialog has been shown; closing the retry dialog
        // restarts the 15-second countdown.
        if (showNotice == 0) {
            try {
                CommonDialogTwoBreakView.showTips(this, "扫描不出来~重试扫描试试？") {
                    resetTimeoutTip()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun showDialogTwo() {
        try {
            // Closing this dialog closes the whole scanner.
            CommonDialogTwoBreakView.showTips(this, "已安装示例APP"){
                finish()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Restores the full 15 seconds and schedules the next tick one second later.
     */
    internal fun resetTimeoutTip() {
        limitTimeTwo = 15
        mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 2 for request 1 closes the scanner. Results for any other request code
        // resume spotting.
        if (requestCode == 1) {
            if (resultCode == 2) {
                finish()
            }
        } else {
            zxingview.startSpotAndShowRect()
        }
    }
}
