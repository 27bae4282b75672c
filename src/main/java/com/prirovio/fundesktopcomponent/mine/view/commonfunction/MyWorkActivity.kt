/*
 * Shows the saved DIY wallpaper works in a three-column grid. Each cell shows the first photo as a
 * cover and the work's kind. onResume reads MyWorkStore on the IO dispatcher and swaps the list in
 * on the main thread, so returning from an editor shows the latest saves. Tapping a cell reopens
 * the editor for that kind with the work's id.
 */
package com.prirovio.fundesktopcomponent.mine.view.commonfunction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.mine.bean.MyWorkRecord
import com.prirovio.fundesktopcomponent.mine.util.MyWorkStore
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyGuangshanActivity
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyLunboActivity
import com.prirovio.fundesktopcomponent.widget.CustomToolBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的作品：已保存的 DIY 壁纸（首张照片、轮播或光栅），点开回到对应的制作页继续编辑
 */
class MyWorkActivity : BaseActivity() {
    /**
     * Replaced only inside onResume's coroutine, after the IO read has finished.
     */
    private val workList = ArrayList<MyWorkRecord>()
    private val adapter = MyWorkAdapter()
    private lateinit var emptyTv: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#F3F5F7", true)
        setContentView(R.layout.activity_my_work)
        requireViewById<CustomToolBar>(R.id.toolbar).onLeftClick = { finish() }
        emptyTv = requireViewById<View>(R.id.tv_empty_tip)
        val recyclerView = requireViewById<RecyclerView>(R.id.recyclerView)
        // Three equal columns; every cell takes one span.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
    }

    // 从制作页返回后重新读取
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // getAll parses SharedPreferences JSON, so it runs on IO. A parse failure yields an
            // empty list and shows the empty tip.
            val works = withContext(Dispatchers.IO) { MyWorkStore.getAll(mContext) }
            workList.clear()
            workList.addAll(works)
            // Swapped and notified on the main dispatcher, after the read has returned.
            adapter.notifyDataSetChanged()
            emptyTv.visibility = if (workList.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    inner class MyWorkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = workList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_work, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val work = workList[position]
            val view = holder.itemView
            // Loads the first frame path, or null for a work without frames, cropped to fill the
            // cover.
            Glide.with(view).load(work.framePaths.firstOrNull()).centerCrop().into(view.requireViewById<ImageView>(R.id.iv_cover))
            // Any type other than LUNBO is treated as a GUANGSHAN work.
            val lunbo = work.type == MyWorkRecord.WorkType.LUNBO
            view.requireViewById<TextView>(R.id.tv_name).text = if (lunbo) "轮播壁纸" else "光栅壁纸"
            view.setOnClickListener {
                // Passing work.id makes the editor open this saved work, and saving there goes
                // back to MyWorkStore under the same id.
                if (lunbo) DiyLunboActivity.start(this@MyWorkActivity, work.id)
                else DiyGuangshanActivity.start(this@MyWorkActivity, work.id)
            }
        }
    }
}
