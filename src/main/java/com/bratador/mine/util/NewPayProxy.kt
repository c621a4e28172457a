package com.bratador.mine.util

import android.app.Activity
import android.content.Context
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.bean.CSVipCreateOrderRequest
import com.bratador.mine.bean.PayOrderResult
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** Member packages: creates an order for a package and pays it through WeChat, and asks for an order's payment state. */
class NewPayProxy(private val activity: Activity) {

    fun createOrder(payType: Int, skuId: String?, back: PayBackInterface) {
        val req = CSVipCreateOrderRequest()
        req.payType = payType
        req.productSkuId = skuId
        val body = Gson().toJson(req).toRequestBody("application/json".toMediaType())
        PayProxy.payOrder(OkGo.post<String>(Urls.BASE_URL_NEW + Urls.CS_VIP_CREATE_ORDER).upRequestBody(body), activity) { code, _, pay ->
            if (pay != null) back.createOrder(pay.orderNum)
            back.getOrderNum(pay?.orderNum ?: "", code)
        }
    }

    fun checkOderStatus(context: Context, orderNum: String?, back: PayResultInterface) {
        val params = HttpParams()
        params.put("orderNum", orderNum ?: "")
        OkGo.get<String>(Urls.BASE_URL_NEW + Urls.CS_VIP_CHECK_ORDER_URL)
            .headers("Authorization", UserSPHelper.get(context, "token", "no") as String)
            .params(params)
            .tag(context)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    back.checkVal(Gson().fromJson(response.body(), PayOrderResult::class.java))
                }

                override fun onError(response: Response<String>) {
                    back.checkVal(null)
                }
            })
    }
}
