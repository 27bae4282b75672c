/*
 * Binds WidgetsBean items into cards with a name, a Glide-loaded cover and an optional corner
 * image, and opens an editor when a card is tapped. Items with style code "jiewan" go straight to
 * JiewanCustomActivity. Any other item is grouped with every non-jiewan item in list that maps to
 * the same screen style in WidgetConfig.widgetStyleMap. That group, the tapped item's index in it
 * and titleName are then handed to WidgetCustomActivity.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity

class WidgetRvAdapter(private val context: Context, private val list: List<WidgetsBean>) :
    RecyclerView.Adapter<WidgetRvAdapter.ViewHolder>() {

    /**
     * Sent unchanged as the "titleName" extra and read at click time, so a value set after binding
     * still reaches the next tap.
     */
    var titleName :String? = null

    inner class ViewHolder(val binding: ItemWidgetBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Placeholder tints cycle by position: with six colors, position 7 uses index 7 % 6 = 1.
     */
    private val colors = arrayOf(
        R.color.list_item_color_01,
        R.color.list_item_color_02,
        R.color.list_item_color_03,
        R.color.list_item_color_04,
        R.color.list_item_color_05,
        R.color.list_item_color_06,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWidgetBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val item = list[position]
        binding.nameTv.text = item.name
        val componentStyleCode = item.componentStyleCode
        Glide.with(context).load(item.displayCoverUrl())
            .centerCrop()
            .placeholder(colors[position % colors.size])
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.coverIv)

        if (item.cornerUrl == null) {
            binding.connerIv.visibility = View.GONE
        } else {
            binding.connerIv.visibility = View.VISIBLE
            Glide.with(context).load(item.cornerUrl).into(binding.connerIv)
        }

        //重置item宽度为MATCH_PARENT
        val layoutParams = binding.root.layoutParams
        // Params are written back only when the width differs, so a row that already matches its
        // parent does not trigger another setLayoutParams call.
        if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.root.layoutParams = layoutParams
        }

        binding.root.setOnClickListener {
            if (componentStyleCode == "jiewan") {
                // 捷玩主题组件：resId 为空时回落到 id
                val sId = if (item.resId.isNullOrBlank()) item.id else item.resId
                context.startActivity(JiewanCustomActivity.createIntent(context, sId))
            } else {
                val filteredList = filterWidgetsByStyle(componentStyleCode)
                // The index is looked up by id because filtering drops items, so the tapped item's
                // position in list can differ from its index in filteredList. If no id matches,
                // for example when the filtered list is empty, nothing opens.
                val position = filteredList.indexOfFirst { it.id == item.id }
                if (position != -1) {
                    val intent = Intent(context, WidgetCustomActivity::class.java)
                    intent.putExtra("titleName",titleName)
                    intent.putExtra("currentPosition", position)
                    // A copy is passed because this extra takes an ArrayList, which also requires
                    // WidgetsBean to be Parcelable.
                    intent.putParcelableArrayListExtra("widgetList", ArrayList(filteredList))
                    context.startActivity(intent)
                }
            }
        }
    }
    /**
     * 根据样式代码过滤同一屏幕样式的组件列表
     *
     * @param componentStyleCode 当前组件的样式代码
     * @return 过滤后的组件列表（同一屏幕样式）
     */
    private fun filterWidgetsByStyle(componentStyleCode: String?): List<WidgetsBean> {
        // A style code that is null or has no entry in the map yields an empty list, so the click
        // handler opens nothing.
        val currentScreenStyle = WidgetConfig.widgetStyleMap[componentStyleCode] ?: return emptyList()
        // Jiewan items are excluded even if the map places them in the same screen style, since
        // they open their own activity instead.
        return list.filter {
            it.componentStyleCode.let {style ->
                style != "jiewan"
                        && currentScreenStyle == WidgetConfig.widgetStyleMap[style]
            }
        }
    }
}
