/*
 * Shows the sort options held by the FilterHolder singleton in a single-choice list and records
 * the tapped row in the adapter. onCreateView inflates the layout first, and onActivityCreated
 * then finds the list in that view to attach the adapter and the click listener.
 */
package de.miletix.news.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import de.miletix.news.FilterHolder
import de.miletix.news.adapter.SortValueListAdapter
import de.miletix.ultimate.R

class SortValueListFragment : Fragment(), AdapterView.OnItemClickListener {

    private var mAdapter: SortValueListAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val sortOptions = FilterHolder.getInstance().getSortValues()
        mAdapter = SortValueListAdapter(activity, sortOptions)

        // view!! throws if onCreateView returned null, which happens when the inflater is null.
        view!!.findViewById<ListView>(R.id.filter_list_view).adapter =
            mAdapter
        view!!.findViewById<ListView>(R.id.filter_list_view).choiceMode =
            ListView.CHOICE_MODE_SINGLE
        view!!.findViewById<ListView>(R.id.filter_list_view).onItemClickListener = this

    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent, the layout_ attributes on the layout's root element are not applied.
        return inflater?.inflate(R.layout.fragment_sorting, null)
    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The choice is stored only in the adapter; this fragment does not write it back to
        // FilterHolder.
        mAdapter?.setSelectedIndex(position)
    }

    companion object {
        /**
         * The arguments bundle is empty; it is set only so arguments is non-null.
         */
        fun newInstance(): SortValueListFragment {
            val fragment = SortValueListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
