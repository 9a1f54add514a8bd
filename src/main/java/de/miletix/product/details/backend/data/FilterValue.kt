/*
 * Shared contract for selectable filter entries; isSelected is the only writable member.
 */
package de.miletix.product.details.backend.data

import java.io.Serializable

interface FilterValue : Serializable {
    val id: Int
    var isSelected: Boolean
    val name: String?
    val count: Int
    val isCustom: Boolean
}
