/*
 * Holds six optional text fields describing a video, each null until its setter runs. The setters
 * take non-null values, so a field cannot be reset to null. EditorialView shows a video only when
 * the content URL is set, and loads the thumbnail URL into its player only when that is set too.
 */
package de.miletix.product.details.backend.data

class Video {
    private var contentUrl: String? = null
    private var description: String? = null
    private var duration: String? = null
    private var thumbnailUrl: String? = null
    private var title: String? = null
    private var uploadDate: String? = null

    fun getDuration(): String? {
        return duration
    }

    fun setDuration(duration: String) {
        this.duration = duration
    }

    fun getContentUrl(): String? {
        return contentUrl
    }

    fun setContentUrl(contentUrl: String) {
        this.contentUrl = contentUrl
    }

    fun getUploadDate(): String? {
        return uploadDate
    }

    fun setUploadDate(uploadDate: String) {
        this.uploadDate = uploadDate
    }

    fun getDescription(): String? {
        return description
    }

    fun setDescription(description: String) {
        this.description = description
    }

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun getThumbnailUrl(): String? {
        return thumbnailUrl
    }

    fun setThumbnailUrl(thumbnailUrl: String) {
        this.thumbnailUrl = thumbnailUrl
    }
}
