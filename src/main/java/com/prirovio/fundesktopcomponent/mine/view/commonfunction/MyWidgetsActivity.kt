/*
 * Lists the widgets saved in CacheConfig in a two-column grid. Each cell shows the widget's
 * content views, its name, a member badge and edit, add and delete actions. widgetList is the
 * single list read by the adapter, the span lookup and delete. onResume refills it from
 * CacheConfig every time the page returns, and delete writes it back. Adding a widget with
 * userRange 2 first checks membership and opens the VIP flow for non-members.
 */
package com.prirovio.fundesktopcomponent.mine.view.commonfunction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.deskComponent.configure.CacheConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.widgetContentViews
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.deskComponent.view.createWidgetToDesktop
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.widget.CustomToolBar
import com.prirovio.fundesktopcomponent.widget.WidgetStabilityDialog

/**
 * 我的组件：已保存的组件（预览即桌面上的样子），可编辑、添加到桌面、删除；付费组件需会员
 */
class MyWidgetsActivity : BaseActivity() {
    /**
     * Shared by the adapter and the span lookup, so a position means the same bean in both.
     */
    private val widgetList = ArrayList<WidgetCustomBean>()
    private val adapter = MyWidgetsAdapter()
    private lateinit var emptyTv: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#F3F5F7", true)
        setContentView(R.layout.activity_my_widgets)
        requireViewById<CustomToolBar>(R.id.toolbar).onLeftClick = { finish() }
        requireViewById<View>(R.id.widget_stability_Layout).setOnClickListener { WidgetStabilityDialog(this).show() }
        emptyTv = requireViewById<View>(R.id.tv_empty_tip)
        val recyclerView = requireViewById<RecyclerView>(R.id.recyclerView)
        // 2x4 组件占满一行，2x2 组件一行两个
        recyclerView.layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Reads the same position the adapter binds. For example, a 2x4 bean takes both
                // spans and fills the row, while a 2x2 bean takes one.
                override fun getSpanSize(position: Int) = if (isBig(widgetList[position])) 2 else 1
            }
        }
        recyclerView.adapter = adapter
    }

    // 从编辑页返回后重新读取
    override fun onResume() {
        super.onResume()
        // Cleared before refilling so entries are not duplicated; the reload also picks up edits
        // saved by WidgetCustomActivity.
        widgetList.clear()
        widgetList.addAll(CacheConfig.readWidgetList(this))
        adapter.notifyDataSetChanged()
        emptyTv.visibility = if (widgetList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A widgetType missing from widgetStyleMap counts as small and takes one span.
     */
    private fun isBig(bean: WidgetCustomBean) = WidgetConfig.widgetStyleMap[bean.widgetType] == "2x4"

    private fun addToDesktop(bean: WidgetCustomBean) {
        val add = {
            if (createWidgetToDesktop(mContext, bean)) Toast.makeText(mContext, "请到桌面查看或添加小组件", Toast.LENGTH_SHORT).show()
        }
        // Only userRange 2 needs membership; any other value adds at once.
        if (bean.userRange != 2) return add()
        // Membership is resolved asynchronously in lifecycleScope; a non-member goes to the
        // open-VIP flow instead of adding.
        UserInfoMemberShipHelper(lifecycleScope).getMemberShip(this, object : UserInfoMemberShipHelper.MemberShipCallback {
            override fun isVip(isVip: Boolean) {
                if (isVip) add() else jumpToVipOpenActivity()
            }
        })
    }

    private fun jumpToVipOpenActivity() {
        // OpenVipTypeHelper chooses how to open VIP. When it asks for the dialog, the half-screen
        // OpenVipDialog is shown with the MY_COMPONENT source.
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(this, SourceFeature.MY_COMPONENT.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    OpenVipDialog(SourceFeature.MY_COMPONENT.value).show(supportFragmentManager, "OpenVipDialog")
                }
            })
    }

    private fun delete(bean: WidgetCustomBean) {
        // Removes the first element equal to bean, then saves the whole remaining list under
        // MY_WIDGET_LIST so the next onResume reads the same state.
        widgetList.remove(bean)
        CacheConfig.cache(this, CacheConfig.MY_WIDGET_LIST, widgetList)
        adapter.notifyDataSetChanged()
        // The empty tip is updated here as well as in onResume, so deleting the last widget shows
        // it at once.
        emptyTv.visibility = if (widgetList.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class MyWidgetsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = widgetList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_widgets, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = widgetList[position]
            val view = holder.itemView
            val preview = view.requireViewById<FrameLayout>(R.id.fl_widget_big)
            // A recycled holder still holds the previous widget's preview, so the frame is cleared
            // before the new content is added.
            preview.removeAllViews()
            // The content views are applied with the application context and the frame as parent,
            // and the resulting view is added.
            preview.addView(widgetContentViews(mContext, bean).apply(applicationContext, preview))
            view.requireViewById<TextView>(R.id.widgetNameTv).text = bean.widgetName
            // The badge shows only for userRange 2, the same value that triggers the membership
            // check in addToDesktop.
            view.requireViewById<View>(R.id.vipWidgetLayout).visibility = if (bean.userRange == 2) View.VISIBLE else View.GONE
            view.requireViewById<View>(R.id.editLayout).setOnClickListener {
                // The bean goes under the key "WidgetCustomBean"; coming back runs onResume, which
                // reloads the list.
                startActivity(Intent(mContext, WidgetCustomActivity::class.java).putExtra("WidgetCustomBean", bean))
            }
            view.requireViewById<View>(R.id.tv_to_desktop).setOnClickListener { addToDesktop(bean) }
            view.requireViewById<View>(R.id.iv_delete).setOnClickListener { delete(bean) }
        }
    }
}
