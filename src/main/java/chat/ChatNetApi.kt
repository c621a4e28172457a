package chat

import com.bratador.network.BaseResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The AI chat's endpoints: a question of a conversation and its answer, and the user's verdict that a
 * conversation did not help.
 */
interface ChatNetApi {
    @FormUrlEncoded
    @POST("/ai/chat/ask")
    fun ask(@Field("sessionId") sessionId: String, @Field("question") question: String): Call<BaseResp<ChatAnswer>>

    @FormUrlEncoded
    @POST("/ai/chat/dissatisfied")
    fun dissatisfied(@Field("sessionId") sessionId: String): Call<BaseResp<Any?>>
}

data class ChatAnswer(val answer: String?)
