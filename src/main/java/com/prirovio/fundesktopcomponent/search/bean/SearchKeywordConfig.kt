/*
 * Holds the search-box and everyone-searches keyword lists, treating a null list as empty. The
 * word accessors return trimmed, non-blank strings, while sanitize builds a new config of items
 * with trimmed keywords and their ids kept.
 */
package com.prirovio.fundesktopcomponent.search.bean

/**
 * 搜索页关键词配置。
 */
data class SearchKeywordConfig(
    val searchBoxKeywords: List<SearchKeywordItem>? = emptyList(),
    val everyoneSearchKeywords: List<SearchKeywordItem>? = emptyList()
) {
    fun boxWords(): List<String> = normalizedWords(searchBoxKeywords ?: emptyList())

    fun everyoneWords(): List<String> = normalizedWords(everyoneSearchKeywords ?: emptyList())

    fun sanitize(): SearchKeywordConfig = SearchKeywordConfig(
        searchBoxKeywords = sanitizedItems(searchBoxKeywords ?: emptyList()),
        everyoneSearchKeywords = sanitizedItems(everyoneSearchKeywords ?: emptyList())
    )

    private fun normalizedWords(items: List<SearchKeywordItem>): List<String> {
        return items
            .map { it.keyword.trim() }
            .filter { it.isNotEmpty() }
    }

    /**
     * Trimming runs before the filter, so a whitespace-only keyword such as "  " is dropped.
     */
    private fun sanitizedItems(items: List<SearchKeywordItem>): List<SearchKeywordItem> {
        return items
            .map { it.copy(keyword = it.keyword.trim()) }
            .filter { it.keyword.isNotEmpty() }
    }
}
