/*
 * Shows the desktop widgets of the theme held by the host ThemeApplyActivity in a two-column grid
 * where wide items span both columns. A tapped widget opens a customisation screen. Widgets whose
 * componentStyleCode is "jiewan" open JiewanCustomActivity with a code taken from resId or id.
 * Others open WidgetCustomActivity with a one-item list. Widgets missing the needed code show an
 * error toast instead.
 */
package com.prirovio.fundesktopcomponent.theme.apply.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.databinding.FragmentThemeApplyWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity
import com.prirovio.fundesktopcomponent.theme.apply.ThemeApplyActivity
import com.prirovio.fundesktopcomponent.theme.apply.adapter.ThemeApplyWidgetAdapter

class ThemeApplyWidgetFragment : BaseFragment() {

    private var _binding: FragmentThemeApplyWidgetBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentThemeApplyWidgetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the host is not a ThemeApplyActivity, the list is empty.
        val widgetList = (activity as? ThemeApplyActivity)?.themeBean?.desktopList ?: emptyList()

        val adapter = ThemeApplyWidgetAdapter(widgetList) { widget ->
            openWidgetCustom(widget)
        }
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // A wide item fills its whole row. For example, if position 0 is wide and positions 1 and
        // 2 are narrow, row one holds 0 and row two holds 1 and 2.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (adapter.isWideAt(position)) 2 else 1
        }
        binding.rvWidget.layoutManager = layoutManager
        binding.rvWidget.adapter = adapter

        binding.tvHelp.setOnClickListener {
            toast("帮助说明开发中")
        }
        // The help link is hidden when there are no widgets; clicking it only shows a toast.
        binding.tvHelp.visibility = if (widgetList.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun openWidgetCustom(widget: WidgetsBean) {
        // 接玩组件走接玩定制页（JiewanCustomActivity.createIntent）
        if (widget.componentStyleCode == "jiewan") {
            // A blank resId falls back to id; if both are blank, the error toast is shown.
            val customCode = widget.resId.takeIf { it.isNotBlank() } ?: widget.id
            if (customCode.isBlank()) {
                toast("组件信息异常")
                return
            }
            startActivity(JiewanCustomActivity.createIntent(requireContext(), customCode))
            return
        }
        // A non-jiewan widget needs a style code. Valid ones open WidgetCustomActivity with a list
        // holding only this widget, so position 0 is always that widget.
        if (widget.componentStyleCode.isBlank()) {
            toast("组件信息异常")
            return
        }
        // 其它类型走通用 WidgetCustomActivity
        startActivity(
            Intent(requireContext(), WidgetCustomActivity::class.java)
                .putExtra("titleName", widget.name.ifEmpty { "组件" })
                .putExtra("currentPosition", 0)
                .putParcelableArrayListExtra("widgetList", arrayListOf(widget))
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }
}
