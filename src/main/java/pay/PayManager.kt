package pay

import com.bratador.base.application.MyApplication
import com.bratador.base.bean.PaySuccesEvent
import com.bratador.base.comm.http.Urls
import com.bratador.mine.util.PayProxy
import com.bratador.wechat.entity.PayReqParam
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vip.vipCall

/**
 * Buys member combos: the server creates the order, WeChat pays it, and once WeChat is back the
 * server's payment record says whether it was paid.
 */
class PayManager private constructor() {
    private var orderNum: String? = null
    private var pending: ((Boolean, String) -> Unit)? = null

    init {
        EventBus.getDefault().register(this)
    }

    fun buyCombo(code: String, callback: (Boolean, String) -> Unit) {
        val body = Gson().toJson(PayReqParam(code, 10)).toRequestBody("application/json".toMediaType())
        PayProxy.payOrder(OkGo.post<String>(Urls.BASE_URL_NEW + "/user/member/combo/order").upRequestBody(body), MyApplication.getContext()) { _, msg, pay ->
            if (pay == null) {
                callback(false, msg ?: "下单失败")
            } else {
                orderNum = pay.orderNum
                pending = callback
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: PaySuccesEvent) {
        val callback = pending ?: return
        pending = null
        if (event.type != 0) return callback(false, "微信支付失败，请重试!")
        vipCall<String>(Urls.CS_VIP_CHECK_ORDER_URL, String::class.java, mapOf("orderNum" to (orderNum ?: ""))) {
            callback(it == "20", if (it == "20") "支付成功" else "未支付")
        }
    }

    companion object {
        private val shared by lazy { PayManager() }

        @JvmStatic
        fun getInstance() = shared
    }
}
