/*
 * Drives the top-list screens in Robolectric against the test server's category data: the top
 * categories tab inside MainActivity, with its search and row clicks, and CategoriesActivity
 * opened for a category id. names reads the category name of each row laid out now, and the tall
 * h2000dp screen lets every row be laid out. categories builds a CategoriesActivity from an id and
 * a title extra. Each step waits with await until the list shows the expected names.
 */
package de.miletix.news.refactoring

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.CategoriesActivity
import de.miletix.news.MainActivity
import de.miletix.news.refactoring.presentation.productlist.ProductListFragment
import de.miletix.news.refactoring.presentation.toplist.TopListFragment
import de.miletix.news.utils.ChipViewPager
import de.miletix.testing.homeLoaded
import de.miletix.ultimate.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class TopListFragmentTest {
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.categoryName).text.toString() }

    private fun categories(id: String) = Robolectric.buildActivity(CategoriesActivity::class.java,
        Intent().putExtra(CategoriesActivity.EXTRA_CATEGORY_ID, id).putExtra(CategoriesActivity.EXTRA_CATEGORY_TITLE, "x"))
        .setup().get()

    @Test
    fun topCategoriesSearchAndATapOpensTheCategory() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also(::homeLoaded)
        // Page 3 of the home pager holds the TopListFragment; idle lets that page's fragment be
        // added before it is looked up.
        activity.findViewById<ChipViewPager>(R.id.homeBottomViewpager).currentItem = 3
        idle()
        val fragment = activity.supportFragmentManager.fragments.first { it is TopListFragment } as TopListFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.toplist_categories)
        await { names(list) == listOf("Handys & Tablets", "Computer") }

        // The options menu is inflated into a standalone MenuBuilder to reach the fragment's
        // SearchView.
        val menu = MenuBuilder(activity)
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        val search = menu.findItem(R.id.action_search).actionView as SearchView
        // A query lists matching sub-categories in place of the top ones. A query with no match
        // shows the empty view, and an empty query restores the top list.
        search.setQuery("book", false)
        await { names(list) == listOf("Notebooks") }
        search.setQuery("zzz", false)
        await { fragment.requireView().findViewById<TextView>(R.id.empty_view).isShown }
        search.setQuery("", false)
        await { names(list) == listOf("Handys & Tablets", "Computer") }

        // Drains the intents started so far, so the next call sees only the click's.
        started(activity)
        rows(list)[1].performClick()
        val intent = started(activity).single { it.component?.className == CategoriesActivity::class.java.name }
        // The row at index 1 passes its lower-case id and its shown name as the title.
        assertEquals("computer", intent.getStringExtra(CategoriesActivity.EXTRA_CATEGORY_ID))
        assertEquals("Computer", intent.getStringExtra(CategoriesActivity.EXTRA_CATEGORY_TITLE))
    }

    @Test
    fun categoriesShowSubCategoriesOrTheProductsOfAnAllDigitId() {
        val sub = categories("computer")
        val subList = sub.findViewById<RecyclerView>(R.id.toplist_categories)
        await { names(subList) == listOf("Notebooks", "Peripherie") }

        // An id made only of digits shows a ProductListFragment with products instead of
        // sub-categories.
        val products = categories("1003")
        val fragment = products.supportFragmentManager.findFragmentById(R.id.toplist_categories_container)
        assertTrue(fragment is ProductListFragment)
        val productList = products.findViewById<RecyclerView>(R.id.productList)
        await { rows(productList).map { it.findViewById<TextView>(R.id.productName).text.toString() } == listOf("Airbook 14") }
    }
}
