package vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.mine.vip.api.resp.MemberInfo

class VipCenterViewModel : ViewModel() {
    private val info = MutableLiveData<MemberInfo>()

    fun memberInfo(): LiveData<MemberInfo> = info

    fun loadMemberInfo() = vipCall<MemberInfo>("/user/member/center", MemberInfo::class.java) { it?.let(info::setValue) }
}
