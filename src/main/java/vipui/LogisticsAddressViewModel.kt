package vipui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.mine.vip.api.req.UserAddressReq
import com.bratador.mine.vip.api.resp.UserAddress
import vip.vipCall

class LogisticsAddressViewModel : ViewModel() {
    private val saved = MutableLiveData<Boolean>()

    fun saveResult(): LiveData<Boolean> = saved

    fun saveAddress(req: UserAddressReq) = vipCall<UserAddress>("/user/address/save", UserAddress::class.java, body = req) {
        saved.value = it != null
    }
}
