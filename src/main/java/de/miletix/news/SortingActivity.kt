/*
 * Hosts SortValueListFragment in the container with an empty title. Both the up arrow and back
 * close the screen with RESULT_OK and no transition animation.
 */
package de.miletix.news

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import de.miletix.news.fragment.SortValueListFragment
import de.miletix.ultimate.R

class SortingActivity : ChipBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sorting)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        title = ""

        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, SortValueListFragment.newInstance()).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finishAndSetResult()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        finishAndSetResult()
        super.onBackPressed()
    }

    /**
     * The result intent carries no extras, so callers learn only that the screen closed with
     * RESULT_OK.
     */
    private fun finishAndSetResult() {
        val resultIntent = Intent()
        setResult(RESULT_OK, resultIntent)
        // Passing zero for both animation resources turns off the closing transition.
        overridePendingTransition(0, 0)
        finish()
    }
}
