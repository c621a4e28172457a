/*
 * Drives a QR scanning screen that routes each scan by its content: help links open in a web view,
 * links to the expected host carrying a device MAC after "?" start binding, other links on that
 * host show a dialog, and anything else goes to an error page. A main-thread countdown handler
 * starts in onCreate and shows a retry tip if nothing useful is scanned in time. Binding reads the
 * stored device name. If none is stored, or it matches the scanned device, it jumps to the
 * Bluetooth confirm page. Otherwise it asks to rebind, then runs cancelDevice and bindDevice in
 * sequence, and both share name2 and scanMacVal set during the scan.
 */
package com.bratador.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import android.os.Vibrator
import android.util.Log
import android.widget.Toast

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lanrovio.ycbtsdk.YCBTClient
import com.bratador.base.comm.http.Urls
import com.bratador.base.comm.mod.response.BindDeviceResponse
import com.bratador.base.comm.mod.response.CommonResponse
import com.bratador.base.dialog.CommonDialogTwoBreakView
import com.bratador.base.dialog.YearReportUpdateDialogView
import com.bratador.base.mod.control.MyData
import com.bratador.base.util.LogPackage
import com.bratador.base.util.StartActivityUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.base.webview.WebViewActivity
import com.bratador.mine.R

class ScanCodeTwoActivity : Activity(), QRCodeView.Delegate {
    private val zxingview by lazy { findViewById<QRCodeView>(R.id.zxingview) }
    private val scan_back_img_view by lazy { findViewById<View>(R.id.scan_back_img_view) }
    private val open_flashlight by lazy { findViewById<TextView>(R.id.open_flashlight) }
    private val close_flashlight by lazy { findViewById<View>(R.id.close_flashlight) }

