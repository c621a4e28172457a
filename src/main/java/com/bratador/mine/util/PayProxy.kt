package com.bratador.mine.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.bean.PayContentBean
import com.bratador.wechat.entity.PayResp
import com.bratador.wechat.entity.PrepayResponse
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Has the server create a pay order for the bean, then hands the payment to WeChat; WeChat's
 * answer comes back through WXPayEntryActivity as a PaySuccesEvent.
 */
class PayProxy(bean: PayContentBean, activity: Activity) {
    init {
        val params = HttpParams()
        params.put("orderType", bean.orderType ?: "")
        params.put("payType", bean.payType ?: "")
        params.put("payAmount", bean.payAmount ?: "")
        params.put("terminalIP", bean.terminalIp ?: "")
        params.put("productDescription", bean.productDescription ?: "")
        params.put("name", bean.name ?: "")
        params.put("phone", bean.phone ?: "")
        params.put("address", bean.address ?: "")
        payOrder(OkGo.post<String>(Urls.BASE_URL_NEW + Urls.PAY_URL).params(params), activity) { code, msg, _ ->
            if (code != 2000) Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /** This device's first IPv4 address that is not the loopback, else "". */
        fun getIpAddress(context: Context): String {
            for (nif in NetworkInterface.getNetworkInterfaces()) {
                for (address in nif.inetAddresses) {
                    if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: ""
                }
            }
            return ""
        }

        /**
         * Sends an order request with the user's token. On the server's code 2000 the order's
         * payment goes to WeChat; done gets the code, the message and the order.
         */
        fun payOrder(request: PostRequest<String>, context: Context, done: (Int, String?, PayResp?) -> Unit) {
            request.headers("Authorization", UserSPHelper.get(context, "token", "no") as String)
                .tag(context)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val answer = JsonParser.parseString(response.body()).asJsonObject
                        val code = answer.get("code").asInt
                        val msg = answer.get("msg")?.takeIf { it.isJsonPrimitive }?.asString
                        if (code != 2000) return done(code, msg, null)
                        val pay = Gson().fromJson(answer.get("data"), PayResp::class.java)
                        done(code, msg, pay)
                        wxPay(context, pay.prepayResponse)
                    }

                    override fun onError(response: Response<String>) {
                        done(-1, "网络异常", null)
                    }
                })
        }

        private fun wxPay(context: Context, prepay: PrepayResponse) {
            val req = PayReq()
            req.appId = prepay.appid
            req.partnerId = prepay.partnerId
            req.prepayId = prepay.prepayId
            req.packageValue = prepay.packageValue
            req.nonceStr = prepay.noncestr
            req.timeStamp = prepay.timestamp
            req.sign = prepay.sign
            WXAPIFactory.createWXAPI(context, prepay.appid).sendReq(req)
        }
    }
}
