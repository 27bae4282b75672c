/*
 * Shows a bottom-sheet dialog that lists charging sounds under four tabs: combo packs, and single
 * sounds grouped by event type (charge, disconnect, full). Paged data is fetched on the IO
 * dispatcher and stored per tab in contentByTab, which is the only source the adapter is fed from.
 * Each selection or playback change rebuilds the affected lists with copy() and then resubmits the
 * current tab. Packs and single sounds are paged separately: a refresh fetches page 1 of both,
 * while loading more fetches only the stream behind the current tab. dismiss cancels loading and
 * the coroutine scope and stops playback.
 */
package com.prirovio.fundesktopcomponent.charginganimation.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.charginganimation.adapter.ChargingSoundListAdapter
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingSoundBean
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingSoundPackBean
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingSoundUiItem
import com.prirovio.fundesktopcomponent.charginganimation.util.ChargingSoundPreviewPlayer
import com.prirovio.fundesktopcomponent.databinding.DialogChargingSoundBinding
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onSet and onUnset are optional and run only after the dialog has updated its own selection flags
 * for the tapped item.
 */
class ChargingSoundDialog(
    context: Context,
    private val onSet: ((ChargingSoundUiItem) -> Unit)? = null,
    private val onUnset: ((ChargingSoundUiItem) -> Unit)? = null,
) : Dialog(context) {

    companion object {
        /**
         * Page size used for both the pack request and the sound request.
         */
        private const val PAGE_SIZE = 10
        /**
         * Tab ids are the keys of contentByTab and the possible values of selectedTabId.
         */
        private const val TAB_COMBO = "combo"
        private const val TAB_CHARGE = "charge"
        private const val TAB_DISCONNECT = "disconnect"
        private const val TAB_FULL = "full"
    }

    private val binding: DialogChargingSoundBinding

    private lateinit var listAdapter: ChargingSoundListAdapter
    private var loadJob: Job? = null
    /**
     * Main.immediate lets the code after withContext update views on the main thread. The scope is
     * cancelled in dismiss, so it cannot launch loads afterwards.
     */
    private val dialogScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * packPage is the last pack page loaded (0 before any load). packPages starts at 1 so the
     * first hasMore check passes. For example, packPage 2 and packPages 3 means the next load-more
     * asks for page 3.
     */
    private var packPage = 0
    private var packPages = 1
    private var soundPage = 0
    private var soundPages = 1
    /**
     * Blocks overlapping loadData calls and is cleared when a launched load finishes while the
     * dialog is showing.
     */
    private var isLoading = false
    private var selectedTabId: String = TAB_COMBO
    /**
     * Seeded with empty lists for every tab, so lookups by tab id return a list before the first
     * load arrives.
     */
    private val contentByTab: MutableMap<String, List<ChargingSoundUiItem>> = mutableMapOf(
        TAB_COMBO to emptyList(),
        TAB_CHARGE to emptyList(),
        TAB_DISCONNECT to emptyList(),
        TAB_FULL to emptyList(),
    )

    private val previewPlayer = ChargingSoundPreviewPlayer()

    // 一次加载返回的套装与单音分页结果
    private data class LoadedSoundData(
        val packPageNum: Int?,
        val packPages: Int,
        val packs: List<ChargingSoundUiItem>,
        val soundPageNum: Int?,
        val soundPages: Int,
        val charge: List<ChargingSoundUiItem>,
        val disconnect: List<ChargingSoundUiItem>,
        val full: List<ChargingSoundUiItem>
    )

    /**
     * Groups one page of single sounds, split by eventType, before they are copied into
     * LoadedSoundData.
     */
    private data class SoundPage(
        val pageNum: Int,
        val pages: Int,
        val charge: List<ChargingSoundUiItem>,
        val disconnect: List<ChargingSoundUiItem>,
        val full: List<ChargingSoundUiItem>
    )

    /**
     * The setup calls must run before refreshContent, because listAdapter is lateinit and is
     * assigned in setupContentList.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChargingSoundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Makes the window full width with wrapped height, anchored to the bottom of the screen.
        window?.apply {
            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.dialogWindowAnim)
        window?.setDimAmount(0.45f)
        setCanceledOnTouchOutside(true)

        binding.ivClose.setOnClickListener { dismiss() }

        setupTabs()
        setupContentList()
        setupRefresh()
        setupPreviewPlayer()

        // Shows an empty list first, then loads page 1 of both streams with the centre spinner.
        refreshContent()
        loadData(refresh = true, showCenterLoading = true)
    }

    /**
     * Cancels the job before cancelling the scope so a pending result never reaches the views.
     * clearPlayingState(refresh = false) resets the flags without submitting a new list.
     */
    override fun dismiss() {
        loadJob?.cancel()
        hideLoading()
        binding.refreshLayout.isRefreshing = false
        dialogScope.cancel()
        previewPlayer.stop()
        clearPlayingState(refresh = false)
        super.dismiss()
    }

    private fun setupTabs() {
        binding.tvTabCombo.setOnClickListener { selectTab(TAB_COMBO) }
        binding.tvTabCharge.setOnClickListener { selectTab(TAB_CHARGE) }
        binding.tvTabDisconnect.setOnClickListener { selectTab(TAB_DISCONNECT) }
        binding.tvTabFull.setOnClickListener { selectTab(TAB_FULL) }
        refreshTabUi()
    }

    /**
     * Tapping the active tab does nothing. Preview stops because the playing item may belong to
     * another tab. The prefetch fills the screen when the new tab's list is short.
     */
    private fun selectTab(tabId: String) {
        if (selectedTabId == tabId) return
        selectedTabId = tabId
        refreshTabUi()
        stopPreview()
        refreshContent()
        maybePrefetchMore()
    }

    private fun refreshTabUi() {
        bindTabStyle(binding.tvTabCombo, selectedTabId == TAB_COMBO)
        bindTabStyle(binding.tvTabCharge, selectedTabId == TAB_CHARGE)
        bindTabStyle(binding.tvTabDisconnect, selectedTabId == TAB_DISCONNECT)
        bindTabStyle(binding.tvTabFull, selectedTabId == TAB_FULL)
    }

    private fun bindTabStyle(tabView: TextView, selected: Boolean) {
        if (selected) {
            tabView.setBackgroundResource(R.drawable.shape_bg_tab_selected)
            tabView.setTextColor(ContextCompat.getColor(context, R.color.white))
            tabView.typeface = Typeface.DEFAULT_BOLD
        } else {
            tabView.setBackgroundResource(R.drawable.shape_bg_tab_selected_no)
            tabView.setTextColor(ContextCompat.getColor(context, R.color.main_black))
            tabView.typeface = Typeface.DEFAULT
        }
    }

    /**
     * A set tap toggles: if the item is selected in any tab, it is cleared and onUnset runs;
     * otherwise it is selected and onSet runs.
     */
    private fun setupContentList() {
        listAdapter = ChargingSoundListAdapter(
            onSetClick = { item ->
                if (isSelected(item.id)) {
                    clearSelected(item)
                    onUnset?.invoke(item)
                } else {
                    selectItem(item)
                    onSet?.invoke(item)
                }
            },
            onPreviewClick = { item, type ->
                val audioUrl = when (type) {
                    ChargingSoundUiItem.PreviewType.CHARGE -> item.connectedAudioUrl
                    ChargingSoundUiItem.PreviewType.DISCONNECT -> item.disconnectedAudioUrl
                    ChargingSoundUiItem.PreviewType.FULL -> item.fullAudioUrl
                }
                if (!audioUrl.isNullOrBlank()) {
                    // Computed before toggling because item is the old snapshot. For example, if
                    // playingPreview is CHARGE and CHARGE is tapped again, willPlay is false and
                    // the player stops.
                    val willPlay = item.playingPreview != type
                    toggleComboPreview(item.id, type)
                    if (willPlay) previewPlayer.play(audioUrl) else previewPlayer.stop()
                } else {
                    MyToast(context, "暂无该提示音").show()
                }
            },
            onPlayClick = { item ->
                val audioUrl = item.audioUrl
                if (!audioUrl.isNullOrBlank()) {
                    // Same snapshot rule as for packs: a single that is already playing stops,
                    // otherwise it starts and any other flag is cleared.
                    val willPlay = !item.playing
                    toggleSinglePlaying(item.id)
                    if (willPlay) previewPlayer.play(audioUrl) else previewPlayer.stop()
                } else {
                    MyToast(context, "暂无该提示音").show()
                }
            },
        )

        binding.rvContent.layoutManager = LinearLayoutManager(context)
        binding.rvContent.adapter = listAdapter
        // Without an item animator, flag changes rebind rows without change animations.
        binding.rvContent.itemAnimator = null
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count. With 10 items, a last visible position of 9
                // triggers a load-more if the current tab has pages left.
                if (dy <= 0 || isLoading) return
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisible = lm.findLastVisibleItemPosition()
                val total = listAdapter.itemCount
                if (lastVisible >= total - 1 && hasMoreForCurrentTab()) {
                    loadData(refresh = false, showCenterLoading = false)
                }
            }
        })
    }

    private fun setupRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        binding.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads page 1 without the centre spinner.
            loadData(refresh = true, showCenterLoading = false)
        }
    }

    private fun setupPreviewPlayer() {
        // Both completion and error reset every playing flag and redraw the list, so the play
        // buttons match the player.
        previewPlayer.setOnCompleted {
            clearPlayingState(refresh = true)
        }
        previewPlayer.setOnError {
            clearPlayingState(refresh = true)
            MyToast(context, "试听失败").show()
        }
    }

    /**
     * The combo tab uses pack paging. The other three tabs share sound paging, because one sound
     * page feeds all three.
     */
    private fun hasMoreForCurrentTab(): Boolean {
        return if (selectedTabId == TAB_COMBO) {
            packPage < packPages
        } else {
            soundPage < soundPages
        }
    }

    private fun loadData(refresh: Boolean, showCenterLoading: Boolean) {
        if (isLoading) return
        // Load-more is skipped once the current tab's stream has no pages left.
        if (!refresh && !hasMoreForCurrentTab()) return
        isLoading = true
        if (refresh && showCenterLoading) showLoading()

        // A refresh asks for page 1 of both streams. Load-more asks only for the current tab's
        // stream and passes null for the other so it is not fetched. For example, on the full tab
        // with soundPage 2, this gives pack null and sound 3.
        val requestPackPage = if (refresh) 1 else if (selectedTabId == TAB_COMBO) packPage + 1 else null
        val requestSoundPage = if (refresh) 1 else if (selectedTabId != TAB_COMBO) soundPage + 1 else null
        loadJob?.cancel()
        loadJob = dialogScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                fetchPageData(requestPackPage, requestSoundPage)
            }
            // If the dialog closed during the fetch, the views are left untouched.
            if (!isShowing) return@launch
            isLoading = false
            hideLoading()
            binding.refreshLayout.isRefreshing = false

            // On failure the page counters are not changed, so the next load-more asks for the
            // same page again. A toast appears only for refreshes.
            if (loaded == null) {
                if (refresh) MyToast(context, "提示音列表加载失败").show()
                return@launch
            }

            // Counters change only for a stream that was requested, because an unrequested stream
            // has a null page number.
            loaded.packPageNum?.let {
                packPage = it
                packPages = loaded.packPages
            }
            loaded.soundPageNum?.let {
                soundPage = it
                soundPages = loaded.soundPages
            }

            // A refresh replaces all four lists with the fresh items.
            if (refresh) {
                contentByTab[TAB_COMBO] = loaded.packs
                contentByTab[TAB_CHARGE] = loaded.charge
                contentByTab[TAB_DISCONNECT] = loaded.disconnect
                contentByTab[TAB_FULL] = loaded.full
            } else {
                // Load-more merges by id. The three sound tabs are merged together because one
                // sound page holds all event types.
                if (loaded.packs.isNotEmpty()) {
                    contentByTab[TAB_COMBO] = mergeItems(contentByTab[TAB_COMBO].orEmpty(), loaded.packs)
                }
                if (loaded.charge.isNotEmpty() || loaded.disconnect.isNotEmpty() || loaded.full.isNotEmpty()) {
                    contentByTab[TAB_CHARGE] = mergeItems(contentByTab[TAB_CHARGE].orEmpty(), loaded.charge)
                    contentByTab[TAB_DISCONNECT] = mergeItems(contentByTab[TAB_DISCONNECT].orEmpty(), loaded.disconnect)
                    contentByTab[TAB_FULL] = mergeItems(contentByTab[TAB_FULL].orEmpty(), loaded.full)
                }
            }
            // Keeps loading while the list still does not fill the view.
            refreshContent()
            maybePrefetchMore()
        }
    }

    private fun maybePrefetchMore() {
        // Posting defers the check until after layout, so canScrollVertically reflects the newly
        // submitted list.
        binding.rvContent.post {
            if (!isShowing || isLoading || !hasMoreForCurrentTab()) return@post
            // A list that cannot scroll down is shorter than the view, so another page is
            // requested.
            if (!binding.rvContent.canScrollVertically(1)) {
                loadData(refresh = false, showCenterLoading = false)
            }
        }
    }

    /**
     * Appends only the new items whose id is not already present, keeping the existing order. For
     * example, old [a, b] and new [b, c] give [a, b, c]. When nothing is new, the old list
     * instance is returned.
     */
    private fun mergeItems(old: List<ChargingSoundUiItem>, newItems: List<ChargingSoundUiItem>): List<ChargingSoundUiItem> {
        if (newItems.isEmpty()) return old
        val oldIds = old.mapTo(HashSet()) { it.id }
        val appending = newItems.filterNot { oldIds.contains(it.id) }
        if (appending.isEmpty()) return old
        return old + appending
    }

    // 获取分页数据
    private suspend fun fetchPageData(packPageNum: Int?, soundPageNum: Int?): LoadedSoundData? = coroutineScope {
        // Delegates to fetchPages inside a coroutineScope.
        fetchPages(packPageNum, soundPageNum)
    }

    // 拉取套装页与单音页（为 null 的一路本次不请求）；任一请求失败返回 null
    private suspend fun fetchPages(packPageNum: Int?, soundPageNum: Int?): LoadedSoundData? = try {
        // The pack and sound requests run one after the other. A response with success false, or
        // any exception, turns into null. A stream that was not requested counts as successful.
        val api = RetrofitClient.getInstance().apiService
        val packs = packPageNum?.let { api.getChargingSoundPacks(it, PAGE_SIZE) }
        val sounds = soundPageNum?.let { api.getChargingSounds(it, PAGE_SIZE) }
        if (packs?.success == false || sounds?.success == false) {
            null
        } else {
            // Beans that toSingleUi rejects are dropped. An eventType other than 1, 2 or 3 lands
            // in no tab.
            val singles = sounds?.result?.records.orEmpty().mapNotNull { toSingleUi(it) }
            val soundPage = SoundPage(
                pageNum = sounds?.result?.pageNum ?: 0,
                pages = sounds?.result?.pages ?: 0,
                charge = singles.filter { it.eventType == 1 },
                disconnect = singles.filter { it.eventType == 2 },
                full = singles.filter { it.eventType == 3 },
            )
            // A missing page count becomes 0, which makes hasMore false for that stream once its
            // page number is applied.
            LoadedSoundData(
                packPageNum = packs?.result?.pageNum,
                packPages = packs?.result?.pages ?: 0,
                packs = packs?.result?.records.orEmpty().mapNotNull { toComboUi(it) },
                soundPageNum = sounds?.result?.pageNum,
                soundPages = soundPage.pages,
                charge = soundPage.charge,
                disconnect = soundPage.disconnect,
                full = soundPage.full,
            )
        }
    } catch (_: Exception) {
        null
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its space while the spinner shows.
     */
    private fun showLoading() {
        binding.aviLoading.visibility = View.VISIBLE
        binding.aviLoading.show()
        binding.rvContent.visibility = View.INVISIBLE
    }

    private fun hideLoading() {
        binding.aviLoading.hide()
        binding.aviLoading.visibility = View.GONE
        binding.rvContent.visibility = View.VISIBLE
    }

    /**
     * The id falls back from resId to id, and the name from name to resName. A pack missing either
     * is dropped. Null audio URLs are kept and lead to the toast when that preview is tapped.
     */
    private fun toComboUi(pack: ChargingSoundPackBean): ChargingSoundUiItem.Combo? {
        val id = pack.resId ?: pack.id ?: return null
        val name = pack.name ?: pack.resName ?: return null
        return ChargingSoundUiItem.Combo(
            id = id,
            name = name,
            description = pack.description.orEmpty(),
            connectedAudioUrl = pack.connectedSound?.audioUrl,
            disconnectedAudioUrl = pack.disconnectedSound?.audioUrl,
            fullAudioUrl = pack.fullSound?.audioUrl,
            userRange = pack.userRange,
        )
    }

    private fun toSingleUi(bean: ChargingSoundBean): ChargingSoundUiItem.Single? {
        val id = bean.resId ?: bean.id ?: return null
        val name = bean.name ?: bean.resName ?: return null
        // Unlike packs, a single with a blank audio URL is dropped entirely.
        if (bean.audioUrl.isNullOrBlank()) return null
        return ChargingSoundUiItem.Single(
            id = id,
            name = name,
            audioUrl = bean.audioUrl,
            eventType = bean.eventType,
            userRange = bean.userRange,
        )
    }

    private fun refreshContent() {
        listAdapter.submitList(contentByTab[selectedTabId] ?: emptyList())
    }

    /**
     * Scans every tab for a selected item with this id, whether it is a pack or a single.
     */
    private fun isSelected(id: String): Boolean {
        return contentByTab.values
            .flatten()
            .any { item ->
                when (item) {
                    is ChargingSoundUiItem.Combo -> item.id == id && item.selected
                    is ChargingSoundUiItem.Single -> item.id == id && item.selected
                }
            }
    }

    /**
     * Clears only items of the same kind as the target whose id matches, across all tabs.
     */
    private fun clearSelected(target: ChargingSoundUiItem) {
        contentByTab.keys.forEach { key ->
            contentByTab[key] = contentByTab[key].orEmpty().map { item ->
                when {
                    item is ChargingSoundUiItem.Combo && target is ChargingSoundUiItem.Combo &&
                        item.id == target.id -> item.copy(selected = false)
                    item is ChargingSoundUiItem.Single && target is ChargingSoundUiItem.Single &&
                        item.id == target.id -> item.copy(selected = false)
                    else -> item
                }
            }
        }
        refreshContent()
    }

    /**
     * Selecting a pack keeps it as the only selected pack and clears every single. Selecting a
     * single clears all packs and keeps it as the only selected single in its event tab, so the
     * other event tabs each keep their own selection. An unknown eventType returns before the
     * single is marked.
     */
    private fun selectItem(target: ChargingSoundUiItem) {
        when (target) {
            is ChargingSoundUiItem.Combo -> {
                contentByTab[TAB_COMBO] = contentByTab[TAB_COMBO].orEmpty().map { item ->
                    if (item is ChargingSoundUiItem.Combo) {
                        item.copy(selected = item.id == target.id)
                    } else {
                        item
                    }
                }
                clearAllSingleSelected()
            }

            is ChargingSoundUiItem.Single -> {
                clearAllComboSelected()
                val eventTabId = tabIdForEventType(target.eventType) ?: return
                contentByTab[eventTabId] = contentByTab[eventTabId].orEmpty().map { item ->
                    if (item is ChargingSoundUiItem.Single) {
                        item.copy(selected = item.id == target.id)
                    } else {
                        item
                    }
                }
            }
        }
        refreshContent()
    }

    private fun clearAllComboSelected() {
        contentByTab[TAB_COMBO] = contentByTab[TAB_COMBO].orEmpty().map {
            if (it is ChargingSoundUiItem.Combo) it.copy(selected = false) else it
        }
    }

    private fun clearAllSingleSelected() {
        listOf(TAB_CHARGE, TAB_DISCONNECT, TAB_FULL).forEach { key ->
            contentByTab[key] = contentByTab[key].orEmpty().map {
                if (it is ChargingSoundUiItem.Single) it.copy(selected = false) else it
            }
        }
    }

    /**
     * Uses the same 1/2/3 mapping as the eventType filters in fetchPages.
     */
    private fun tabIdForEventType(eventType: Int): String? {
        return when (eventType) {
            1 -> TAB_CHARGE
            2 -> TAB_DISCONNECT
            3 -> TAB_FULL
            else -> null
        }
    }

    /**
     * The matching pack toggles that preview type and every other pack stops previewing. Singles
     * lose their playing flag, so only one thing shows as playing.
     */
    private fun toggleComboPreview(id: String, type: ChargingSoundUiItem.PreviewType) {
        contentByTab[TAB_COMBO] = contentByTab[TAB_COMBO].orEmpty().map { item ->
            if (item !is ChargingSoundUiItem.Combo) return@map item
            if (item.id != id) {
                item.copy(playingPreview = null)
            } else {
                val newType = if (item.playingPreview == type) null else type
                item.copy(playingPreview = newType)
            }
        }
        clearSinglePlayingFlags()
        refreshContent()
    }

    /**
     * The matching single toggles its playing flag. All other singles and every pack preview are
     * cleared in all tabs.
     */
    private fun toggleSinglePlaying(id: String) {
        contentByTab.keys.forEach { key ->
            contentByTab[key] = contentByTab[key].orEmpty().map { item ->
                when (item) {
                    is ChargingSoundUiItem.Single -> {
                        if (item.id == id) item.copy(playing = !item.playing) else item.copy(playing = false)
                    }

                    is ChargingSoundUiItem.Combo -> item.copy(playingPreview = null)
                }
            }
        }
        refreshContent()
    }

    private fun clearSinglePlayingFlags() {
        contentByTab.keys.forEach { key ->
            contentByTab[key] = contentByTab[key].orEmpty().map { item ->
                if (item is ChargingSoundUiItem.Single) item.copy(playing = false) else item
            }
        }
    }

    /**
     * Stops the player and redraws with all playing flags cleared.
     */
    private fun stopPreview() {
        previewPlayer.stop()
        clearPlayingState(refresh = true)
    }

    /**
     * Resets playback flags in every tab. Passing refresh = false skips resubmitting the list.
     */
    private fun clearPlayingState(refresh: Boolean) {
        contentByTab.keys.forEach { key ->
            contentByTab[key] = contentByTab[key].orEmpty().map { item ->
                when (item) {
                    is ChargingSoundUiItem.Combo -> item.copy(playingPreview = null)
                    is ChargingSoundUiItem.Single -> item.copy(playing = false)
                }
            }
        }
        if (refresh) refreshContent()
    }
}
