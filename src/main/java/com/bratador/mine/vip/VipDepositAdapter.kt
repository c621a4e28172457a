/*
 * Binds each deposit record to a card showing service name, dates, service state, a highlighted
 * amount and device state, plus a status badge chosen from the service and refund states. Cards
 * for finished services whose refund is unapplied or rejected become clickable and open the refund
 * form with a ResultReceiver. When that receiver fires, the record's refund state is set to
 * waiting on the record object itself and the row is redrawn, so on the next bind it takes the
 * waiting-refund branch. updateDeposits replaces the whole list.
 */
package com.bratador.mine.vip

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bratador.mine.vip.api.resp.DepositInfo
import com.bratador.mine.R

class VipDepositAdapter(val context: Context) : RecyclerView.Adapter<VipDepositAdapter.DepositViewHolder>() {
    /**
     * The list passed in is held as is; onBindViewHolder indexes it by position and the refund
     * callback changes its elements in place.
     */
    var depositList: List<DepositInfo> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepositViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_deposit, parent, false)
        return DepositViewHolder(view)
    }

    /**
     * No diffing is done, so every visible row is rebound.
     */
    fun updateDeposits(depositList: List<DepositInfo>) {
        this.depositList = depositList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return depositList.size
    }

    override fun onBindViewHolder(holder: DepositViewHolder, position: Int) {
        val depositInfo = depositList[position]

        holder.titleView.text = depositInfo.serviceName
        holder.startTimeView.text = "开通时间：" + depositInfo.beginTime
        holder.endTimeView.text = "结束时间：" + depositInfo.endTime
        holder.stateView.text = "服务状态：" + depositInfo.serviceStateLabel

        // Label in the default color, amount highlighted
        holder.depositView.text = SpannableStringBuilder().apply {
            // "押金金额：" is 5 characters, so the label span covers 0 to 5; append returns the
            // builder, so setSpan acts on the whole text built so far.
            append("押金金额：")
                .setSpan(ForegroundColorSpan(context.getColor(R.color.text_deposit_label)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The amount span runs from 5 to the full length; for an amount of 200, "¥ 200" adds 5
            // characters, giving a span of 5 to 10.
            append("¥ ${depositInfo.depositAmount}")
                .setSpan(ForegroundColorSpan(Color.parseColor("#55B9B5")), 5, "押金金额：¥ ${depositInfo.depositAmount}".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.deviceStateView.text = "设备状态：${depositInfo.deviceStateLabel}"

        // Holders are recycled, so the listener from an earlier refundable row is cleared; only
        // the apply-refund branch sets a new one.
        holder.itemView.setOnClickListener(null)
        // An in-service record takes this branch whatever its refund state.
        if (depositInfo.serviceState == DepositInfo.ServiceState.InService.value) {
            holder.containerLayout.background = context.getDrawable(R.drawable.bg_deposit_in_service)
            holder.stateIndicator.visibility = View.VISIBLE
            holder.stateIndicator.background = context.getDrawable(R.drawable.ic_deposit_in_service)
            holder.depositStateView.text = "服务中"
            holder.depositStateView.setTextColor(Color.parseColor("#50B2AE"))
        } else if (depositInfo.serviceState == DepositInfo.ServiceState.Finished.value &&
            (depositInfo.refundState == DepositInfo.RefundState.UnApplied.value || depositInfo.refundState == DepositInfo.RefundState.Rejected.value)) {
            // A refund can be requested only once the service has finished
            holder.containerLayout.background = context.getDrawable(R.drawable.bg_deposit_apply_refund)
            holder.stateIndicator.visibility = View.GONE
            holder.depositStateView.text = "申请退款"
            holder.depositStateView.setTextColor(context.getColor(R.color.text_refund_apply))
            holder.itemView.setOnClickListener { onRefundClick(depositInfo, holder, it) }
        } else if (depositInfo.serviceState == DepositInfo.ServiceState.Finished.value &&
            depositInfo.refundState == DepositInfo.RefundState.WaitingRefund.value) {
            holder.containerLayout.background = context.getDrawable(R.drawable.bg_deposit_waiting_refund)
            holder.stateIndicator.visibility = View.VISIBLE
            holder.stateIndicator.background = context.getDrawable(R.drawable.ic_deposit_waiting_refund)
            holder.depositStateView.text = "等待退款"
            holder.depositStateView.setTextColor(Color.parseColor("#E79254"))
        } else if (depositInfo.serviceState == DepositInfo.ServiceState.Finished.value &&
            depositInfo.refundState == DepositInfo.RefundState.Refunded.value) {
            holder.containerLayout.background = context.getDrawable(R.drawable.bg_deposit_refunded)
            holder.stateIndicator.visibility = View.VISIBLE
            holder.stateIndicator.background = context.getDrawable(R.drawable.ic_deposit_refunded)
            holder.depositStateView.text = "已退款"
            holder.depositStateView.setTextColor(Color.parseColor("#CBCBCB"))
        }
    }

    // Opens the refund form; on success the item switches to "waiting for refund"
    private fun onRefundClick(depositInfo: DepositInfo, holder: DepositViewHolder, view: View) {
        // Records without an id are not clickable in effect: the click returns here.
        val id = depositInfo.recordId ?: return
        // The receiver posts results through a main-looper handler, so onReceiveResult runs on the
        // main thread where adapter notifications are made.
        val mainLooper = Handler(Looper.getMainLooper())
        VipDepositDetailActivity.start(context, id, object : ResultReceiver(mainLooper) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // Any result code is treated as success; the detail screen only sends a result
                // after a successful submit.
                depositInfo.refundState = DepositInfo.RefundState.WaitingRefund.value
                // Uses the holder's position at callback time rather than the position it was
                // bound at.
                notifyItemChanged(holder.adapterPosition)
            }
        })
    }

    /**
     * Each view is looked up once when the holder is created and reused on every bind.
     */
    class DepositViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_vip_deposit_title)
        val startTimeView: TextView = itemView.findViewById(R.id.tv_vip_start_time)
        val endTimeView: TextView = itemView.findViewById(R.id.tv_vip_end_time)
        val stateView: TextView = itemView.findViewById(R.id.tv_vip_state)
        val depositView: TextView = itemView.findViewById(R.id.tv_vip_deposit)
        val deviceStateView: TextView = itemView.findViewById(R.id.tv_vip_device_state)
        val containerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_deposit_state)
        val stateIndicator: View = itemView.findViewById(R.id.view_deposit_state)
        val depositStateView: TextView = itemView.findViewById(R.id.tv_deposit_state)
    }
}
