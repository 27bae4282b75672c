/*
 * Gives a ViewPager2 one list page per catalog, built from the catalog id and the shared collect
 * event type, and derives page ids from catalog ids so that saved page state matches the current
 * list.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem

class WallpaperCatalogPagerAdapter(
    fragment: Fragment,
    private val catalogs: List<TitleItem>,
    private val collectEventType: Int,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = catalogs.size

    override fun createFragment(position: Int): Fragment =
        WallpaperListPageFragment.newInstance(catalogs[position].id, collectEventType)

    /**
     * This must use the same mapping as containsItem, which the adapter checks to decide whether a
     * saved page still belongs to the list.
     */
    override fun getItemId(position: Int): Long {
        val id = catalogs[position].id
        return catalogStableId(id)
    }

    override fun containsItem(itemId: Long): Boolean {
        return catalogs.any { catalogStableId(it.id) == itemId }
    }

    companion object {
        // Numeric catalog ids are used directly; other ids fall back to their hash code.
        fun catalogStableId(id: String): Long =
            id.toLongOrNull() ?: id.hashCode().toLong()
    }
}
