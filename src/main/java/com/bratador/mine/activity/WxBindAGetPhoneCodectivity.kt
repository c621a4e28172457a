/*
 * Second step of binding a WeChat login to a phone number: the screen shows the number passed in
 * the "phoneval" extra, waits for a four-digit SMS code and registers the account with it. A
 * 60-second countdown keeps the resend label disabled; runnable drives it through mHandler.
 * Tapping the label after the countdown calls sendPhoneCode, which restarts the countdown when the
 * server answers "200". A completed code goes to submit, which posts it together with the WeChat
 * profile from MyData. handleResult then stores the returned tokens in three stores, opens the
 * main screen and closes this one.
 */
package com.bratador.mine.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.jkb.vcedittext.VerificationAction
import com.jkb.vcedittext.VerificationCodeEditText
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.application.MyApplication
import com.bratador.base.bean.BaseComResponse
import com.bratador.base.comm.http.Urls
import com.bratador.base.mod.control.MyData
import com.bratador.base.util.ACache
import com.bratador.base.util.StartActivityUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.base.util.phone.ParameterUtil
import com.bratador.base.util.phone.PhoneCode
import com.bratador.base_base.sp.SaveKV
import com.bratador.mine.R
import com.bratador.mine.bean.WxBindLoginResponse

class WxBindAGetPhoneCodectivity : MyBaseActivity() {
    var backView: ImageView? = null
    var rightView: RelativeLayout? = null
    var titleView: TextView? = null
    /**
     * Phone number from the "phoneval" extra. sendPhoneCode parses it with toLong, so it must be
     * present and all digits when the resend label is tapped.
     */
    var phoneTmpVal: String? = null
    /**
     * Cache from the application context that handleResult fills with the tokens and user id.
     */
    var acLoing = ACache.get(MyApplication.getContext())
    /**
     * Seconds left before a resend is allowed. runnable counts it down, and a successful resend
     * sets it back to 60.
     */
    private var countvcode = 60
    /**
     * Handler used only to schedule runnable once a second; no message types are handled here.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {

            }
        }
    }
    /**
     * One countdown tick, run a second after being posted; it posts itself again until the count
     * reaches zero. Starting from 60, the first tick shows 59 and the sixtieth shows 0; then the
     * label becomes clickable and enabled with the resend text. The label stays disabled while
     * ticking, so a tap cannot start a second chain that would count down twice per second.
     */
    var runnable: Runnable = object : Runnable {
        override fun run() {
            countvcode--

            (findViewById(R.id.wx_count_down_view) as TextView).text =
                countvcode.toString() + "s后重发"
            if (countvcode <= 0) {
                (findViewById(R.id.wx_count_down_view) as TextView).isClickable = true
                (findViewById(R.id.wx_count_down_view) as TextView).text = "重新发送"
                (findViewById(R.id.wx_count_down_view) as TextView).isEnabled = true
            } else {
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_bind_phone)
        // The extra must be read before initView, which puts the number into the prompt text.
        phoneTmpVal = intent.getStringExtra("phoneval")
        initView()
    }

    fun initView() {
        backView = findViewById(R.id.header_go_back_img) as ImageView
        titleView = findViewById(R.id.header_title) as TextView
        rightView = findViewById(R.id.id_header_share_area) as RelativeLayout

        if (backView != null) {
            backView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        }

        if (titleView != null) {
            titleView!!.setText("绑定设置")
        }

        if (rightView != null) {
            rightView!!.setVisibility(View.GONE)
        }

        findViewById<TextView>(R.id.wx_bind_phone_view).text = "验证码已发送至+86 ${phoneTmpVal}"

        // Focuses the code field and asks for the keyboard at once, so the SMS code can be typed
        // without a tap.
        showInput(findViewById(R.id.layout_three_number_content_view) as VerificationCodeEditText)

        (findViewById(R.id.layout_three_number_content_view) as VerificationCodeEditText)
            .setOnVerificationCodeChangedListener(object :
                VerificationAction.OnVerificationCodeChangedListener {
                override fun onVerCodeChanged(text: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Called when the field is filled. The text is trimmed, and only an exact length
                // of four is submitted, so an empty text or any other length does nothing.
                override fun onInputCompleted(text: CharSequence) {
                    var code = text.toString().trim()
                    if (code.length == 0) {
                        return
                    }
                    if (code.length == 4) {
                        submit(code)
                    }
                }
            })

        (findViewById(R.id.wx_count_down_view) as TextView).isEnabled = false
        // The first countdown starts as soon as the screen opens, because the previous screen only
        // opens this one after a code was sent.
        mHandler.postDelayed(runnable, 1000)
        (findViewById(R.id.wx_count_down_view) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Disabling the label at once stops repeated taps from sending more requests while
                // this one is pending. Each failure path enables it again.
                v.isEnabled = false
                sendPhoneCode()
            }
        })
    }

