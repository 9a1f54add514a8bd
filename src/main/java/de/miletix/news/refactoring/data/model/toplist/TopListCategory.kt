package de.miletix.news.refactoring.data.model.toplist

/**
 * One toplist category. Gson fills it from the JSON attributes, which carry no id, so every field
 * has a default.
 */
data class TopListCategory(
    val id: String = "",
    val name: String = "",
    val parentId: String? = null
)
