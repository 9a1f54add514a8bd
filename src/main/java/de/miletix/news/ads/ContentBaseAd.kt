/*
 * Makes a BaseAd usable where Content items are expected, and requires a non-null environment.
 */
package de.miletix.news.ads

import de.miletix.news.models.Content

class ContentBaseAd(position: Int, environment: String, placement: AdPlacement) :
    BaseAd(position, environment, placement),
    Content
