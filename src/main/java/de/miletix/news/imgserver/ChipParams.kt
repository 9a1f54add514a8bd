package de.miletix.news.imgserver

import de.miletix.utils.ServerUrl

import java.net.URLEncoder

/**
 * Builds the image server's URL of an image, scaled to imgWidth x imgHeight.
 */
object ChipParams {
    private val IMAGE_SERVER_URL = ServerUrl.of("https://imgserver.newsportal.example/imgserver/")

    var imgWidth: Int = 640
    var imgHeight: Int = 480

    fun buildChipImageUrl(imageUrl: String): String =
        IMAGE_SERVER_URL + imgWidth + "x" + imgHeight + "?src=" + URLEncoder.encode(imageUrl, "UTF-8")
}
