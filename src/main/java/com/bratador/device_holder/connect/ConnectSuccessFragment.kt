/*
 * Shows a connection success screen with the device name and battery. After 1.5 seconds it sends
 * result code 2 to a ResultReceiver taken from the navigation graph and closes the activity. The
 * back key is swallowed meanwhile.
 */
package com.bratador.device_holder.connect

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.bratador.device_holder.R

class ConnectSuccessFragment : Fragment() {
    private val activityViewModel: ConnectActivityViewModel by activityViewModels()
    private var resultReceiver: ResultReceiver? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is stored as a graph argument's default value. If that value is absent or
        // not a ResultReceiver, the safe cast gives null and no result is sent.
        resultReceiver = findNavController().graph.arguments["bind_result_receiver_key"]?.defaultValue as? ResultReceiver

        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    //取消系统返回键传递
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_connect_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvDeviceBattery = view.findViewById<TextView>(R.id.tv_device_battery)
        val deviceName=arguments?.get("device_name_key")
        view.findViewById<TextView>(R.id.tv_device_name).text = "设备: $deviceName"


        // The request goes out before the observer is added. The battery still shows because
        // LiveData delivers its latest value once the view lifecycle is active.
        activityViewModel.getDeviceBattery_2()
        activityViewModel.deviceBattery.observe(viewLifecycleOwner) { string ->
            tvDeviceBattery.text = "电量: $string%"
        }

        Handler(Looper.getMainLooper()).postDelayed({
            resultReceiver?.send(2,null)
            activity?.finish()
        },  1500)


    }
}
