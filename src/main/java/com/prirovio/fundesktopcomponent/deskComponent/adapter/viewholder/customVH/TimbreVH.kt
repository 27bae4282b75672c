/*
 * Lets the user pick a sound effect from a horizontal list and plays a preview of each choice. The
 * list entries pair a label with a raw resource id, where -1 means no sound. bind preselects the
 * entry whose id equals defaultTimberResInt. Preview players are kept in the shared
 * WidgetData.mediaPlayerList, so players from earlier taps can still be playing.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.CustomItemTimbreBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.TimbreAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.deskComponent.bean.TimbreBean
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData

class TimbreVH(val context: Context, var binding: CustomItemTimbreBinding) :
    BaseViewHolder(binding.root) {
    var onSelectedTimbre: ((selectedItem: Int) -> Unit)? = null
    /**
     * The default of -1 matches the first entry, so the silent option is selected unless the owner
     * sets a resource id before bind.
     */
    var defaultTimberResInt = -1

    override fun bind() {
        binding.rvTimbre.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val timbreList = arrayListOf<TimbreBean>().also {
            it.add(TimbreBean("无音效", -1))
            it.add(TimbreBean("经典", R.raw.woodenfish_classic))
            it.add(TimbreBean("清脆", R.raw.woodenfish_crisp))
            it.add(TimbreBean("纯净", R.raw.woodenfish_pure))
        }
        val adapter = TimbreAdapter(context, timbreList)
        // The first entry whose id matches is selected. If no entry matches, the adapter keeps its
        // own default.
        for (k in timbreList.indices) {
            if (defaultTimberResInt == timbreList[k].timbreResInt) {
                adapter.selectedPosition = k
                break
            }
        }

        // selectedItem is the resource id the adapter reports, not a list index. That is why it is
        // compared with -1 and passed to MediaPlayer.create.
        adapter.onItemClick = { selectedItem ->
            try {
                if (selectedItem != -1) { //-1代表无音效
                    //释放并移除所有未在播放的播放器
                    WidgetData.getInstance().mediaPlayerList.removeAll { mp ->
                        val finished = !mp.isPlaying
                        if (finished) {
                            mp.release()
                        }
                        finished
                    }

                    // Any exception from creating or starting the player is caught and logged. The
                    // adapter refresh and onSelectedTimbre still run afterward.
                    val mediaPlayer = MediaPlayer.create(context, selectedItem)
                    mediaPlayer.start()
                    WidgetData.getInstance().mediaPlayerList.add(mediaPlayer)
                }
            } catch (e: Exception) {
                Log.e(TAG, "bind: 音频播放出错")
            }
            adapter.notifyDataSetChanged()
            onSelectedTimbre?.invoke(selectedItem)
        }
        binding.rvTimbre.adapter = adapter
    }

    /**
     * Builds an android.resource URI string from the app's package name and the given resource id.
     */
    private fun getRawFilePath(context: Context, resourceId: Int): String {
        val packageName = context.packageName
        return "android.resource://$packageName/$resourceId"
    }
}
