/*
 * Shows a chat screen with a bot. Each typed message is added to a RecyclerView through
 * ChatAdapter and sent through ChatViewModel, whose replyResult LiveData returns either a reply or
 * a failure. Typing exactly one of the human-service keywords adds a local link item instead of
 * sending anything. Tapping that item fires the ResultReceiver the launcher put in the intent,
 * then closes the screen. A global layout listener, registered in onCreate and removed in
 * onDestroy, scrolls to the last message whenever the visible window bottom moves, for example
 * when the keyboard opens.
 */
package com.bratador.bundle_chat.ui

import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChatAdapter
import chat.ChatMessage
import chat.ChatViewModel
import chat.SendResult
import com.gyf.immersionbar.ImmersionBar
import com.bratador.account.model.UserInfo
import com.bratador.bundle_chat.R

class AIChatActivity : AppCompatActivity() {
    private lateinit var viewModel: ChatViewModel
    private lateinit var chatRecyclerView: RecyclerView
    private lateinit var inputEdit: EditText
    private lateinit var adapter: ChatAdapter
    /**
     * Filled by the userInfo observer. Until it emits, user messages are added with a null name
     * and avatar.
     */
    private var currentUser: UserInfo? = null

    // 关键词列表，用于判断是否显示"点击跳转人工客服"
    private val humanServiceKeywords = arrayOf("人工客服", "健康顾问", "人工服务", "人工顾问")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            statusBarColor(R.color.bar_background)
            navigationBarColor(R.color.bar_background)
            init()
        }
        setContentView(R.layout.activity_ai_chat)
        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        // Starts loading before the observer below is attached. LiveData still hands its latest
        // value to that observer once the activity is active, so the result is not lost.
        viewModel.loadUserInfo()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The dissatisfaction report and thank-you toast happen only on confirm. Cancelling or
        // dismissing the dialog sends nothing.
        findViewById<ImageView>(R.id.iv_dissatisfied).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("不满意")
                .setMessage("对此次会话内容不满意？")
                .setCancelable(true)
                .setPositiveButton("确定") { dialog, _ ->
                    viewModel.reportDissatisfied()
                    Toast.makeText(this, "感谢您的反馈，我们会继续努力！", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()

        }

        chatRecyclerView = findViewById(R.id.chat_recycler_view)
        inputEdit = findViewById(R.id.edit_input)
        val sendButton = findViewById<TextView>(R.id.tv_send)

        sendButton.setOnClickListener {
            // Only one message may wait for a reply at a time. While waiting, the tap only shows a
            // toast and the typed text stays in the field.
            if (viewModel.isWaitingReply()) {
                Toast.makeText(this, "正在等待回复，请稍后", Toast.LENGTH_SHORT).show()
            } else {
                val content = inputEdit.text.toString()
                // Empty or whitespace-only input is ignored and left in the field.
                if (content.isNotEmpty() && !content.isBlank()) {
                    // Add user message
                    addMessage(
                        ChatMessage(
                            senderName = currentUser?.nickname,
                            senderAvatar = currentUser?.headPortrait,
                            isBot = false,
                            content = content
                        )
                    )
                    // The text was already copied into content, so clearing the field does not
                    // change the message just added.
                    inputEdit.text.clear()

                    // 检查消息是否为关键词之一
                    val shouldDisplayHumanLink = humanServiceKeywords.contains(content)

                    // The match is on the whole text: "人工客服" matches, but "我要人工客服" or " 人工客服" does
                    // not and goes to the view model. On a match nothing is sent, so no reply is
                    // awaited.
                    if (shouldDisplayHumanLink) {
                        addMessage(
                            ChatMessage(
                                showHuman = true,
                                content = "点击跳转人工客服"
                            )
                        )
                    } else {
                        // send
                        viewModel.sendMessage(content)
                    }
                }
            }
        }

        chatRecyclerView.layoutManager = LinearLayoutManager(this@AIChatActivity)
        // onKF sends code 0 with no data through the launcher's ResultReceiver, which in
        // ChatServiceImpl.startChat leads to updateUserInfo and the service screen. If the extra
        // is missing, the screen just closes.
        adapter = ChatAdapter(onKF = {
            val resultReceiver = intent.getParcelableExtra<ResultReceiver?>("resultReceiver")
            resultReceiver?.send(0, null)
            finish()
        })
        chatRecyclerView.adapter = adapter

        // A failure only shows a toast and adds nothing. Any other result adds a message built
        // from pair.second, with an empty string when it is null.
        viewModel.replyResult().observe(this) { pair ->
            when (pair.first) {
                is SendResult.Failure -> {
                    Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show()
                }

                else -> {
                    addMessage(
                        ChatMessage(
                            content = pair.second ?: ""
                        )
                    )
                }
            }
        }
        viewModel.userInfo().observe(this, Observer {
            currentUser = it
        })

        // 添加键盘弹出监听以滚动到底部
        globalLayoutListener = KeyboardLayoutListener(window.decorView, chatRecyclerView)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the decor view's observer stops holding this listener,
        // and through it the RecyclerView, once the activity is gone.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroy()
    }

    private fun addMessage(message: ChatMessage) {
        adapter.addItem(message)
        // Runs after addItem, so itemCount - 1 is the new message. For example, adding a fifth
        // message scrolls to position 4.
        chatRecyclerView.layoutManager?.scrollToPosition(adapter.itemCount - 1)
    }

    private lateinit var globalLayoutListener: KeyboardLayoutListener

    private class KeyboardLayoutListener(
        private val decorView: View,
        private val recyclerView: RecyclerView
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Starts at 0, so the first layout pass with a real frame always counts as a change and
         * scrolls.
         */
        private var lastBottom = 0
        private val visibleFrame = android.graphics.Rect()

        override fun onGlobalLayout() {
            visibleFrame.set(0, 0, 0, 0)
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            val bottom = visibleFrame.bottom
            // Only a change of the visible bottom acts, for example 2340 to 1500 when the keyboard
            // opens. Other layout passes do nothing.
            if (lastBottom != bottom) {
                lastBottom = bottom
                (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                    // Stacking from the end is enabled only when the content is taller than the
                    // view. A short conversation stays at the top, while a long one stays pinned
                    // to its newest message as the window shrinks.
                    setStackFromEnd(
                        recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent()
                    )
                    // With no adapter, the fallback count of 1 gives position 0.
                    scrollToPosition((recyclerView.adapter?.itemCount ?: 1) - 1)
                }
            }
        }
    }
}
