/*
 * Shows a list of articles for the user's selected topics, fetched from the backend with ad slots
 * mixed in, and opens a tapped article in a custom browser tab. The host activity, if it
 * implements the commander interface, gets this fragment's data listener and is told of load
 * success, load failure and the empty-view action. A load starts when the activity is created, on
 * each swipe refresh, on the retry button and each time the page becomes visible. The
 * pullToRefresh flag tells the response delegate whether to stop the swipe spinner or notify the
 * commander. The loading, empty and network-error views are toggled by three setters that hide one
 * another and the list.
 */
package de.miletix.news.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.news.ChipApplication
import de.miletix.news.inflate
import de.miletix.news.SettingsTopicsAndPushActivity
import de.miletix.news.adapter.ArticlesAdapter
import de.miletix.news.ads.AdPlacement
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.backend.DataHandler
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.Article
import de.miletix.news.models.Content
import de.miletix.news.models.DataList
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.news.utils.NetworkStatusHelper
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

import java.util.ArrayList

class MyNewsListFragment : Fragment() {

    interface MyNewsDataListener {
        fun onMyNewsLoadingStarted(state: DataHandler.LoadingSate)
        fun onMyNewsLoadingFinished(state: DataHandler.LoadingSate)
    }

    interface MyNewsListCommanderListener {
        fun onMyNewsLoadingSuccess()
        fun onMyNewsLoadingError()
        fun onMyNewsEmptyViewAction()
        fun setMyNewsDataListener(myNewsDataListener: MyNewsDataListener)
    }

    companion object {
        private val TAG = MyNewsListFragment::class.java.simpleName
    }

