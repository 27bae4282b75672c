/*
 * Offers background choices and reports the chosen one as a string to onSelectedBg: the fixed
 * entries "-1" and "0", image paths, and a palette of hex colors. The owner sets currentBgColor,
 * currentBgImagePath and onSelectedBg before bind. Bind restores the selection from them, and a
 * non-empty image path takes priority over the color. Adapter positions count imagePathList first
 * and colorsArray after it, so color positions are offset by the list size. updateImgBg appends a
 * later image path and selects it without a rebind.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirovio.fundesktopcomponent.databinding.CustomItemBgColorBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.BgColorAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

class BgColorVH(
    val context: Context,
    var binding: CustomItemBgColorBinding
): BaseViewHolder(binding.root) {
    var onSelectedBg: (( String )->Unit)? = null
    var currentBgColor = -1
    var currentBgImagePath: String? = null
    private val colorsArray= arrayOf(
        "#FFFFFF","#FFF4C8","#FDECCD","#F4E9CC", "#E9E3D3", "#D6D0AF", "#FFD78E",
        "#E6F3EB", "#DDF5CE", "#CDE6DA","#8CBDB7", "#7DA491", "#527966",
        "#5B707D", "#D9D0BF", "#D3AB88","#C4967C", "#C19383", "#A5796C",
        "#D4D2E7", "#AEBCDF", "#8DB1E1","#7EB2DA", "#678ADF", "#7F88AF",
        "#E2929D", "#D07F7B","#CA7E98", "#DD81A6", "#94445F", "#89210D",
        "#FF5F41", "#242933"
    )
    private var bgColorAdapter: BgColorAdapter? = null
    private val imagePathList = ArrayList<String>()
    init {
        // Reversed once per holder, so the palette runs from "#242933" to "#FFFFFF".
        colorsArray.reverse()
        //固定的两个选项：默认颜色 "-1" 与全透明 "0"
        imagePathList.add("-1")
        imagePathList.add("0")
    }
    override fun bind() {
        Log.e(TAG, "bind: currentBgColor = $currentBgColor")
        binding.rvBackground.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        bgColorAdapter = BgColorAdapter(context,colorsArray,imagePathList)
        //恢复上次状态
        run restore@{
            //如果是图片，并且图片路径不为空，因为有可能 currentBgColor 有值，img 值后来
            if (currentBgImagePath != null && currentBgImagePath?.isNotEmpty() == true) {
                if (!imagePathList.contains(currentBgImagePath!!)) {
                    imagePathList.add(currentBgImagePath!!)
                }
                for (i in imagePathList.indices) {
                    if (currentBgImagePath==imagePathList[i]) {
                        bgColorAdapter?.selectedPosition = i
                        onSelectedBg?.invoke(imagePathList[i])
                        return@restore
                    }
                }
            } else {
                //传过来的背景色不为默认颜色
                if (currentBgColor != -1 && currentBgColor != 0) {
                    for (i in colorsArray.indices) {
                        // A "#RRGGBB" literal parses with full alpha, so a stored color with any
                        // other alpha never matches.
                        if (currentBgColor==Color.parseColor(colorsArray[i])){
                            Log.e(TAG, "parseColor: ${Color.parseColor(colorsArray[i])}" )
                            // Example: with only the two fixed entries listed, palette index 3
                            // maps to adapter position 5.
                            bgColorAdapter?.selectedPosition = imagePathList.size + i
                            onSelectedBg?.invoke(colorsArray[i])
                            return@restore
                        }
                    }
                } else {
                    bgColorAdapter?.selectedPosition = -1
                    onSelectedBg?.invoke("-1")
                }
            }
            //没有匹配到任何选项
            bgColorAdapter?.selectedPosition = -1
        }
        bgColorAdapter?.onItemClick = {
            if(it == "-1"){
                //如果是默认透明度颜色
                onSelectedBg?.invoke("-1")
            } else if(it == "0"){
                //如果是全透明颜色
                onSelectedBg?.invoke("0")
            } else {
                onSelectedBg?.invoke(it)
            }
        }
        Log.e(TAG, "selectedPosition: ${bgColorAdapter?.selectedPosition}" )
        binding.rvBackground.adapter = bgColorAdapter
    }

    /**
     * Stores the path for the next bind. Only a path not yet listed is appended, selected and
     * redrawn; a known path leaves the selection alone.
     */
    fun updateImgBg(imgPath: String) {
        currentBgImagePath = imgPath
        if (!imagePathList.contains(imgPath)) {
            imagePathList.add(imgPath)
            bgColorAdapter?.selectedPosition = imagePathList.size - 1
            bgColorAdapter?.notifyDataSetChanged()
        }
    }
}
