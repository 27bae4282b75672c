/*
 * Makes a character range of a SpannableString bold and gives it a fixed colour: pink (#FF91F2) in
 * one method and black in the other. Both methods change the passed object in place and return
 * that same object, so the result can be chained or ignored.
 */
package com.prirovio.fundesktopcomponent.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

object SpannableStringUtil {
    /**
     * 功能：SpannableString 富文本处理粗体及文字颜色
     * 使用示例：SpannableString spannableString = new SpannableString("首次功能：\n1.精美壁纸和动听铃声每天更新\n2.感谢您的支持");
     *         spannableString = SpannableStringUtil.spanStrDecorators(spannableString, 0, 5);
     *         textContent.setText(spannableString);
     * @param spannableStr SpannableString 类型文字
     * @param start        左侧索引位置
     * @param end          右侧索引位置
     */
    fun spanStrDecorators(
        spannableStr: SpannableString,
        start: Int,
        end: Int
    ): SpannableString {
        // start is inclusive and end is exclusive. Indices outside 0..length, or start greater
        // than end, make setSpan throw. In the doc example, 0..5 styles exactly the five
        // characters before the newline. The EXCLUSIVE_EXCLUSIVE flag keeps text inserted at
        // either edge unstyled.
        spannableStr.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF91F2")),
            start,
            end,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStr
    }

    /**
     * 功能：SpannableString 富文本处理粗体及文字颜色
     * @param spannableStr SpannableString 类型文字
     * @param start        左侧索引位置
     * @param end          右侧索引位置
     */
    fun spanStrDecoratorsXiYi(
        spannableStr: SpannableString,
        start: Int,
        end: Int
    ): SpannableString {
        // Follows the same index and flag rules as spanStrDecorators; only the colour differs.
        spannableStr.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#000000")),
            start,
            end,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStr
    }
}
