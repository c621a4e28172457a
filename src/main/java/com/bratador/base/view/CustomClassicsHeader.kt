/*
 * Extends the classic pull-to-refresh header so that finishing a refresh shows success or failure
 * text, stamps the last-update label with the hour and minute, and hides the progress indicator. A
 * callback registered through setOnFinishListener runs once the layout goes back to idle after a
 * finish.
 */
package com.bratador.base.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.text.SimpleDateFormat
import java.util.Date

class CustomClassicsHeader(context: Context,attrs: AttributeSet):ClassicsHeader(context, attrs) {

    /**
     * Optional callback set through setOnFinishListener; while it is null, nothing is notified.
     */
    private var mListener:(()->Unit)? = null

    fun setOnFinishListener(listener:()->Unit){
        mListener = listener
    }

    /**
     * Only a successful finish updates mLastTime, so after a failed refresh the label keeps the
     * previous success time.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        if (success) {
            mTitleText.text = mTextFinish
            mLastTime = Date()
            mLastUpdateText.text = "最后更新: ${"今天"} ${SimpleDateFormat("HH:mm").format(mLastTime)}"
        } else {
            mTitleText.text = mTextFailed
        }
        val animView: View = mProgressView
        val progress: Drawable? = mProgressView.drawable
        // An Animatable drawable is stopped if it is still running; any other progress view only
        // has its rotation reset with zero duration.
        if (progress is Animatable) {
            if (progress.isRunning) (progress as Animatable).stop()
        } else {
            animView.animate().rotation(0f).duration = 0
        }
        animView.visibility = View.GONE
        return mFinishDuration
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

        // Fires only on the change from the finished state back to idle, so the listener runs
        // after the finish display and not on every state change.
        if(oldState == RefreshState.RefreshFinish && newState == RefreshState.None){
            mListener?.invoke()
        }
        super.onStateChanged(refreshLayout, oldState, newState)
        // Runs after super, so this label replaces whatever the parent wrote. Before any
        // successful refresh, mLastTime is null and the current time is shown.
        mLastUpdateText.text = "最后更新: ${"今天"} ${SimpleDateFormat("HH:mm").format(mLastTime?:Date())}"
    }
}
