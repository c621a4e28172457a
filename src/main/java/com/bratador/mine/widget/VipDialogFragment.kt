package com.bratador.mine.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.bean.MineIntroductionResponse
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

/** A statement in a dialog: the "vipcontent" argument, else the server's dictionary text of dictType. */
open class VipDialogFragment : DialogFragment() {
    protected open val dictType = "DepositStatement"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(requireContext())
        view.setPadding(48, 48, 48, 48)
        val content = arguments?.getSerializable("vipcontent") as String?
        if (content != null) view.text = content else load(view)
        return view
    }

    private fun load(view: TextView) {
        val params = HttpParams()
        params.put("dictType", dictType)
        OkGo.get<String>(Urls.BASE_URL_NEW + Urls.CS_VIP_INTRO_CONTENT)
            .headers("Authorization", UserSPHelper.get(requireContext(), "token", "no") as String)
            .params(params)
            .tag(this)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val answer = Gson().fromJson(response.body(), MineIntroductionResponse::class.java)
                    view.text = if (answer.code == 2000) answer.data else answer.msg
                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?) = VipDialogFragment().apply { arguments = bundle }
    }
}
