/*
 * Shows a centered toast with a custom layout, requested from any thread. Each showToast cancels
 * any queued request and the toast currently held. It then posts a Runnable to the main looper,
 * which inflates the layout, builds the toast and shows it. The companion keeps the last toast,
 * its message view and the pending Runnable, so a new request replaces the previous one instead of
 * queuing behind it.
 */
package com.example.baselibrary.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.example.baselibrary.R
import com.quatanix.basic.AppContext

/**
 * 美化后的Toast封装类
 * 统一处理Toast展示流程：先取消已有Toast，延迟创建新Toast并展示
 */
class ToastUtils {

    companion object {
        private var currentToast: Toast? = null
        private var currentMessageView: TextView? = null

        private val mainHandler = Handler(Looper.getMainLooper())
        private var pendingRunnable: Runnable? = null

        private fun createToast(context: Context, text: CharSequence, duration: Int) {
            // The application context is used, so the toast is built without referencing an
            // Activity.
            currentToast = Toast(context.applicationContext)
            val inflater = context.applicationContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.transient_notification, null)
            // The safe cast yields null if the view with id message is not a TextView, and the
            // text and size calls are then skipped.
            currentMessageView = view.findViewById<View>(R.id.message) as? TextView
            currentMessageView?.text = text
            currentMessageView?.textSize = 16f
            currentToast?.view = view
            currentToast?.duration = duration
        }

        fun showToast(text: CharSequence, duration: Int) {
            cancelPendingToast()
            pendingRunnable = Runnable {
                val context = AppContext.getApplication().applicationContext
                createToast(context, text, duration)
                // 居中显示
                currentToast?.setGravity(Gravity.CENTER, 0, 0)
                currentMessageView?.text = text
                currentToast?.show()
            }
            // Posting to the main looper lets callers on background threads show toasts, because
            // creation and display run on the main thread.
            mainHandler.post(pendingRunnable!!)
        }

        private fun cancelPendingToast() {
            // Removing the queued Runnable drops a toast that has not been built yet.
            pendingRunnable?.let {
                mainHandler.removeCallbacks(it)
                pendingRunnable = null
            }
            // Cancelling the held toast hides one already on screen and clears both references
            // before the next is created.
            currentToast?.let {
                it.cancel()
                currentToast = null
                currentMessageView = null
            }
        }

        @JvmStatic
        fun showShort(text: String) {
            showToast(text, Toast.LENGTH_SHORT)
        }

        fun showLong(text: String) {
            showToast(text, Toast.LENGTH_LONG)
        }
    }



}
