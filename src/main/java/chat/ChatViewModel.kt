package chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.account.IAccountService
import com.bratador.account.model.UserInfo
import com.bratador.network.BaseResp
import com.bratador.network.NetworkManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

/**
 * The AI chat's state: one conversation with the server's assistant, one question at a time, and the
 * signed-in user who asks.
 */
class ChatViewModel : ViewModel() {
    private val sessionId = UUID.randomUUID().toString()
    private val api = NetworkManager.getApi(ChatNetApi::class.java)
    private val reply = MutableLiveData<Pair<SendResult, String?>>()
    private val user = MutableLiveData<UserInfo>()

    @Volatile
    private var waiting = false

    fun loadUserInfo() {
        IAccountService.impl.requestUserInfo { _, info ->
            if (info != null) user.postValue(info)
        }
    }

    fun userInfo(): LiveData<UserInfo> = user

    fun replyResult(): LiveData<Pair<SendResult, String?>> = reply

    fun isWaitingReply(): Boolean = waiting

    fun sendMessage(content: String) {
        waiting = true
        api.ask(sessionId, content).enqueue(object : Callback<BaseResp<ChatAnswer>> {
            override fun onResponse(call: Call<BaseResp<ChatAnswer>>, response: Response<BaseResp<ChatAnswer>>) {
                val body = response.body()
                if (body != null && body.code == "200") {
                    answered(SendResult.Success, body.data?.answer)
                } else {
                    answered(SendResult.Failure(Throwable("code ${body?.code ?: response.code()}: ${body?.message}")), null)
                }
            }

            override fun onFailure(call: Call<BaseResp<ChatAnswer>>, t: Throwable) {
                answered(SendResult.Failure(t), null)
            }
        })
    }

    private fun answered(result: SendResult, answer: String?) {
        waiting = false
        reply.postValue(result to answer)
    }

    fun reportDissatisfied() {
        api.dissatisfied(sessionId).enqueue(object : Callback<BaseResp<Any?>> {
            override fun onResponse(call: Call<BaseResp<Any?>>, response: Response<BaseResp<Any?>>) {
            }

            override fun onFailure(call: Call<BaseResp<Any?>>, t: Throwable) {
            }
        })
    }
}
