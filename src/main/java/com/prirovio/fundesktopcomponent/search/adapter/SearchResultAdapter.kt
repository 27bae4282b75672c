package com.prirovio.fundesktopcomponent.search.adapter

import android.view.View
import android.view.ViewGroup
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean

/**
 * 让条目宽度撑满 RecyclerView 的行宽（match_parent）。
 */
private fun matchParentWidth(itemView: View) {
    // Does nothing when params are absent; reassigns only when the width changes.
    itemView.layoutParams?.let { lp ->
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.layoutParams = lp
        }
    }
}

private fun WidgetsBean.stableId(): Long {
    // A blank resId falls back to id, giving keys like "2:abc:1".
    val res = resId.ifBlank { id }
    return "$resType:$res:$componentStyleCode".hashCode().toLong()
}
