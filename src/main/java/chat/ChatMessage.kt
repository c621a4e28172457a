package chat

/**
 * One line of the AI chat: the user's (isBot false, with their name and avatar), the bot's, or the bot's
 * link to a human agent (showHuman).
 */
data class ChatMessage(
    val senderName: String? = null,
    val senderAvatar: String? = null,
    val isBot: Boolean = true,
    val content: String,
    val showHuman: Boolean = false
)
