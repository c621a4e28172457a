package chat

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bratador.bundle_chat.R

/**
 * The chat's lines, the bot's on the left and the user's on the right; a link line calls onKF when tapped.
 */
class ChatAdapter(private val onKF: () -> Unit) : RecyclerView.Adapter<ChatAdapter.Holder>() {
    private val messages = ArrayList<ChatMessage>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.iv_avatar)
        val name: TextView = view.findViewById(R.id.tv_name)
        val content: TextView = view.findViewById(R.id.tv_content)
    }

    fun addItem(message: ChatMessage) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        (holder.itemView as LinearLayout).gravity = if (message.isBot) Gravity.START else Gravity.END
        holder.name.visibility = if (message.senderName.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.name.text = message.senderName
        holder.avatar.visibility = if (message.senderAvatar.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!message.senderAvatar.isNullOrEmpty()) Glide.with(holder.avatar).load(message.senderAvatar).into(holder.avatar)
        holder.content.text = message.content
        holder.content.setBackgroundResource(if (message.isBot) R.color.chat_bot_bubble else R.color.chat_user_bubble)
        holder.content.setTextColor(holder.itemView.context.getColor(if (message.showHuman) R.color.chat_link else R.color.chat_text))
        holder.content.setOnClickListener(if (message.showHuman) View.OnClickListener { onKF() } else null)
    }
}
