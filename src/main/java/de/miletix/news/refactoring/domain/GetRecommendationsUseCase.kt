/*
 * Fetches recommendation responses for a topic by turning the topic name into a widget URL and
 * passing that to the repository's getRecommendations.
 */
package de.miletix.news.refactoring.domain

import com.app.domain.base.UseCase
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse

class GetRecommendationsUseCase(
    private val newsRepository: INewsRepository
) : UseCase<String?, List<OBRecommendationsResponse>>{

    /**
     * A null param is allowed and resolves to the default URL.
     */
    override suspend fun execute(param: String?) = newsRepository.getRecommendations(mapToUrl(param))

    // Topics without an own section fall back to the news page
    private fun mapToUrl(topicName: String?): String {
        // Default used for null and for any name the when does not match, e.g. "sport" gives
        // news.example/nachrichten.
        var widgetUrl = StringBuilder()
            .append("news.example")
            .append("/nachrichten")
            .toString()
        topicName?.let {
            // Names are matched exactly and case-sensitively; "schnaeppchen", "news" and
            // "deine_serien" map to the same value as the default.
            when (it) {
                "kaufberatung" -> {
                    widgetUrl = StringBuilder()
                        .append("news.example")
                        .append("/tests")
                        .toString()
                }
                "schnaeppchen" -> {
                    widgetUrl = StringBuilder().append("news.example").append("/nachrichten").toString()
                }
                "news" -> {
                    widgetUrl = StringBuilder()
                        .append("news.example")
                        .append("/nachrichten").toString()
                }
                "verbraucher" -> {
                    widgetUrl = StringBuilder()
                        .append("news.example")
                        .append("/365").toString()
                }
                "deine_serien" -> {
                    widgetUrl = StringBuilder().append("news.example").append("/nachrichten").toString()
                }
                "ratgeber" -> {
                    // Only this case puts a prefix before the host, giving
                    // praxistipps.news.example with no path.
                    widgetUrl = StringBuilder()
                        .append("praxistipps.")
                        .append("news.example")
                        .toString()
                }
                "download" -> {
                    widgetUrl = StringBuilder()
                        .append("news.example")
                        .append("/download")
                        .toString()
                }
            }
        }
        // The returned string has no scheme, e.g. "kaufberatung" returns news.example/tests.
        return widgetUrl
    }
}
