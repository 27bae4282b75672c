/*
 * Forwards each kind of UI callback to the matching ClickTracker method: view click, adapter item
 * click, check change, radio group change, dialog button and menu item. Every method wraps its
 * call in try/catch and logs any Throwable, so a failure in tracking is not thrown back into the
 * app's own listener. Null arguments are passed through unchanged, and ClickTracker decides which
 * ones to drop.
 */
package com.telmelio.ability.tracking.autotrack

import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.telmelio.ability.tracking.autotrack.internal.ClickTracker
import com.telmelio.ability.tracking.util.TrackingLog

/**
 * 字节码注入点（编译期插桩后，运行时以静态方法调用）。
 *
 * 所有 @JvmStatic 方法仅供字节码注入使用；客户端代码不应直接调用。
 */
internal object AutoTrackHooks {

    @JvmStatic
    fun onViewClick(view: View?) {
        // Catching Throwable rather than Exception also keeps Errors raised while tracking out of
        // the caller's click handling.
        try {
            ClickTracker.onViewClick(view)
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackHooks.onViewClick failed", t)
        }
    }

    @JvmStatic
    fun onAdapterViewItemClick(parent: AdapterView<*>?, view: View?, position: Int) {
        try {
            ClickTracker.onAdapterViewItemClick(parent, view, position)
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackHooks.onAdapterViewItemClick failed", t)
        }
    }

    @JvmStatic
    fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        try {
            ClickTracker.onCheckedChanged(buttonView, isChecked)
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackHooks.onCheckedChanged failed", t)
        }
    }

    /**
     * checkedId is forwarded as received. ClickTracker maps -1 and 0 to the group itself.
     */
    @JvmStatic
    fun onRadioGroupCheckedChanged(group: RadioGroup?, checkedId: Int) {
        try {
            ClickTracker.onRadioGroupCheckedChanged(group, checkedId)
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackHooks.onRadioGroupCheckedChanged failed", t)
        }
    }

    @JvmStatic
    fun onDialogClick(dialog: DialogInterface?, which: Int) {
        try {
            ClickTracker.onDialogClick(dialog, which)
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackHooks.onDialogClick failed", t)
        }
    }

    @JvmStatic
    fun onMenuItemClick(item: MenuItem?) {
        try {
            ClickTracker.onMenuItemClick(item)
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackHooks.onMenuItemClick failed", t)
        }
    }
}
