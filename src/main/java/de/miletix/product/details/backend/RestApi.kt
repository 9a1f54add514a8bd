/*
 * Holds the base URLs and path segments that BackendHandlerAccess concatenates into request URLs.
 * Product and offer paths are appended to BC_API_BASE_URL. The rates-button URL is fixed once from
 * the CMS base.
 */
package de.miletix.product.details.backend

import de.miletix.utils.ServerUrl

@Suppress("RedundantVisibilityModifier", "HardCodedStringLiteral")
object RestApi {

    val BC_API_BASE_URL = ServerUrl.of("https://api.offers.example/bc")

    val BC_URI_PRODUCTS = "/product"

    val BC_URI_OFFER_GROUPED = "/apps/v1/grouped_offers"

    val BC_BASE_IMG_MERCHANT_URL = ServerUrl.of("https://www.offers.example/image/merchant/")

    val BC_BASE_IMG_URL = ServerUrl.of("https://www.offers.example/img/product")

    val BC_CMS_BASE_URL = ServerUrl.of("https://cms.offers.example")

    val BC_CMS_RATES_BUTTON_URL = "$BC_CMS_BASE_URL/rates_button"
}
