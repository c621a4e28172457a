package vipui

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratador.mine.vip.api.resp.UserAddress

/** One shipment a row: to whom and where. */
class LogisticsAdapter(private val context: Context, private val items: List<UserAddress>) :
    RecyclerView.Adapter<LogisticsAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = "${item.contacts ?: ""}  ${item.phone ?: ""}\n${item.address ?: ""}"
    }

    override fun getItemCount() = items.size

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
