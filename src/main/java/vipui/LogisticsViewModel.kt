package vipui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.mine.vip.api.resp.UserAddress
import com.google.gson.reflect.TypeToken
import vip.vipCall

/** The user's shipping addresses, and where the user's devices were shipped to. */
class LogisticsViewModel : ViewModel() {
    private val addresses = MutableLiveData<List<UserAddress>>()
    private val shipments = MutableLiveData<List<UserAddress>>()
    private val type = object : TypeToken<List<UserAddress>>() {}.type

    fun addressList(): LiveData<List<UserAddress>> = addresses

    fun logisticsList(): LiveData<List<UserAddress>> = shipments

    fun loadAddress() = vipCall<List<UserAddress>>("/user/address/list", type) { addresses.value = it }

    fun loadLogistics() = vipCall<List<UserAddress>>("/user/member/logistics/list", type) { shipments.value = it }
}
