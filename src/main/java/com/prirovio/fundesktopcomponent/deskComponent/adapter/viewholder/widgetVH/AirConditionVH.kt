/*
 * Drives the air-conditioner widget preview in the customisation screen, with widgetCustomBean as
 * the state it shares with the base holder. bind() draws the stored style overlay and temperature,
 * then makes the preview toggle between off and on when tapped, optionally playing a sound.
 * bindCustomVH() must run before the customisation holders bind, because it seeds their default
 * fields from the bean. It then wires their callbacks to update both the preview and the bean, and
 * collects them in viewHolderList. initDefaultConfig() fills a fresh bean with this widget's
 * defaults.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemAirConditionWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.AirConditionThemeVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ClickAudioVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TemperatureVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * The activity serves both as the Context for audio and as the place to ask which widget holder is
 * currently being edited.
 */
class AirConditionVH(
    val context: WidgetCustomActivity, widgetType: String = "001",
    val binding: ItemAirConditionWidgetBinding
) : BaseBigWidgetVH(widgetType, binding.root) {
    /**
     * Whether the preview shows the on state, with wind and open image visible. It flips on every
     * accepted tap and starts false for each new holder; bind() does not reset it.
     */
    var isOpen = false


    override fun bind() {
        super.bind()
        // Maps the stored "close" style resource to the overlays. The default hides face and foot,
        // styles 01 and 02 show both, and 03 to 08 show only the face. Any other value leaves
        // visibility as it was.
        when (widgetCustomBean.airConditionStyleRes) {
            R.mipmap.air_style_default_close -> {
                binding.ivFace.visibility = View.GONE
                binding.ivFoot.visibility = View.GONE
            }

            R.mipmap.air_style_01_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.VISIBLE
                binding.ivFace.setImageResource(R.mipmap.air_style_01_face)
                binding.ivFoot.setImageResource(R.mipmap.air_style_01_foot)
            }

            R.mipmap.air_style_02_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.VISIBLE
                binding.ivFace.setImageResource(R.mipmap.air_style_02_face)
                binding.ivFoot.setImageResource(R.mipmap.air_style_02_foot)
            }

            R.mipmap.air_style_03_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.GONE
                binding.ivFace.setImageResource(R.mipmap.air_style_03_face)
            }

            R.mipmap.air_style_04_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.GONE
                binding.ivFace.setImageResource(R.mipmap.air_style_04_face)
            }

            R.mipmap.air_style_05_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.GONE
                binding.ivFace.setImageResource(R.mipmap.air_style_05_face)
            }

            R.mipmap.air_style_06_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.GONE
                binding.ivFace.setImageResource(R.mipmap.air_style_06_face)
            }

            R.mipmap.air_style_07_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.GONE
                binding.ivFace.setImageResource(R.mipmap.air_style_07_face)
            }

            R.mipmap.air_style_08_close -> {
                binding.ivFace.visibility = View.VISIBLE
                binding.ivFoot.visibility = View.GONE
                binding.ivFace.setImageResource(R.mipmap.air_style_08_face)
            }
        }

        // The bean holds the temperature as a string, so "23" renders as "❄23℃ ".
        binding.tvTemperature.text = "❄" + widgetCustomBean.temperature + "℃ "

        binding.llAirCondition.setOnClickListener {
            // Taps are ignored unless the activity's current holder is an AirConditionVH.
            if (context.currentWidgetVH !is AirConditionVH) return@setOnClickListener
            if (isOpen) {
                binding.llWind.visibility = View.INVISIBLE
                binding.ivAirOpen.visibility = View.INVISIBLE
            } else {
                binding.llWind.visibility = View.VISIBLE
                binding.ivAirOpen.visibility = View.VISIBLE
                // -1 means no click sound; clickAudioChange stores it when the sound is turned
                // off.
                if (widgetCustomBean.audioResInt != -1) {
                    try {
                        //重置已经播放结束的音效
                        WidgetData.instance.mediaPlayerList.removeAll { mediaPlayer ->
                            // Finished players are released and removed from the list; players
                            // still playing are left alone.
                            val finished = !mediaPlayer.isPlaying
                            if (finished) {
                                mediaPlayer.release()
                            }
                            finished
                        }
                        // Each tap creates a new player and keeps it in the shared list, so a
                        // later tap can release it once it has finished. If create() returns null,
                        // start() throws and the catch below handles it.
                        val mediaPlayer = MediaPlayer.create(context, widgetCustomBean.audioResInt)
                        mediaPlayer.start()
                        WidgetData.instance.mediaPlayerList.add(mediaPlayer)
                    } catch (e: Exception) {
                        // Any failure while pruning, creating or starting a player is logged and
                        // swallowed, and isOpen still flips.
                        Log.e(TAG, "bind: 音频播放出错")
                    }
                }
            }
            // The flip runs after either branch, so the first tap turns the preview on and the
            // second turns it off.
            isOpen = !isOpen
        }

    }

    /**
     * Seeds each customisation holder's default from widgetCustomBean, for example
     * TransparentBgVH.defaultCheck, which its bind() reads. Call this before those holders bind.
     * Their callbacks then write the user's choices back into the same bean.
     */
    fun bindCustomVH(
        airConditionThemeVH: AirConditionThemeVH,
        temperatureVH: TemperatureVH,
        bgColorVH: BgColorVH,
        clickAudioVH: ClickAudioVH, transparentBgVH: TransparentBgVH
    ) {
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        // The colour holder is kept on this holder together with its current colour and image
        // path.
        this.bgColorVH = bgColorVH

        //显示空调风样式
        airConditionThemeVH.defaultStyle = widgetCustomBean.airConditionStyleRes
        // The picker reports -1 for no overlay and hides both images for it, whereas bind() does
        // the same for air_style_default_close. The selection is stored in the bean after the
        // preview is updated.
        airConditionThemeVH.onSelectedStyle = { selectedStyle ->
            when (selectedStyle) {
                -1 -> {
                    binding.ivFace.visibility = View.GONE
                    binding.ivFoot.visibility = View.GONE
                }

                R.mipmap.air_style_01_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.VISIBLE
                    binding.ivFace.setImageResource(R.mipmap.air_style_01_face)
                    binding.ivFoot.setImageResource(R.mipmap.air_style_01_foot)
                }

                R.mipmap.air_style_02_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.VISIBLE
                    binding.ivFace.setImageResource(R.mipmap.air_style_02_face)
                    binding.ivFoot.setImageResource(R.mipmap.air_style_02_foot)
                }

                R.mipmap.air_style_03_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.GONE
                    binding.ivFace.setImageResource(R.mipmap.air_style_03_face)
                }

                R.mipmap.air_style_04_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.GONE
                    binding.ivFace.setImageResource(R.mipmap.air_style_04_face)
                }

                R.mipmap.air_style_05_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.GONE
                    binding.ivFace.setImageResource(R.mipmap.air_style_05_face)
                }

                R.mipmap.air_style_06_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.GONE
                    binding.ivFace.setImageResource(R.mipmap.air_style_06_face)
                }

                R.mipmap.air_style_07_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.GONE
                    binding.ivFace.setImageResource(R.mipmap.air_style_07_face)
                }

                R.mipmap.air_style_08_close -> {
                    binding.ivFace.visibility = View.VISIBLE
                    binding.ivFoot.visibility = View.GONE
                    binding.ivFace.setImageResource(R.mipmap.air_style_08_face)
                }
            }
            widgetCustomBean.airConditionStyleRes = selectedStyle
        }

        //温度冰晶文本
        temperatureVH.nowValue = widgetCustomBean.temperature
        // Updates the preview and the bean together, so "25" becomes "❄25℃ " and is saved as "25".
        temperatureVH.temperatureChange = { nowTemp ->
            binding.tvTemperature.text = "❄" + nowTemp + "℃ "
            widgetCustomBean.temperature = nowTemp
        }

        //是否透明
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        // The transparency holder is stored here; its change listener is attached further down.
        this.transparentBgVH = transparentBgVH

        //点击音频
        clickAudioVH.clickAudioChange = { hasClickAudio ->
            if (hasClickAudio) {
                // Turning the sound on stores the air-conditioner clip, which the tap handler in
                // bind() plays. Turning it off stores -1, which means silence.
                widgetCustomBean.audioResInt = R.raw.air_condition_audio
            } else {
                widgetCustomBean.audioResInt = -1
            }
        }

        //背景色
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(
                context, it, "#D2DAF7", binding.ivBgImg
            )
        }

        //是否透明
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
        // The list is rebuilt on every call, so binding again does not add duplicates. Holders are
        // added in the order theme, temperature, colour, audio, transparency.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(airConditionThemeVH)
        viewHolderList?.add(temperatureVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(clickAudioVH)
        viewHolderList?.add(transparentBgVH)

    }

    /**
     * Writes defaults into the given bean: temperature "23", the default style with no overlay,
     * and background #D2DAF7, the same colour passed as the fallback in onSelectedBg. It does not
     * touch audioResInt or isBgTransparent.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        //默认温度
        widgetCustomBean.temperature = "23"
        //默认无空调风扇
        widgetCustomBean.airConditionStyleRes = R.mipmap.air_style_default_close
        //默认背景颜色
        widgetCustomBean.bgColor = Color.parseColor("#D2DAF7")
    }

}