    /**
     * A value of 3 means the caller reports a failed watch connection, and a toast says so on
     * entry.
     */
    private var fromType = 0
    /**
     * 0 means the flashlight is off and the button offers to turn it on; 1 means it is on.
     */
    var lightSwitch=0
    /**
     * These four flags are one-shot guards, one per scan branch, because the scanner can report
     * the same code several times before stopSpotAndHiddenRect takes effect.
     */
    var scanCount = 0
    var scanCount1 = 0
    var scanCount2 = 0
    var scanCount3 = 0
    /**
     * The scanned string after MAC normalisation; bindDevice forwards it to the confirm page after
     * a rebind succeeds.
     */
    lateinit var scanMacVal: String
    /**
     * Set to 1 once the same-host dialog is shown, so the timeout tip no longer appears on top of
     * it.
     */
    var showNotice = 0
    private val REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666
    private val MSG_CODE_TWO = 5
    private var limitTimeTwo = 15
    /**
     * Each message decrements the counter and reschedules itself one second later while it is
     * positive. From onCreate's immediate first message the counter goes 15 to 14, and then
     * reaches 0 about 14 seconds later, which shows the tip.
     */
    val mHandlerTwo: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                if (msg.what == MSG_CODE_TWO) {
                    limitTimeTwo--
                    if (limitTimeTwo > 0) {
                        sendEmptyMessageDelayed(MSG_CODE_TWO, 1000)
                    }
                    if (limitTimeTwo == 0) {
                        showDialog()
                    }
                }
            }
        }
    }

    private fun showDialog() {
        if (showNotice == 0) {
            try {
                // When the user confirms, the counter is reset and the loop restarts after one
                // second, so the tip returns roughly 15 seconds later.
                CommonDialogTwoBreakView.showTips(this, "扫描不出来~重试扫描试试？", object : CommonDialogTwoBreakView.OnCloseListener {

                    override fun sureClick() {
                        limitTimeTwo = 15
                        mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000)
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    var name2="";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_two)
        fromType = intent.getIntExtra("fromType", 0)
        if (fromType == 3) {
            Toast.makeText(this, "手表连接失败~重新扫描试试~", Toast.LENGTH_SHORT).show()
        }
        initView()
        // Sent without delay, so the first decrement happens at once.
        mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO)
    }

    fun initView() {
        zxingview!!.setDelegate(this)
        zxingview!!.scanBoxView.isOnlyDecodeScanBoxArea = true
        scan_back_img_view.setOnClickListener { finish() }
        open_flashlight.setOnClickListener {
            // The label always shows the action the next tap will perform.
            if(lightSwitch==0){
                lightSwitch=1
                open_flashlight.text="关闭照明灯"
                zxingview.openFlashlight()
            }else{
                lightSwitch=0
                open_flashlight.text="打开照明灯"
                zxingview.closeFlashlight()
            }

        }
        // This turns the light off without changing lightSwitch or the other button's label.
        close_flashlight.setOnClickListener { zxingview.closeFlashlight() }
    }

    override fun onStart() {
        super.onStart()
        zxingview!!.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        zxingview!!.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStop() {
        zxingview!!.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        // Clears pending countdown messages so no tip dialog is shown after the activity is gone.
        mHandlerTwo.removeCallbacksAndMessages(null)
        zxingview!!.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    override fun onScanQRCodeSuccess(result: String?) {
        var result=result
        Log.e("openSport",result)
        LogPackage.saveLog(this,"二维码扫描返回结果："+result)
        // The host check matches only all-lowercase or all-uppercase spellings.
        if (result!!.contains("a.qrhost.example") || result!!.contains("A.QRHOST.EXAMPLE")) {
            // The text match alone is not enough; isQrHostUrl also requires an http(s) URL whose
            // parsed host is exactly the expected one.
            if ((result!!.contains("help")||result!!.contains("HELP")) && isQrHostUrl(result)) {
                if (scanCount3 == 0) {
                    scanCount3 = 1
                    try {
                        // Lowercases the entire URL, path and query included, before it is stored
                        // for WebViewActivity to load.
                        result=result.lowercase()
                        MyData.JUMP_POSITION_URL=result
                        val intent1= Intent(applicationContext, WebViewActivity::class.java)
                        startActivity(intent1)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                zxingview!!.stopSpotAndHiddenRect()
                return
            }
            if (result!!.contains("a.qrhost.example?") || result!!.contains("A.QRHOST.EXAMPLE?")) {
                XLog.e("backresult=" + result)
                // In an http(s) URL the scheme colon sits at index 4 or 5. A last colon below 10
                // therefore means the part after "?" has no colons, so it is treated as a bare
                // 12-character MAC and reformatted.
                if (result.lastIndexOf(":") < 10) {
                    result = backContent(result)
                }
                XLog.e("backresulttwo=" + result)
                scanMacVal = result
                if (scanCount == 0) {
                    scanCount = 1
                    // Stops the countdown so the timeout tip cannot appear while binding runs.
                    mHandlerTwo.removeMessages(MSG_CODE_TWO)
                    bindProcess(result)
                }
                zxingview!!.stopSpotAndHiddenRect()
                return
            }
            // The host matched but the URL is neither a help link nor a MAC link.
            if (scanCount1 == 0) {
                scanCount1 = 1
                showNotice = 1
                showDialogTwo()
            }
            zxingview!!.stopSpotAndHiddenRect()
        } else {
            if (scanCount2 == 0) {
                scanCount2 = 1
                val intent = Intent(this, MineBlueWrongActivity::class.java)
                intent.putExtra("macval", result)
                startActivity(intent)
                finish()
            }
            zxingview!!.stopSpotAndHiddenRect()
        }
    }

    /**
     * Returns false when the string cannot be parsed as a URI, or when it has no scheme or host.
     */
    private fun isQrHostUrl(value: String): Boolean {
        return try {
            val uri = java.net.URI(value.trim())
            val scheme = uri.scheme ?: return false
            val host = uri.host ?: return false
            (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) &&
                    host.equals("a.qrhost.example", ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    private fun showDialogTwo() {
        try {
            CommonDialogTwoBreakView.showTips(this, "已安装青柠APP", object : CommonDialogTwoBreakView.OnCloseListener {

                override fun sureClick() {
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScanQRCodeOpenCameraError() {}
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // The hint is appended at most once and removed by cutting the tip text at the hint's
        // first position, so the original text is restored.
        val tipText = zxingview!!.scanBoxView.tipText
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingview!!.scanBoxView.tipText = tipText + ambientBrightnessTip
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                val s = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                zxingview!!.scanBoxView.tipText = s
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restarts recognition on return from any activity, whatever the result.
        zxingview!!.startSpotAndShowRect() // 显示扫描框，并开始识别
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            }
        }
    }

    private fun bindProcess(passVal: String) {
        // The stored value "no" means no device is bound yet.
        val name = UserSPHelper.get(this@ScanCodeTwoActivity, "devicename", "no") as String
        if (name == "no") {
            LogPackage.saveLog(this,"二维码扫描返回结果：新绑定设备，跳转蓝牙确认页面")
            val intent = Intent(this, MineBlueNoticeThreeActivity::class.java)
            intent.putExtra("macval", passVal)
            startActivity(intent)
            finish()
            return
        }
        // Takes everything after the last "?" as the MAC.
        val pos = passVal.lastIndexOf("?")
        val macval = passVal.substring(pos + 1, passVal.length)
        val macStrings = macval.split(":".toRegex()).toTypedArray()
        var tempName2 = ""
        // With any other part count, the method returns without navigating, and the scan guard
        // stays set.
        if (macStrings.size == 6) {
            tempName2 = macStrings[4] + macStrings[5];
            // For AA:BB:CC:DD:EE:FF this gives the fixed prefix, a space, EEFF, a slash and then
            // the full MAC. The result is kept in name2 so bindDevice can send it later.
            name2="SHW100 "+tempName2+"/"+macval
            if (name == name2) {
                Log.e("scanbindval","...这是同一个设备.....")
                LogPackage.saveLog(this,"二维码扫描返回结果：新绑定设备，跳转蓝牙确认页面")
                val intent = Intent(this, MineBlueNoticeThreeActivity::class.java)
                intent.putExtra("macval", passVal)
                startActivity(intent)
                finish()
            } else {
                // Passes the currently bound name, which is the one cancelDevice will unbind.
                showNoticeDialog(name)
            }
        }
    }

    /**
     * Splits on "?" and rebuilds prefix?MAC only when there are exactly two parts. Any other split
     * returns the input unchanged, and an exception returns an empty string.
     */
    fun backContent(tmp: String): String {
        try {
            var result = tmp
            val sz = tmp.split("\\?".toRegex()).toTypedArray()
            if (sz.size == 2) {
                val cc: CharArray = sz[1].toCharArray()
                val sb = StringBuffer()
                // 12 位 MAC 每两位插入一个冒号
                if (cc.size == 12) {
                    // A colon follows each odd index except the last. For "AABBCCDDEEFF" this
                    // yields AA:BB:CC:DD:EE:FF. A suffix whose length is not 12 leaves the buffer
                    // empty, and the result ends with "?".
                    for (i in cc.indices) {
                        sb.append(cc[i])
                        if (i > 0) {
                            if (i % 2 == 1 && i != cc.size - 1) {
                                sb.append(":")
                            }
                        }
                    }
                }
                result = sz[0] + "?" + sb.toString()
            }
            Log.e("SplashTwoActivity", "back...=$result")
            return result
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e("SplashTwoActivity", "...报错了....")
        }
        return ""
    }

    private fun showNoticeDialog(bindVal: String) {
        try {
            LogPackage.saveLog(this,"二维码扫描，弹出换绑弹框，换绑设备为："+name2)
            YearReportUpdateDialogView().showTips(this, "您已有绑定设备，是否换绑为"+name2, "取消", "确认",
                    object : YearReportUpdateDialogView.OnCloseListener {
                        override fun closeClick() {}
                        override fun sureClick() {
                            cancelDevice(bindVal)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unbinds the device named by tempBindVal. The token is sent both as a form field and as the
     * Authorization header.
     */
    fun cancelDevice(tempBindVal: String) {
        val userId = UserSPHelper.get(this@ScanCodeTwoActivity, "userid", 0) as Int
        val token = UserSPHelper.get(this@ScanCodeTwoActivity, "token", "no") as String
        val params = HttpParams()
        params.put("userId", userId)
        params.put("deviceName", tempBindVal)
        params.put("token", token)

        OkGo.post<String>(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL).headers("Authorization", token).tag(this)
                .params(params).isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val json = response.body()
                        if (json != null) {
                            val gson = Gson()
                            try {
                                val resultMode = gson.fromJson(json, CommonResponse::class.java)
                                if (resultMode != null) {
                                    // Status 0 means success: the local record is cleared first,
                                    // and then the new device is bound.
                                    if (resultMode.status == 0) {
                                        UserSPHelper.setParam(this@ScanCodeTwoActivity, "devicename", "no")
                                        bindDevice()
                                    } else {
                                        val message = resultMode.message
                                        // A message mentioning the token sends the user to login
                                        // and leaves this screen open.
                                        if (message.contains("token")) {
                                            StartActivityUtil.startActivity("/mine/LoginActivity")
                                        } else {
                                            Toast.makeText(this@ScanCodeTwoActivity, message, Toast.LENGTH_SHORT).show()
                                            finish()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        Toast.makeText(this@ScanCodeTwoActivity, "请求网络数据出错", Toast.LENGTH_SHORT).show()
                        // A network failure here closes the screen, whereas a failure in
                        // bindDevice only shows the toast.
                        finish()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

    /**
     * Binds name2, so it depends on bindProcess having set name2 and onScanQRCodeSuccess having
     * set scanMacVal.
     */
    private fun bindDevice() {
        try {
            val userId = UserSPHelper.get(this@ScanCodeTwoActivity, "userid", 0) as Int
            val token = UserSPHelper.get(this@ScanCodeTwoActivity, "token", "no") as String
            val params = HttpParams()
            params.put("userId", userId)
            params.put("token", token)
            params.put("deviceName", name2)
            OkGo.post<String>(Urls.BASE_URL_NEW + Urls.PATH_BIND_DEVICE_URL).headers("Authorization", token).tag(this)
                .params(params).isMultipart(true)
                .execute(object : StringCallback() {


                    override fun onSuccess(response: Response<String>) {
                        val json = response.body()
                        if (json != null) {
                            val gson = Gson()
                            val resultMode = gson.fromJson(json, BindDeviceResponse::class.java)
                            if (resultMode != null) {
                                // Success here is the string code "200", unlike status 0 in the
                                // cancel response.
                                if (resultMode.code == "200") {
                                    // Records sdktype 3 and the new device name, so a later scan
                                    // of the same device matches in bindProcess.
                                    UserSPHelper.setParam(this@ScanCodeTwoActivity, "sdktype", 3)
                                    UserSPHelper.setParam(this@ScanCodeTwoActivity, "devicename", name2)
                                    LogPackage.saveLog(this@ScanCodeTwoActivity,"重新绑定设备："+name2+" 绑定成功，跳转蓝牙连接确认页面")
                                    val intent = Intent(this@ScanCodeTwoActivity, MineBlueNoticeThreeActivity::class.java)
                                    intent.putExtra("macval", scanMacVal)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    val message = resultMode.message
                                    if (message.contains("token")) {
                                        // Drops the Bluetooth link before routing to login on a
                                        // token error.
                                        YCBTClient.disconnectBle()
                                        StartActivityUtil.startActivity("/mine/LoginActivity")
                                    } else {
                                        Toast.makeText(this@ScanCodeTwoActivity, resultMode.message, Toast.LENGTH_SHORT).show()
                                        finish()

                                    }
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        Toast.makeText(this@ScanCodeTwoActivity, "请求网络数据出错", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