    /**
     * Asks the server to send a new SMS code to phoneTmpVal. The number goes out twice: encoded by
     * PhoneCode as reversibleStr, and as an MD5 of its MD5 plus a fixed suffix as irreversibleStr,
     * with type "2".
     */
    private fun sendPhoneCode() {
        val encodeVal = PhoneCode.encode(phoneTmpVal!!.toLong())
        val parameters = HttpParams()
        parameters.put(
            "reversibleStr",
            encodeVal
        )
        parameters.put(
            "irreversibleStr",
            ParameterUtil.MD5(ParameterUtil.MD5(phoneTmpVal) + "examplesalt")
        )
        parameters.put("type", "2")
        Log.e(
            "loginParams",
            "可逆:" + ParameterUtil.MD5(ParameterUtil.MD5(phoneTmpVal) + "examplesalt")
        )
        OkGo.post<String>(Urls.BASE_URL_NEW + "/thirdpart/sms/sendCodeEncryption")
            .params(parameters)
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val data: String? = response.body()
                    Log.e("pad_blue", "pad_blue=" + data)
                    if (response.body() != null) {
                        val gson = Gson()
                        try {
                            val commonResponse: BaseComResponse? = gson.fromJson(
                                response.body(),
                                BaseComResponse::class.java
                            )

                            // On success the countdown starts again from 60. On failure the
                            // server message is shown, and the label is enabled again.
                            if (commonResponse!!.code.equals("200")) {
                                countvcode = 60
                                (findViewById(R.id.wx_count_down_view) as TextView).isEnabled =
                                    false
                                mHandler.postDelayed(runnable, 1000)
                            } else {
                                (findViewById(R.id.wx_count_down_view) as TextView).isEnabled = true
                                Toast.makeText(
                                    this@WxBindAGetPhoneCodectivity, commonResponse.getMessage(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            Log.e("pad_blue", "commonResponse=" + commonResponse!!)

                        } catch (e: Exception) {
                            // A parse error here is printed, and the label is enabled again.
                            e.printStackTrace()
                            (findViewById(R.id.wx_count_down_view) as TextView).isEnabled = true
                        }
                    }
                }

                // A network or HTTP failure enables the label again so the user can retry; the
                // countdown is not restarted.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    (findViewById(R.id.wx_count_down_view) as TextView).isEnabled = true
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })

    }

    /**
     * Registers the WeChat account against the phone number with the entered code. It sends the
     * openid, nickname and avatar URL that MyData holds at the time of the call.
     */
    private fun submit(codeVal: String) {
        val parameters = HttpParams()
        parameters.put("username", phoneTmpVal)
        parameters.put("code", codeVal)
        parameters.put("thOpenid", MyData.WX_OPENID)
        parameters.put("nickname", MyData.WX_NICKNAME)
        parameters.put("headimgurl", MyData.WX_HEADIMGURL)
        OkGo.post<String>(Urls.BASE_URL_NEW + "/user/wxRegister")
            .params(parameters)
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val data: String? = response.body()
                    // The body carries the session tokens, so only its size is logged
                    Log.e("pad_blue", "pad_blue=" + (data?.length ?: 0))
                    if (response.body() != null) {
                        val gson = Gson()
                        try {
                            val commonResponse: WxBindLoginResponse? = gson.fromJson(
                                response.body(),
                                WxBindLoginResponse::class.java
                            )

                            // Only code "200" moves on to handleResult. Any other code shows the
                            // server message and the user stays on this screen.
                            if (commonResponse!!.code.equals("200")) {
                                handleResult(commonResponse!!.data)
                            } else {
                                Toast.makeText(
                                    this@WxBindAGetPhoneCodectivity, commonResponse.getMessage(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            Log.e("pad_blue", "commonResponse=" + commonResponse!!)

                        } catch (e: Exception) {
                            // A parse failure is only printed, and the user sees no message.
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
     * Saves the access token, refresh token and user id under the same keys in ACache and in the
     * "saveKv_account" store. It also saves the user id, the token and the phone number through
     * UserSPHelper, then routes to "/app/MainActivity" and finishes. With a null bean every value
     * is null, except that ACache gets the text "null" for the user id, because toString is called
     * on the null value.
     */
    private fun handleResult(bean: WxBindLoginResponse.LoginDataBean?) {
        acLoing.put("AC_TOKEN_NEW", bean?.accessToken)
        acLoing.put("AC_TOKEN_REFRESH", bean?.refreshToken)
        acLoing.put("AC_USER_ID", bean?.userId.toString())
        SaveKV.getInstance("saveKv_account")
            .put("AC_TOKEN_NEW", bean?.accessToken)
        SaveKV.getInstance("saveKv_account")
            .put("AC_TOKEN_REFRESH", bean?.refreshToken)
        SaveKV.getInstance("saveKv_account")
            .put("AC_USER_ID", bean?.userId)

        UserSPHelper.setParam(this, "userid", bean?.userId)
        UserSPHelper.setParam(this, "token", bean?.accessToken)
        UserSPHelper.setParam(this, "phoneNum", phoneTmpVal)
        Toast.makeText(
            this, "绑定成功",
            Toast.LENGTH_SHORT
        ).show()
        StartActivityUtil.startActivity(
            "/app/MainActivity"
        )
        finish()
    }

    /**
     * Focuses the field, then asks the input method to show the keyboard. SHOW_IMPLICIT marks the
     * request as one the user did not explicitly make.
     */
    fun showInput(et: EditText) {
        et.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }
}
