/*
 * First step of binding a WeChat login to a phone number: the user types a mobile number and asks
 * for an SMS code, and once the code is sent the next screen opens. As the user types, the
 * TextChange watcher checks the first two digits against tempList and enables the submit button
 * only at eleven characters. Tapping submit disables the button and calls sendPhoneCode. A "200"
 * answer leads to handleNext, which starts WxBindAGetPhoneCodectivity with the number as the
 * "phoneval" extra. The button is enabled again when the request finishes.
 */
package com.bratador.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.bean.BaseComResponse
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.phone.ParameterUtil
import com.bratador.base.util.phone.PhoneCode
import com.bratador.mine.R
import java.util.ArrayList

class WxBindActivity : MyBaseActivity() {
    lateinit var phoneView: EditText
    var backView: ImageView? = null
    var rightView: RelativeLayout? = null
    var titleView: TextView? = null
    var submitView: TextView? = null
    /**
     * Two-digit prefixes accepted by checkNumber, filled in initView. When a longer number starts
     * with anything else, the watcher cuts the text back to its first two characters.
     */
    var tempList: MutableList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxbind)
        initView()
    }

    fun initView() {
        phoneView = findViewById(R.id.wx_bind_phone_num) as EditText
        submitView = findViewById(R.id.wx_bind_submit_view) as TextView
        phoneView.addTextChangedListener(TextChange())
        backView = findViewById(R.id.header_go_back_img) as ImageView
        titleView = findViewById(R.id.header_title) as TextView
        rightView = findViewById(R.id.id_header_share_area) as RelativeLayout
        showInput(phoneView)
        // Accepted leading digits of a mobile number
        tempList.add("13")
        tempList.add("14")
        tempList.add("15")
        tempList.add("16")
        tempList.add("17")
        tempList.add("18")
        tempList.add("19")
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
        if (submitView!=null)
        // The button stays disabled for the length of the request; onFinish in sendPhoneCode
        // enables it again.
        submitView!!.setOnClickListener {
            submitView!!.setEnabled(false)
            sendPhoneCode()
        }


    }

    /**
     * Sends the SMS code request for the typed number, with the same encoded and hashed fields
     * that the next screen uses for a resend. An empty field returns before any request is made.
     */
    private fun sendPhoneCode() {
        val tempVal = phoneView.getText().toString()

        if (TextUtils.isEmpty(tempVal)) {
            return
        }
        val encodeVal = PhoneCode.encode(tempVal.toLong())
        val parameters = HttpParams()
        parameters.put(
            "reversibleStr",
            encodeVal
        )
        parameters.put(
            "irreversibleStr",
            ParameterUtil.MD5(ParameterUtil.MD5(tempVal) + "examplesalt")
        )
        parameters.put("type", "2")
        Log.e(
            "loginParams",
            "可逆:" + ParameterUtil.MD5(ParameterUtil.MD5(tempVal) + "examplesalt")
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

                            // Only code "200" opens the next screen. Otherwise the server message
                            // is shown and the user stays here.
                            if (commonResponse!!.code.equals("200")) {
                                handleNext()
                            } else {
                                Toast.makeText(
                                    this@WxBindActivity, commonResponse.getMessage(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            Log.e("pad_blue", "commonResponse=" + commonResponse!!)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // OkGo calls onFinish after success or error, so the button comes back whatever
                // the outcome of the request.
                override fun onFinish() {
                    super.onFinish()
                    if (submitView != null) {
                        submitView!!.setEnabled(true);
                    }
                }
            })
    }

    fun showInput(et: EditText) {
        et.requestFocus()
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Reads the field again when the response arrives and passes it as "phoneval". The next screen
     * shows this number and uses it for resending and registering.
     */
    private fun handleNext() {
        val intent = Intent(this, WxBindAGetPhoneCodectivity::class.java)
        intent.putExtra("phoneval", phoneView.getText().toString())
        startActivity(intent)
    }


    /**
     * Set once the wrong-prefix toast is shown from the three-or-more branch, so typing past a bad
     * prefix does not repeat it there. Any text that passes both checks clears it.
     */
    var isShow = false

    inner class TextChange : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        /**
         * Example: typing "123" fails the prefix check on "12", so the text is set back to "12"
         * with the cursor at the end. That change runs this watcher again, and the two-character
         * check fails there too. Typing "138" passes and falls through to the length check. At
         * "13800000000" (eleven characters) the button is enabled with white text and the active
         * background; any other length disables it and greys it out.
         */
        override fun afterTextChanged(editable: Editable) {
            val tempVal = phoneView.getText().toString().trim()

            // A bad two-character start only warns. The text is left as typed and the button state
            // is not touched.
            if (tempVal.length == 2) {

                if (!checkNumber(tempVal)) {
                    Toast.makeText(
                        this@WxBindActivity, "请输入正确的手机号码",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }

            if (tempVal.length >= 3) {

                // Only the first two characters are checked. Setting the text again triggers this
                // watcher with the shortened value.
                if (!checkNumber(tempVal.subSequence(0, 2).toString())) {
                    phoneView.text = Editable.Factory.getInstance()
                        .newEditable(tempVal.subSequence(0, 2).toString())
                    val editable1 = phoneView.text
                    phoneView.setSelection(editable1.length)

                    if (!isShow) {
                        isShow = true
                        Toast.makeText(
                            this@WxBindActivity, "请输入正确的手机号码",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    return
                }

            }
            isShow = false;
            if (tempVal.length == 11) {
                if (submitView != null) {
                    submitView!!.setEnabled(true);
                }
                if (submitView != null) {
                    submitView!!.setTextColor(resources.getColor(R.color.white));
                }
                if (submitView != null) {
                    submitView!!.setBackground(resources.getDrawable(R.drawable.mine_commit_btn));
                }

            } else {
                if (submitView != null) {
                    submitView!!.setEnabled(false);
                }
                if (submitView != null) {
                    submitView!!.setTextColor(resources.getColor(R.color._9A9A9A));
                }
                if (submitView != null) {
                    submitView!!.setBackground(resources.getDrawable(R.drawable.mine_commit_gray_two_btn));
                }
            }
        }

        /**
         * Exact match against tempList, so only a two-character prefix can pass.
         */
        private fun checkNumber(numVal: String): Boolean {
            return tempList.contains(numVal)
        }
    }
}
