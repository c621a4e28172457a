package vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.mine.vip.api.req.DepositInfoReq
import com.bratador.mine.vip.api.resp.SungoAddress
import com.google.gson.reflect.TypeToken

/** The address a device goes back to, and the refund request of a deposit with the device's shipment. */
class VipDepositDetailViewModel : ViewModel() {
    private val addresses = MutableLiveData<List<SungoAddress>>()
    private val submitted = MutableLiveData<Boolean>()

    fun addressList(): LiveData<List<SungoAddress>> = addresses

    fun submitResult(): LiveData<Boolean> = submitted

    fun loadAddressList() = vipCall<List<SungoAddress>>("/user/member/deposit/address", object : TypeToken<List<SungoAddress>>() {}.type) {
        it?.let(addresses::setValue)
    }

    fun submitRefund(id: Int, expressNumber: String, comment: String) =
        vipCall<Any>("/user/member/deposit/refund", Any::class.java, body = DepositInfoReq(id, comment, expressNumber)) {
            submitted.value = it != null
        }
}
