/*
 * Binds the membership package list on the full VIP page, one row per VipPriceBean, showing the
 * selected state, the recommend tag, the name, the price and the struck-through original price. A
 * click only reports its position through OnItemClickChangeListener. The owner must change the
 * beans' selected flags and notify the adapter, because onBindViewHolder only reflects those
 * flags.
 */
package com.prirovio.fundesktopcomponent.mine.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.databinding.ItemVipPriceBinding
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean

/**
 * 会员套餐列表：选中态、推荐标签、原价划线
 */
class VipPriceRvAdapter(private val context: Context, private val list: List<VipPriceBean>) :
    RecyclerView.Adapter<VipPriceRvAdapter.ViewHolder>() {

    interface OnItemClickChangeListener {
        fun onItemClickChange(pos: Int)
    }

    /**
     * Null until setListener is called, so earlier clicks do nothing.
     */
    private var listener: OnItemClickChangeListener? = null

    fun setListener(listener: OnItemClickChangeListener) {
        this.listener = listener
    }

    class ViewHolder(val binding: ItemVipPriceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemVipPriceBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        val b = holder.binding
        b.root.isSelected = bean.selected
        // INVISIBLE keeps the tag's space, so rows stay aligned whether or not they are
        // recommended.
        b.tagTv.visibility = if (bean.isRec) View.VISIBLE else View.INVISIBLE
        b.nameTv.text = bean.displayName ?: ""
        b.priceTv.text = "￥${bean.price}"
        // The original price is blank when null, empty or "0"; otherwise it gets the ￥ prefix,
        // e.g. "19.9" becomes "￥19.9".
        b.originalPriceTv.text = if (bean.originalPrice.isNullOrEmpty() || bean.originalPrice == "0") "" else "￥${bean.originalPrice}"
        b.originalPriceTv.paintFlags = b.originalPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The position is resolved when the click happens, not when the row is bound.
        b.root.setOnClickListener { listener?.onItemClickChange(holder.bindingAdapterPosition) }
    }
}
