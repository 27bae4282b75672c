/*
 * Shows theme categories and a paged two-column grid of themes, both fetched from the API. On view
 * creation the catalog list is loaded, which builds the horizontal category bar and then requests
 * page 1 of the first category. Category clicks, pull-to-refresh and scrolling near the end all go
 * through getThemeList, which cancels any running request before starting a new one.
 * currentPageData and currentJob decide when another page may load. Page 1 goes through the
 * adapter's submitList, while later pages are appended to themeList, the list the adapter was
 * built with, and the adapter is then notified.
 */
package com.prirovio.fundesktopcomponent.theme

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.databinding.FragmentThemeBinding
import com.prirovio.fundesktopcomponent.theme.adapter.ThemeListAdapter
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean
import com.prirovio.fundesktopcomponent.theme.bean.ThemeResult
import com.prirovio.fundesktopcomponent.util.CenterLayoutManager
import com.prirovio.fundesktopcomponent.wallpaper.adapter.TitleAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeFragment : BaseFragment() {
    private lateinit var binding: FragmentThemeBinding
    /**
     * Last successful page result. It stays null until the first page arrives, so scrolling cannot
     * trigger a load before then.
     */
    private var currentPageData: ThemeResult? = null
    private val categoryList = ArrayList<TitleItem>()
    private var titleAdapter: TitleAdapter? = null
    private var themeAdapter: ThemeListAdapter? = null
    private val themeList = ArrayList<ThemeBean>()
    /**
     * Most recent theme-list request, kept so it can be cancelled or checked for completion.
     */
    private var currentJob: Job? = null

    /**
     * Selected category id. While it is empty, getThemeList only stops the refresh spinner.
     */
    var catalogId = ""
    /**
     * Page to request next. It is reset to 1 whenever the list should be replaced rather than
     * extended.
     */
    var page = 1

    companion object {
        const val STYLE_CODE = "theme_template"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentThemeBinding.inflate(inflater, container, false)
        initRefresh()
        initThemeRv()
        getCatalogList()
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter's ads are released before the reference is dropped, while the view still
        // exists.
        themeAdapter?.releaseAds()
        themeAdapter = null
        super.onDestroyView()
    }

    private fun initRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        binding.refreshLayout.setOnRefreshListener {
            // Page 1 makes the result replace the grid instead of being appended.
            page = 1
            getThemeList()
        }
        // Retry reloads the catalog, not just the themes, because the error layout only appears
        // while no categories are loaded.
        binding.errorResultRefreshTv.setOnClickListener { getCatalogList() }
    }

    private fun initThemeRv() {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        themeAdapter = ThemeListAdapter(requireActivity(), themeList)
        themeAdapter?.setOnItemClick {
            ThemeDetailActivity.start(requireContext(), it)
        }
        layoutManager.spanSizeLookup = themeAdapter?.createSpanSizeLookup()
        binding.rvContent.layoutManager = layoutManager
        binding.rvContent.adapter = themeAdapter
        binding.rvContent.itemAnimator = null
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Loads the next page when scrolling down near the end, unless a request is still running
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls and scroll events with no vertical movement never trigger
                // loading.
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val pageData = currentPageData ?: return
                // For example, pageNum 2 of pages 5 requests page 3, while pageNum 5 of pages 5
                // stops loading.
                if (themeAdapter?.shouldLoadMore(lastVisibleItemPosition) == true && pageData.pageNum < pageData.pages) {
                    // Because getThemeList cancels the current job, starting only when none is
                    // running keeps repeated scroll events from restarting a fetch in progress.
                    if (currentJob == null || currentJob?.isCompleted == true) {
                        page = pageData.pageNum + 1
                        getThemeList()
                    }
                }
            }
        })
    }

    private fun getCatalogList() {
        lifecycleScope.launch {
            try {
                showLoadingDialog()
                val data = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getCatalogList(STYLE_CODE)
                }
                // The error layout is hidden once any response arrives; showErrorIfEmpty may show
                // it again on failure.
                binding.errorLayout.visibility = View.GONE
                if (data.success) {
                    val result = data.result
                    categoryList.clear()
                    // A null childrenList leaves categoryList empty, which leads to the no-result
                    // state in setTitleRvAdapter.
                    result.childrenList?.let {
                        categoryList.addAll(it)
                    }
                    setTitleRvAdapter()
                } else {
                    toast("数据加载失败，请稍后重试")
                    showErrorIfEmpty()
                }
            } catch (e: Exception) {
                // A failed host lookup gets a network-specific toast; every other error gets the
                // generic one.
                if (e is UnknownHostException) {
                    toast("数据加载失败，请检查网络")
                } else {
                    toast("数据加载失败，请稍后重试")
                }
                showErrorIfEmpty()
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    private fun setTitleRvAdapter() {
        // The bar is shown only with two or more categories. A single category is still loaded,
        // just without the bar.
        val hasTitleList = categoryList.size > 1
        binding.rvCategory.visibility = if (hasTitleList) View.VISIBLE else View.GONE
        if (hasTitleList) {
            binding.rvCategory.layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            titleAdapter = TitleAdapter(categoryList)
            // Switches to the clicked category from page 1. The loading dialog shown here is
            // dismissed in the finally block of the request.
            titleAdapter?.onItemClickChange = {
                binding.rvCategory.smoothScrollToPosition(it)
                catalogId = categoryList[it].id
                page = 1
                showLoadingDialog()
                getThemeList()
                binding.rvContent.smoothScrollToPosition(0)
            }
            binding.rvCategory.adapter = titleAdapter
            // Highlights the first entry, matching the catalogId chosen below.
            titleAdapter?.currentPosition = 0
        }
        // With no categories the grid is cleared and the no-result layout is shown instead of
        // requesting themes.
        if (categoryList.isNotEmpty()) {
            catalogId = categoryList[0].id
            getThemeList()
        }
        else {
            themeAdapter?.submitList(emptyList())
            handleNoResult()
        }
    }

    private fun getThemeList() {
        if (catalogId.isNotEmpty()) {
            // Cancelling the earlier request keeps a late response from an old category or page
            // from overwriting the newer result.
            currentJob?.cancel()
            // The page is captured now, so changes to page while the request runs do not change
            // how its result is handled.
            val requestPage = page
            currentJob = lifecycleScope.launch {
                try {
                    val data = withContext(Dispatchers.IO) {
                        RetrofitClient.getInstance().apiService.getThemeList(catalogId, requestPage)
                    }
                    if (data.success && data.result != null) {
                        currentPageData = data.result
                        val themes = data.result?.records ?: emptyList()
                        // Page 1 replaces the list and updates the no-result layout. Later pages
                        // are appended only when they contain records.
                        if (requestPage == 1) {
                            themeAdapter?.submitList(themes)
                            handleNoResult()
                        } else if (themes.isNotEmpty()) {
                            themeList.addAll(themes)
                            themeAdapter?.onThemesChanged()
                        }
                        binding.errorLayout.visibility = View.GONE
                    } else {
                        toast("数据加载失败，请稍后重试")
                        // A failed later page leaves the themes already shown in place, with only
                        // a toast.
                        if (requestPage == 1) {
                            showErrorIfEmpty()
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown, so a replaced request is not reported as a
                    // failure.
                    if (e is CancellationException) throw e
                    if (e is UnknownHostException) {
                        toast("数据加载失败，请检查网络")
                    } else {
                        toast("数据加载失败，请稍后重试")
                    }
                    if (requestPage == 1) {
                        showErrorIfEmpty()
                    }
                } finally {
                    // Runs on success, failure and exception alike, so neither the spinner nor the
                    // dialog is left showing. A replaced request leaves both to its successor.
                    if (isActive) {
                        binding.refreshLayout.isRefreshing = false
                        dismissLoadingDialog()
                    }
                }
            }
        } else {
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun handleNoResult() {
        // Decides from themeList, so it must run after the list has been updated.
        binding.noResultLayout.visibility = if (themeList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showErrorIfEmpty() {
        // The error layout appears only when both lists are empty. Once categories have loaded, a
        // failed theme request just shows a toast.
        if (themeList.isEmpty() && categoryList.isEmpty()) {
            binding.errorLayout.visibility = View.VISIBLE
            binding.noResultLayout.visibility = View.GONE
        }
    }
}