    private var chipChromeTabHelper: ChipChromeTabHelper? = null
    /**
     * Stays null when the activity does not implement the interface, so every commander call
     * becomes a no-op.
     */
    private var commanderListener: MyNewsListCommanderListener? = null
    private var myNewsListAdapter: ArticlesAdapter? = null
    /**
     * True only from a swipe until the next response, success or error, clears it.
     */
    private var pullToRefresh = false
    private val TRACKING_LABEL = "meine-themen"
    /**
     * These getters run findViewById on every access, so they are null before the view exists or
     * after it is gone, and the ?. calls then do nothing.
     */
    private val my_news_list get() = view?.findViewById<RecyclerView>(R.id.my_news_list)
    private val my_news_swipe_refresh_layout get() = view?.findViewById<SwipeRefreshLayout>(R.id.my_news_swipe_refresh_layout)
    private val btn_refresh get() = view?.findViewById<View>(R.id.btn_refresh)
    private val btn_topics_discover get() = view?.findViewById<View>(R.id.btn_topics_discover)
    private val empty_view get() = view?.findViewById<View>(R.id.empty_view)
    private val network_error_view get() = view?.findViewById<View>(R.id.network_error_view)
    private val loading_view get() = view?.findViewById<View>(R.id.loading_view)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        chipChromeTabHelper = ChipChromeTabHelper()
        // When container is null, no view is returned and the view getters all yield null.
        return container?.inflate(R.layout.fragment_my_news)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!NetworkStatusHelper.isOnline(context)) {
            setNetworkErrorView(true)
        }

        if (activity is MyNewsListCommanderListener) {
            commanderListener = activity as MyNewsListCommanderListener
        }
        // Gives the host the listener it can use to report loading start and finish, which is the
        // only way updateLoadingState is reached.
        commanderListener?.setMyNewsDataListener(myNewsDataListener)

        my_news_list?.setHasFixedSize(true)
        my_news_list?.layoutManager = LinearLayoutManager(context)

        val articleList = ArrayList<Content>()
        // Starts empty; rows are filled in later by backendResponseSuccess through this same
        // adapter, which it reads back from the RecyclerView.
        val articlesAdapter = ArticlesAdapter(articleList, requireContext(), true)
        articlesAdapter.clickListener = object : ArticlesAdapter.OnArticleClickListener {
            override fun onArticleClicked(article: Article) {
                chipChromeTabHelper?.showChromeCustomTab(article.link, requireContext(), false)
                ChipApplication.getInstance()?.let { it.trackingHelper?.trackArticleOpen(article, false) }
            }
        }
        my_news_list?.adapter = articlesAdapter

        my_news_swipe_refresh_layout?.setOnRefreshListener {
            pullToRefresh = true
            loadMyNews()
        }

        btn_refresh?.setOnClickListener { loadMyNews() }

        btn_topics_discover?.setOnClickListener {
            commanderListener?.onMyNewsEmptyViewAction()
            val dataTopicsIntent = Intent(activity, SettingsTopicsAndPushActivity::class.java)
            dataTopicsIntent.putExtra(SettingsTopicsAndPushActivity.EXTRA_TITLE, getString(R.string.settings_meine_themen))
            dataTopicsIntent.putExtra(SettingsTopicsAndPushActivity.EXTRA_IS_MY_TOPICS, true)
            dataTopicsIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(dataTopicsIntent)
        }

        loadMyNews()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs on every switch to visible, so a new request and a page impression are made each
        // time the user returns to the page.
        if (isVisibleToUser) {
            loadMyNews()
            ChipApplication.getInstance()?.trackingHelper?.trackPageImpression(TRACKING_LABEL, "","","")
        }
    }

    private val myNewsDataListener = object : MyNewsDataListener {
        override fun onMyNewsLoadingStarted(state: DataHandler.LoadingSate) = updateLoadingState(state)
        override fun onMyNewsLoadingFinished(state: DataHandler.LoadingSate) = updateLoadingState(state)
    }

    private val myNewsListDelegate = object : BackendResponseDelegate<DataList> {
        override fun onResponseSuccess(articleDataList: DataList) {
            // Skips the UI update when the response arrives after the fragment was detached.
            if (isAdded) {
                backendResponseSuccess(articleDataList)
                // A swipe already shows its own spinner, so only that spinner is stopped;
                // otherwise the commander is notified instead.
                if (pullToRefresh) {
                    pullToRefresh = false
                    my_news_swipe_refresh_layout?.isRefreshing = false
                } else {
                    commanderListener?.onMyNewsLoadingSuccess()
                }
            }
        }

        override fun onResponseError(responseError: BackendResponseError) {
            if (pullToRefresh) {
                pullToRefresh = false
                my_news_swipe_refresh_layout?.isRefreshing = false
            } else {
                commanderListener?.onMyNewsLoadingError()
            }

            ChipLog.d(TAG, "onResponseError: $responseError")
        }
    }

    private fun backendResponseSuccess(articleDataList: DataList) {
        // Copies the received items so ads can be inserted without touching the backend list.
        var articleList = ArrayList<Content>()
        articleList.addAll(articleDataList.data)
        // An empty result leaves the adapter and views unchanged; the empty view appears only when
        // no topics are selected.
        if (articleDataList.data.size > 0) {
            injectAds(articleList)
            if (my_news_list?.adapter != null) {
                myNewsListAdapter = (my_news_list?.adapter as ArticlesAdapter)
            } else {
                myNewsListAdapter = ArticlesAdapter(articleList, requireContext(), true)
            }
            myNewsListAdapter?.addItems(articleList)
            myNewsListAdapter?.notifyDataSetChanged()
        }
    }

    // Inserts an ad slot at every adInjectionInterval-th position, including the first and the last one
    private fun injectAds(articleList: ArrayList<Content>) {
        val articleCount = articleList.size
        val adInjectionInterval = 10
        // Worked example: with 25 articles, i values 0, 10 and 20 insert at those indices of the
        // growing list, so ads land at positions 0, 10 and 20 and each insert shifts later items
        // by one.
        for (i in 0..articleCount) {
            if (i % adInjectionInterval == 0) {
                // add(i, ...) needs i to be at most the list size; the list only grows, so every i
                // up to articleCount stays in range.
                articleList.add(i, ContentBaseAd(i,"", AdPlacement.NEWS_LISTING))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unbind in onStop so the custom tabs service is bound only while the
        // fragment is started.
        chipChromeTabHelper?.bindCustomTabsService(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        chipChromeTabHelper?.unbindCustomTabsService(requireActivity())
    }

    fun setEmptyText(visible: Boolean) {
        if (isAdded) {
            if (visible) {
                // The list is hidden after this call, since setLoadingView(false) makes it visible
                // again.
                setLoadingView(false)
                empty_view?.visibility = View.VISIBLE
                my_news_list?.visibility = View.GONE
                my_news_swipe_refresh_layout?.isRefreshing = false
            } else {
                empty_view?.visibility = View.GONE
                my_news_list?.visibility = View.VISIBLE
            }
        }
    }

    fun setNetworkErrorView(visible: Boolean) {
        if (isAdded) {
            if (visible) {
                // Clears the empty and loading views first so only the error view remains, then
                // hides the list last for the same reason as in setEmptyText.
                setEmptyText(false)
                setLoadingView(false)
                network_error_view?.visibility = View.VISIBLE
                my_news_list?.visibility = View.GONE
                my_news_swipe_refresh_layout?.isRefreshing = false
            } else {
                network_error_view?.visibility = View.GONE
                my_news_list?.visibility = View.VISIBLE
            }
        }
    }

    private fun loadMyNews() {
        if (NetworkStatusHelper.isOnline(context)) {
            // Clears any earlier error before deciding between loading and the empty view.
            setNetworkErrorView(false)

            if ((RushOrmHandler.getSelectedTopics().isNotEmpty())) {
                // Always requests the first page (offset 0) with the shared page size from
                // ChipNewsListFragment.
                DataHandler.getArticleList(DataList::class.java, RushOrmHandler.getSelectedTopics(), myNewsListDelegate, 0, ChipNewsListFragment.NEWS_LIMIT)
                // The full-screen loading view is skipped for a swipe, whose spinner already shows
                // progress.
                if (!pullToRefresh) {
                    myNewsDataListener.onMyNewsLoadingStarted(DataHandler.LoadingSate.LOADING)
                }
            } else {
                setEmptyText(true)
            }
        } else {
            setNetworkErrorView(true)
        }
    }

    fun setLoadingView(visible: Boolean) {
        if (isAdded) {
            if (visible) {
                // Showing the loading view hides the empty view, but the network-error view is
                // left as it is.
                setEmptyText(false)
                loading_view?.visibility = View.VISIBLE
                my_news_list?.visibility = View.GONE
            } else {
                loading_view?.visibility = View.GONE
                my_news_list?.visibility = View.VISIBLE
            }
        }
    }

    private fun updateLoadingState(state: DataHandler.LoadingSate) {
        // Any state other than LOADING hides the loading view.
        if (state == DataHandler.LoadingSate.LOADING) {
            setLoadingView(true)
        } else {
            setLoadingView(false)
        }
    }
}
