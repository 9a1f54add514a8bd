/*
 * Robolectric tests of ProductListFragment inside CategoriesActivity for one category id. The
 * first test runs the sort round trip through SortingActivity by hand, pulls to refresh while
 * stepping the main looper, and checks the screens each row button starts. The second rebuilds the
 * fragment's view and checks that only new clicks start screens, and the third pushes changed
 * prices into the adapter. Rows and names come from the laid-out list, and await waits for the
 * server's data.
 */
package de.miletix.news.refactoring

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.miletix.news.CategoriesActivity
import de.miletix.news.OffersActivity
import de.miletix.news.SortingActivity
import de.miletix.news.refactoring.data.model.product.Product
import de.miletix.news.refactoring.presentation.productlist.ProductListFragment
import de.miletix.news.refactoring.presentation.productlist.ProductListViewModel
import de.miletix.news.refactoring.presentation.productlist.list.ProductListAdapter
import de.miletix.product.details.ProductDetailsActivity
import de.miletix.ultimate.R

import org.chromium.customtabsdemos.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * Tall screen, so all five products are laid out as rows at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ProductListFragmentTest {
    /**
     * Product names of the laid-out rows, in screen order.
     */
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.productName).text.toString() }

    @Test
    fun productsFollowTheChosenSortAndTheirButtonsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(CategoriesActivity::class.java,
            Intent().putExtra(CategoriesActivity.EXTRA_CATEGORY_ID, "1001")).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.toplist_categories_container) as ProductListFragment
        val list = activity.findViewById<RecyclerView>(R.id.productList)
        await { names(list) == listOf("Nova X", "Pixelo 5", "Galaxo A7", "Moto Lite", "Basic Phone 2") }

        // The filter item starts SortingActivity for a result; it is built from that intent here.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        val forResult = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SortingActivity::class.java.name, forResult.intent.component?.className)
        val sorting = Robolectric.buildActivity(SortingActivity::class.java, forResult.intent).setup().get()
        // Picks the second sort option; going back must end SortingActivity with RESULT_OK.
        shadowOf(sorting.findViewById<ListView>(R.id.filter_list_view)).performItemClick(1)
        sorting.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(sorting).resultCode)
        // Robolectric does not deliver the result, so it is handed to the category screen here;
        // the list must then come back in the new order.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, Intent())
        await { names(list) == listOf("Basic Phone 2", "Moto Lite", "Galaxo A7", "Nova X", "Pixelo 5") }

        // The pull spinner, not the centre circle, shows while a pull reloads. The main looper runs one
        // task at a time, so the binding's pass for LOADING comes before the server's answer.
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.product_list_swipe_to_refresh)
        // Calls the private refresh listener directly, doing what a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs main-looper tasks one by one for at most 5 seconds until the spinner turns on;
        // while the looper is empty it sleeps briefly so the server's answer can arrive.
        val end = System.currentTimeMillis() + 5000
        while (!swipe.isRefreshing && System.currentTimeMillis() < end) {
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        assertTrue(swipe.isRefreshing)
        // The full-screen loading view stays hidden during a pull.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_view).visibility)
        // The pull ends once the reloaded five products are shown.
        await { !swipe.isRefreshing && names(list).size == 5 }

        // After the sort, row 0 is product 105; its body, materialButton and button2 each start
        // one screen, read back in that order.
        val first = rows(list)[0]
        started(activity)
        first.performClick()
        first.findViewById<View>(R.id.materialButton).performClick()
        first.findViewById<View>(R.id.button2).performClick()
        val (details, offers, test) = started(activity)
        assertEquals(ProductDetailsActivity::class.java.name, details.component?.className)
        assertEquals("105", details.getStringExtra(ProductDetailsActivity.EXTRA_PRODUCT_ID))
        assertEquals(OffersActivity::class.java.name, offers.component?.className)
        assertEquals("Basic Phone 2", offers.getStringExtra(OffersActivity.EXTRA_PRODUCT_NAME))
        assertEquals(WebviewActivity::class.java.name, test.component?.className)
        assertTrue(test.getStringExtra("extra.url")!!.startsWith("https://www.news.example/test/105.html"))
        assertEquals(View.INVISIBLE, rows(list)[1].findViewById<View>(R.id.button2).visibility)
    }

    @Test
    fun aViewMadeAgainStartsOneScreenPerClickAndNoneForAnEarlierOne() {
        val activity = Robolectric.buildActivity(CategoriesActivity::class.java,
            Intent().putExtra(CategoriesActivity.EXTRA_CATEGORY_ID, "1001")).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.toplist_categories_container) as ProductListFragment
        await { names(activity.findViewById(R.id.productList)).size == 5 }
        rows(activity.findViewById(R.id.productList))[0].performClick()
        assertEquals(1, started(activity).size)

        // As on a return from the back stack: the fragment stays, its view is made anew.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.productList)
        await { names(list).size == 5 }
        // The new view must not start a screen again for the click made on the old one, while a
        // new click on button2 starts exactly one.
        assertEquals(0, started(activity).size)
        rows(list)[0].findViewById<View>(R.id.button2).performClick()
        assertEquals(listOf(WebviewActivity::class.java.name), started(activity).map { it.component?.className })
    }

    @Test
    fun aReloadWithChangedPricesShowsTheNewPrices() {
        val activity = Robolectric.buildActivity(CategoriesActivity::class.java,
            Intent().putExtra(CategoriesActivity.EXTRA_CATEGORY_ID, "1001")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.productList)
        await { names(list).size == 5 }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.toplist_categories_container) as ProductListFragment
        // The loaded products from the view model, the same data the adapter shows.
        val products = (fragment.getViewModel() as ProductListViewModel).products.value!!.data!!

        (list.adapter as ProductListAdapter).updateItems(products.map {
            // Each product is copied with only its price set to 1000.0 before the list goes to the
            // adapter.
            Product(it.toplistId, it.productId, it.productName, 1000.0, it.position, it.images, it.testValue,
                it.testLink, it.pricePerformance)
        })
        // Every row must show the new price in its formatted form.
        assertEquals(List(5) { "ab 1000,00 €" }, rows(list).map { it.findViewById<TextView>(R.id.productPrice).text.toString() })
    }
}
