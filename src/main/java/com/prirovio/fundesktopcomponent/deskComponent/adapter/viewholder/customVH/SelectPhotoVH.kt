/*
 * Manages a horizontal list of chosen image paths that ends with a "0" entry, which the adapter
 * shows as an add button. Tapping that entry reports -1 so the owner can pick an image. The owner
 * then passes the path back through updateImageList. Tapping any other entry reports its position
 * and removes it. The counter always shows the list size minus one, because the "0" entry is not
 * counted.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.databinding.CustomItemSelectPhotoBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.SelectPhotoListAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

class SelectPhotoVH(val context: Context, var binding: CustomItemSelectPhotoBinding) :
    BaseViewHolder(binding.root) {
    private var selectPhotoListAdapter: SelectPhotoListAdapter? = null
    var onItemClick: ((position: Int) -> Unit)? = null
    /**
     * The counter math in this class depends on exactly one "0" entry being present.
     */
    var imagePathList = arrayListOf<String>() //图片列表
        .apply {
            this.add("0") //里面的"0"代表添加按钮
        }

    override fun bind() {
        binding.tvCount.text = (imagePathList.size - 1).toString()
        binding.rvBackground.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        selectPhotoListAdapter = SelectPhotoListAdapter(imagePathList).apply {
            onItemClick = { position ->
                if (imagePathList[position] == "0") { //添加图片
                    // -1 asks the owner for a new image. The list is not changed until
                    // updateImageList is called.
                    this@SelectPhotoVH.onItemClick?.invoke(-1)
                } else {
                    // The owner gets the position before the removal. For example, with ["a", "b",
                    // "0"], tapping 1 reports 1, leaves ["a", "0"], and shows a count of 1.
                    this@SelectPhotoVH.onItemClick?.invoke(position)
                    imagePathList.removeAt(position)
                    selectPhotoListAdapter?.notifyDataSetChanged()
                    binding.tvCount.text = (imagePathList.size - 1).toString()
                }
            }
        }
        binding.rvBackground.adapter = selectPhotoListAdapter
    }

    /**
     * If this is called before bind, the list and the count still update, but no adapter exists to
     * refresh yet.
     */
    fun updateImageList(imgPath: String) {
        //如果列表中有"0"，先移除，然后添加最后再加上。解决插入位置。
        imagePathList.remove("0") //图片列表
        imagePathList.add(imgPath)
        // Re-adding "0" keeps the add button last. For example, ["a", "0"] plus "b" gives ["a",
        // "b", "0"].
        imagePathList.add("0")
        selectPhotoListAdapter?.notifyDataSetChanged()
        binding.tvCount.text = (imagePathList.size - 1).toString()
    }
}
