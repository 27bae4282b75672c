/*
 * Checks the Jiewan settings switch and the photo editor JiewanCustomActivity under Robolectric.
 * The switch first needs overlay permission from ShadowSettings, then saves to JiewanConfigStore
 * and starts JiewanFloatService. The editor tests send picked files back through the shadow
 * activity-result path and wait with idleUntil until the count label and the stored files settle.
 * They then reopen the editor for the same id to see what JiewanConfigStore kept.
 */
package com.prirovio.fundesktopcomponent.jiewan

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.jiewan.service.JiewanFloatService
import com.prirovio.fundesktopcomponent.jiewan.store.JiewanConfigStore
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.JiewanSettingActivity
import com.prirovio.fundesktopcomponent.widget.SlideButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JiewanSettingTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun switchNeedsOverlayPermissionThenStartsService() {
        val activity = Robolectric.buildActivity(JiewanSettingActivity::class.java).setup().get()
        val switch = activity.findViewById<SlideButton>(R.id.jiewanSwitch)!!

        // 无悬浮窗权限：开关弹回，不保存
        switch.performClick()
        assertFalse(switch.isChecked)
        assertFalse(JiewanConfigStore.isEnabled(app))

        // Once permission is granted, the same click saves the enabled state and starts the float
        // service.
        ShadowSettings.setCanDrawOverlays(true)
        switch.performClick()
        assertTrue(JiewanConfigStore.isEnabled(app))
        assertEquals(JiewanFloatService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun photoPickedButNotSavedLeavesTheSavedPhoto() {
        // Two one-byte files holding 1 and 2, so stored copies can be told apart by content.
        val (first, second) = listOf(1, 2).map { File(app.cacheDir, "pick$it.png").apply { writeBytes(byteArrayOf(it.toByte())) } }
        fun pickForFirstSlot(editor: JiewanCustomActivity, photo: File) {
            editor.requireViewById<View>(R.id.iv_target_img_01).performClick()
            // Each slot tap starts a picker for result, and the result is delivered straight back
            // as a file Uri.
            val pick = shadowOf(editor).nextStartedActivityForResult
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            // Waits until the label shows one chosen photo and a file under filesDir/jiewan
            // matches the picked bytes, so copying is done before the next step.
            idleUntil {
                editor.requireViewById<TextView>(R.id.photoNumTv).text.startsWith("已选择1/") &&
                    File(app.filesDir, "jiewan").listFiles().orEmpty().any { it.readBytes().contentEquals(photo.readBytes()) }
            }
        }
        val editor = Robolectric.buildActivity(JiewanCustomActivity::class.java, JiewanCustomActivity.createIntent(app, "j1")).setup().get()
        pickForFirstSlot(editor, first)
        editor.requireViewById<View>(R.id.saveTv).performClick()
        // single() also checks that exactly one photo was stored for j1.
        val saved = JiewanConfigStore.loadPhotos(app, "j1").single()

        // 再次编辑：换一张照片后不保存就返回
        val again = Robolectric.buildActivity(JiewanCustomActivity::class.java, JiewanCustomActivity.createIntent(app, "j1")).setup().get()
        pickForFirstSlot(again, second)
        // Going back without saving must leave the stored list unchanged.
        again.requireViewById<View>(R.id.backIv).performClick()
        assertEquals(listOf(saved), JiewanConfigStore.loadPhotos(app, "j1"))
        // The saved path must still hold the first photo's bytes, so the new pick cannot have been
        // written over the saved file.
        assertTrue(File(saved).readBytes().contentEquals(first.readBytes()))
    }

    @Test
    fun photosInSlotsApartStayInTheirSlotsWhenReopened() {
        val photo = File(app.cacheDir, "pick.png").apply { writeBytes(byteArrayOf(1)) }
        val editor = Robolectric.buildActivity(JiewanCustomActivity::class.java, JiewanCustomActivity.createIntent(app, "j2")).setup().get()
        // Slots 1 and 3 get photos while slot 2 stays empty; the count label goes to 1, then 2.
        for ((slot, count) in listOf(R.id.iv_target_img_01 to 1, R.id.iv_target_img_03 to 2)) {
            editor.requireViewById<View>(slot).performClick()
            val pick = shadowOf(editor).nextStartedActivityForResult
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            idleUntil { editor.requireViewById<TextView>(R.id.photoNumTv).text.startsWith("已选择$count/") }
        }
        editor.requireViewById<View>(R.id.saveTv).performClick()

        // 再次编辑：第 2 格仍空着，第 3 格仍是照片
        val again = Robolectric.buildActivity(JiewanCustomActivity::class.java, JiewanCustomActivity.createIntent(app, "j2")).setup().get()
        // Compares the resource the drawable was created from; a view with no drawable yields
        // false.
        fun showsAddIcon(id: Int) =
            again.requireViewById<ImageView>(id).drawable?.let { shadowOf(it).createdFromResId } == android.R.drawable.ic_menu_add
        // The empty middle slot must still show the add icon after reopening, so photos are not
        // packed to the front.
        assertTrue(showsAddIcon(R.id.iv_target_img_02))
        assertFalse(showsAddIcon(R.id.iv_target_img_03))
    }
}
