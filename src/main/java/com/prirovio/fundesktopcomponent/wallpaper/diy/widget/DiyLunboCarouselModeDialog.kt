/*
 * Shows a bottom sheet for choosing one of two carousel modes, with the mode passed in
 * highlighted. Tapping an option records it, refreshes the highlight, passes the mode to
 * onSelected and dismisses the dialog. onSelected is only called from an option tap, so closing
 * the dialog any other way reports nothing.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogDiyLunboCarouselModeBinding
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboCarouselMode

/**
 * 轮播文件夹轮播方式选择弹窗。
 */
class DiyLunboCarouselModeDialog(
    context: Context,
    private val currentMode: DiyLunboCarouselMode,
    private val onSelected: (DiyLunboCarouselMode) -> Unit
) : Dialog(context) {

    private val binding = DialogDiyLunboCarouselModeBinding.inflate(layoutInflater)
    /**
     * Starts at the caller's mode and changes only through an option tap.
     */
    private var selectedMode = currentMode

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.dialogWindowAnim)
        window?.setDimAmount(0.45f)

        // Tapping the option that is already selected still calls onSelected.
        binding.optionDoubleTap.setOnClickListener {
            selectAndDismiss(DiyLunboCarouselMode.DOUBLE_TAP)
        }
        binding.optionAuto.setOnClickListener {
            selectAndDismiss(DiyLunboCarouselMode.AUTO)
        }
        // Run in init so the highlight matches the current mode when the dialog first shows.
        refreshSelection()
    }

    private fun selectAndDismiss(mode: DiyLunboCarouselMode) {
        selectedMode = mode
        refreshSelection()
        // The callback runs before dismiss, while the dialog is still showing.
        onSelected(mode)
        dismiss()
    }

    /**
     * Each option is styled on its own from one equality test, so one mode value lights only its
     * own row.
     */
    private fun refreshSelection() {
        bindOption(
            selected = selectedMode == DiyLunboCarouselMode.DOUBLE_TAP,
            titleView = binding.tvDoubleTapTitle,
            descView = binding.tvDoubleTapDesc,
            checkView = binding.ivDoubleTapCheck
        )
        bindOption(
            selected = selectedMode == DiyLunboCarouselMode.AUTO,
            titleView = binding.tvAutoTitle,
            descView = binding.tvAutoDesc,
            checkView = binding.ivAutoCheck
        )
    }

    /**
     * A selected option gets main_color on title and description and a visible check, while an
     * unselected one gets main_black on the title, a fixed ARGB literal on the description and a
     * hidden check.
     */
    private fun bindOption(
        selected: Boolean,
        titleView: TextView,
        descView: TextView,
        checkView: ImageView
    ) {
        val context = context
        titleView.setTextColor(
            ContextCompat.getColor(
                context,
                if (selected) R.color.main_color else R.color.main_black
            )
        )
        descView.setTextColor(
            if (selected) ContextCompat.getColor(context, R.color.main_color) else 0xFF9090A0.toInt()
        )
        checkView.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
