/*
 * Shows the articles returned by RushOrmHandler.getFavoriteList in a RecyclerView, or an empty
 * view with a button when that list is empty. onActivityCreated sets up the list, takes the host
 * as FavoriteListCommanderListener if it implements it, and runs the first load. loadFavoriteList
 * runs again on every favorite-icon toggle and whenever the page becomes visible, so the list is
 * rebuilt from the store each time. Article taps open in a Chrome custom tab through
 * ChipChromeTabHelper, whose service is bound in onStart and unbound in onStop.
 */
package de.miletix.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.miletix.news.ChipApplication
import de.miletix.news.inflate
import de.miletix.news.adapter.FavoriteListAdapter
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.Article
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.ultimate.R

class FavoriteListFragment : Fragment() {
    private var chipChromeTabHelper: ChipChromeTabHelper? = null
    private val TRACKING_LABEL = "leseliste"
    private var commanderListener: FavoriteListCommanderListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The helper is created before onStart runs, so the bind in onStart finds it.
        chipChromeTabHelper = ChipChromeTabHelper()
        return container?.inflate(R.layout.fragment_favorites)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the host does not implement the interface, commanderListener stays null and taps on
        // the discover button do nothing.
        if (activity is FavoriteListCommanderListener) {
            commanderListener = activity as FavoriteListCommanderListener
        }
        requireView().findViewById<RecyclerView>(R.id.favorite_list_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.favorite_list_view).layoutManager = LinearLayoutManager(activity)
        loadFavoriteList()
        requireView().findViewById<Button>(R.id.btn_news_discover).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                commanderListener?.onFavoriteEmptyViewAction()
            }
        })
    }

    private fun loadFavoriteList() {
        // Each call builds a new adapter over a fresh mutable copy instead of updating the old
        // adapter, so an article that is no longer a favorite is gone after the reload.
        var savedArticles: List<Article> = RushOrmHandler.getFavoriteList()
        if (savedArticles.size == 0)
            setEmptyText(true)
        else {
            setEmptyText(false)

            val context = context
            var favoriteListAdapter: FavoriteListAdapter? = null
            if (context != null) {
                // Without a context the adapter stays null, and assigning null below leaves the
                // RecyclerView with no adapter.
                favoriteListAdapter = FavoriteListAdapter(savedArticles.toMutableList(), context)
            }
            favoriteListAdapter?.clickListener = (object :
                FavoriteListAdapter.OnFavoriteArticleClickListener {
                // Any toggle triggers a reload from the store, whatever the new favorite value is.
                override fun onFavoriteIconClicked(favorite: Boolean) {
                    loadFavoriteList()
                }

                override fun onArticleClicked(article: Article) {
                    this@FavoriteListFragment.context?.let { chipChromeTabHelper?.showChromeCustomTab(article.link, it, false) }
                    ChipApplication.instance?.trackingHelper?.trackArticleOpen(article, false)
                }
            })

            requireView().findViewById<RecyclerView>(R.id.favorite_list_view)?.adapter = favoriteListAdapter
            requireView().findViewById<RecyclerView>(R.id.favorite_list_view)?.adapter?.notifyDataSetChanged()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Visibility can change while the fragment has no context, or (re-attached by the pager)
            // no view yet: onActivityCreated loads the list then. Tracking needs only the context.
            if (context != null) {
                if (view != null) loadFavoriteList()
                ChipApplication.instance?.trackingHelper?.trackPageImpression(TRACKING_LABEL, "", "", "")
            }

        }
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
     * Method to show empty view
     */
    fun setEmptyText(visible: Boolean) {
        // When the fragment is not added it may have no view, and requireView would throw.
        if (!isAdded) {
            return
        }
        if (visible) {
            requireView().findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.favorite_list_view)?.visibility = View.INVISIBLE
        } else {
            requireView().findViewById<View>(R.id.empty_view).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.favorite_list_view)?.visibility = View.VISIBLE
        }
    }

    /**
     * The host implements this to react to the empty view's button.
     */
    interface FavoriteListCommanderListener {
        fun onFavoriteEmptyViewAction()
    }
}
