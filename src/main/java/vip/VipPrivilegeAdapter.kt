package vip

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratador.mine.vip.api.resp.MemberEquity

/** The member's rights, one name each. */
class VipPrivilegeAdapter : RecyclerView.Adapter<VipPrivilegeAdapter.Holder>() {
    private var list: List<MemberEquity> = listOf()

    fun updateList(list: List<MemberEquity>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = list[position].name
    }

    override fun getItemCount() = list.size

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)
}
