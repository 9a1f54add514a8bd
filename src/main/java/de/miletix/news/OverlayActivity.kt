/*
 * Shows the onboarding overlay and places its arrow by adding up the same dimension resources that
 * size the article list. onCreate sets a custom action bar and the content view, and keeps the
 * default shared preferences in a field. The OK button uses that field to store
 * ONBOARDING_FINISHED as true, then closes through onBackPressed with a fade-out.
 * onWindowFocusChanged recomputes the arrow's margins on each focus change, once the arrow has
 * been measured.
 */
package de.miletix.news

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar

import de.miletix.ultimate.R

class OverlayActivity : ChipBaseActivity() {

    /**
     * Assigned in onCreate before the button listener is registered, so it is non-null whenever
     * the listener fires.
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Preference key the OK button writes; any code that reads the onboarding flag must use the
     * same string.
     */
    val ONBOARDING_FINISHED = "ONBOARDING_FINISHED"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // setDisplayOptions replaces all display flags, so only the custom view set on the next
        // line is shown.
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setCustomView(R.layout.v_onboarding_overlay_action_bar)

        setContentView(R.layout.v_onboarding_overlay)

        // Lock to portrait below Android O
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // BUTTON
        findViewById<Button>(R.id.overlay_ok_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // apply() writes in the background, so the overlay can close without waiting for
                // the flag to be saved.
                sharedPreferences?.edit()?.putBoolean(ONBOARDING_FINISHED, true)?.apply()
                // Goes through the override below, so the button gets the same fade-out exit as
                // the Back key.
                onBackPressed()
            }
        })
    }

    /**
     * Runs after layout, on both focus gain and focus loss, so the arrow's measuredWidth is
     * available; each run sets the same margins again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Horizontal offset in pixels: list width plus article margin plus title padding, minus
        // the list margin and the arrow's own width; e.g. 160+8+4-4-24 = 144 px.
        val posXarrowFavorites =
            resources.getDimension(R.dimen.article_list_view_width) + resources.getDimension(R.dimen.article_margin) + resources.getDimension(R.dimen.article_title_padding_left) - resources.getDimension(R.dimen.article_list_view_margin) - findViewById<View>(R.id.overlay_arrow_favorite).measuredWidth

        // Adds the list margin eight times (2+1+1+2+2), plus header size, image height, three
        // title lines, date text and divider; e.g. margin 4, header 16, image 100, title 14, date
        // 12, divider 1 gives 32+16+100+42+12+1 = 203 px.
        val posYarrowFavorites =
            // LIST_VIEW_MARGIN, else there is a white space
            resources.getDimension(R.dimen.article_list_view_margin) * 2 +
                    // Header e.g. 'TOP-ARTICLES'
                    resources.getDimension(R.dimen.secton_header_text_size) +
                    // LIST_VIEW_MARGIN, else there is a white space
                    resources.getDimension(R.dimen.article_list_view_margin) +
                    resources.getDimension(R.dimen.article_list_view_margin) +
                    // article_list_view_image_height
                    resources.getDimension(R.dimen.article_list_view_image_height) +
                    // LIST_VIEW_MARGIN, else there is a white space
                    resources.getDimension(R.dimen.article_list_view_margin) * 2 +
                    // Title, three lines
                    resources.getDimension(R.dimen.article_title_text_size) * 3 +
                    // LIST_VIEW_MARGIN, else there is a white space
                    resources.getDimension(R.dimen.article_list_view_margin) * 2 +
                    // Date text
                    resources.getDimension(R.dimen.article_content_type_text_size) +
                    // Line Divider
                    resources.getDimension(R.dimen.article_content_type_line_divide_height)

        // The cast needs the arrow's parent to be a LinearLayout.
        val params = findViewById<View>(R.id.overlay_arrow_favorite).layoutParams as LinearLayout.LayoutParams
        // toInt truncates the float pixel value, e.g. 143.7 becomes 143.
        params.leftMargin = posXarrowFavorites.toInt()
        params.topMargin = posYarrowFavorites.toInt()
        // Setting the params again requests a new layout pass with the updated margins.
        findViewById<View>(R.id.overlay_arrow_favorite).setLayoutParams(params)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so it applies to the closing transition: no enter animation for the
        // screen below and a fade-out for this one.
        overridePendingTransition(0,android.R.anim.fade_out)
    }
}
