/*
 * Shows the product guides of one top-list category, whose id newInstance puts in the arguments.
 * The list is reloaded on pull-to-refresh and after SortingActivity returns RESULT_OK. Each load
 * goes through DataHandler.getToplist with productListDelegate as callback. The delegate fills the
 * RecyclerView or the empty text and then, except during a pull-to-refresh, reports success or
 * error to commanderListener. commanderListener is the host activity if it implements
 * ProductListCommanderListener, otherwise a local object that passes finish events back to
 * productListDataListener, which hides the loading view that loadProductList showed. The
 * pullToRefresh flag is set by the swipe gesture and cleared by the delegate, and chooses between
 * the swipe spinner and the full loading view for each request.
 */
package de.miletix.news.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.news.inflate
import de.miletix.news.FilterHolder
import de.miletix.news.SortingActivity
import de.miletix.news.adapter.ProductListAdapter
import de.miletix.news.backend.DataHandler
import de.miletix.news.backend.jsonapi.Toplist
import de.miletix.news.refactoring.data.remote.product.ProductDataSource
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.ultimate.R

import de.miletix.networking.jsonapi.ResourceExt

/**
 * Fragment to display list of product guides (recommendation article)
 */
class ProductListFragment : Fragment() {

    //region private members
    private var pullToRefresh: Boolean = false
    /**
     * Request code for SortingActivity, matched again in onActivityResult.
     */
    private var SELECT_FILTERS = 0
    /**
     * Stays 0 until onActivityCreated reads it from the arguments, and stays 0 if there are no
     * arguments.
     */
    private var toplistCategoryId: Int = 0
    private var commanderListener: ProductListCommanderListener? = null
    internal var chipChromeTabHelper: ChipChromeTabHelper? = null

