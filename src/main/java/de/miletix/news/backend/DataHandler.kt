/*
 * Turns request parameters into URLs built from the RestApi and BCRestApi constants. It passes
 * each URL, with the caller's delegate, to one shared BackendHandler that delivers the result.
 * Article and topic requests use sendBackendRequest with an explicit result class, while toplist,
 * category and offer requests use sendBCBackendRequest. Image requests first write a pixel size
 * into the shared ChipParams fields and then build the URL from them, so the last size set is the
 * one used.
 */
package de.miletix.news.backend

import android.widget.ImageView

import de.miletix.networking.BackendHandler
import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.jsonapi.ResourceExt
import de.miletix.news.ChipApplication
import de.miletix.news.backend.jsonapi.Toplist
import de.miletix.news.imgserver.ChipParams
import de.miletix.news.models.DataList
import de.miletix.news.models.DataTopicList
import de.miletix.news.models.SortValue
import de.miletix.news.models.TopicData
import de.miletix.product.details.backend.data.Offer

class DataHandler {
  enum class ImageSize {
    SMALL, MEDIUM, LARGE
  }

  enum class LoadingSate {
    LOADING, NOT_LOADING, ERROR
  }

  companion object {
    /**
     * Created when the companion object is first used, from the application instance, and shared
     * by every request below.
     */
    internal val backendHandler = BackendHandler(ChipApplication.getInstance())

    fun getArticleList(clazz: Class<DataList>,
                       topicString: String?,
                       backendResponseDelegate: BackendResponseDelegate<DataList>,
                       offset: Int, limit: Int) {
      // Example: topicString tech, offset 20 and limit 10 give URL_ARTICLES +
      // tech&offset=20&number=10; a null topicString is appended as the text null.
      val url = RestApi.URL_ARTICLES + topicString + "&offset=" + offset + "&number=" + limit

      backendHandler.sendBackendRequest<DataList>(url, clazz, null, backendResponseDelegate)
    }

    fun getArticlesForTopic(clazz: Class<DataList>,
                            topic: TopicData,
                            backendResponseDelegate: BackendResponseDelegate<DataList>) {
      // Appends only the topic's name, with no offset or number parameters.
      val url = RestApi.URL_ARTICLES + topic.getName()

      backendHandler.sendBackendRequest<DataList>(url, clazz, null, backendResponseDelegate)
    }

    fun getTopics(clazz: Class<DataTopicList>,
                  backendResponseDelegate: BackendResponseDelegate<DataTopicList>) {
      backendHandler.sendBackendRequest<DataTopicList>(RestApi.URL_TOPICS, clazz, null, backendResponseDelegate)
    }

    fun requestImage(smallImageUrl: String, largeImageUrl: String, imageView: ImageView,
                     imageSize: ImageSize) {
      // Only largeImageUrl is used, for both the first attempt and the retry; success and the
      // second failure are not acted on.
      val chipImageUrl = getChipImageUrl(largeImageUrl, imageSize)
      backendHandler.requestImage(chipImageUrl, imageView,
          object : BackendHandler.BackendImageResponseListener {
            override fun imageLoadingSuccess() {
            }

            override fun imageLoadingError() {
              // Retry once if loading fails
              val url = getChipImageUrl(largeImageUrl, imageSize)
              backendHandler.requestImage(url, imageView,
                  object : BackendHandler.BackendImageResponseListener {
                    override fun imageLoadingSuccess() {
                    }

                    override fun imageLoadingError() {
                    }
                  })
            }
          })

    }

    /**
     * Sizes are SMALL 66x50, MEDIUM 200x150 and LARGE 640x480; buildChipImageUrl receives only the
     * URL, so the fields must be assigned before it runs.
     */
    internal fun getChipImageUrl(imageUrl: String, imageSize: ImageSize): String {
      when (imageSize) {
        ImageSize.SMALL -> {
          ChipParams.imgWidth = 66
          ChipParams.imgHeight = 50
        }
        ImageSize.MEDIUM -> {
          ChipParams.imgWidth = 200
          ChipParams.imgHeight = 150
        }
        ImageSize.LARGE -> {
          ChipParams.imgWidth = 640
          ChipParams.imgHeight = 480
        }
      }
      return ChipParams.buildChipImageUrl(imageUrl)
    }

    fun getToplist(toplistId: Int,
                   sortvalue: SortValue,
                   pageLimit: Int,
                   backendResponseDelegate: BackendResponseDelegate<ResourceExt<Toplist>>) {
      // Example: toplistId 5 and pageLimit 20 give
      // BC_URI_TOPLIST?filter[toplist.toplistId.eq]=5&page[limit]=20&sort= followed by
      // sortvalue.value.
      val filter = "filter[toplist.toplistId.eq]=" + toplistId
      val pageAndSort = "&page[limit]=" + pageLimit + "&sort=" + sortvalue.value
      val url = BCRestApi.BC_API_BASE_URL + BCRestApi.BC_URI_TOPLIST + "?" + filter + pageAndSort

      backendHandler.sendBCBackendRequest<Toplist>(url, null, backendResponseDelegate)
    }

    fun getOffersByProductId(
        id: String,
        limit: Int,
        offset: Int,
        backendResponseDelegate: BackendResponseDelegate<ResourceExt<Offer>>) {
      val filter = "filter[product.id.in]=$id"
      // These locals shadow the parameters; a negative value yields an empty string, so that
      // parameter is dropped.
      val offset = if (offset >= 0)
        "page[offset]=$offset"
      else
        ""
      val limit = if (limit >= 0)
        "page[limit]=$limit"
      else
        ""

      // The & separators stay even when a part is empty: id abc, limit 10 and offset -1 give
      // ?filter[product.id.in]=abc&include=merchant&sort=price&&page[limit]=10.
      val url = BCRestApi.BC_API_BASE_URL + BCRestApi.BC_URI_OFFER_GROUPED + "?" + filter + "&" +
          "include=merchant&" + "sort=price&" + offset + "&" + limit

      backendHandler.sendBCBackendRequest<Offer>(url, null, backendResponseDelegate)
    }

    fun requestMerchantImage(merchantId: String?, imageView: ImageView) {
      // A null merchantId is concatenated as the text null; load success or failure is not acted
      // on.
      val url = BCRestApi.BC_BASE_IMG_MERCHANT_URL + merchantId + "/hd"
      backendHandler.requestImage(url, imageView,
          object : BackendHandler.BackendImageResponseListener {
            override fun imageLoadingSuccess() {
            }

            override fun imageLoadingError() {
            }
          })
    }

    fun getToplistCategories(
        backendResponseDelegate: BackendResponseDelegate<ResourceExt<*>>) {
      // Gives the query filter[-parentId.exists]=true&page[limit]=all on the toplist index path.
      val filters = listOf("filter[-parentId.exists]=true", "page[limit]=all").joinToString("&")
      val url = BCRestApi.BC_API_BASE_URL + BCRestApi.BC_URI_TOPLIST_INDEX + "?" + filters

      backendHandler.sendBCBackendRequest<ResourceExt<*>>(url, null, backendResponseDelegate)
    }

    fun getToplistCategoryChildren(parentId: String,
                                   backendResponseDelegate: BackendResponseDelegate<ResourceExt<*>>) {
      // Same index path, filtered on parentId equal to the given id, which is inserted without
      // encoding.
      val filters = "filter[toplist_index.parentId.eq]=" + parentId +
          "&" + "page[limit]=all"
      val url = BCRestApi.BC_API_BASE_URL + BCRestApi.BC_URI_TOPLIST_INDEX + "?" + filters

      backendHandler.sendBCBackendRequest<ResourceExt<*>>(url, null, backendResponseDelegate)
    }
  }

}
