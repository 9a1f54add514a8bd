/*
 * Shows a list of top-list categories in one of two modes. With a category id in its arguments it
 * counts as a subcategory screen and asks the view model to load subcategories; without one it
 * shows a search menu whose text changes go to the view model. onActivityCreated copies the id,
 * then wires the list adapter and retry button, which must follow onCreateView because both use
 * the inflated binding and view. Category taps open CategoriesActivity and record a tracking
 * impression.
 */
package de.miletix.news.refactoring.presentation.toplist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SearchView
import de.miletix.news.CategoriesActivity
import de.miletix.news.refactoring.data.model.toplist.TopListCategory
import de.miletix.news.refactoring.presentation.base.BaseFragment
import de.miletix.news.refactoring.presentation.base.BaseViewModel
import de.miletix.news.refactoring.presentation.toplist.views.TopListAdapter
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.tracking.ChipTrackingHelper
import de.miletix.ultimate.R
import de.miletix.ultimate.databinding.FragmentToplistBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TopListFragment : BaseFragment() {

    companion object {
        /**
         * newInstance writes this key and onActivityCreated reads it back as a nullable String.
         */
        const val CATEGORY_ID_KEY = "CATEGORY_ID_KEY"
        private const val TRACKING_LABEL = "bestenlisten"
        fun newInstance(categoryId: String): TopListFragment {
            val bundle = Bundle()
            bundle.putString(CATEGORY_ID_KEY, categoryId)
            val fragment = TopListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only when a category id was passed; it turns off the search menu and the item handling
     * below.
     */
    private var isSubcategoryScreen = false
    private lateinit var binding: FragmentToplistBinding
    private val chipTrackerHelper by inject<ChipTrackingHelper>()
    private val topListViewModel by viewModel<TopListViewModel>()

    override fun getViewModel(): BaseViewModel = topListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentToplistBinding.inflate(inflater, container, false)
        binding.viewmodel = topListViewModel
        // Ties observation of the layout's bound data to the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing bundle or key gives null, which keeps the fragment on the search path.
        topListViewModel.categoryId = arguments?.get(CATEGORY_ID_KEY) as String?
        if (topListViewModel.categoryId != null) {
            setSubcategoryState()
        }
        configureRecyclerView()
        configureNetworkFailedState()
    }

    private fun configureNetworkFailedState() {
        // view is non-null here only because this runs after onCreateView.
        view!!.findViewById<Button>(R.id.btn_refresh).setOnClickListener { topListViewModel.loadSubCategoriesById() }
    }

    /**
     * onCreateOptionsMenu and onOptionsItemSelected read this flag, so a menu built before it is
     * set would still hold search.
     */
    private fun setSubcategoryState() {
        isSubcategoryScreen = true
        topListViewModel.loadSubCategoriesById()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Subcategory screens add no menu items of their own; only the superclass contributes.
        if (isSubcategoryScreen) {
            super.onCreateOptionsMenu(menu, inflater)
            return
        }
        inflater.inflate(R.menu.menu_toplist, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.queryHint = getString(R.string.query_hint)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting is consumed without action because filtering already happens as the
                // text changes.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke reaches the view model, so clearing the field sends an empty
                // string.
                topListViewModel.onSearch(newText)
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (isSubcategoryScreen) {
            return super.onOptionsItemSelected(item)
        }
        return when (item.itemId) {
            R.id.action_search -> {
                // Returning false marks the tap as not handled here, leaving the search action
                // view to respond to it.
                false
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun configureRecyclerView() {
        // Tells the RecyclerView that adapter changes don't alter its own size, so it need not
        // re-measure itself.
        binding.toplistCategories.setHasFixedSize(true)
        binding.toplistCategories.adapter = TopListAdapter(topListViewModel) { category ->
            goToSubCategoryList(category)
            trackClick(category)
        }
    }

    private fun goToSubCategoryList(category: TopListCategory) {
        Clog(javaClass.simpleName, "Go to sub category")
        val intent = Intent(activity, CategoriesActivity::class.java)
        intent.putExtra(CategoriesActivity.EXTRA_CATEGORY_ID, category.id)
        intent.putExtra(CategoriesActivity.EXTRA_CATEGORY_TITLE, category.name)
        startActivity(intent)
    }

    private fun trackClick(category: TopListCategory) {
        // A parent id that is null, blank or the literal text "null" falls back to the category
        // name; parentId "null" with name "Phones" tracks "Phones", while parentId "12" tracks
        // "12".
        val label = category.parentId.let { if (it == null || it.isBlank() || it == "null") category.name else it }
        chipTrackerHelper.trackPageImpression(TRACKING_LABEL, label, "", topicName = "", topicId = "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Records an impression with empty labels each time the fragment is reported visible
            // to the user.
            chipTrackerHelper.trackPageImpression(TRACKING_LABEL, "", "", "")
        }
    }

}
