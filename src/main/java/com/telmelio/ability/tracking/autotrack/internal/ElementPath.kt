/*
 * Computes the identifier and display name that tracking events attach to a view. elementId joins
 * the page id and a local part with ">", then cuts that string from the front to 255 UTF-8 bytes.
 * The local part is a non-empty String tag, an id resource entry name, or a class/index path taken
 * from the view upward. elementName checks for an EditText first, so a password field yields null
 * before any explicit name or resolver is consulted. Visible-text sources are used only when
 * collection is enabled, and takeName caps every name at 50 code points.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.telmelio.ability.tracking.autotrack.AbilityElementName
import com.telmelio.ability.tracking.util.ByteLength

/**
 * 可交互元素标识与展示名计算。
 *
 * - [elementId]：优先 view 的 `tag`（String），其次 android:id 资源名，
 *   最后由视图树下行路径生成（过长截尾）。
 * - [elementName] 展示名：优先 [AbilityElementName]（显式名 / resolver），
 *   再 contentDescription、TextView 文本；密码输入框强制为 null，其它输入框为类名。
 */
internal object ElementPath {

    /**
     * The budget covers the whole id string, including the page id and the ">" separator, and is
     * measured in UTF-8 bytes rather than chars.
     */
    private const val MAX_BYTES = 255
    /**
     * pathFromRoot adds at most this many segments, all taken from the leaf side.
     */
    private const val MAX_DEPTH = 20
    private const val NAME_MAX_CHARS = 50

    fun elementId(view: View, pageId: String): String {
        // 优先 view tag（String）
        val tag = view.tag
        val local: String = when {
            tag is String && tag.isNotEmpty() -> tag

            // android:id 资源名（不含包名，保持简短）
            view.id != View.NO_ID && view.id != 0 -> resourceName(view) ?: pathFromRoot(view)

            else -> pathFromRoot(view)
        }
        // Example: pageId "com.app.HomeActivity" with tag "buy" gives "com.app.HomeActivity>buy".
        return truncateTail("$pageId>$local", MAX_BYTES)
    }

    fun elementName(view: View): String? {
        // Runs before the explicit name and the resolver, so neither can label a password field.
        // Other input fields report only their class simple name and never their typed text.
        if (view is EditText) {
            return if (isPassword(view)) null else view.javaClass.simpleName
        }

        AbilityElementName.getExplicitName(view)?.let { return takeName(it) }

        // An exception from the resolver is swallowed, and a blank result falls through to the
        // next source.
        AbilityElementName.resolver
            ?.runCatching { invoke(view) }
            ?.getOrNull()
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return takeName(it) }

        // This switch gates only contentDescription and TextView text. Explicit and resolver names
        // have already returned above.
        if (!AbilityElementName.collectVisibleText) return null

        view.contentDescription?.toString()?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return takeName(it) }

        (view as? TextView)?.text?.toString()?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { return takeName(it) }

        return null
    }

    /** 密码输入框上报名称 = null。 */
    fun isPassword(editText: EditText): Boolean {
        val type = editText.inputType
        // inputType packs class bits and variation bits together. For example, TYPE_CLASS_TEXT
        // or'd with TYPE_TEXT_VARIATION_PASSWORD splits into class TEXT and variation PASSWORD,
        // which returns true.
        val variation = type and InputType.TYPE_MASK_VARIATION
        val cls = type and InputType.TYPE_MASK_CLASS

        if (cls == InputType.TYPE_CLASS_TEXT) {
            when (variation) {
                InputType.TYPE_TEXT_VARIATION_PASSWORD,
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD -> return true
            }
        }
        if (cls == InputType.TYPE_CLASS_NUMBER &&
            variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
        ) return true

        // transformationMethod 兜底
        val tm = editText.transformationMethod
        // Catches fields masked through setTransformationMethod, such as
        // PasswordTransformationMethod, even when inputType carries no password variation.
        if (tm != null && tm.javaClass.name.contains("Password", ignoreCase = true)) return true

        return false
    }

    // ---- 私有实现 ----

    private fun resourceName(view: View): String? {
        // Any exception from the lookup maps to null, for example an id that has no resource
        // entry.
        return try {
            if (view.id == View.NO_ID || view.id == 0) null
            else view.resources.getResourceEntryName(view.id)?.takeIf { it.isNotEmpty() }
        } catch (_: Throwable) {
            null
        }
    }

    /** 由根（DecorView）向下的下标路径（含类名），过深则只保留最近 [MAX_DEPTH] 段。 */
    private fun pathFromRoot(view: View): String {
        val segments = ArrayList<String>(MAX_DEPTH)
        var cur: View? = view
        var depth = 0
        while (cur != null && depth < MAX_DEPTH) {
            val parent = cur.parent as? ViewGroup
            // A view with no ViewGroup parent is given index 0.
            val idx = parent?.indexOfChild(cur) ?: 0
            segments.add("${cur.javaClass.simpleName}[$idx]")
            cur = parent
            // The loop stops before the decor view, or before a view whose parent is not a View,
            // is added as a segment. The topmost container is therefore never part of the path.
            if (parent == null) break
            // 到 DecorView 即止
            if (isDecorView(parent)) break
            depth++
        }
        // Segments are collected leaf first and reversed so the path reads downward, for example
        // "LinearLayout[0]>Button[2]".
        segments.reverse()
        return segments.joinToString(">")
    }

    private fun isDecorView(v: View): Boolean {
        val n = v.javaClass.name
        return n == "com.android.internal.policy.DecorView" || n.endsWith(".DecorView") || v.parent !is View
    }

    private fun takeName(raw: String): String {
        val max = NAME_MAX_CHARS
        // Counting code points keeps surrogate pairs whole, so a string of 60 emoji is cut to its
        // first 50 emoji.
        return if (raw.codePointCount(0, raw.length) <= max) raw
        else raw.substring(0, raw.offsetByCodePoints(0, max))
    }

    /** 保留尾部（更接近叶子节点， 更具区分度）。 */
    fun truncateTail(value: String, maxBytes: Int): String {
        if (ByteLength.utf8Bytes(value) <= maxBytes) return value
        // Start indexes are tried from left to right, skipping the low half of a surrogate pair.
        // The first "..."-prefixed suffix that fits is the longest possible one.
        for (i in 0 until value.length) {
            if (i > 0 && value[i].isLowSurrogate() && value[i - 1].isHighSurrogate()) continue
            val candidate = "..." + value.substring(i)
            if (ByteLength.utf8Bytes(candidate) <= maxBytes) return candidate
        }
        // Reached only when even "..." plus the last char exceeds maxBytes.
        return "..."
    }
}
