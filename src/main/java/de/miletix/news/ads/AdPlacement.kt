/*
 * Maps each ad placement to an AppNexus inventory code prefix and a bfrev keyword value. buildCode
 * appends the given 1-based slot number, and toString always returns the code for slot 1.
 */
package de.miletix.news.ads

enum class AdPlacement(private val inventoryCode: String, bfrev: String) {
    HOME_HOMEPAGE("chip_androidphone_home_homepage_hor", "S0306R0100L0100K0000"),
    NEWS_LISTING(
        "chip_androidphone_news_listing_hor",
        "S0306R0037L0600K0000"
    ),
    SONSTIGES_MISC("chip_androidphone_sonstiges_misc_hor", "S0306R0000L0000K0000");

    val bfrev: String

    fun buildCode(position: Int): String {
        return "${inventoryCode}_${position}"
    }

    override fun toString(): String {
        return "${inventoryCode}_1"
    }

    init {
        this.bfrev = bfrev
    }
}
