/*
 * Builds the intent that opens the topics settings screen. The intent sets the my-topics title and
 * flag and opens the screen without a transition animation.
 */
package de.miletix.news.refactoring.utils

import android.app.Activity
import android.content.Intent

import de.miletix.news.SettingsTopicsAndPushActivity
import de.miletix.ultimate.R

object Navigation {
    fun getTopicsSettingIntent(activity: Activity): Intent {
        val intent = Intent(activity, SettingsTopicsAndPushActivity::class.java).apply {
            putExtra(SettingsTopicsAndPushActivity.EXTRA_TITLE,activity.getString(
                R.string.settings_meine_themen)
            )
            putExtra(SettingsTopicsAndPushActivity.EXTRA_IS_MY_TOPICS, true)
            // Assigning flags replaces any flags set earlier rather than adding to them.
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        return intent
    }
}
