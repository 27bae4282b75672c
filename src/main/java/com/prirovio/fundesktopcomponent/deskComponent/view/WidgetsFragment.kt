/*
 * Shows a screen with three lists, all fed by WidgetViewModel LiveData: a horizontal banner row, a
 * horizontal category tab strip and a vertical widget list. onCreateView builds the refresh
 * layout, click and scroll listeners, adapters and observers, then requests the banner and widget
 * data. Each observer copies its data into the list fields that the adapters share and then
 * notifies them. The tab strip and the main list follow each other both ways. A tab click or a
 * selection by id sets isTabClick, which stops scrolling from moving the highlight until the next
 * touch. A category asked for before the categories load waits in pendingCatalogId and is retried
 * after data arrives.
 */
package com.prirovio.fundesktopcomponent.deskComponent.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.databinding.FragmentWidgitBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.WidgetListRvAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.WidgetTabRvAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.WidgetTopRvAdapter
import com.prirovio.fundesktopcomponent.deskComponent.bean.JumpUrlData
import com.prirovio.fundesktopcomponent.deskComponent.viewmodel.WidgetViewModel
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.mine.view.commonfunction.MyWidgetsActivity
import com.prirovio.fundesktopcomponent.search.ResourceSearchActivity
import com.prirovio.fundesktopcomponent.search.SearchKeywordConfigFetcher
import com.prirovio.fundesktopcomponent.util.CenterLayoutManager
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import org.greenrobot.eventbus.EventBus

class WidgetsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so onPause and syncSearchHintFlipper check isInitialized before
     * touching it.
     */
    private lateinit var binding: FragmentWidgitBinding
    /**
     * Nullable: tryConsumePendingCatalog treats a null adapter as not ready and keeps the
     * selection pending.
     */
    private var widgetTabRvAdapter: WidgetTabRvAdapter? = null
    /**
     * Set by a tab click or applyCatalogSelection and cleared only on ACTION_DOWN over the main
     * list. While it is true, onScrolled skips tab syncing, so the programmatic scroll cannot move
     * the highlight off the chosen tab.
     */
    private var isTabClick = false
    /**
     * Read from the "isCloseFloat" preference in onResume and read again on every scroll state
     * change.
     */
    private var isCloseFloat = false

    /** 当前用户是否为会员（memberStatus == 2），仅在悬浮窗未关闭时判断 */
    private var userIsVip = false

    /** 待选中的分类 id（重复 set 用最新的覆盖） */
    private var pendingCatalogId: String? = null

    /**
     * Custom factory builds WidgetViewModel with the activity's Application; the instance is
     * created lazily on first access.
     */
    private val viewModel: WidgetViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return WidgetViewModel(requireActivity().application) as T
            }
        }
    }
    /**
     * Shared by reference with WidgetTopRvAdapter; the observer refills it in place, so the
     * adapter sees new items after notifyDataSetChanged.
     */
    private val topAreaList = ArrayList<TitleItem>()
    /**
     * The same instance backs both the tab adapter and WidgetListRvAdapter, and scrollToCategory
     * uses its size as the index bound, so it must only be mutated in place.
     */
    private val tabCategoryList = ArrayList<TitleItem>()
    /** 主列表 Adapter */
    private var widgetListAdapter: WidgetListRvAdapter? = null

    /**
     * Adapters are created before observeViewModel so that the widgetList observer finds
     * widgetListAdapter set when it calls onCategoriesReset.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWidgitBinding.inflate(inflater, container, false)

        initRefresh()
        listener()
        initAdapter()
        observeViewModel()

        //获取顶部大图列表
        viewModel.getTopAreaList_2()

        //获取小组件列表
        viewModel.getWidgetData()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 启动搜索框 hint 轮播
        SearchKeywordConfigFetcher.setupHomeFlipper(this, binding.searchHintFlipper)
    }

    /**
     * Ads are released and the adapter is nulled before super, so later callbacks that use
     * widgetListAdapter?. do nothing.
     */
    override fun onDestroyView() {
        widgetListAdapter?.releaseAds()
        widgetListAdapter = null
        super.onDestroyView()
    }

    /**
     * VIP status is only looked up when the float is not closed; otherwise userIsVip is false. A
     * cached user with memberStatus 2 counts as VIP, and no cache counts as not VIP.
     */
    override fun onResume() {
        super.onResume()
        syncSearchHintFlipper()
        // 同步一次悬浮窗关闭开关状态，同时缓存当前是否 VIP，
        // 供滚动回调直接判断，避免每次滚动都查 cache。
        val ctx = requireContext()
        val helper = SharedPreferencesHelper(ctx)
        isCloseFloat = helper.getBoolean("isCloseFloat")
        userIsVip = if (!isCloseFloat) {
            val cache = UserInfoCache.getCache(ctx)
            cache != null && cache.memberStatus == 2
        } else {
            false
        }
    }

    /**
     * The binding check covers a pause that comes before onCreateView has run.
     */
    override fun onPause() {
        if (::binding.isInitialized) {
            binding.searchHintFlipper.stopFlipping()
        }
        super.onPause()
    }

    /**
     * Show and hide through fragment transactions do not call onResume or onPause, so the flipper
     * state is synced here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 显隐切换时同步一次轮播状态
        syncSearchHintFlipper()
    }

    /**
     * 同步搜索框 hint 轮播状态。
     */
    private fun syncSearchHintFlipper() {
        if (!::binding.isInitialized) return
        SearchKeywordConfigFetcher.syncHomeFlipper(this, binding.searchHintFlipper)
    }

    private fun observeViewModel() {
        // Null emissions are ignored, so the previous banners stay shown.
        viewModel.topAreaList.observe(viewLifecycleOwner) { list ->
            if (list == null) return@observe
            topAreaList.clear()
            topAreaList.addAll(list)
            binding.topRecyclerView.adapter?.notifyDataSetChanged()
        }
        // Categories drive both the tab strip and the main list. A null emission leaves both
        // unchanged.
        viewModel.widgetList.observe(viewLifecycleOwner) { list ->
            if (list == null) return@observe
            tabCategoryList.clear()
            tabCategoryList.addAll(list)
            binding.tabRecyclerView.adapter?.notifyDataSetChanged()
            // 分类数据已重置，通知主列表 adapter
            widgetListAdapter?.onCategoriesReset()

            // 1 秒后再尝试消化待选分类
            Handler(Looper.getMainLooper()).postDelayed({
                tryConsumePendingCatalog()
            }, 1000)
        }
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            if (state == null) return@observe
            // Only states 1, 2 and 3 change the UI; any other value leaves the no-result layout as
            // it was.
            when (state) {
                1 -> {
                    // 不显示无结果页面
                    binding.noResultLayout.visibility = View.GONE
                }

                2 -> {
                    // 网络异常
                    toast("数据加载失败，请检查网络")
                    binding.noResultLayout.visibility = View.VISIBLE
                    binding.noResultTv.text = "数据加载失败，请检查网络~"
                }

                3 -> {
                    // 其他加载失败
                    toast("数据加载失败，请稍后重试")
                    binding.noResultLayout.visibility = View.VISIBLE
                    binding.noResultTv.text = "数据加载失败，请稍后重试"
                }
            }
        }
        // Only true stops the refresh spinner; false is ignored.
        viewModel.refreshFinish.observe(viewLifecycleOwner) { b ->
            if (b)
                binding.refreshLayout.isRefreshing = false
        }
        // Receives the result of getWidgetDetail, which a type 1 banner click requests.
        viewModel.widgetDetailsList.observe(viewLifecycleOwner) { list ->
            if (list == null) return@observe
            // 根据组件风格码决定跳转哪个界面：
            //   - jiewan → JiewanCustomActivity
            //   - 其他   → WidgetCustomActivity 通用配置页
            val isJiewan = list.firstOrNull()?.componentStyleCode == "jiewan"
            if (isJiewan) {
                val first = list.first()
                // resId is preferred and id is used when resId is blank; for example, resId "" and
                // id "42" give "42".
                val id = first.resId.takeIf { it.isNotBlank() } ?: first.id
                startActivity(JiewanCustomActivity.createIntent(requireContext(), id))
                return@observe
            }
            // Every item is passed as a parcelable list, and the screen opens at position 0.
            val intent = Intent(context, WidgetCustomActivity::class.java)
            intent.putExtra("currentPosition", 0)
            intent.putParcelableArrayListExtra(
                "widgetList",
                ArrayList(list)
            )
            startActivity(intent)
        }
    }

    private fun initWidgetsListAdapter() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // With no item animator, notifyDataSetChanged rebinds rows without change animations.
        binding.recyclerView.itemAnimator = null
        widgetListAdapter = WidgetListRvAdapter(requireActivity(), tabCategoryList)
        binding.recyclerView.adapter = widgetListAdapter
    }

    private fun initAdapter() {
        initTopRvAdapter()
        initTabRvAdapter()
        initWidgetsListAdapter()
    }

    private fun initRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        // Pull-to-refresh reloads the banners and the catalog list, while the retry button calls
        // getWidgetData instead.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getTopAreaList_2()
            viewModel.getWidgetCatalogList()
        }
        // AppBarLayout 未完全展开时视为子 View 仍可上滑，不触发下拉刷新
        binding.refreshLayout.setOnChildScrollUpCallback { parent, child ->
            if (child is CoordinatorLayout) {
                for (i in 0 until child.childCount) {
                    val innerChild = child.getChildAt(i)
                    if (innerChild is AppBarLayout) {
                        innerChild.totalScrollRange
                        return@setOnChildScrollUpCallback innerChild.top < 0
                    }
                }
                false
            } else {
                return@setOnChildScrollUpCallback false
            }
        }

    }

    private fun initTopRvAdapter() {
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.topRecyclerView.layoutManager = layoutManager
        val adapter = WidgetTopRvAdapter(requireContext(), topAreaList)
        binding.topRecyclerView.adapter = adapter
        adapter.listener = object : WidgetTopRvAdapter.OnItemClickChangeListener {
            // The banner's jumpUrl is a JSON string parsed into JumpUrlData. A null or unparsable
            // value throws inside the try, and the click does nothing.
            override fun onItemClick(position: Int) {
                try {
                    //根据jumpUrl区分跳转界面
                    val jumpUrlRaw = topAreaList[position].jumpUrl
                    val jumpUrl = Gson().fromJson(
                        jumpUrlRaw,
                        JumpUrlData::class.java
                    )
                    // Type 0 opens a web page, type 1 loads widget detail for the
                    // widgetDetailsList observer, and types 2 and 3 go to bannerListener. Any
                    // other type is ignored.
                    when (jumpUrl.type) {
                        //跳转H5页面
                        0 -> {
                            val intent = Intent(requireContext(), WebActivity::class.java)
                            intent.putExtra("title", topAreaList[position].name)
                            intent.putExtra("url", jumpUrl.url)
                            startActivity(intent)
                        }

                        //对应小组件，id为 小组件id
                        1 -> {
                            val widgetId = jumpUrl.id
                            viewModel.getWidgetDetail(widgetId)
                        }

                        2, 3 -> {
                            // 交给外部 bannerListener 处理
                            bannerListener?.onBannerClick(jumpUrl.type, jumpUrl.id)
                        }
                    }
                } catch (e: Exception) {
                    // JSON解析失败或其他异常时忽略
                }
            }
        }

    }

    private fun initTabRvAdapter() {
        val layoutManager = CenterLayoutManager(requireContext())
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.tabRecyclerView.layoutManager = layoutManager
        widgetTabRvAdapter = WidgetTabRvAdapter(requireContext(), tabCategoryList)
        binding.tabRecyclerView.adapter = widgetTabRvAdapter
        widgetTabRvAdapter?.listener = object : WidgetTabRvAdapter.OnItemClickChangeListener {
            // The steps run in order: lock scroll syncing, move the highlight, scroll the strip,
            // collapse the app bar with animation, then move the main list. applyCatalogSelection
            // repeats the same steps.
            override fun onItemClickChange(position: Int) {
                isTabClick = true
                widgetTabRvAdapter?.currentPosition = position
                widgetTabRvAdapter?.notifyDataSetChanged()

                // 使用 smoothScrollToPosition 平滑滚动到目标位置
                binding.tabRecyclerView.smoothScrollToPosition(position)
                binding.appBarLayout.setExpanded(false, true)

                // 滚动 recyclerView 到对应分类
                scrollToCategory(position)
            }
        }

    }

    private fun listener() {
        binding.tvSearch.setOnClickListener {
            ResourceSearchActivity.start(requireContext())
        }
        // With no cached user, the user logs in first. Success opens MyWidgetsActivity, and a
        // failed one-key login opens the code login screen with the entry point it reports.
        binding.myWidgetIv.setOnClickListener {
            if (UserInfoCache.getCache(requireContext()) == null) {
                LoginHelper(lifecycleScope).startOneKeyLogin(
                    requireContext(),
                    "我的组件",
                    object : LoginHelper.LoginCallback {
                        override fun onSuccess(userInfo: UserInfo) {
                            startActivity(
                                Intent(
                                    context, MyWidgetsActivity::class.java
                                )
                            )
                        }

                        override fun onOneKeyLoginFailure(entryPoint: String) {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    CodeLoginDialogActivity::class.java
                                ).putExtra("entryPoint", entryPoint)
                            )
                        }
                    }
                )
            } else {
                startActivity(
                    Intent(
                        context, MyWidgetsActivity::class.java
                    )
                )
            }
        }
        // Reloads widget data after a failed load.
        binding.noResultRefreshTv.setOnClickListener {
            viewModel.getWidgetData()
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scroll events with no vertical movement, and any scroll while the tab lock is
                // set, leave the tab unchanged.
                if (dy == 0) return
                if (isTabClick) return
                // 通过 firstVisibleItemPosition 反查当前所属分类，同步 tab
                syncTabWithScroll()
            }

            // Posts event 1 when the list stops and event 0 while it is dragged or settling. A
            // fling posts 0 twice, once for DRAGGING and once for SETTLING. Nothing is posted when
            // the float is closed or the user is VIP.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 悬浮窗已关闭：不再发布任何 show/hide 信号
                isCloseFloat = SharedPreferencesHelper(requireContext())
                    .getBoolean("isCloseFloat")
                if (isCloseFloat) return
                // VIP：滚动不触发 show/hide
                if (userIsVip) return

                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        EventBus.getDefault().post(EventBusNotifyEvent(1))
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        EventBus.getDefault().post(EventBusNotifyEvent(0))
                    }
                }
            }
        })

        // 用户开始自己滑动时解除 tab 点击锁定，恢复跟随
        binding.recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isTabClick = false
            }
            false
        }
    }

    /**
     * 根据 RV 第一个可见位置反查分类 index，把 tab 选中态同步到当前分类。
     */
    private fun syncTabWithScroll() {
        val lm = binding.recyclerView.layoutManager
        val slm = lm as? LinearLayoutManager ?: return
        val firstVisiblePos = slm.findFirstVisibleItemPosition()
        // The adapter maps an item position to a category index. For example, if the first visible
        // item belongs to category 2, tab 2 is highlighted. A null adapter gives 0, and a negative
        // result leaves the tab unchanged.
        val newPos = widgetListAdapter?.nearestCategoryIndex(firstVisiblePos) ?: 0
        if (newPos < 0) return
        // The tab strip is only redrawn and scrolled when the category actually changes.
        if (newPos == widgetTabRvAdapter?.currentPosition) return
        widgetTabRvAdapter?.currentPosition = newPos
        widgetTabRvAdapter?.notifyDataSetChanged()
        binding.tabRecyclerView.smoothScrollToPosition(newPos)
    }

    /** 把主列表滚动到指定分类对应的位置 */
    private fun scrollToCategory(globalCategoryIndex: Int) {
        // Indexes outside the category list are ignored, as are categories the adapter maps to no
        // position.
        if (globalCategoryIndex < 0 || globalCategoryIndex >= tabCategoryList.size) return
        val adapterPos = widgetListAdapter?.adapterPositionOfCategory(globalCategoryIndex) ?: return
        if (adapterPos < 0) return
        // 等 RV 当前布局完成后再滚
        binding.recyclerView.post {
            val lm = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return@post
            lm.scrollToPositionWithOffset(adapterPos, 0)
        }
    }

    /**
     * 选中指定 id 的分类；分类数据尚未加载时先记下，
     * 等 widgetList 收到数据时再消化。
     */
    fun selectCatalogById(catalogId: String) {
        if (catalogId.isBlank()) return
        pendingCatalogId = catalogId
        tryConsumePendingCatalog()
    }

    /**
     * 由 [selectCatalogById] 和分类数据回调两处调用。
     * @return 是否成功消化
     */
    private fun tryConsumePendingCatalog(): Boolean {
        val pending = pendingCatalogId ?: return false
        if (pending.isBlank()) return false
        if (tabCategoryList.isEmpty() || widgetTabRvAdapter == null) {
            pendingCatalogId = pending
            return false
        }
        return applyCatalogSelection(pending).also { if (it) pendingCatalogId = null }
    }

    /** 选中分类并滚动到对应位置。 */
    private fun applyCatalogSelection(catalogId: String): Boolean {
        // Linear search: the first category whose id matches wins, and no match returns false.
        var targetPosition = -1
        for (i in tabCategoryList.indices) {
            if (tabCategoryList[i].id == catalogId) {
                targetPosition = i
                break
            }
        }
        if (targetPosition < 0) return false

        // 与 tab 点击相同的处理
        isTabClick = true
        widgetTabRvAdapter?.currentPosition = targetPosition
        widgetTabRvAdapter?.notifyDataSetChanged()
        binding.tabRecyclerView.smoothScrollToPosition(targetPosition)
        binding.appBarLayout.setExpanded(false, true)
        scrollToCategory(targetPosition)

        return true
    }

    /**
     * Lets the host handle banner types 2 and 3 with the banner's type and id.
     */
    interface OnBannerClickChangeListener {
        fun onBannerClick(type: Int, id: String)
    }

    var bannerListener: OnBannerClickChangeListener? = null
}
