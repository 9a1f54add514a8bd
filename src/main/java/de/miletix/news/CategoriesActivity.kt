/*
 * Shows one category screen. It reads a category id and an optional title from the launching
 * intent and sets the title. On first creation it places either a product list or a top list into
 * the container. The fragment is only added when there is no saved state, because the fragment
 * manager restores it after recreation.
 */
package de.miletix.news

import android.os.Bundle
import android.view.MenuItem
import de.miletix.news.refactoring.presentation.productlist.ProductListFragment
import de.miletix.news.refactoring.presentation.toplist.TopListFragment
import de.miletix.ultimate.R

class CategoriesActivity : ChipBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        // Concatenating with an empty string turns a missing extra into the text "null". That text
        // is not numeric, so it selects the top list.
        val categoryId = "" + intent.getStringExtra(EXTRA_CATEGORY_ID)
        var title = intent.getStringExtra(EXTRA_CATEGORY_TITLE)
        if (title != null) {
            this.title = title;
        }
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            // numeric ids open a product list, anything else a top list
            if ("\\d+".toRegex().matches(categoryId)) {
                fm.beginTransaction()
                        .replace(R.id.toplist_categories_container, ProductListFragment.newInstance(categoryId.toInt()))
                        .commit()
            } else {
                fm.beginTransaction()
                        .replace(R.id.toplist_categories_container, TopListFragment.newInstance(categoryId))
                        .commit()
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The action bar's up arrow closes this screen, just like the back button does.
                finish()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)

            }
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    companion object {
        val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        val EXTRA_CATEGORY_TITLE = "EXTRA_CATEGORY_TITLE"
    }
}
