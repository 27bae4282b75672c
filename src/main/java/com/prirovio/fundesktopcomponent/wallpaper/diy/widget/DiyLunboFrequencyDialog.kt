/*
 * Shows a full-width dialog pinned to the bottom of the screen, listing seven frequency rows keyed
 * by type numbers 0 to 6, and reports the user's choice through onSelected before dismissing.
 * Tapping types 0 to 5 builds a preset through DiyLunboFrequency.preset and closes the dialog at
 * once. Type 6 reveals a panel for entering a custom number of minutes, and only its confirm
 * button reports a value. The selectedType field is the single piece of shared state, and
 * updateSelectionUi must run after every change to it so the rows and panel match.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogDiyLunboFrequencyBinding
import com.prirovio.fundesktopcomponent.databinding.ItemDiyLunboFrequencyBinding
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboFrequency

class DiyLunboFrequencyDialog(
    context: Context,
    private val current: DiyLunboFrequency,
    private val onSelected: (DiyLunboFrequency) -> Unit,
) : Dialog(context) {

    private data class OptionRow(
        val type: Int,
        val title: String,
        val itemBinding: ItemDiyLunboFrequencyBinding
    )

    private val binding: DialogDiyLunboFrequencyBinding
    /**
     * Seeded from the stored frequency so that the final updateSelectionUi call in init highlights
     * the saved choice; only row taps change it afterwards.
     */
    private var selectedType: Int = current.type

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDiyLunboFrequencyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Setting the width to MATCH_PARENT and the gravity to BOTTOM turns the dialog into a
        // bottom sheet; assigning attrs back to the window applies the changes.
        window?.attributes?.let { attrs ->
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attrs.gravity = Gravity.BOTTOM
            window?.attributes = attrs
        }
        // Replaces the default dialog background, so only the inflated layout is drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.dialogWindowAnim)
        window?.setDimAmount(0.45f)

        // These type numbers must agree with DiyLunboFrequency.preset and with the checks for 6
        // below. Each row binds its own view, so the order of this list does not affect layout.
        val options = listOf(
            OptionRow(0, "每次解锁", binding.optionUnlock),
            OptionRow(1, "5分钟", binding.optionMin5),
            OptionRow(2, "15分钟", binding.optionMin15),
            OptionRow(3, "1小时", binding.optionHour1),
            OptionRow(4, "3小时", binding.optionHour3),
            OptionRow(5, "1天", binding.optionDay1),
            OptionRow(6, "自定义时间", binding.optionCustom),
        )

        options.forEach { row ->
            row.itemBinding.tvTitle.text = row.title
            row.itemBinding.root.setOnClickListener {
                selectedType = row.type
                updateSelectionUi(options)
                // The custom row keeps the dialog open: it focuses the minutes field and raises
                // the keyboard, and nothing is reported until confirm.
                if (row.type == 6) {
                    binding.etCustomMinutes.requestFocus()
                    showKeyboard()
                } else {
                    hideKeyboard()
                    onSelected(DiyLunboFrequency.preset(row.type))
                    dismiss()
                }
            }
        }

        // A stored custom value is clamped into 1..1440 (for example, 2000 becomes 1440); any
        // other stored type pre-fills 90.
        val initialMinutes = if (current.type == 6) current.minutes.coerceIn(1, 1440) else 90
        binding.etCustomMinutes.setText(initialMinutes.toString())
        binding.tvConfirmCustom.setOnClickListener {
            // Blank, non-numeric or out-of-range input shows a toast and leaves the dialog open.
            // For example, "0" and "1441" are rejected, while " 30 " is accepted after trimming.
            val minutes = binding.etCustomMinutes.text?.toString()?.trim()?.toIntOrNull()
            if (minutes == null || minutes !in 1..1440) {
                Toast.makeText(context, "请输入1~1440之间的分钟数", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            hideKeyboard()
            onSelected(DiyLunboFrequency(type = 6, minutes = minutes))
            dismiss()
        }

        // Renders the initial selection after all the listeners are in place.
        updateSelectionUi(options)
    }

    /**
     * Recolours every row, shows the check mark only on selectedType, and uses INVISIBLE rather
     * than GONE for the custom panel. The panel therefore keeps its space, and the dialog height
     * stays the same when switching options.
     */
    private fun updateSelectionUi(options: List<OptionRow>) {
        options.forEach { row ->
            val selected = row.type == selectedType
            row.itemBinding.tvTitle.setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.main_color else R.color.main_black)
            )
            row.itemBinding.ivCheck.visibility = if (selected) View.VISIBLE else View.GONE
        }
        binding.customPanel.visibility = if (selectedType == 6) View.VISIBLE else View.INVISIBLE
    }

    private fun showKeyboard() {
        // The post defers the call until after the pending focus request, so the soft input
        // targets the focused field.
        binding.etCustomMinutes.post {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etCustomMinutes, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the field's window token, so it can be called whether or not the keyboard is
        // showing.
        imm.hideSoftInputFromWindow(binding.etCustomMinutes.windowToken, 0)
    }
}
