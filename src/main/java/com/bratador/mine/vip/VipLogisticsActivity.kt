/*
 * Shows the user's shipping address and a list of logistics records, both read from
 * LogisticsViewModel LiveData. onCreate attaches each observer before calling its load method, so
 * every published result reaches the bound views. Each observer toggles between a filled view and
 * an empty placeholder. Tapping the address card or the add card opens VipLogisticsAddressActivity
 * with a ResultReceiver, whose callback reloads the address so the card refreshes after a save.
 */
package com.bratador.mine.vip

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratador.base.activity.BaseActivity
import com.bratador.mine.vip.api.resp.UserAddress
import res.Ids
import res.Layouts
import vipui.LogisticsAdapter
import vipui.LogisticsViewModel

class VipLogisticsActivity : BaseActivity() {
    /**
     * Created lazily on first access in onCreate. ViewModelProvider returns the same instance
     * across configuration changes, so the same LiveData is observed again after a rotation.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(LogisticsViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityVipLogistics)

        findViewById<ImageView>(Ids.ivBack).setOnClickListener(::onBackClick)
        val cvItem = findViewById<ConstraintLayout>(Ids.cvAddress)
        val cvAdd = findViewById<ConstraintLayout>(Ids.cvAddAddress)

        viewModel.addressList().observe(this) { onAddressChanged(cvAdd, cvItem, it) }
        viewModel.loadAddress()

        val cvEmpty = findViewById<ConstraintLayout>(Ids.cvEmpty)
        val rvList = findViewById<RecyclerView>(Ids.rvLogistics)
        viewModel.logisticsList().observe(this) { onItemsChanged(cvEmpty, rvList, it) }
        viewModel.loadLogistics()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Only the first address is shown: with three addresses the card is filled from index 0 and
     * the other two are ignored. A null or empty list shows the add card instead.
     */
    private fun onAddressChanged(cvAdd: ConstraintLayout, cvUsable: ConstraintLayout, addresses: List<UserAddress>?) {
        if (addresses.isNullOrEmpty()) {
            cvAdd.visibility = View.VISIBLE
            cvUsable.visibility = View.GONE
            cvAdd.setOnClickListener(::onAddAddressClick)
        } else {
            val address = addresses[0]
            cvAdd.visibility = View.GONE
            cvUsable.visibility = View.VISIBLE

            findViewById<TextView>(Ids.tvContactsPhone).text = "${address.contacts ?: ""}  ${address.phone ?: ""}"
            findViewById<TextView>(Ids.tvAddress).text = address.address ?: ""
            // The click captures this address, so the edit screen opens prefilled with it and its
            // id.
            cvUsable.setOnClickListener {
                onAddressClick(address, it)
            }
        }
    }

    private fun onAddressClick(address: UserAddress, view: View) {
        // Reload the address once the edit page reports back
        VipLogisticsAddressActivity.start(this, object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                viewModel.loadAddress()
            }
        }, address)
    }

    private fun onAddAddressClick(view: View) {
        // This uses the same reload callback as the edit path, but no address is passed, so the
        // form opens empty and the save sends a null id.
        VipLogisticsAddressActivity.start(this, object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                viewModel.loadAddress()
            }
        })
    }

    /**
     * Every non-empty emission builds a fresh layout manager and adapter rather than updating the
     * old ones.
     */
    private fun onItemsChanged(cvEmpty: ConstraintLayout, rvList: RecyclerView, items: List<UserAddress>?) {
        if (items.isNullOrEmpty()) {
            rvList.visibility = View.GONE
            cvEmpty.visibility = View.VISIBLE
        } else {
            cvEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
            rvList.layoutManager = LinearLayoutManager(this)
            rvList.adapter = LogisticsAdapter(this, items)
        }
    }
}
