/*
 * Keeps a process-wide view of whether a validated network is up and tells listeners when that
 * changes. init must run first: it gets the ConnectivityManager and registers a callback that
 * writes mIsNetAvailable and notifies observers. isNetAvailable returns that cached value. Until a
 * callback has set it, isNetAvailable queries the active network directly instead.
 */
package com.bratador.base.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetWorkUtil private constructor() {

    companion object {

        /**
         * Lazy singleton; the private constructor leaves this as the only way to get an instance.
         */
        @JvmStatic
        val instance by lazy {
            NetWorkUtil()
        }
    }

    private lateinit var mConnectivityManager: ConnectivityManager
    /**
     * null means no callback has reported yet, or the last loss left no active network.
     */
    private var mIsNetAvailable :Boolean? = null

    private val observers = HashSet<(netAvailable:Boolean)->Unit>()

    /**
     * Calling isNetAvailable before this throws, since mConnectivityManager is lateinit.
     */
    fun init(context: Context){
        val callback =
              object : ConnectivityManager.NetworkCallback(){
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Observers hear true only on a transition, not for each extra network that
                    // becomes available.
                    if(mIsNetAvailable != true) {
                        mIsNetAvailable = true
                        observers.forEach {
                            it.invoke(true)
                        }
                    }
                }
                override fun onLost(network: Network) {
                    super.onLost(network)
                    // Another network may still be active, so availability is re-read rather than
                    // assumed false. Example: cached true and nothing active left; netAvailable
                    // stays null, differs from true, the cache resets to null and observers get
                    // false.
                    var netAvailable:Boolean? = null
                    mConnectivityManager.activeNetworkInfo?.let {
                        netAvailable = it.isAvailable
                    }
                    if(mIsNetAvailable != netAvailable) {
                        mIsNetAvailable = netAvailable
                        observers.forEach {
                            it.invoke(false)
                        }
                    }
                }
            }
        val builder = NetworkRequest.Builder()
        // Only validated networks trigger these callbacks.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        mConnectivityManager.registerNetworkCallback(builder.build(),callback)
    }

    /**
     * Removal needs the same function object that was registered.
     */
    fun registerObserver(observer:(netAvailable:Boolean)->Unit){
        if(observers.contains(observer)) return
        observers.add(observer)
    }

    fun unRegisterObserver(observer:(netAvailable:Boolean)->Unit){
        observers.remove(observer)
    }

    fun isNetAvailable(): Boolean {

        val isNetAvailable = mIsNetAvailable
        if (isNetAvailable != null) {
            return isNetAvailable
        }
        // This fallback is not cached; it runs again on every call while mIsNetAvailable is null.
        // No active network gives false.
        var mNetAvailable: Boolean? = null
        val networkCapabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.activeNetwork)
        networkCapabilities?.let {
            mNetAvailable =
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        return mNetAvailable ?: false
    }

}
