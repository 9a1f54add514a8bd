/*
 * Holds the base URLs and path segments that DataHandler joins into offer, toplist and
 * merchant-image request URLs.
 */
package de.miletix.news.backend

import de.miletix.utils.ServerUrl

object BCRestApi {
    val BC_API_BASE_URL = ServerUrl.of("https://bc-api.offers.example/bc")

    val BC_URI_OFFER_GROUPED = "/apps/v1/grouped_offers"
    val BC_URI_TOPLIST_INDEX = "/toplist_index"
    val BC_URI_TOPLIST = "/toplist"

    val BC_BASE_IMG_MERCHANT_URL = ServerUrl.of("https://www.offers.example/image/merchant/")
}
