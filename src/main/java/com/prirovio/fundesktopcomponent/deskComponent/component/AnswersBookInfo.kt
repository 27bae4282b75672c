/*
 * Holds 99 numbered answer texts as one string and turns them into a list of answer strings.
 * loadData splits the text on '.' and drops the empty leading piece. From each remaining piece it
 * strips the line break and number that belong to the next answer, and it keeps the final piece
 * whole.
 */
package com.prirovio.fundesktopcomponent.deskComponent.component

class AnswersBookInfo {
    companion object {
        /**
         * Each answer is written as its number, a '.' and its text, and ends with a line break
         * before the next number. A text may itself hold line breaks, which stay in the result,
         * but no text may contain '.', because loadData splits on it and would cut the answer in
         * two.
         */
        private val answers = "1.别太赶了\n" +
                "2.别想了\n" +
                "3.不\n" +
                "4.不然呢？\n" +
                "5.不要抱期望\n" +
                "6.要求\n" +
                "不要太高\n" +
                "7.不要\n" +
                "浪费精力\n" +
                "8.不要浪费\n" +
                "你的时间\n" +
                "9.不要\n" +
                "做得过火了\n" +
                "10.不用担心\n" +
                "11.车到山前\n" +
                "必有路\n" +
                "12.答案就在\n" +
                "你身边\n" +
                "13.大胆一点\n" +
                "14.大方一点\n" +
                "15.等等\n" +
                "16.放轻松\n" +
                "慢慢来\n" +
                "17.管它呢\n" +
                "18.毫无疑问\n" +
                "19.好运\n" +
                "将会降临\n" +
                "20.换个角度\n" +
                "想想\n" +
                "21.会付出代价\n" +
                "22.会感到庆幸\n" +
                "23.会很不顺利\n" +
                "24.会很顺利\n" +
                "25.会后悔的\n" +
                "26.会失去自我\n" +
                "27.会特别顺利\n" +
                "28.继续前进\n" +
                "29.结果可能\n" +
                "让人惊讶\n" +
                "30.绝对不\n" +
                "31.肯定的\n" +
                "32.没错\n" +
                "33.木已成舟\n" +
                "34.你必须\n" +
                "今日就出发\n" +
                "35.不会后悔的\n" +
                "36.不会失望的\n" +
                "37.得真正地\n" +
                "努力一下\n" +
                "38.还有\n" +
                "别的选择\n" +
                "39.你将\n" +
                "取得成功\n" +
                "40.你说了算\n" +
                "41.你心里已经\n" +
                "有答案了\n" +
                "42.需要合作\n" +
                "43.需要冒险\n" +
                "44.要主动\n" +
                "45.你在\n" +
                "开玩笑吗？\n" +
                "46.你做什么\n" +
                "都没用\n" +
                "47.奇迹\n" +
                "即将降临\n" +
                "48.千万别信\n" +
                "49.千万\n" +
                "不能失败\n" +
                "50.全力以赴\n" +
                "51.认清现实吧\n" +
                "52.三思而后行\n" +
                "53.尚待时日\n" +
                "54.省点力气吧\n" +
                "55.时机未到\n" +
                "56.听听\n" +
                "别人怎么说\n" +
                "57.听听\n" +
                "专家的意见\n" +
                "58.错过会后悔\n" +
                "59.为什么不呢？\n" +
                "60.问问\n" +
                "你的亲人\n" +
                "61.问问自己\n" +
                "为什么\n" +
                "62.先做点别的\n" +
                "63.现在还说不清\n" +
                "64.现在你可以\n" +
                "65.相信你的直觉\n" +
                "66.相信\n" +
                "你最初的想法\n" +
                "67.想得美\n" +
                "68.想想\n" +
                "有没有机会\n" +
                "69.休息一下\n" +
                "就好了\n" +
                "70.学会妥协\n" +
                "71.眼光长远一点\n" +
                "72.要变通\n" +
                "73.要有点耐心\n" +
                "74.要知足\n" +
                "75.要抓住\n" +
                "问题的关键\n" +
                "76.一定会有\n" +
                "好结果的\n" +
                "77.一笑了之\n" +
                "78.以后再说\n" +
                "79.用尽一切办法\n" +
                "去努力\n" +
                "80.有\n" +
                "81.有可能\n" +
                "82.仔细想想再说\n" +
                "83.再等等看\n" +
                "84.障碍重重\n" +
                "85.这辈子\n" +
                "都不可能\n" +
                "86.这不可取\n" +
                "87.这不切实际\n" +
                "88.这不值得努力\n" +
                "89.这会影响\n" +
                "你的形象\n" +
                "90.这件事\n" +
                "会很麻烦\n" +
                "91.这件事\n" +
                "你说了不算\n" +
                "92.这没什么意义\n" +
                "93.这取决于\n" +
                "你的行动\n" +
                "94.这是肯定的\n" +
                "95.没法保证\n" +
                "96.无法预测\n" +
                "97.这是在\n" +
                "浪费金钱\n" +
                "98.没什么好结果\n" +
                "99.美好的事\n" +
                "即将发生"

        fun loadData(): ArrayList<String> {
            val arrays = arrayListOf<String>()
            // Piece 0 is the empty text before "1.", and piece i holds answer i followed by "\n"
            // and the number i+1, so 99 answers give 100 pieces.
            val splits = answers.split(".")
            for (i in splits.indices) {
                if (i > 0) {
                    // Pieces 1 to 8 end with a one-digit next number (2 to 9), so two characters
                    // are cut: "别太赶了\n2" has length 6, and substring(0, 4) keeps "别太赶了".
                    if (i < 9) {
                        val substring = splits[i].substring(0, splits[i].length - 2)
                        arrays.add(substring)
                    } else if (i == splits.size - 1) {
                        // The last piece, answer 99, has no following number and is kept whole.
                        arrays.add(splits[i])
                    } else {
                        // Pieces 9 to 98 end with "\n" and a two-digit number (10 to 99), so three
                        // characters are cut; piece 9 is "不要\n做得过火了\n10" and becomes "不要\n做得过火了".
                        // The fixed cuts of 2 and 3 match only numbers below 100.
                        val substring = splits[i].substring(0, splits[i].length - 3)
                        arrays.add(substring)
                    }
                }
            }
            // Returns 99 entries in numbered order, and a new list is built on every call.
            return arrays
        }
    }
}
