/*
 * Shows a grid of theme icons in which each cell can be checked for applying, or is marked as
 * already added and locked. The adapter keeps two id sets: selectedIds holds the user's picks, and
 * addedIds is pushed in from outside through setAddedIds. An id in addedIds is never kept
 * selected. Clicks, selectAll and clearSelect change selectedIds, then post a payload so that only
 * the status views rebind, and then call onSelectionChanged so the host can read the counters
 * again.
 */
package com.prirovio.fundesktopcomponent.theme.apply.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemThemeApplyIconBinding
import com.prirovio.fundesktopcomponent.theme.bean.ThemeIconBean
import androidx.recyclerview.widget.RecyclerView

/**
 * 主题应用页 - 图标网格 Adapter
 *
 * 视觉状态：
 * - 未选中：显示未勾选框
 * - 选中：显示勾选
 * - 已添加：显示「已添加」
 */
class ThemeApplyIconAdapter(
    private val dataList: List<ThemeIconBean>,
    private val onSelectionChanged: () -> Unit = {}
) : RecyclerView.Adapter<ThemeApplyIconAdapter.VH>() {

    // Holds the ids the user has checked, in insertion order. Because it is a set, entries in
    // dataList that share an id also share one check state.
    private val selectedIds = linkedSetOf<String>()
    // 已添加图标的 id 集合
    private val addedIds = HashSet<String>()

    class VH(val binding: ItemThemeApplyIconBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemThemeApplyIconBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = dataList[position]
        val url = item.displayUrl()

        val iv = holder.binding.ivIcon
        // The last requested url is kept as a view tag, so a holder that already shows this url
        // skips a new Glide load, while a recycled holder with a different url gets a fresh one.
        if (iv.getTag(R.id.iv_icon) != url) {
            iv.setTag(R.id.iv_icon, url)
            if (url.isNotEmpty()) {
                Glide.with(iv)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.color.gray_f3)
                    .error(R.color.gray_f3)
                    .into(iv)
            } else {
                iv.setImageResource(R.color.gray_f3)
            }
        }

        holder.binding.tvName.text = item.displayName()
        bindAddedAndCheck(holder, item.id)
        holder.itemView.setOnClickListener {
            // The position is read when the click happens rather than taken from the bind, because
            // items may have moved since then. NO_POSITION means the holder has no valid adapter
            // position.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val current = dataList[pos]
            // Added icons ignore clicks, and this is what keeps them out of selectedIds.
            if (addedIds.contains(current.id)) return@setOnClickListener
            toggleSelect(current.id)
            // The payload sends the rebind to the partial overload below, which updates only the
            // check state and leaves the image untouched.
            notifyItemChanged(pos, PAYLOAD_CHECK_SELECTED)
            onSelectionChanged()
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // No payload means a full rebind, and the base implementation forwards it to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val item = dataList[position]
        // Several payloads can be merged into one call, so each one is applied in turn; unknown
        // payloads are ignored.
        payloads.forEach { payload ->
            when (payload) {
                PAYLOAD_ADDED -> bindAddedAndCheck(holder, item.id)
                PAYLOAD_CHECK_SELECTED -> bindCheckSelected(holder, item.id)
            }
        }
    }

    private fun bindAddedAndCheck(holder: VH, id: String) {
        val isAdded = addedIds.contains(id)
        // 统一占据「勾/已添加」位置
        holder.binding.statusSlot.visibility = View.VISIBLE
        // Exactly one of the added label and the check box is shown.
        holder.binding.tvAdded.visibility = if (isAdded) View.VISIBLE else View.GONE
        holder.binding.ivCheck.visibility = if (isAdded) View.GONE else View.VISIBLE

        // 同步勾选态：未添加图标，按 selectedIds 决定是否选中
        bindCheckSelected(holder, id)
    }

    private fun bindCheckSelected(holder: VH, id: String) {
        holder.binding.ivCheck.isSelected =
            !addedIds.contains(id) && selectedIds.contains(id)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * 外部同步已添加图标 id（空 id 会被忽略）。
     */
    fun setAddedIds(ids: Set<String>) {
        // Example: {"a", ""} becomes {"a"}. If addedIds already equals {"a"}, nothing is rebound
        // and the listener is not called.
        val next = ids.filter { it.isNotEmpty() }.toHashSet()
        if (next == addedIds) return
        addedIds.clear()
        addedIds.addAll(next)
        // 已添加图标不参与待应用选择，移除其选择状态
        selectedIds.removeAll(addedIds)
        notifyItemRangeChanged(0, itemCount, PAYLOAD_ADDED)
        onSelectionChanged()
    }

    fun selectAll() {
        // 仅选择未添加项
        selectedIds.clear()
        dataList.forEach { icon ->
            if (!addedIds.contains(icon.id)) {
                selectedIds.add(icon.id)
            }
        }
        notifyItemRangeChanged(0, itemCount, PAYLOAD_CHECK_SELECTED)
        onSelectionChanged()
    }

    fun clearSelect() {
        selectedIds.clear()
        notifyItemRangeChanged(0, itemCount, PAYLOAD_CHECK_SELECTED)
        onSelectionChanged()
    }

    fun selectedCount(): Int = selectedIds.size

    // Counts list entries, so two entries with the same added id count twice.
    fun addedCount(): Int = dataList.count { addedIds.contains(it.id) }

    fun pendingCount(): Int = (totalCount() - addedCount()).coerceAtLeast(0)

    fun totalCount(): Int = dataList.size

    fun isAllSelected(): Boolean {
        val pending = pendingCount()
        // Example: 5 icons with 2 added gives pending 3, and the result is true only when 3 ids
        // are selected. Zero pending returns false, so an empty or fully added list never reads as
        // all selected.
        return pending > 0 && selectedIds.size == pending
    }

    /**
     * 取出所有选中的 [ThemeIconBean]。
     *
     * 已添加图标不会进入 selectedIds（点击时已在 [onBindViewHolder] 中拦截），这里再做一次 addedIds 防御过滤。
     *
     * @return 选中列表（无选中则返回空列表）
     */
    fun getSelectedIcons(): List<ThemeIconBean> {
        if (selectedIds.isEmpty()) return emptyList()
        // The result follows dataList order, not the order in which icons were clicked.
        return dataList.filter { selectedIds.contains(it.id) && !addedIds.contains(it.id) }
    }

    private fun toggleSelect(id: String) {
        // add returns false when the id is already present, and that case turns the call into a
        // removal.
        if (!selectedIds.add(id)) {
            selectedIds.remove(id)
        }
    }

    companion object {
        private const val PAYLOAD_ADDED = "payload_added"
        private const val PAYLOAD_CHECK_SELECTED = "payload_check_selected"
    }
}
