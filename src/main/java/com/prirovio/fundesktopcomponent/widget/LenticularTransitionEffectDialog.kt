/*
 * Presents a bottom sheet of four lenticular transition types, starting from the type saved in
 * LenticularWallpaperStore. Tapping an enabled option only changes the in-memory selectedType and
 * redraws the marks through refreshSelection. Disabled options stay visible but dimmed, and
 * tapping one shows a toast. The choice leaves the dialog only through onConfirm when confirm is
 * pressed; cancelling discards it.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogLenticularTransitionEffectBinding
import com.prirovio.fundesktopcomponent.databinding.ItemLenticularTransitionEffectBinding
import com.prirovio.fundesktopcomponent.wallpaper.lenticular.LenticularTransitionType
import com.prirovio.fundesktopcomponent.wallpaper.store.LenticularWallpaperStore

class LenticularTransitionEffectDialog(
    context: Context,
    private val onConfirm: (LenticularTransitionType) -> Unit
) : Dialog(context) {
    /**
     * Pairs a transition type with the included row layout that shows it, so one loop can wire
     * labels, clicks and selection marks.
     */
    private data class OptionView(
        val type: LenticularTransitionType,
        val itemBinding: ItemLenticularTransitionEffectBinding
    )

    private val binding: DialogLenticularTransitionEffectBinding =
        DialogLenticularTransitionEffectBinding.inflate(layoutInflater)
    /**
     * Initialised before init runs, so the refreshSelection call at the end of init marks the
     * saved type. If the saved type is none of the four options, no row is marked, but the summary
     * text still names it.
     */
    private var selectedType = LenticularWallpaperStore.getTransitionType(context)
    private val options: List<OptionView>

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.dialogWindowAnim)
        window?.setDimAmount(0.1f)

        options = listOf(
            OptionView(LenticularTransitionType.CROSSFADE, binding.optionCrossfade),
            OptionView(LenticularTransitionType.VERTICAL_GLASS, binding.optionVerticalGlass),
            OptionView(LenticularTransitionType.SLIDE, binding.optionSlide),
            OptionView(LenticularTransitionType.LENTICULAR_LENS, binding.optionScale)
        )
        /**
         * The enabled flag drives three things for each row: whether the hint shows, the opacity
         * (1f or 0.55f), and whether a tap selects the row or only shows the coming-soon toast.
         */
        options.forEach { option ->
            option.itemBinding.tvName.setText(option.type.titleResId)
            option.itemBinding.tvHint.visibility = if (option.type.enabled) {
                View.GONE
            } else {
                View.VISIBLE
            }
            option.itemBinding.root.alpha = if (option.type.enabled) 1f else 0.55f
            option.itemBinding.root.setOnClickListener {
                if (option.type.enabled) {
                    selectedType = option.type
                    refreshSelection()
                } else {
                    MyToast(context, context.getString(R.string.lenticular_transition_coming_soon)).show()
                }
            }
        }

        binding.tvCancel.setOnClickListener { dismiss() }
        /**
         * Reports the selection before dismissing; cancel and back press dismiss without calling
         * onConfirm.
         */
        binding.tvConfirm.setOnClickListener {
            onConfirm(selectedType)
            dismiss()
        }
        refreshSelection()
    }

    /**
     * Rewrites the summary line with the current type's title and sets the selected state on every
     * row, so only the row whose type equals selectedType shows ivSelected. It iterates options,
     * so it must not run before options is assigned in init.
     */
    private fun refreshSelection() {
        binding.tvSelectedEffect.text = context.getString(
            R.string.lenticular_transition_selected,
            context.getString(selectedType.titleResId)
        )
        options.forEach { option ->
            val selected = option.type == selectedType
            option.itemBinding.root.isSelected = selected
            option.itemBinding.tvName.isSelected = selected
            option.itemBinding.ivSelected.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
