/*
 * Converts click-like callbacks into element-interaction events. View-based events go through
 * trackView. It first walks up to 20 levels of ancestors looking for ignored identity hashes,
 * ignored classes or the ignore tag. It then takes the page id from PageContext, or from the
 * view's Activity when there is none, checks the page ignore list, and reports ids and names from
 * ElementPath. Dialog and menu clicks skip the view checks and build their element ids from the
 * current page id. Any event without a resolvable page is dropped.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.telmelio.ability.tracking.autotrack.AbilityElementName
import com.telmelio.ability.tracking.autotrack.AbilityIgnoreAutoTrack
import com.telmelio.ability.tracking.internal.AutoTrackBridge
import com.telmelio.ability.tracking.protocol.InteractionAction

/** 点击类交互的采集入口。 */
internal object ClickTracker {

    fun onViewClick(view: View?) {
        if (view == null) return
        trackView(view, InteractionAction.CLICK.wireValue)
    }

    fun onAdapterViewItemClick(parent: AdapterView<*>?, view: View?, position: Int) {
        // A null item view falls back to the AdapterView itself; when both are null the event is
        // dropped.
        val target = view ?: (parent ?: return)
        val extra = mapOf<String, Any>("list_position" to position)
        trackView(target, InteractionAction.CLICK.wireValue, extra)
    }

    fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == null) return
        trackView(
            buttonView,
            InteractionAction.CLICK.wireValue,
            mapOf<String, Any>("is_checked" to isChecked),
        )
    }

    fun onRadioGroupCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (group == null) return
        // A checkedId of -1 (no selection) or 0 attributes the event to the group. The group is
        // also used when the id matches none of its descendants.
        val target: View = when (checkedId) {
            -1, 0 -> group
            else -> group.findViewById<View>(checkedId) ?: group
        }
        trackView(
            target,
            InteractionAction.CLICK.wireValue,
            mapOf<String, Any>("checked_id" to checkedId),
        )
    }

    fun onDialogClick(dialog: DialogInterface?, which: Int) {
        // The event is dropped when there is no current page or the dialog is null. With page "p1"
        // and which = -1 the element id is "p1>DialogInterface[-1]".
        val pageId = PageContext.currentPageId() ?: return
        val dialogClass = dialog?.javaClass ?: return
        if (PageMeta.isClassIgnored(dialogClass)) return
        AutoTrackBridge.onElementInteracted(
            pageId = pageId,
            elementId = "$pageId>DialogInterface[${which}]",
            elementName = "dialog:$which",
            action = InteractionAction.CLICK.wireValue,
            extra = mapOf("which" to which),
        )
    }

    fun onMenuItemClick(item: MenuItem?) {
        if (item == null) return
        val pageId = PageContext.currentPageId() ?: return
        // runCatching absorbs the exception getResourceEntryName throws for ids that are not
        // resources. Menu.NONE (0) and View.NO_ID (-1) are skipped before the lookup.
        val resName = runCatching {
            val activity = PageContext.currentActivity()
            if (activity != null && item.itemId != Menu.NONE && item.itemId != View.NO_ID) {
                activity.resources.getResourceEntryName(item.itemId)
            } else {
                null
            }
        }.getOrNull()
        AutoTrackBridge.onElementInteracted(
            pageId = pageId,
            elementId = "$pageId>MenuItem[${resName ?: item.itemId}]",
            elementName = if (AbilityElementName.collectVisibleText) {
                // The title is sent only when visible-text collection is on, and it is cut to 50
                // characters.
                item.title?.toString()?.take(50)
            } else {
                null
            },
            action = InteractionAction.CLICK.wireValue,
            extra = null,
        )
    }

    private fun trackView(view: View, action: String, extra: Map<String, Any>? = null) {
        // 元素级忽略判定
        if (AutoTrackBridge.isElementIgnored(System.identityHashCode(view))) return
        if (isViewOrAncestorIgnored(view)) return
        if (PageMeta.isClassIgnored(view.javaClass)) return

        // The Activity comes from the view's context chain, with the current page's Activity as
        // the fallback.
        val activity = findActivity(view) ?: PageContext.currentActivity()
        val ctxPageId = PageContext.currentPageId()

        // PageContext wins over the view's own Activity. When neither is available the event is
        // dropped.
        val pageId: String = when {
            ctxPageId != null -> ctxPageId
            activity != null -> PageMeta.pageId(activity)
            else -> return
        }

        if (AutoTrackBridge.isPageIgnored(pageId)) return

        AutoTrackBridge.onElementInteracted(
            pageId = pageId,
            elementId = ElementPath.elementId(view, pageId),
            elementName = ElementPath.elementName(view),
            action = action,
            extra = extra,
        )
    }

    /**
     * The walk stops after 20 levels or at the first parent that is not a ViewGroup. Marks on
     * ancestors above that point are not seen.
     */
    private fun isViewOrAncestorIgnored(view: View?): Boolean {
        var cur: View? = view
        var depth = 0
        while (cur != null && depth < 20) {
            if (AutoTrackBridge.isElementIgnored(System.identityHashCode(cur))) return true
            if (PageMeta.isClassIgnored(cur.javaClass)) return true
            // Tag 为注解类名的 View 及其子 View 被忽略
            val tag = cur.tag
            if (tag is String && tag == AbilityIgnoreAutoTrack::class.java.name) return true
            cur = cur.parent as? ViewGroup
            depth++
        }
        return false
    }

    private fun findActivity(view: View): Activity? {
        // Unwraps ContextWrappers, such as a theme wrapper around an Activity, for up to 10
        // levels. A chain that never reaches an Activity, such as the application context, gives
        // null.
        var ctx: Context? = view.context
        var depth = 0
        while (ctx != null && depth < 10) {
            if (ctx is Activity) return ctx
            ctx = (ctx as? ContextWrapper)?.baseContext
            depth++
        }
        return null
    }
}
