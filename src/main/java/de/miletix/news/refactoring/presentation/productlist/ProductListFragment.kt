/*
 * Shows the product list of one category, backed by ProductListViewModel through data binding. The
 * category comes from the arguments set by newInstance, and the sort order comes from the filter
 * screen's result. Both are written into the view model before loadProducts, so the repository
 * call sees them. The view model pushes navigation as one-shot events, which this fragment turns
 * into activity starts or custom tabs. The custom-tabs service is bound from onStart to onStop.
 */
package de.miletix.news.refactoring.presentation.productlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.miletix.news.ChipApplication
import de.miletix.news.FilterHolder
import de.miletix.news.SortingActivity
import de.miletix.news.refactoring.presentation.base.BaseFragment
import de.miletix.news.refactoring.presentation.base.BaseViewModel
import de.miletix.news.refactoring.presentation.productlist.list.ProductListAdapter
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.ultimate.R
import de.miletix.ultimate.databinding.FragmentProductListRefactoringBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductListFragment : BaseFragment() {

    companion object {
        const val EXTRA_TOPLIST_CATEGORY_ID = "EXTRA_TOPLIST_CATEGORY_ID"
        const val SELECT_FILTERS_REQUEST_CODE = 1000

        /**
         * Stores categoryId in the arguments so it survives re-creation, and onActivityCreated
         * reads it back.
         */
        fun newInstance(categoryId: Int): Fragment {
            val productListFragment = ProductListFragment()

            val args = Bundle()
            args.putInt(EXTRA_TOPLIST_CATEGORY_ID, categoryId)
            productListFragment.arguments = args

            return productListFragment
        }
    }

    private val viewModel: ProductListViewModel by viewModel()
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    private lateinit var binding: FragmentProductListRefactoringBinding
    private var chipChromeTabHelper = ChipChromeTabHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                val intent = Intent(activity, SortingActivity::class.java)
                startActivityForResult(intent, SELECT_FILTERS_REQUEST_CODE)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       if (requestCode == SELECT_FILTERS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The filter screen reports its choice through the shared FilterHolder, not through
            // the result intent. With no value set, the sort falls back to "position". The reload
            // comes after, so it uses the new sort.
            viewModel.sorting = FilterHolder.getInstance().currentSortValue.value ?: "position"
            viewModel.loadProducts()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun configureRecyclerView() {
        binding.productList.setHasFixedSize(true)
        binding.productList.adapter = ProductListAdapter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container. Setting lifecycleOwner lets LiveData expressions in the layout update while
        // the view exists.
        binding = FragmentProductListRefactoringBinding.inflate(inflater, container, false)
        binding.apply {
            viewmodel = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both of these look up views with requireView, so they must run after onCreateView has
        // returned the root.
        configureRecyclerView()
        configureNetworkFailedState()

        // Sorting is reset to "position" each time the view is created. Sorting and category must
        // be set before the loadProducts call below, because the repository call reads them when
        // the trigger fires. With no arguments bundle, categoryId stays at -1; a bundle without
        // the key gives 0 from getInt.
        viewModel.sorting = "position"
        val bundle = arguments
        bundle?.let { viewModel.categoryId = it.getInt(EXTRA_TOPLIST_CATEGORY_ID) }

        // Tied to the view, which is made anew when the fragment returns from the back stack.
        viewModel.activityToStart.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                val intent = Intent(requireContext(), it.first)
                intent.putExtras(it.second)
                requireContext().startActivity(intent)
            }
        })

        viewModel.tabToOpen.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                // This relies on the helper's service connection, which is held only between
                // onStart and onStop.
                chipChromeTabHelper.showChromeCustomTab(it, requireContext(), false)
                ChipApplication.getInstance()?.trackingHelper?.trackArticleOpen(it, true)
            }
        })

        viewModel.loadProducts()
        initDisclaimer()
    }

    private fun initDisclaimer() {
        // Pull-to-refresh is allowed only while the transition sits exactly at progress 0. Any
        // movement of the motion layout turns it off, and returning to 0 turns it back on.
        requireView().findViewById<MotionLayout>(R.id.motionLayout)
            .setTransitionListener(object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                    // noop
                }

                override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.product_list_swipe_to_refresh).setEnabled(progress == 0f)
                }

                override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                    // noop
                }

                override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
                    // noop
                }
            })
    }

    private fun configureNetworkFailedState() {
        // The retry button for the failed state re-runs the same load with the current category
        // and sorting.
        requireView().findViewById<Button>(R.id.btn_refresh).setOnClickListener {
            viewModel.loadProducts()
        }
    }

    override fun onStart() {
        super.onStart()
        // The service is bound here and released in onStop, so the connection lives only while the
        // fragment is started.
        chipChromeTabHelper.bindCustomTabsService(requireContext())
    }

    override fun onStop() {
        super.onStop()
        chipChromeTabHelper.unbindCustomTabsService(requireContext())
    }
}
