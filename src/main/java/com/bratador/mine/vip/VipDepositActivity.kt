/*
 * Lists the user's deposit records in a vertical list. The adapter is attached empty in onCreate,
 * then the activity observes the view model's deposit list and requests a load. Each delivered
 * list replaces the adapter's contents.
 */
package com.bratador.mine.vip

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratador.base.activity.BaseActivity
import com.bratador.mine.vip.api.resp.DepositInfo
import com.bratador.mine.R
import vip.VipDepositViewModel

class VipDepositActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this).get(VipDepositViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_deposit)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)

        val depositView = findViewById<RecyclerView>(R.id.rv_vip_deposit)
        depositView.layoutManager = LinearLayoutManager(this)
        depositView.adapter = VipDepositAdapter(this)

        viewModel.depositList().observe(this) { onDepositsLoaded(depositView, it) }
        viewModel.loadDepositList()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * A null list is ignored, so rows already shown stay; otherwise the adapter set in onCreate
     * receives the new list.
     */
    private fun onDepositsLoaded(depositView: RecyclerView, depositList: List<DepositInfo>?) {
        depositList ?: return
        (depositView.adapter as VipDepositAdapter).updateDeposits(depositList)
    }
}
