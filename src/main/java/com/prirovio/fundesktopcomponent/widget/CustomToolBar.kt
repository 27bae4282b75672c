/*
 * Builds a platform Toolbar whose content is an inflated custom layout with a centered title and
 * optional left and right image or text slots. The constructor reads the CustomToolBar styleable
 * attributes once to set paddings, title, icons, text and colour, and hides each slot whose show
 * flag is false. Clicks on the left and right containers go to the onLeftClick and onRightClick
 * lambdas. setTitleText and isShowRightTextView change the title and right text afterwards.
 */
package com.prirovio.fundesktopcomponent.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toolbar
import androidx.appcompat.widget.TintTypedArray
import androidx.core.content.ContextCompat
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.CustomToolbarBinding

/**
 * 自定义标题
 */
class CustomToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr) {

    private lateinit var binding: CustomToolbarBinding
    init {
        binding= CustomToolbarBinding.inflate(LayoutInflater.from(context))
        // Attributes are read with defStyleAttr and no default style resource; the array is
        // recycled only after its last read further down.
        val typedArray= TintTypedArray.obtainStyledAttributes(context,attrs,R.styleable.CustomToolBar,defStyleAttr,0)
        //关于间距
        binding.llLeft.setPadding(typedArray.getDimension(R.styleable.CustomToolBar_distance_left,0f).toInt(),0,0,0)
        // Dimensions are truncated to whole pixels by toInt, so 12.7 px becomes 12.
        binding.llRight.setPadding(0,0,typedArray.getDimension(R.styleable.CustomToolBar_distance_right,0f).toInt(),0)


        //设置标题
        binding.tvTitle.text=typedArray.getString(R.styleable.CustomToolBar_title)
        // Each slot stays hidden when its show flag is absent; a shown image without a resource
        // falls back to the launcher icon.
        if (typedArray.getBoolean(R.styleable.CustomToolBar_isShowLeftImage,false)){
            binding.ivLeft.setImageResource(typedArray.getResourceId(R.styleable.CustomToolBar_iv_left,R.mipmap.ic_launcher))
        }else{
            binding.ivLeft.visibility= GONE
        }

        if (typedArray.getBoolean(R.styleable.CustomToolBar_isShowLeftText,false)){
            binding.tvLeft.text=typedArray.getString(R.styleable.CustomToolBar_tv_left)
            binding.tvLeft.setTextColor(typedArray.getColor(R.styleable.CustomToolBar_tv_color,ContextCompat.getColor(context,R.color.main_black)))
        }else{
            binding.tvLeft.visibility= GONE
        }

        if (typedArray.getBoolean(R.styleable.CustomToolBar_isShowRightText,false)){
            binding.tvRight.text=typedArray.getString(R.styleable.CustomToolBar_tv_right)
            // Both text slots share the single tv_color attribute, falling back to main_black.
            binding.tvRight.setTextColor(typedArray.getColor(R.styleable.CustomToolBar_tv_color,ContextCompat.getColor(context,R.color.main_black)))
        }else{
            binding.tvRight.visibility= GONE
        }

        if (typedArray.getBoolean(R.styleable.CustomToolBar_isShowRightImage,false)){
            binding.ivRight.setImageResource(typedArray.getResourceId(R.styleable.CustomToolBar_iv_right,R.mipmap.ic_launcher))
        }else{
            binding.ivRight.visibility= GONE
        }

        // The lambdas are read when a click happens, so assigning onLeftClick or onRightClick
        // after construction still takes effect.
        binding.llLeft.setOnClickListener { onLeftClick?.invoke(it) }
        binding.llRight.setOnClickListener { onRightClick?.invoke(it) }
        typedArray.recycle()

        val params= LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL)
        addView(binding.root,params)
    }
    /**
     * 左/右侧点击事件
     */
    var onLeftClick: ((view: View) -> Unit)? = null

    var onRightClick: ((view: View) -> Unit)? = null


    fun setTitleText(titleInfo:String){
        binding.tvTitle.text=titleInfo
    }
    fun isShowRightTextView(isShow:Boolean){
        if (isShow){
            binding.tvRight.visibility=VISIBLE
        }else{
            binding.tvRight.visibility=GONE
        }
    }
}
