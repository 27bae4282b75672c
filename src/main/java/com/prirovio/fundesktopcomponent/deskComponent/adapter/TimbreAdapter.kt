/*
 * Lists TimbreBean entries in a RecyclerView and tracks one highlighted row through
 * selectedPosition, which starts at the first entry. Each bound row picks its selected or
 * unselected background from that field and hides the VIP badge only at position 0. On tap, a row
 * records its position as selected and passes the entry's timbreResInt, not its position, to
 * onItemClick. Backgrounds are set only in bind, so a changed selectedPosition shows once rows are
 * bound again.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.TimbreItemBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.TimbreBean

class TimbreAdapter(val context: Context,val timbreList: List<TimbreBean>) :
    RecyclerView.Adapter<TimbreAdapter.BaseVH>() {

    var selectedPosition = 0
    var onItemClick:((Int) -> Unit)? = null


    /**
     * Lets onBindViewHolder call bind without knowing the concrete row type; TimbreItemVH is its
     * only subclass here.
     */
    abstract class BaseVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }

    inner class TimbreItemVH(val binding: TimbreItemBinding) : BaseVH(binding.root) {
        override fun bind(position: Int) {
            if (position == selectedPosition) {
                binding.itemLayout.setBackgroundResource(R.drawable.shape_bg_timbre_item_selected)
            } else {
                binding.itemLayout.setBackgroundResource(R.drawable.shape_bg_timbre_item_unselected)
            }
            if (position == 0) {
                binding.imgVip.visibility = View.GONE
            } else {
                binding.imgVip.visibility = View.VISIBLE
            }
            binding.tvName.text = timbreList[position].name
            binding.itemLayout.setOnClickListener {
                selectedPosition = position
                onItemClick?.invoke(timbreList[position].timbreResInt)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        return TimbreItemVH(TimbreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return timbreList.size
    }

    override fun onBindViewHolder(holder: BaseVH, position: Int) {
        holder.bind(position)
    }
}
