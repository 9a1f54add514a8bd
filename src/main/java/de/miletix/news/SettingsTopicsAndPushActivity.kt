/*
 * Shows the topic list and a push-notification switch, and keeps three things in step: the switch,
 * the PUSH_TOGGLE flag in default shared preferences, and the Firebase topic subscriptions.
 * onCreate reads the stored flag and sets the switch before attaching its listener, then builds
 * the topic adapter from locally stored topics. Every later switch change subscribes or
 * unsubscribes, saves the flag and rebuilds the adapter. When OS-level notifications are off,
 * turning the switch on shows a dialog leading to the system settings, and onResume forces the
 * switch and the flag back to off. The EXTRA_IS_MY_TOPICS extra hides the push controls and is
 * passed on to the adapter.
 */
package de.miletix.news

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.adapter.SettingsTopicSelectionAdapter
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.firebase.FirebasePushUtility
import de.miletix.news.models.TopicData
import de.miletix.ultimate.R

class SettingsTopicsAndPushActivity : ChipBaseActivity() {
    /**
     * Assigned in onCreate, then read by the switch listener, the dialog's negative button and
     * onResume.
     */
    private var sharedPreferences: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_topics_and_push)
        val title = intent.getStringExtra(EXTRA_TITLE)
        this.title = title
        // Missing extras and a missing key both give false, which shows the full view with the
        // push controls.
        val isMyTopics = intent.extras?.getBoolean(EXTRA_IS_MY_TOPICS) ?: false
        findViewById<RelativeLayout>(R.id.view_push_toggle).visibility = if (isMyTopics) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.settings_topic_header_view).visibility = if (isMyTopics) View.GONE else View.VISIBLE
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        val listMyTopics = findViewById<RecyclerView>(R.id.list_settings_my_topics)
        listMyTopics.setHasFixedSize(true)
        listMyTopics.layoutManager = LinearLayoutManager(this)
        listMyTopics.isNestedScrollingEnabled = false

        val listOtherTopics = findViewById<RecyclerView>(R.id.list_settings_other_topics)
        listOtherTopics.setHasFixedSize(true)
        listOtherTopics.layoutManager = LinearLayoutManager(this)
        listOtherTopics.isNestedScrollingEnabled = false

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The !! cannot throw here because the field was assigned on the line above; an absent key
        // reads as false.
        val isPushEnabled = sharedPreferences?.getBoolean(PUSH_TOGGLE, false)!!
        // The switch is checked only when the user opted in and the OS still allows notifications;
        // otherwise it keeps its state from the layout. Setting it before the listener below is
        // attached means this initial state does not start a subscription.
        if (isPushEnabled && checkNotificatonOsEnabled()) {
            findViewById<SwitchCompat>(R.id.settings_push_toggle_switch).isChecked = isPushEnabled
        }

        findViewById<SwitchCompat>(R.id.settings_push_toggle_switch)
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // Programmatic changes also land here, from the dialog's negative button
                        // and from onResume.
                        if (!isChecked) {
                            FirebasePushUtility.unsubscribeAllFirebasePushTopics()
                            sharedPreferences?.edit()?.putBoolean(PUSH_TOGGLE, false)?.apply()
                        } else {
                            if (!checkNotificatonOsEnabled()) {
                                // The dialog does not block, so the subscription and the stored
                                // true below still go ahead; only the dialog's negative button
                                // reverts them.
                                getPushAlertDialog().show()
                            }
                            FirebasePushUtility.updateFirebasePushTopics()
                            sharedPreferences?.edit()?.putBoolean(PUSH_TOGGLE, true)?.apply()
                        }
                        // Rebuilds the adapter so the rows reflect the new push state.
                        loadAllTopics(isMyTopics)
                        ChipApplication.getInstance()?.trackingHelper?.trackPushStatus(isChecked, false)
                    }
                })

        loadAllTopics(isMyTopics)

        ChipApplication.getInstance()?.trackingHelper?.trackPageImpression(TRACKING_LABEL, title, "", "")
    }

    private fun loadAllTopics(isMyTopics: Boolean) {
        // A fresh adapter is built from the local topic store on every call, so selections saved
        // there show after each toggle.
        val adapter = SettingsTopicSelectionAdapter(RushOrmHandler.getLocalTopics(), isMyTopics, this)
        adapter.topicSelectionListener = (object : SettingsTopicSelectionAdapter.OnSettingsTopicSelectionListener {
            override fun onActionTopicSelection(topic: TopicData) {
                ChipApplication.getInstance()?.trackingHelper?.trackTopicPushStatusSet(topic.selected)
            }
        })

        findViewById<RecyclerView>(R.id.list_settings_my_topics)?.adapter = adapter
        findViewById<RecyclerView>(R.id.list_settings_my_topics)?.adapter?.notifyDataSetChanged()
    }

    private fun getPushAlertDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.settings_push_dialog_title))
        builder.setPositiveButton(resources.getString(R.string.settings_push_dialog_settings_button)
        ) { di, _ ->
            val intent = getPushSettingsIntent(this)
            startActivity(intent)
            di.dismiss()

        }
        builder.setMessage(resources.getString(R.string.settings_push_dialog_message))
        builder.setNegativeButton(resources.getString(R.string.settings_push_dialog_not_now_button)
        ) { di, _ ->
            di.dismiss()
            // Unchecking fires the switch's change listener, which unsubscribes all topics before
            // the flag is stored as false again.
            findViewById<SwitchCompat>(R.id.settings_push_toggle_switch).isChecked = false
            sharedPreferences?.edit()?.putBoolean(PUSH_TOGGLE, false)?.apply()
        }

        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume as well as after returning from the system settings. If
        // notifications are still blocked and the switch was on, unchecking it fires the listener,
        // which drops all subscriptions.
        if (!checkNotificatonOsEnabled()) {
            findViewById<SwitchCompat>(R.id.settings_push_toggle_switch).isChecked = false
            sharedPreferences?.edit()?.putBoolean(PUSH_TOGGLE, false)?.apply()
            findViewById<RecyclerView>(R.id.list_settings_my_topics)?.adapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.list_settings_other_topics)?.adapter?.notifyDataSetChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    /**
     * Reflects whether this app's notifications are blocked at the OS level, separate from the
     * stored flag.
     */
    private fun checkNotificatonOsEnabled(): Boolean {
        return NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
    }

    companion object {
        val TRACKING_LABEL = "settings"
        val EXTRA_TITLE = "EXTRA_TITLE"
        /**
         * Stored preferences use exactly this string as their key, so changing it would make
         * earlier saved choices read as false.
         */
        val PUSH_TOGGLE = "PUSH_TOGGEL"
        val EXTRA_IS_MY_TOPICS = "EXTRA_IS_MY_TOPICS"

        /**
         * Picks the extras each platform version reads. API 26 and up takes the package under the
         * provider extra key, and API 21 to 25 reads app_package and app_uid. Older versions fall
         * back to the app details screen, addressed by a "package:" URI.
         */
        fun getPushSettingsIntent(context: Context): Intent {
            val intent = Intent()
            if (Build.VERSION.SDK_INT > 25) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            } else {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + context.packageName)
            }
            return intent
        }
    }
}
