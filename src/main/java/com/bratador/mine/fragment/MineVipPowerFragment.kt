/*
 * Shows the detail of one membership right. onAttach reads the right and a product id from the
 * arguments, and onViewCreated then starts a GET for that right's group object. A successful reply
 * is bound to two images and a text view by setData. The fields must be set before initData runs,
 * because the request parameters come from them, and the request starts only once the view exists,
 * because setData looks its widgets up in that view. Parse and binding errors are only printed, so
 * a failed load leaves the page blank.
 */
package com.bratador.mine.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.mine.R
import com.bratador.mine.bean.PowerResponse
import com.bratador.mine.bean.PowerResponse.PowerData
import com.bratador.mine.bean.PowerResponse.PowerData.CardRightsObjList

/**
 * 权益二级页面
 */
class MineVipPowerFragment : Fragment() {
    /**
     * The right being shown; its rightsId is sent as the "rightsId" request parameter.
     */
    var model: CardRightsObjList? = null
    var productId: String? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val arguments = arguments
        if (arguments != null) {
            // Both values are read once on attach, which comes before onViewCreated, so initData
            // always sees whatever the arguments supplied.
            model = arguments.getSerializable("model") as CardRightsObjList
            productId = arguments.getString("productId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_vip_power, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initData()
    }

    fun initData() {
        // The token falls back to "no" when none is stored, and that value is sent unchanged as
        // the Authorization header.
        val userid = UserSPHelper.get(activity, "userid", 0) as Int
        val token = UserSPHelper.get(activity, "token", "no") as String
        val params = HttpParams()
        params.put("rightsId", model?.rightsId)
        params.put("productId", productId)
        // The request is tagged with the host activity so OkGo can cancel all requests under that
        // tag together.
        OkGo.get<String>("${Urls.BASE_URL_NEW}/user/member/get/group/obj")
            .headers("Authorization", token)
            .tag(activity)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val strRes = response.body()
                    Log.e("pad_blue", "pad_blue=$strRes")
                    if (strRes != null) {
                        val gson = Gson()
                        try {
                            val commonResponse =
                                gson.fromJson(strRes, PowerResponse::class.java)
                            Log.e("pad_blue", "commonResponse=$commonResponse")
                            val code = commonResponse.code
                            // Only 2000 counts as success, and a 2000 reply with null data changes
                            // nothing; for any other code, e.g. 4001, the server's msg is shown as
                            // a short toast.
                            if (code == 2000) {
                                if (commonResponse.data != null) {
                                    setData(commonResponse.data!!)
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    commonResponse.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: Exception) {
                            // A body that Gson cannot parse lands here, so the user sees neither
                            // content nor a toast.
                            e.printStackTrace()
                        }
                    }
                }

                // Adds nothing to the base class's finish handling.
                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Runs from the network callback, possibly after the fragment has lost its view or activity;
     * requireView and requireActivity then throw, and the catch below keeps that from crashing the
     * app.
     */
    private fun setData(data: PowerData) {
        try {
            val one = requireView().findViewById<ImageView>(R.id.vip_power_img_one)
            Glide.with(requireActivity()).load(data.headPic)
                .into(one)
            val two = requireView().findViewById<ImageView>(R.id.vip_power_img_two)
            Glide.with(requireActivity()).load(data.contentPic)
                .into(two)
            val content = requireView().findViewById<TextView>(R.id.vip_power_content)
            content.text = data.content
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
