package com.bratador.bundle_chat

import android.content.Context

/**
 * The AI chat and the human customer service it hands over to.
 */
interface ChatService {

    fun init(context: Context)

    /**
     * Gives the customer service the current user, then opens its page.
     */
    fun updateUserInfo(context: Context)

    fun logout()

    /**
     * Opens the AI chat.
     */
    fun startChat(context: Context)

    companion object {
        private val chatService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChatServiceImpl()
        }

        @JvmStatic
        val impl: ChatService
            get() = chatService
    }
}
