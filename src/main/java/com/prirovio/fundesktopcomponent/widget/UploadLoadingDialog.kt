/*
 * Shows a wrap-content loading dialog that cannot be cancelled. While it is showing, it runs the
 * avi progress view and animates trailing dots after baseText. show starts avi and a repeating
 * main-thread Runnable. dismiss stops that Runnable before hiding avi and closing, so no title
 * updates are posted after dismissal. dotsRunnable holds the one live loop so that it can be
 * removed.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.prirovio.fundesktopcomponent.databinding.DialogUploadLoadingBinding

class UploadLoadingDialog(
    context: Context,
    private val baseText: String = "文件上传中",
) : Dialog(context) {

    private val binding = DialogUploadLoadingBinding.inflate(layoutInflater)
    /**
     * Bound to the main looper, so the Runnable always updates the title on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var dotsRunnable: Runnable? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val layoutParams = window!!.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = layoutParams
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Clearing the dim flag leaves the screen behind the dialog at full brightness.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The title shows the plain text until the first animation tick rewrites it.
        binding.title.text = baseText
    }

    override fun show() {
        super.show()
        binding.avi.show()
        startDotsAnimation()
    }

    override fun dismiss() {
        stopDotsAnimation()
        binding.avi.hide()
        super.dismiss()
    }

    private fun startDotsAnimation() {
        // Stopping first means calling show twice still leaves only one loop. Two loops would both
        // advance the dots.
        stopDotsAnimation()
        var dotCount = 0
        dotsRunnable = object : Runnable {
            override fun run() {
                // dotCount 0, 1, 2, 3 gives "", ".", "..", "..." and then 4 starts over at "". At
                // 450 ms per step, one full cycle takes 1.8 s.
                val dots = when (dotCount % 4) {
                    0 -> ""
                    1 -> "."
                    2 -> ".."
                    else -> "..."
                }
                binding.title.text = baseText + dots
                dotCount += 1
                // The Runnable reposts itself after each tick, so the loop ends only when
                // stopDotsAnimation removes it.
                handler.postDelayed(this, DOT_ANIM_INTERVAL_MS)
            }
        }
        handler.post(dotsRunnable!!)
    }

    private fun stopDotsAnimation() {
        // Removes any pending post of the current Runnable. Clearing the field afterwards makes a
        // repeated stop do nothing.
        dotsRunnable?.let { handler.removeCallbacks(it) }
        dotsRunnable = null
    }

    companion object {
        private const val DOT_ANIM_INTERVAL_MS = 450L
    }
}
