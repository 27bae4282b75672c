/*
 * One "recently opened" line for the VIP page marquee. toText joins the user name, the minutes and
 * the product name into one string.
 */
package com.prirovio.fundesktopcomponent.mine.bean

/**
 * 会员页顶部“最近开通”滚动提示的一条数据
 */
data class VipPurchaseNoticeData(
    val userName: String = "",
    val minutesAgo: Int = 0,
    val productName: String = ""
) {
    fun toText(): String = "用户 $userName ${minutesAgo}分钟前开通了$productName"

    companion object {
        /**
         * buildMockList cycles this list by i % 4. For i = 2 it yields "152****2462", 7 minutes
         * ago, 年度会员.
         */
        private val PRODUCTS = listOf("月度会员", "季度会员", "年度会员", "永久会员")

        /** 生成演示用的滚动提示（手机号打码样式） */
        fun buildMockList(): List<VipPurchaseNoticeData> = (0 until 10).map { i ->
            VipPurchaseNoticeData(
                userName = "1${3 + i % 7}${i}****${(1000 + i * 731) % 10000}".take(11),
                minutesAgo = 1 + i * 3,
                productName = PRODUCTS[i % PRODUCTS.size]
            )
        }
    }
}
