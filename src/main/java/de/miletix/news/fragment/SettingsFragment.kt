/*
 * Shows the app's settings as a list built from a string-array resource and maps each tapped row
 * position to one screen or action. onActivityCreated sets up the adapter, background and bottom
 * padding. onListItemClick starts the topics, push, license, imprint, privacy and store screens,
 * or runs the privacy manager, feedback mail or favorites dialog. The order of entries in the
 * resource must match the positions 0 to 8 handled there. setUserVisibleHint reports a page
 * impression under one fixed label.
 */
package de.miletix.news.fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.fragment.app.ListFragment
import de.miletix.news.ChipApplication
import de.miletix.news.MainActivity
import de.miletix.news.PrivacyActivity
import de.miletix.news.SettingsItemActivity
import de.miletix.news.SettingsTopicsAndPushActivity
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.tracking.SourcepointHelper
import de.miletix.news.utils.SettingsConfig
import de.miletix.ultimate.R

class SettingsFragment : ListFragment() {

    /**
     * Sent as the page name for impression tracking; the other three tracking arguments are passed
     * as empty strings.
     */
    private val TRACKING_LABEL = "settings"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The row order of this array decides which action each position triggers below, so
        // reordering it without changing onListItemClick opens the wrong screen.
        val items = requireActivity().resources.getStringArray(R.array.Settings_items)
        // Each row inflates li_setting and writes its string into the li_item_text view.
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.li_setting,
                R.id.li_item_text, items)

        // Skipped when the fragment is detached, which also keeps the context!! below from
        // throwing.
        if (context != null) {
            listView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_li_bg))
        }

        // getDimension returns pixels as a float, and toInt truncates it (for example 48.7 becomes
        // 48). Only the bottom is padded, so the last row can scroll above anything overlaying the
        // list.
        val pxBottomPadding = activity?.resources?.getDimension(R.dimen.settings_list_bottom_padding)?.toInt()
        if (pxBottomPadding != null) {
            listView.setPadding(0, 0, 0, pxBottomPadding);
        }

        listAdapter = adapter
    }

    /**
     * An impression is sent each time the hint turns true, so returning to this page counts again.
     * Nothing is sent when the application instance or its tracking helper is null.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Page was seen by the user
            ChipApplication.instance?.trackingHelper?.trackPageImpression(TRACKING_LABEL, "", "", "")
        }
    }

    override fun onListItemClick( l: ListView, v: View, position: Int, id: Long) {

        // Positions outside 0 to 8 match no branch and do nothing.
        when (position) {
            0 -> {
                // my topics
                val i = Intent(activity, SettingsTopicsAndPushActivity::class.java)
                i.putExtra(SettingsTopicsAndPushActivity.EXTRA_TITLE, getString(R.string.settings_meine_themen))
                i.putExtra(SettingsTopicsAndPushActivity.EXTRA_IS_MY_TOPICS, true)
                // Suppresses the window transition for the opened screen; the other pushed screens
                // below do the same.
                i.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(i)
            }

            1 -> {
                // Notifications
                context?.let {
                    // Needs an attached context to build the intent; when it is null the tap is
                    // ignored.
                    startActivity(SettingsTopicsAndPushActivity.getPushSettingsIntent(it))
                }
            }

            2 -> {
                // delete favorites
                val dialog = deleteFavoriteDialog()
                dialog.show()
            }

            3 -> {
                // licenses
                val i = Intent(activity, SettingsItemActivity::class.java)
                i.putExtra(SettingsItemActivity.EXTRA_URL, SettingsConfig.URL_LICENSES)
                i.putExtra(SettingsItemActivity.EXTRA_TITLE, getString(R.string.title_licenses))
                i.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(i)
            }

            4 -> {
                // impressum
                val i = Intent(activity, SettingsItemActivity::class.java)
                i.putExtra(SettingsItemActivity.EXTRA_URL, SettingsConfig.URL_IMPRESSUM)
                i.putExtra(SettingsItemActivity.EXTRA_TITLE, getString(R.string.settings_impressum))
                i.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(i)
            }

            5 -> {
                // data privacy policy
                val intent = Intent(activity, PrivacyActivity::class.java)
                intent.putExtra(PrivacyActivity.EXTRA_URL, SettingsConfig.URL_DATAPRIVACY)
                intent.putExtra(PrivacyActivity.EXTRA_TITLE, getString(R.string.settings_datenschutz))
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }

            6 ->  // Datenschutzeinstellungen
                SourcepointHelper.showPrivacyManager(requireActivity() as MainActivity)

            7 -> // Send feedback email
                ChipApplication.instance?.sendFeedbackEmail()

            8 -> // Review app
                openPlayStore()
        }
    }

    /**
     * The intent is started only when some installed app can handle ACTION_VIEW for the store URL;
     * otherwise the tap does nothing instead of crashing.
     */
    private fun openPlayStore() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(SettingsConfig.STORE_URL)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Builds the dialog but does not show it; the caller must call show. Only the positive button
     * deletes all favorites through RushOrmHandler, and both buttons dismiss the dialog.
     */
    private fun deleteFavoriteDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(this.resources.getString(R.string.delete_favorite_dialog_title))
        builder.setPositiveButton(resources.getString(R.string.delete_favorite_dialog_action_delete)) { dialog, _ ->
            RushOrmHandler.deleteAllFavorite()
            dialog.dismiss()
        }
        builder.setMessage(getString(R.string.delete_favorite_dialog_message))
        builder.setNegativeButton(resources.getString(R.string.delete_favorite_dialog_action_abort)) { dialog, _ ->
            dialog.dismiss()
        }
        return builder.create()
    }
}
