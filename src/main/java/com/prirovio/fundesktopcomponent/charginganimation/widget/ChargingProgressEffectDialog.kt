/*
 * A bottom dialog shows progress effects in a four-column grid, starting with a local none item.
 * Server pages of 10 are appended as the user scrolls to the end. loadNextPage tracks pageNum and
 * pages from each response, and a loading flag keeps it to one request at a time with no requests
 * after the last page. Picking an item marks it in the adapter, reports it through onSelected and
 * dismisses the dialog. Dismissing cancels the coroutine scope, so a pending request no longer
 * updates the list.
 */
package com.prirovio.fundesktopcomponent.charginganimation.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.charginganimation.adapter.ChargingProgressEffectAdapter
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingProgressEffectItem
import com.prirovio.fundesktopcomponent.databinding.DialogChargingProgressEffectBinding
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 进度特效选择弹窗：首项为"无"，其余按页从服务端加载，滑到底加载下一页
 */
class ChargingProgressEffectDialog(
    context: Context,
    selectedId: String,
    private val onSelected: (ChargingProgressEffectItem) -> Unit,
) : Dialog(context) {

    companion object {
        private const val PAGE_SIZE = 10
    }

    private val binding = DialogChargingProgressEffectBinding.inflate(layoutInflater)
    private val dialogScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var pageNum = 0
    /**
     * Starts at 1 so the first guard passes while pageNum is 0. After each successful load it
     * holds the server's page count.
     */
    private var pages = 1
    private var loading = false

    private val adapter = ChargingProgressEffectAdapter(selectedId) { item ->
        select(item)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.dialogWindowAnim)
        }
        binding.rvEffect.layoutManager = GridLayoutManager(context, 4)
        binding.rvEffect.adapter = adapter
        adapter.submitList(listOf(ChargingProgressEffectItem(id = "none", name = "无", isNone = true)))
        binding.rvEffect.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll that reaches the bottom triggers a load; the loading and
                // page guards absorb repeated calls.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        loadNextPage()
    }

    private fun select(item: ChargingProgressEffectItem) {
        adapter.select(item.id)
        onSelected(item)
        dismiss()
    }

    private fun loadNextPage() {
        // For example, after a response with pageNum 3 and pages 3, every later call returns here
        // without a request.
        if (loading || pageNum >= pages) return
        loading = true
        dialogScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // Pages are 1-based: with pageNum 0 the first call asks for page 1, and the
                    // next asks for the page after the one last returned.
                    RetrofitClient.getInstance().apiService.getChargingEffects(pageNum + 1, PAGE_SIZE)
                }
                if (response.success) {
                    pageNum = response.result.pageNum
                    pages = response.result.pages
                    adapter.appendList(response.result.records.orEmpty())
                } else {
                    MyToast(context, response.message).show()
                }
            } catch (_: Exception) {
                MyToast(context, "特效列表加载失败").show()
            } finally {
                // Cleared in finally, so after a failed or rejected request the next scroll to the
                // bottom retries the same page.
                loading = false
            }
        }
    }

    override fun dismiss() {
        dialogScope.cancel()
        super.dismiss()
    }
}
