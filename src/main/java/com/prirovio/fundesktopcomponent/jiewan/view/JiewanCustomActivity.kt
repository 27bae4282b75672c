/*
 * Lets the user fill ten photo slots for one component id, which is passed in via createIntent.
 * Existing paths are loaded with their slot positions. Each tap launches the system content picker
 * for that slot, and the picked image is copied into the app's files directory before its path
 * goes into photos. Saving writes all ten slots, empty ones as empty strings, so JiewanConfigStore
 * keeps each photo at its index.
 */
package com.prirovio.fundesktopcomponent.jiewan.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityJiewanCustomBinding
import com.prirovio.fundesktopcomponent.jiewan.store.JiewanConfigStore
import com.prirovio.fundesktopcomponent.tracking.AbilityEvent
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 借碗组件编辑页：为组件的 10 个位置挑选照片并保存。
 */
class JiewanCustomActivity : BaseActivity() {

    private lateinit var binding: ActivityJiewanCustomBinding
    /**
     * Empty when the extra is missing, in which case photos are read and written under the key
     * "photos_".
     */
    private var jiewanId = ""
    /**
     * The index is the slot position and null means empty. The array is always SLOT_COUNT long.
     */
    private val photos = arrayOfNulls<String>(SLOT_COUNT)
    /**
     * The slot the picker was launched for, -1 until a slot is tapped. It is read when the result
     * arrives because the callback receives only the Uri.
     */
    private var pickingSlot = -1

    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val slot = pickingSlot
        // A cancelled pick delivers null and leaves the slot unchanged.
        if (uri == null || slot < 0) return@registerForActivityResult
        lifecycleScope.launch {
            // 临时授权的 Uri 复制到私有目录，组件长期可读
            val path = withContext(Dispatchers.IO) { copyToPrivate(uri, slot) } ?: return@launch
            photos[slot] = path
            refreshSlots()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityJiewanCustomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        jiewanId = intent.getStringExtra(EXTRA_ID).orEmpty()
        // take(SLOT_COUNT) caps a longer stored list at ten, and empty stored entries become null
        // again. For example, stored "a\n\nb" fills slots 0 and 2.
        JiewanConfigStore.loadPhotos(this, jiewanId, keepSlots = true).take(SLOT_COUNT).forEachIndexed { i, p -> photos[i] = p.ifEmpty { null } }
        AbilityTracker.track(this, AbilityEvent.VIEW_JIEWAN_PAGE, mapOf("jiewan_id" to jiewanId))

        binding.backIv.setOnClickListener { finish() }
        slotViews().forEachIndexed { index, view ->
            view.setOnClickListener {
                AbilityTracker.track(this, AbilityEvent.CLICK_JIEWAN_PHOTO_ITEM, mapOf("position" to index))
                pickingSlot = index
                pickPhoto.launch("image/*")
            }
        }
        binding.saveTv.setOnClickListener { save() }
        refreshSlots()
    }

    private fun slotViews() = with(binding) {
        listOf(
            ivTargetImg01, ivTargetImg02, ivTargetImg03, ivTargetImg04, ivTargetImg05,
            ivTargetImg06, ivTargetImg07, ivTargetImg08, ivTargetImg09, ivTargetImg10,
        )
    }

    /**
     * Redraws every slot from photos and updates the counter. For example, three non-null paths
     * show 3/10.
     */
    private fun refreshSlots() {
        slotViews().forEachIndexed { i, view ->
            val path = photos[i]
            if (path == null) view.setImageResource(android.R.drawable.ic_menu_add)
            else Glide.with(this).load(File(path)).error(R.color.gray_c).into(view)
        }
        binding.photoNumTv.text = "已选择${photos.count { it != null }}/${SLOT_COUNT}张照片"
    }

    private fun copyToPrivate(uri: Uri, slot: Int): String? = runCatching {
        val dir = File(filesDir, "jiewan").apply { mkdirs() }
        // The name combines the component id, the slot and the current time, so each pick writes a
        // new file.
        val file = File(dir, "${jiewanId}_${slot}_${System.currentTimeMillis()}.jpg")
        // Any failure, including a null stream from the resolver, is caught by runCatching and
        // turns into a null path.
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.path
    }.getOrNull()

    private fun save() {
        val chosen = photos.filterNotNull()
        // At least one photo is required, and nothing is written when all ten slots are empty.
        if (chosen.isEmpty()) {
            MyToast(this, "请至少选择一张照片").show()
            return
        }
        // Maps null to an empty string so the stored string keeps ten positions.
        JiewanConfigStore.savePhotos(this, jiewanId, photos.map { it.orEmpty() })
        AbilityTracker.track(this, AbilityEvent.CLICK_SET_JIEWAN_SAVE, mapOf("jiewan_id" to jiewanId, "count" to chosen.size))
        MyToast(this, "保存成功").show()
        finish()
    }

    companion object {
        private const val EXTRA_ID = "jiewan_id"
        private const val SLOT_COUNT = 10

        fun createIntent(context: Context, id: String): Intent =
            Intent(context, JiewanCustomActivity::class.java).putExtra(EXTRA_ID, id)
    }
}
