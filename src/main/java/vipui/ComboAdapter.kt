package vipui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratador.mine.vip.api.resp.MemberComboInfo

/** The combos by name and price; the first is chosen at the start, a tap chooses another. */
class ComboAdapter(private val list: List<MemberComboInfo>, private val onSelect: (MemberComboInfo) -> Unit) :
    RecyclerView.Adapter<ComboAdapter.Holder>() {
    private var selected = 0

    init {
        onSelect(list[0])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val combo = list[position]
        holder.title.text = "${combo.name} ¥ ${combo.currentPrice}"
        holder.title.isSelected = position == selected
        holder.title.setOnClickListener {
            selected = holder.adapterPosition
            notifyDataSetChanged()
            onSelect(list[selected])
        }
    }

    override fun getItemCount() = list.size

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)
}
