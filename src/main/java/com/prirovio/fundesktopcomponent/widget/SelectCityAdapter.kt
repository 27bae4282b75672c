/*
 * Feeds a RecyclerView with one row per CityInfo, each showing its city name. Rows are inflated
 * from ItemSelectCityBinding, and a tap on the name passes that row's CityInfo to
 * onItemClickListener, if one is set.
 */
package com.prirovio.fundesktopcomponent.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.databinding.ItemSelectCityBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.CityInfo

/**
 * cityInfoList is public and mutable; after changing it, the adapter must be notified so
 * getItemCount and the rows match.
 */
class SelectCityAdapter(var cityInfoList: ArrayList<CityInfo>) : RecyclerView.Adapter<SelectCityAdapter.SelectCityVH>() {

    var onItemClickListener:((cityInfo: CityInfo)->Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCityVH {
      val binding = ItemSelectCityBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return SelectCityVH(binding)
    }

    override fun getItemCount(): Int {
        return cityInfoList.size
    }

    override fun onBindViewHolder(holder: SelectCityVH, position: Int) {
        holder.bind(position)
    }


    inner class SelectCityVH(val binding:ItemSelectCityBinding):RecyclerView.ViewHolder(binding.root){

        fun bind(position:Int){
            binding.tvCity.text = cityInfoList[position].city
            binding.tvCity.setOnClickListener {
                onItemClickListener.takeIf { it != null }?.let {
                    // Uses the position passed at bind time, so rows must be rebound after the
                    // list changes for taps to report the right city.
                    it(cityInfoList[position])
                }
            }
        }

    }
}
