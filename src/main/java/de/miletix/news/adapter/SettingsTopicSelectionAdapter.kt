/*
 * Binds one switch row for each TopicData on the settings screen, in one of two modes chosen by
 * isMyTopics. In my-topics mode the switch shows and edits whether a topic is selected; otherwise
 * it shows and edits whether push is enabled. Each bind passes the topic through
 * RushOrmHandler.updateTopicSelection and reads the global push toggle from the default shared
 * preferences. It then installs a listener that saves the topic, updates the Firebase push topics
 * and notifies topicSelectionListener, in that order.
 */
package de.miletix.news.adapter

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.SettingsTopicsAndPushActivity
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.firebase.FirebasePushUtility
import de.miletix.news.models.TopicData
import de.miletix.ultimate.R

class SettingsTopicSelectionAdapter(
    val dataset: List<TopicData>,
    val isMyTopics: Boolean,
    var mCtx: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When this is null, switch changes are still saved and pushed, but no one is notified.
     */
    var topicSelectionListener: OnSettingsTopicSelectionListener? = null
    var sharedPreferences : SharedPreferences? = null

    interface OnSettingsTopicSelectionListener {
        fun onActionTopicSelection(topic: TopicData)
    }

    /**
     * Holds no view references; bind looks each view up by id every time.
     */
    class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val topicData : TopicData = dataset[position]
        // a recycled view still carries the previous item's listener
        holder.itemView.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<TextView>(R.id.settings_list_themen_text).text = topicData.title

        val updatedData = RushOrmHandler.updateTopicSelection(topicData)
        if (isMyTopics) {
            holder.itemView.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch).isChecked =
                updatedData.selected
        } else {
            holder.itemView.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch).isChecked =
                updatedData.pushEnabled
        }

        //disable settings switch if push toggle is disabled
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx)
        // A missing preference reads as false, so push-mode switches start disabled until the
        // toggle has been stored as true.
        val  isPushToggleEnabled: Boolean? = sharedPreferences?.getBoolean(
            SettingsTopicsAndPushActivity.PUSH_TOGGLE, false)
        holder.itemView.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch).isChecked =
            if(isMyTopics) topicData.selected
            else topicData.pushEnabled
        // In my-topics mode the switch is always enabled. In push mode it is enabled only when the
        // global toggle is on; for example, toggle false with isMyTopics false gives a disabled
        // switch.
        holder.itemView.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch).isEnabled =
            isPushToggleEnabled!!||isMyTopics

        holder.itemView.findViewById<SwitchCompat>(R.id.settings_list_topic_push_toggle_switch).setOnCheckedChangeListener {
                compoundButton, isChecked ->
            if (isMyTopics) {
                // Inside this branch isMyTopics is true, so selected simply takes isChecked.
                topicData.selected = isChecked && isMyTopics
            }

            // When the global push toggle is off, pushEnabled is left unchanged. In my-topics mode
            // with the toggle on, pushEnabled becomes true whether or not the switch is checked.
            if(isPushToggleEnabled == true) {
                // isPushToggleEnabled is true here, so this reduces to isChecked || isMyTopics.
                topicData.pushEnabled = !(!isPushToggleEnabled || (!isChecked && !isMyTopics))
            }
            // The topic is saved before updateFirebasePushTopics runs, and the listener is called
            // last with the changed topic.
            topicData.save()

            FirebasePushUtility.updateFirebasePushTopics()

            topicSelectionListener?.onActionTopicSelection(topicData)
        }
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.li_settings_topic_selection, parent, false)
        return TopicViewHolder(view)
    }
}
