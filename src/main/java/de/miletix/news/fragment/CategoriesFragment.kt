/*
 * Shows toplist categories: the root categories when no category id argument is given, otherwise
 * the children of that category. newInstance stores the id, and onActivityCreated reads it, sets
 * up the RecyclerView with a CategoriesAdapter and asks DataHandler for data, with this fragment
 * as the callback delegate. Results fill the adapter, while empty results or errors switch to the
 * empty view. Tapping a category opens CategoriesActivity for it and tracks a page impression.
 */
package de.miletix.news.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.news.CategoriesActivity
import de.miletix.news.ChipApplication
import de.miletix.news.inflate
import de.miletix.news.adapter.CategoriesAdapter
import de.miletix.news.backend.DataHandler
import de.miletix.news.backend.jsonapi.Toplist
import de.miletix.ultimate.R

import de.miletix.networking.jsonapi.ResourceExt

class CategoriesFragment : Fragment(), BackendResponseDelegate<ResourceExt<*>> {

    companion object {
        private var CATEGORY_ID = "CATEGORY_ID"
        private val TAG = CategoriesFragment::class.java.simpleName

        /**
         * Keeping the id in the arguments bundle lets the framework restore it when the fragment
         * is recreated.
         */
        fun newInstance(categoryId: String): Fragment {
            val frag = CategoriesFragment()
            val args = Bundle()
            args.putString(CATEGORY_ID, categoryId)
            frag.arguments = args
            return frag
        }
    }

    private var categoryId: String? = null
    private var mAdapter: CategoriesAdapter? = null

    /**
     * A non-null text shows the empty view and hides the list, and null does the reverse; the
     * string only picks the state and is never put into the TextView.
     */
    private fun setEmptyText(text: String?) {
        // Skips fragments that are not attached to an activity, since requireView below would
        // throw without a view.
        if (!isAdded) return
        if (text != null) {
            requireView().findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.toplist_categories)?.visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.empty_view).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.toplist_categories)?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null when no container is given.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflate(R.layout.fragment_toplist_categories)

    /**
     * Runs after onCreateView, so requireView can find the list here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.arguments?.let {
            categoryId = it.getString(CATEGORY_ID, null)
        }
        mAdapter = CategoriesAdapter()
        mAdapter?.clickListener = object : CategoriesAdapter.OnCategoryClickListener {
            // The second tracking value is parentId unless it is null, blank or the literal
            // "null", else the lowercased name: parentId "null" with name "Smartphones" gives
            // "smartphones". The third value is empty in the root list and the category name in a
            // child list.
            override fun onArticleClicked(category: Toplist) {
                val intent = Intent(activity, CategoriesActivity::class.java)
                intent.putExtra(CategoriesActivity.EXTRA_CATEGORY_ID, category.id)
                intent.putExtra(CategoriesActivity.EXTRA_CATEGORY_TITLE, category.name)
                startActivity(intent)
                // Top-level categories (no usable parent id) are tracked by their own name
                ChipApplication.instance?.trackingHelper?.trackPageImpression(
                        TRACKING_LABEL, category.parentId.takeIf { !(it.isNullOrBlank() or (it == "null")) }
                        ?: category.name.toLowerCase(), if (categoryId.isNullOrBlank()) "" else category.name, topicName = "", topicId = "")
            }
        }

        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.toplist_categories).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.toplist_categories).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.toplist_categories).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.toplist_categories).adapter = mAdapter

        // A blank id counts as no id, so the root categories are requested.
        if (categoryId.isNullOrBlank()) {
            DataHandler.getToplistCategories(this)
        } else {
            categoryId?.let { DataHandler.getToplistCategoryChildren(it, this) }
        }

    }

    override fun onResponseSuccess(resourceExt: ResourceExt<*>) {
        if (!isAdded) return
        val categories = resourceExt.resources

        // An empty or null result shows the no-results state only if the adapter is still empty,
        // so items already loaded stay visible.
        if (categories != null && categories.size > 0) {
            setEmptyText(null)
            // The resources are assumed to be Toplist items; other types would fail later, when
            // they are read as Toplist.
            @Suppress("UNCHECKED_CAST")
            mAdapter?.setItems(categories as List<Toplist>)
            mAdapter?.notifyDataSetChanged()
        } else if (mAdapter!!.itemCount == 0) {
            setEmptyText(getString(R.string.label_no_results))
        }
    }

    override fun onResponseError(responseError: BackendResponseError) {
        // Logs before the isAdded check, so errors are recorded even after the fragment is
        // detached.
        Log.i(TAG, "onResponseError: ${responseError.localizedMessage}, cause: ${responseError.cause}")
        if (!isAdded) return
        setEmptyText(responseError.localizedMessage)
    }

    /**
     * On becoming visible it refreshes the list and tracks an impression with empty values. The
     * view may not exist yet, which the safe calls allow for.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val rvCategories = view?.findViewById<RecyclerView>(R.id.toplist_categories)
            rvCategories?.adapter?.notifyDataSetChanged()
            ChipApplication.instance?.trackingHelper?.trackPageImpression(TRACKING_LABEL, "", "", "")
        }
    }

    /**
     * Shared by both tracking calls in this fragment.
     */
    private val TRACKING_LABEL = "bestenlisten"
}
