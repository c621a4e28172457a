/*
 * Runs a chat screen whose message list comes from ChatViewModel. In onCreate, a ChatDataCallback
 * wrapping that view model is registered on the app-wide event bus through ChatEventObserver, and
 * a global layout listener is attached to the window. onDestroy removes both, so neither outlives
 * the screen. The view model's messages and sendError streams are watched through ChatObserver,
 * and addMessage appends a row to the adapter and then scrolls to it.
 */
package com.bratador.bundle_ai.ui

import android.graphics.Rect
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.bratador.account.model.UserInfo
import ea.AppComponent
import ea.AppComponentImpl
import ea.ChatEventObserver
import kb.ChatAdapter
import kb.ChatDataCallback
import kb.ChatMessage
import kb.ChatViewModel

class AIChatActivity : AppCompatActivity() {
    lateinit var chatRecyclerView: RecyclerView
    lateinit var inputEditText: EditText
    lateinit var adapter: ChatAdapter
    lateinit var viewModel: ChatViewModel
    lateinit var globalLayoutListener: GlobalLayoutListener
    lateinit var chatEventObserver: ChatEventObserver
    val presetLabels = arrayOf("人工客服", "健康顾问", "人工服务","人工顾问")
    var userInfo: UserInfo? = null

    class GlobalLayoutListener(
        val decorView: View,
        val recyclerView: RecyclerView
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Reused on every layout pass instead of allocating a new Rect each time.
         */
        val visibleFrame = Rect()
        /**
         * Starts at 0, so the first layout pass with a non-zero visible bottom always triggers a
         * scroll.
         */
        var lastVisibleBottom = 0

        override fun onGlobalLayout() {
            visibleFrame.set(0, 0, 0, 0)
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            // Reacts only when the visible bottom edge moves, such as when the soft keyboard
            // opens, so ordinary relayouts do not jump the list.
            if (lastVisibleBottom != visibleFrame.bottom) {
                lastVisibleBottom = visibleFrame.bottom
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // Stacks from the end only when the content is taller than the viewport: a range
                // of 1800 against an extent of 1200 gives true.
                layoutManager?.stackFromEnd = recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent()
                // With 5 items this scrolls to position 4. With no adapter the target is 0.
                layoutManager?.scrollToPosition((recyclerView.adapter?.itemCount ?: 1) - 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true, 0.2f)
            navigationBarDarkFont(true, 0.2f)
            statusBarColor(R.color.bundle_ai_chat_gray)
            navigationBarColor(R.color.bundle_ai_chat_gray)
            init()
        }
        setContentView(R.layout.bundle_ai_activity_ai_chat)

        viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)

        val component = AppComponent.instance()
        val callback = ChatDataCallback(viewModel)
        chatEventObserver = ChatEventObserver(callback)
        (component as AppComponentImpl).dataSource.eventBus().register(chatEventObserver)

        findViewById<ImageView>(R.id.iv_left_back).setOnClickListener(ButtonClickListener(this, defaultCode))
        chatRecyclerView = findViewById(R.id.chat_recycler_view)
        inputEditText = findViewById(R.id.edit_input)
        findViewById<TextView>(R.id.tv_send_msg).setOnClickListener(ButtonClickListener(this, 1))

        chatRecyclerView.layoutManager = LinearLayoutManager(this)
        // A callback from a row sends result code 0 to the caller's ResultReceiver, if one was
        // passed, and then closes the screen.
        adapter = ChatAdapter {
            intent.getParcelableExtra<ResultReceiver>("resultReceiver")?.send(0, null)
            finish()
        }
        chatRecyclerView.adapter = adapter

        // One observer class serves both streams, and the second argument (0 or 1) tells them
        // apart.
        viewModel.messages.observe(this, ChatObserver(this, 0))
        viewModel.sendError.observe(this, ChatObserver(this, 1))

        globalLayoutListener = GlobalLayoutListener(window.decorView, chatRecyclerView)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        // The observer holds this screen's view model, so it leaves the app-wide bus with it.
        (AppComponent.instance() as AppComponentImpl).dataSource.eventBus().unregister(chatEventObserver)
        super.onDestroy()
    }

    fun addMessage(message: ChatMessage) {
        adapter.messages.add(message)
        // Rebinds every row, not just the new one.
        adapter.notifyDataSetChanged()
        chatRecyclerView.layoutManager?.scrollToPosition(adapter.itemCount - 1)
    }

    companion object {
        /**
         * Passed as the back button's code, while the send button uses 1.
         */
        const val defaultCode = 0
    }
}
