/*
 * Drives a resource search screen: a keyword box with a rotating hint, recent and hot keyword
 * chips, four result tabs and a paged three-column result grid. Typed, hot or history keywords
 * pass through submitSearch into ResourceSearchViewModel.search. The observed UiState comes back
 * through render, which switches between the idle and result layouts and rebinds the grid. Keyword
 * config arrives separately and fills the hint flipper and hot list. An interstitial is requested
 * once after the first frame, and when it settles the input gets focus only if nothing has been
 * searched yet.
 */
package com.prirovio.fundesktopcomponent.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.SceneInterstitialHelper
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityResourceSearchBinding
import com.prirovio.fundesktopcomponent.search.adapter.SearchHotKeywordAdapter
import com.prirovio.fundesktopcomponent.search.adapter.SearchKeywordAdapter
import com.prirovio.fundesktopcomponent.search.adapter.SearchResultAdapter
import com.prirovio.fundesktopcomponent.search.bean.SearchKeywordConfig
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.FlowLayoutManager
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.TipsDialog

class ResourceSearchActivity : BaseActivity() {

    companion object {
        /**
         * Passed with the last visible position to resultAdapter.shouldLoadMore on every downward
         * scroll of the result grid.
         */
        private const val LOAD_MORE_ITEM_THRESHOLD = 6

        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    ResourceSearchActivity::class.java
                )
            )
        }
    }

    private lateinit var binding: ActivityResourceSearchBinding
    private lateinit var recentAdapter: SearchKeywordAdapter
    private lateinit var hotAdapter: SearchHotKeywordAdapter
    private lateinit var resultAdapter: SearchResultAdapter
    /**
     * Set before SceneInterstitialHelper.show is called, so the interstitial is requested at most
     * once per activity instance.
     */
    private var searchInterstitialRequested = false
    /**
     * Makes onSearchInterstitialFinished act only on its first call, even if the helper reports
     * completion more than once.
     */
    private var searchInterstitialSettled = false
    private val viewModel: ResourceSearchViewModel by viewModels()
    /**
     * Holds "keyword|tab" from the last time the grid scrolled to the top; starting empty means
     * the first result bind always scrolls to the top.
     */
    private var lastResultScrollKey: String = ""

    /**
     * Used only by trackSearch to choose the extra tracking event; the search itself is the same
     * for every source.
     */
    private enum class SearchSource {
        INPUT,
        HOT,
        HISTORY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sink(null)
        binding = ActivityResourceSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initKeywordLists()
        initTabs()
        initResultList()
        initListeners()
        // Observers are registered after all adapters exist, because render and bindKeywordConfig
        // use them right away.
        viewModel.state.observe(this) { state -> render(state) }
        viewModel.keywordConfig.observe(this) { config -> config?.let { bindKeywordConfig(it) } }
        viewModel.loadKeywordConfig()
        bindRecent()
        // Queued on the root view so the interstitial request runs after onCreate has finished and
        // the layout is attached.
        binding.root.post { showSearchInterstitial() }
    }

    private fun initKeywordLists() {
        recentAdapter = SearchKeywordAdapter { keyword ->
            submitSearch(keyword, SearchSource.HISTORY)
        }
        binding.rvRecent.layoutManager = FlowLayoutManager(3)
        binding.rvRecent.adapter = recentAdapter

        hotAdapter = SearchHotKeywordAdapter { keyword ->
            submitSearch(keyword, SearchSource.HOT)
        }
        binding.rvHot.layoutManager = GridLayoutManager(this, 2)
        binding.rvHot.adapter = hotAdapter
        bindRecent()
    }

    /**
     * Box words feed the hint flipper; the hot section is hidden whenever everyoneWords is empty.
     */
    private fun bindKeywordConfig(config: SearchKeywordConfig) {
        binding.hintFlipper.bind(config.boxWords())
        syncHintFlipper()
        val words = config.everyoneWords()
        binding.hotLayout.isVisible = words.isNotEmpty()
        hotAdapter.submit(words)
    }

    /**
     * Tells the flipper whether the input holds text, so it can react to typed input.
     */
    private fun syncHintFlipper() {
        binding.hintFlipper.syncWithInput(
            !binding.etKeyword.text.isNullOrEmpty()
        )
    }

    /**
     * The recent list is filtered by the trimmed input, ignoring case, but the section's
     * visibility follows the unfiltered history. For example, history ["Cat","dog"] with input
     * "ca" shows only "Cat", while input "x" shows an empty but still visible section.
     */
    private fun bindRecent() {
        val keyword = binding.etKeyword.text?.toString().orEmpty().trim()
        val words = ResourceSearchHistoryStore.loadRecent()
        val filtered = if (keyword.isEmpty()) {
            words
        } else {
            words.filter { it.contains(keyword, ignoreCase = true) }
        }
        binding.recentLayout.isVisible = words.isNotEmpty()
        recentAdapter.highlightQuery = keyword
        recentAdapter.submit(filtered)
        hotAdapter.highlightQuery = keyword
    }

    private fun initTabs() {
        // These clicks only notify the view model; the highlight changes when render calls
        // bindTabs with the new state.tab.
        binding.tabAll.setOnClickListener { viewModel.switchTab("ALL") }
        binding.tabDynamic.setOnClickListener { viewModel.switchTab("DYNAMIC") }
        binding.tabStatic.setOnClickListener { viewModel.switchTab("STATIC") }
        binding.tabDesktop.setOnClickListener { viewModel.switchTab("DESKTOP") }
        bindTabs("ALL")
    }

    private fun initResultList() {
        resultAdapter = SearchResultAdapter(
            context = this,
            onFeatureClick = { bean -> ResourceSearchJumpHelper.openFeature(this, bean) },
            onWallpaperClick = { bean -> openWallpaper(bean) },
            onWidgetClick = { bean ->
                viewModel.state.value?.let { state ->
                    ResourceSearchJumpHelper.openWidget(this, bean, state.widgets)
                }
            },
            onMoreClick = { tab -> switchToTab(tab) }
        )
        val gridLayoutManager = GridLayoutManager(this, 3)
        // The adapter supplies the span sizes, so some entries can span all three columns while
        // others take one.
        gridLayoutManager.spanSizeLookup = resultAdapter.createSpanSizeLookup()
        binding.rvResult.layoutManager = gridLayoutManager
        binding.rvResult.adapter = resultAdapter
        // Without an item animator, rebinding on each page or state change does not run change
        // animations.
        binding.rvResult.itemAnimator = null
        binding.rvResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward or horizontal-only scrolls never trigger paging.
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                if (resultAdapter.shouldLoadMore(lastVisible, LOAD_MORE_ITEM_THRESHOLD)) {
                    viewModel.loadMore()
                }
            }
        })
    }

    /**
     * Used by a result section's "more" action: the tab highlight updates at once instead of
     * waiting for the next render.
     */
    private fun switchToTab(tab: String) {
        bindTabs(tab)
        viewModel.switchTab(tab)
    }

    private fun openWallpaper(bean: WallpaperBean) {
        val state = viewModel.state.value ?: return
        val source = wallpaperListOf(state, bean)
        // If the bean is absent from the chosen list, indexOfFirst returns -1 and the viewer opens
        // at position 0.
        val position = source.indexOfFirst { it.id == bean.id }
        ResourceSearchJumpHelper.openWallpaper(
            context = this,
            wallpapers = ArrayList(source),
            position = position.coerceAtLeast(0)
        )
    }

    private fun initListeners() {
        binding.backIv.setOnClickListener { finish() }

        binding.tvSearch.setOnClickListener {
            submitSearch(binding.etKeyword.text?.toString().orEmpty())
        }

        // Clearing the text also fires afterTextChanged, which hides the clear icon and refilters
        // the recent list.
        binding.ivClear.setOnClickListener {
            binding.etKeyword.setText("")
            showIdle()
        }

        binding.tvClearRecent.setOnClickListener {
            val dialog = TipsDialog(
                this,
                "清空历史记录",
                "清除后记录无法恢复，确认清除？"
            )
            // The dialog cannot be dismissed by back or outside taps; only the confirm button
            // clears the history store.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.binding.confirmTv.setOnClickListener {
                dialog.dismiss()
                ResourceSearchHistoryStore.clear()
                bindRecent()
            }
            dialog.show()
        }

        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit toggles the clear icon, updates the hint flipper and refilters the recent
            // keywords.
            override fun afterTextChanged(s: Editable?) {
                binding.ivClear.isVisible = !s.isNullOrEmpty()
                syncHintFlipper()
                bindRecent()
            }
        })

        // Only the IME search action is consumed; other editor actions fall through to default
        // handling.
        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch(binding.etKeyword.text?.toString().orEmpty())
                true
            } else {
                false
            }
        }
    }

    /**
     * The trimmed keyword is used for validation and tracking, while the untrimmed keyword is
     * written back to the field and sent to the view model. For example, raw "  cat " is tracked
     * as "cat" and searched as "  cat ". Every search restarts on the ALL tab.
     */
    private fun submitSearch(raw: String, source: SearchSource = SearchSource.INPUT) {
        // An empty input falls back to the keyword currently shown by the hint flipper
        val keyword = raw.ifEmpty { binding.hintFlipper.currentKeyword().toString() }
        // Reached when the input was empty and the flipper has no current keyword either.
        if (keyword.isEmpty()) {
            MyToast(this, "请输入搜索内容").show()
            return
        }
        val trimmed = keyword.trim()
        // Catches input that is only whitespace.
        if (trimmed.isEmpty()) {
            MyToast(this, "请输入搜索内容").show()
            return
        }
        hideKeyboard()
        // Writing the keyword back triggers afterTextChanged, so the recent list is refiltered
        // against it.
        binding.etKeyword.setText(keyword)
        binding.etKeyword.setSelection(keyword.length)
        bindTabs("ALL")
        trackSearch(trimmed, source)
        viewModel.search(keyword, "ALL")
    }

    /**
     * Hot and history picks send their own click event before the "search" event, which is sent
     * for every source.
     */
    private fun trackSearch(keyword: String, source: SearchSource) {
        val params = mapOf("keyword" to keyword)
        when (source) {
            SearchSource.HOT -> {
                AbilityTracker.track(this, "click_search_hot_item", params)
            }

            SearchSource.HISTORY -> {
                AbilityTracker.track(this, "click_search_history_item", params)
            }

            SearchSource.INPUT -> Unit
        }
        AbilityTracker.track(this, "search", params)
    }

    /**
     * Tabs are matched by string, so an unrecognised tab value leaves all four unselected.
     */
    private fun bindTabs(selectedTab: String) {
        bindTabItem(binding.tvTabAll, binding.indicatorAll, selectedTab == "ALL")
        bindTabItem(
            binding.tvTabDynamic,
            binding.indicatorDynamic,
            selectedTab == "DYNAMIC"
        )
        bindTabItem(
            binding.tvTabStatic,
            binding.indicatorStatic,
            selectedTab == "STATIC"
        )
        bindTabItem(
            binding.tvTabDesktop,
            binding.indicatorDesktop,
            selectedTab == "DESKTOP"
        )
    }

    /**
     * A selected tab is bold, uses main_color and 16dp text, and the others use 14dp text.
     * isInvisible keeps the indicator's space, so labels don't shift.
     */
    private fun bindTabItem(label: TextView, indicator: android.view.View, selected: Boolean) {
        label.paint.isFakeBoldText = selected
        label.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) R.color.main_color else R.color.main_black
            )
        )
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (selected) 16f else 14f)
        indicator.isInvisible = !selected
    }

    /**
     * Until the state says searched, the idle layout stays and nothing else is bound. A non-blank
     * error toasts each time render runs with it.
     */
    private fun render(state: ResourceSearchViewModel.UiState) {
        if (state.loading) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
        if (!state.searched) {
            showIdle()
            return
        }
        state.error?.takeIf { it.isNotBlank() }?.let { MyToast(this, it).show() }
        binding.searchNormalLayout.isGone = true
        binding.resultLayout.isVisible = true
        binding.tabLayout.isVisible = true
        bindTabs(state.tab)

        // During a first load, the old grid is left as it is until loading ends. During paging,
        // the grid is rebound so pages already loaded stay visible.
        if (!state.loading || state.loadingMore) {
            bindResultList(state)
        }
        // Reloads the recent keywords from the history store after every searched-state render.
        bindRecent()
    }

    private fun bindResultList(state: ResourceSearchViewModel.UiState) {
        // A tab counts as empty only once loading has finished, so the empty view never flashes
        // during a load.
        val isEmpty = isCurrentTabEmpty(state) && !state.loading
        binding.emptyLayout.isVisible = isEmpty
        binding.rvResult.isVisible = !isEmpty
        if (isEmpty) {
            resultAdapter.submit(state.tab, emptyList())
            return
        }
        // Non-ALL tabs get a 16dp top inset: on a density-3 screen that is 48px.
        val topPadding = if (state.tab == "ALL") {
            0
        } else {
            (16 * resources.displayMetrics.density).toInt()
        }
        // Skips setPadding when the inset is already right, avoiding a layout request on every
        // render.
        if (binding.rvResult.paddingTop != topPadding) {
            binding.rvResult.setPadding(
                binding.rvResult.paddingLeft,
                topPadding,
                binding.rvResult.paddingRight,
                binding.rvResult.paddingBottom
            )
        }
        resultAdapter.submit(
            tab = state.tab,
            entries = SearchResultAdapter.fromState(
                tab = state.tab,
                features = state.features,
                dynamicWallpapers = state.dynamic,
                staticWallpapers = state.staticWallpapers,
                widgets = state.widgets
            )
        )
        // Scroll back to the top only when the keyword or tab changes, not on paging
        val scrollKey = "${state.keyword}|${state.tab}"
        // Paging keeps the scroll position; a new keyword or tab returns to the top.
        if (!state.loadingMore && scrollKey != lastResultScrollKey) {
            lastResultScrollKey = scrollKey
            binding.rvResult.scrollToPosition(0)
        }
    }

    private fun isCurrentTabEmpty(state: ResourceSearchViewModel.UiState): Boolean {
        // ALL is checked with state.isEmpty(), and any other tab value falls back to that same
        // check.
        return when (state.tab) {
            "DYNAMIC" -> state.dynamic.isEmpty()
            "STATIC" -> state.staticWallpapers.isEmpty()
            "DESKTOP" -> state.widgets.isEmpty()
            else -> state.isEmpty()
        }
    }

    /**
     * The bean is matched by id against the dynamic list; on no match, the static list is opened
     * instead.
     */
    private fun wallpaperListOf(
        state: ResourceSearchViewModel.UiState,
        bean: WallpaperBean
    ): List<WallpaperBean> {
        val dynamicList = state.dynamic
        val isDynamic = dynamicList.any { it.id == bean.id }
        return if (isDynamic) dynamicList else state.staticWallpapers
    }

    /**
     * Only the visibility of the two layouts changes here, so the adapters keep their entries.
     */
    private fun showIdle() {
        binding.searchNormalLayout.isVisible = true
        binding.resultLayout.isVisible = false
        bindRecent()
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the flipper after returning, because onPause stops it.
        syncHintFlipper()
    }

    override fun onPause() {
        binding.hintFlipper.stopFlipping()
        super.onPause()
    }

    /**
     * The keyboard request is posted so that it runs after the focus change, and is skipped if the
     * activity is finishing.
     */
    private fun focusKeywordInput() {
        binding.etKeyword.isCursorVisible = true
        binding.etKeyword.requestFocus()
        binding.etKeyword.post {
            if (isFinishing) return@post
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etKeyword, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etKeyword.windowToken, 0)
    }

    override fun onDestroy() {
        // resultAdapter is lateinit, so this check keeps onDestroy from throwing if onCreate
        // stopped before initResultList.
        if (::resultAdapter.isInitialized) {
            resultAdapter.releaseAds()
        }
        super.onDestroy()
    }

    private fun showSearchInterstitial() {
        if (searchInterstitialRequested || isFinishing || isDestroyed) return
        searchInterstitialRequested = true
        // Passes a lambda that hides the keyboard and a second that runs
        // onSearchInterstitialFinished.
        SceneInterstitialHelper.show(
            this,
            AdScene.SEARCH_INTERSTITIAL.value,
            lifecycleScope,
            { hideKeyboard() },
            { onSearchInterstitialFinished() }
        )
    }

    private fun onSearchInterstitialFinished() {
        if (searchInterstitialSettled) return
        searchInterstitialSettled = true
        // The settled flag is set before this lifecycle check, so a finish that arrives during
        // teardown still counts as handled.
        if (isFinishing || isDestroyed) return
        // A search started while the interstitial was showing stops focus, so the keyboard does
        // not cover results.
        val searched = viewModel.state.value?.searched == true
        if (!searched) {
            focusKeywordInput()
        }
    }
}
