package vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.mine.vip.api.resp.DepositInfo
import com.google.gson.reflect.TypeToken

class VipDepositViewModel : ViewModel() {
    private val deposits = MutableLiveData<List<DepositInfo>>()

    fun depositList(): LiveData<List<DepositInfo>> = deposits

    fun loadDepositList() =
        vipCall<List<DepositInfo>>("/user/member/deposit/list", object : TypeToken<List<DepositInfo>>() {}.type) { deposits.value = it }
}
