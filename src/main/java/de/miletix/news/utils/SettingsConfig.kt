/*
 * Holds fixed link targets as companion constants: imprint and privacy pages, feedback mail, store
 * listing and a bundled licences page.
 */
package de.miletix.news.utils

class SettingsConfig {
    companion object {
        val URL_IMPRESSUM = "https://legal.example/apps/imprint.html"
        val URL_DATAPRIVACY = "https://legal.example/apps/privacy.html"
        val MAIL_FEEDBACK = "feedback@mail.example"
        val STORE_URL = "market://details?id=de.miletix.ultimate"

        val URL_LICENSES = "file:///android_asset/licences.html"
    }
}