    /**
     * Both callbacks check isAdded and isDetached first, because a response can arrive after the
     * fragment has left its activity, when requireView and getString would throw.
     */
    private val productListDelegate = object : BackendResponseDelegate<ResourceExt<Toplist>> {
        override fun onResponseSuccess(topList: ResourceExt<Toplist>) {
            if (isAdded && !isDetached) {
                backendResponseSuccess(topList)
                // A pull-to-refresh shows only the swipe spinner, so stopping it is enough.
                // Otherwise the full loading view was shown, and the commander must report the
                // finish so that it is hidden.
                if (pullToRefresh) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.product_list_swipe_refresh_layout)?.setRefreshing(false)
                    pullToRefresh = false
                } else {
                    commanderListener?.onProductsLoadingSuccess()
                }
            }
        }

        override fun onResponseError(responseError: BackendResponseError) {
            if (!isAdded || isDetached) {
                return
            }
            if (pullToRefresh) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.product_list_swipe_refresh_layout)?.setRefreshing(false)
                pullToRefresh = false
            } else {
                commanderListener?.onProductsLoadingError()
            }
            // The adapter is left as it was, so rows from an earlier load stay in the list under
            // the error text.
            setEmptyText(getString(R.string.label_error_loading_data))
        }
    }
    /**
     * loadProductList calls the started callback directly. Finished calls arrive through
     * commanderListener.
     */
    private val productListDataListener = object : ProductListDataListener {
        override fun onProductsLoadingStarted(state: DataHandler.LoadingSate) {
            updateLoadingState(state)
        }

        override fun onProductsLoadingFinished(state: DataHandler.LoadingSate) {
            updateLoadingState(state)
        }
    }
    //endregion

    //region view recycling
    private fun backendResponseSuccess(topList: ResourceExt<Toplist>) {
        // orEmpty treats null resources like an empty list, so both show the no-results text and
        // remove the adapter.
        if (topList.resources.orEmpty().size == 0) {
            setEmptyText(getString(R.string.label_no_results))
            requireView().findViewById<RecyclerView>(R.id.product_list_view)?.setAdapter(null)
        } else {
            // Hides the no-results or error text of an earlier load.
            setEmptyText(null)
            val context = context
            // Without a context no new adapter is set, and notifyDataSetChanged below only
            // refreshes the previous adapter, if there is one.
            if (context != null) {
                val productListAdapter: ProductListAdapter = ProductListAdapter(topList.resources.orEmpty(), context)
                productListAdapter.clickListener = object : ProductListAdapter.OnProductListClickListener {
                    override fun onTestReportClicked(url: String?) {
                        // A null url is ignored. The context used here is the non-null one
                        // captured by the check above.
                        url?.let { chipChromeTabHelper?.showChromeCustomTab(it, context, false) }
                    }
                }

                requireView().findViewById<RecyclerView>(R.id.product_list_view)?.setAdapter(productListAdapter)
            }
            requireView().findViewById<RecyclerView>(R.id.product_list_view)?.getAdapter()?.notifyDataSetChanged()
        }
    }
    //endregion

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The action_filter item from this menu is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_filter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_product_list)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { toplistCategoryId = it.getInt(ProductListFragment.EXTRA_TOPLIST_CATEGORY_ID) }
        chipChromeTabHelper = ChipChromeTabHelper()
        requireView().findViewById<RecyclerView>(R.id.product_list_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.product_list_view).layoutManager = LinearLayoutManager(context)
        if (activity is ProductListCommanderListener) {
            commanderListener = activity as ProductListCommanderListener
        } else {
            // Fallback for hosts that do not implement the interface. It maps success to
            // NOT_LOADING and error to ERROR, and updateLoadingState hides the loading view for
            // both.
            commanderListener = object : ProductListCommanderListener {
                //region ProductListCommanderListener implementation
                private var productListDataListener: ProductListDataListener? = null

                override fun onProductsLoadingSuccess() {
                    productListDataListener?.onProductsLoadingFinished(DataHandler.LoadingSate.NOT_LOADING)
                }

                override fun onProductsLoadingError() {
                    productListDataListener?.onProductsLoadingFinished(DataHandler.LoadingSate.ERROR)
                }

                override fun setProductListDataListener(newProductListDataListener: ProductListDataListener) {
                    productListDataListener = newProductListDataListener
                }
                //endregion
            }
        }
        // This must run before loadProductList, so that the first load's finish event reaches this
        // fragment.
        commanderListener?.setProductListDataListener(productListDataListener)
        loadProductList(toplistCategoryId)
        requireView().findViewById<SwipeRefreshLayout>(R.id.product_list_swipe_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The flag is set before loading, so loadProductList skips the loading view and
                // the delegate stops the spinner instead.
                pullToRefresh = true
                loadProductList(toplistCategoryId)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        context?.let { chipChromeTabHelper?.bindCustomTabsService(it) }
    }

    override fun onStop() {
        super.onStop()
        context?.let { chipChromeTabHelper?.unbindCustomTabsService(it) }
    }

    /**
     * Method to load product guides using topListID
     */
    private fun loadProductList(topListId: Int) {
        var filterHolder = FilterHolder.getInstance()
        // The sort value is read from the FilterHolder singleton at call time, so every reload
        // uses whatever it holds then. The page size is fixed by ProductDataSource.PAGE_LIMIT.
        DataHandler.getToplist(topListId, filterHolder.currentSortValue, ProductDataSource.PAGE_LIMIT, productListDelegate)
        if (!pullToRefresh) {
            productListDataListener.onProductsLoadingStarted(DataHandler.LoadingSate.LOADING)
        }
    }

    /**
     * Method to set empty view
     */
    fun setEmptyText(emptyText: CharSequence?) {
        // Only the empty text's visibility changes here; the RecyclerView's visibility is left as
        // it is.
        if (emptyText == null) {
            requireView().findViewById<TextView>(R.id.product_list_empty_view)?.setVisibility(View.INVISIBLE)

        } else {
            requireView().findViewById<TextView>(R.id.product_list_empty_view)?.setText(emptyText)
            requireView().findViewById<TextView>(R.id.product_list_empty_view)?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Every state other than LOADING, for example NOT_LOADING or ERROR, hides the loading view.
     */
    private fun updateLoadingState(state: DataHandler.LoadingSate) {
        if (state == DataHandler.LoadingSate.LOADING) {
            setLoadingView(true)
        } else {
            setLoadingView(false)
        }
    }

    /**
     * Method to show loading view
     */
    fun setLoadingView(visible: Boolean) {
        // When the fragment is not added it may have no view, and requireView would throw.
        if (!isAdded) {
            return
        }
        if (visible) {
            requireView().findViewById<View>(R.id.loading_view).setVisibility(View.VISIBLE)
            // GONE removes the list from layout while the loading view is visible.
            requireView().findViewById<RecyclerView>(R.id.product_list_view)?.setVisibility(View.GONE)
        } else {
            requireView().findViewById<View>(R.id.loading_view).setVisibility(View.GONE)
            requireView().findViewById<RecyclerView>(R.id.product_list_view)?.setVisibility(View.VISIBLE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> {
                var intent = Intent(activity, SortingActivity::class.java)
                startActivityForResult(intent, SELECT_FILTERS)
                return true
            }
            else -> return super.onOptionsItemSelected(item)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled results skip the reload but still reach super.
        if ((requestCode == SELECT_FILTERS) && (resultCode == Activity.RESULT_OK)) {
            loadProductList(toplistCategoryId)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        val EXTRA_TOPLIST_CATEGORY_ID = "EXTRA_TOPLIST_CATEGORY_ID"

        /**
         * The category id is stored in the arguments, which the framework keeps when it recreates
         * the fragment. onActivityCreated reads it back from there.
         */
        fun newInstance(categoryId: Int): Fragment {
            var productListFragment = ProductListFragment()
            var args = Bundle()
            args.putInt(EXTRA_TOPLIST_CATEGORY_ID, categoryId)
            productListFragment.arguments = args
            return productListFragment
        }
    }

    /**
     * ProductListCommanderListener take responsibility to mediate with interested activity to set listener
     * and listen loading state and position these listener in fragment to change state;
     */
    interface ProductListCommanderListener {
        fun onProductsLoadingSuccess()
        fun onProductsLoadingError()
        fun setProductListDataListener(newProductListDataListener: ProductListDataListener)
    }

    /**
     * ProductListDataListener take two method to set loading state and finished. And listen to change in network
     * when products loading start and deliver appropriate state value.
     */
    interface ProductListDataListener {
        fun onProductsLoadingStarted(state: DataHandler.LoadingSate)
        fun onProductsLoadingFinished(state: DataHandler.LoadingSate)
    }


}
