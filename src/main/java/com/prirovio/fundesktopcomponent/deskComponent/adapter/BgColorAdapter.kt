/*
 * Lists background choices in one RecyclerView: the first imagePathList.size rows are images and
 * the rows after them are colors from colorArray. Tapping a row reports its value through
 * onItemClick, which is the path string for image rows and the color string for color rows. The
 * same tap updates selectedPosition, a single index shared by both row kinds, so at most one check
 * mark shows across images and colors. notifyDataSetChanged then rebinds all rows, and holders are
 * kept out of recycling while bound.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.BgAlbumItemBinding
import com.prirovio.fundesktopcomponent.databinding.BgColorItemBinding
import com.prirovio.fundesktopcomponent.util.createRoundedBitmap
import com.prirovio.fundesktopcomponent.util.dp2px
import java.util.ArrayList

/**
 * 背景颜色adapter
 */
class BgColorAdapter(
    val context: Context,
    val colorArray: Array<String>,
    val imagePathList: ArrayList<String>,
    ) : RecyclerView.Adapter<BgColorAdapter.BgColorBaseVH>() {
    // 点击事件
    var onItemClick: ((String) -> Unit)? = null
    // 当前选中项位置
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgColorBaseVH {
        return if (viewType == IMAGE_TYPE) {
            BgImageItemVH(
                BgAlbumItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            BgColorItemVH(
                BgColorItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * With 2 image paths and 5 colors the list has 7 rows: positions 0–1 are images and 2–6 are
     * colors.
     */
    override fun getItemCount() : Int {
        return colorArray.size + imagePathList.size
    }

    override fun onBindViewHolder(holder: BgColorBaseVH, position: Int) {
        //防止布局错乱
        holder.setIsRecyclable(false)
        if (getItemViewType(position) == IMAGE_TYPE) {
            (holder as BgImageItemVH).bind(position)
        } else {
            (holder as BgColorItemVH).bind(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Images come first, so a position is an image row only while it is below
        // imagePathList.size.
        return if (position < imagePathList.size) {IMAGE_TYPE} else {COLOR_TYPE}
    }

    inner class BgColorItemVH(val binding: BgColorItemBinding) : BgColorBaseVH(binding.root)  {
        override fun bind(position: Int) {
            // Subtracts the image count to index colorArray; with 2 image paths, position 2 maps
            // to colorArray[0].
            val itemData = colorArray[position - imagePathList.size]
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every colorArray entry must be a valid color string.
            binding.cardViewColor.setCardBackgroundColor(Color.parseColor(itemData))
            if (selectedPosition == position) {
                binding.ivChecked.visibility = View.VISIBLE
            } else {
                binding.ivChecked.visibility = View.GONE
            }
            binding.cardViewColor.setOnClickListener{
                selectedPosition = position
                onItemClick?.invoke(colorArray[position - imagePathList.size])
                notifyDataSetChanged()
            }
        }
    }

    inner class BgImageItemVH(val binding: BgAlbumItemBinding) : BgColorBaseVH(binding.root) {
        override fun bind(position: Int) {
            // 加载图片
            val picPath = imagePathList[position]
            // "-1" and "0" are marker paths that show bundled mipmaps instead of loading a file;
            // any other string is decoded as a file path.
            if ("-1" == picPath) {
                binding.image.setImageResource(R.mipmap.default_bg_color)
            } else if ("0" == picPath) {
                binding.image.setImageResource(R.mipmap.album)
            } else {
                // The decoded file is passed to createRoundedBitmap with 38dp converted to pixels
                // for both sizes.
                val bitmap = BitmapFactory.decodeFile(picPath)
                binding.image.setImageBitmap(bitmap.createRoundedBitmap(
                    dp2px(38.0f).toInt(),
                    dp2px(38.0f).toInt()
                ))
            }

            if (selectedPosition == position) {
                binding.ivChecked.visibility = View.VISIBLE
            } else {
                binding.ivChecked.visibility = View.GONE
            }
            binding.itemLayout.setOnClickListener {
                // Positions 0 and 1 are handled by index, not by path. Position 0 clears the
                // selection to -1, and position 1 leaves selectedPosition unchanged and triggers
                // no refresh. Any later image row becomes the selected one.
                if (position != 0 && position != 1) {
                    // 点击的是相册图片，单选模式需要将颜色的选中图标取消显示
                    selectedPosition = position
                    notifyDataSetChanged()
                }
                if (position == 0) {
                    // 点击的是默认背景
                    selectedPosition = -1
                    notifyDataSetChanged()
                }
                // Fires for every image row, including position 1, and passes the raw path string,
                // so marker values reach the caller unchanged.
                onItemClick?.invoke(picPath)
            }
        }

    }
    abstract class BgColorBaseVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }
    /**
     * The two values only need to differ; onCreateViewHolder checks for IMAGE_TYPE, and any other
     * type gets a color holder.
     */
    companion object {
        // 图片item的ViewType
        const val IMAGE_TYPE = 1
        // 颜色item的ViewType
        const val COLOR_TYPE = 2
    }
}
