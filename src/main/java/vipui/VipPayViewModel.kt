package vipui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.mine.vip.api.resp.MemberComboInfo
import com.google.gson.reflect.TypeToken
import vip.vipCall

class VipPayViewModel : ViewModel() {
    private val combos = MutableLiveData<List<MemberComboInfo>>()

    fun comboList(): LiveData<List<MemberComboInfo>> = combos

    fun loadComboList() =
        vipCall<List<MemberComboInfo>>("/user/member/combo/list", object : TypeToken<List<MemberComboInfo>>() {}.type) { combos.value = it }
}
