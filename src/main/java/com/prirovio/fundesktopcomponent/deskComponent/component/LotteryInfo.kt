/*
 * Turns the built-in text of twenty-four numbered entries into display strings, with each entry's
 * two halves set side by side over four lines.
 */
package com.prirovio.fundesktopcomponent.deskComponent.component

class LotteryInfo {
    companion object {
        private const val lottery = "1.缘来如此，顺遂可期\n2.心诚则灵，签示前程\n3.善念所至，签从人愿\n4.福祸无门，唯人自召\n5.抽签得悟，行稳致远\n6.天意难违，人心可安\n7.签中藏机，静待花开\n8.吉凶未卜，坦然以对\n9.一签定音，顺天应命\n10.福至心灵，运开时泰\n11.抽签问吉，静候佳音\n12.缘起签中，运在人为\n13.手握签筒，心向希望\n14.签示命数，勇往直前\n15.天意酬勤，签开好运\n16.诸事顺遂，勇往直前\n17.贵人助力，事业腾飞\n18.姻缘美满，百年好合\n19.稳扎稳打，渐入佳境\n20.小有波折，终能化解\n21.广结善缘，福运自来\n22.谨慎行事，避免冲动\n23.远离是非，方得安宁\n24.戒骄戒躁，稳步向前"


        fun loadData(): ArrayList<String> {
            // Each piece after splitting on "." ends with the next entry's number, which is stripped below
            val lotteryList = lottery.split(".")
            val arrayList = ArrayList<String>()
            for (i in lotteryList.indices) {
                if (i > 0) {
                    if (i < 9) {
                        // Index 0 is the lone leading "1" and is skipped. Indices 1 to 8 end with
                        // a line break and a one-digit number, so two characters are cut. Indices
                        // 9 to 23 end with a two-digit number and lose three, and index 24, the
                        // last entry, has no trailing number.
                        arrayList.add(lotteryList[i].substring(0, (lotteryList[i].length) - 2))
                    } else if (i == lotteryList.size - 1) {
                        arrayList.add(lotteryList[i])
                    } else {
                        arrayList.add(lotteryList[i].substring(0, (lotteryList[i].length) - 3))
                    }

                }
            }
            val arrayList02 = ArrayList<String>()
            for (j in arrayList.indices) {
                val split = arrayList[j].split("，")
                if (split.size == 2) {
                    // Pairs the first four characters of each half by position, one pair per line.
                    // For example, 缘来如此，顺遂可期 gives 缘  顺, then 来  遂, 如  可 and 此  期. An entry that
                    // does not split into exactly two parts on the full-width comma is dropped.
                    val string1 = """${split[0][0]}  ${split[1][0]}
${split[0][1]}  ${split[1][1]}
${split[0][2]}  ${split[1][2]}
${split[0][3]}  ${split[1][3]}""".trimMargin()
                    arrayList02.add(string1)
                }

            }
            return arrayList02
        }
    }

}
