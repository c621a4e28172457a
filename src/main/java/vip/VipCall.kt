package vip

import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.UserSPHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.reflect.Type

/**
 * Calls the member API as the signed-in user: a GET with params, or a POST of body as JSON. done
 * gets, on the main thread, the answer's data as type on code 2000, else null.
 */
fun <T> vipCall(path: String, type: Type, params: Map<String, String> = emptyMap(), body: Any? = null, done: (T?) -> Unit) {
    val url = Urls.BASE_URL_NEW + path
    val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
    val callback = object : StringCallback() {
        override fun onSuccess(response: Response<String>) {
            val answer = JsonParser.parseString(response.body()).asJsonObject
            done(if (answer.get("code").asString == "2000") Gson().fromJson<T>(answer.get("data"), type) else null)
        }

        override fun onError(response: Response<String>) = done(null)
    }
    if (body == null) {
        val query = HttpParams()
        params.forEach { (k, v) -> query.put(k, v) }
        OkGo.get<String>(url).headers("Authorization", token).params(query).execute(callback)
    } else {
        OkGo.post<String>(url).headers("Authorization", token)
            .upRequestBody(Gson().toJson(body).toRequestBody("application/json".toMediaType())).execute(callback)
    }
}
