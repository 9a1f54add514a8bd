/*
 * Shows the articles of one topic in a RecyclerView, opens a tapped article in a Chrome custom
 * tab, and lets the user subscribe to or unsubscribe from that topic through the options menu.
 * newInstance stores the topic name and an ads flag as arguments. onActivityCreated looks up the
 * topic, builds the adapter and starts the first load through DataHandler, whose answer comes back
 * to articleListDelegate. The delegate fills the adapter, with ads mixed in when enabled, and ends
 * whichever indicator the load started: the swipe spinner for pull-to-refresh, otherwise the
 * loading view, either directly or through a host activity implementing
 * ArticleListCommanderListener. The pullToRefresh flag is the state shared between starting a load
 * and handling its answer.
 */
package de.miletix.news.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.news.ChipApplication
import de.miletix.news.inflate
import de.miletix.news.adapter.ArticlesAdapter
import de.miletix.news.ads.AdPlacement
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.backend.DataHandler
import de.miletix.news.backend.DataHandler.LoadingSate
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.Article
import de.miletix.news.models.Content
import de.miletix.news.models.DataList
import de.miletix.news.models.TopicData
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

class ArticlesFragment : Fragment() {
    /**
     * Set only when the host activity implements ArticleListCommanderListener. While it is null,
     * the fragment drives its own loading view through articleListDataListener.
     */
    private var commanderListenr: ArticleListCommanderListener? = null
    private var topicAdapter: ArticlesAdapter? = null
    private var topic: TopicData? = null
    /**
     * True from a swipe until that load's response or error arrives. It decides whether
     * loadArticleList shows the loading view and which indicator the answer ends.
     */
    private var pullToRefresh = false
    private var TRACKING_LABEL: String = "home"
    private  var chipChromeTabHelper: ChipChromeTabHelper? = null
    private var sharedPreferences: SharedPreferences? = null
    /**
     * A single preference key shared by all topics: once any topic has been subscribed, the
     * subscribe hint toast no longer appears for any topic.
     */
    private val TOPIC_SUBSCRIPTION = "TOPIC_SUBSCRIPTION"
    private var firstTopicSubscribe = false
    /**
     * Read from the arguments in onActivityCreated and consulted each time a non-empty response is
     * handled.
     */
    private var adsEnabled = false

    /**
     * Handed to the host activity in onActivityCreated so the activity can switch this fragment's
     * loading view; the fragment also calls it itself when no commander is set. LOADING shows the
     * loading view, and every other state shows the list.
     */
    private val articleListDataListener: ArticleListDataListener = object : ArticleListDataListener {
            override fun onArticlesLoadingStarted(state: LoadingSate) {
                updateLoadingState(state)
            }

            override fun onArticlesLoadingFinished(state: LoadingSate) {
                updateLoadingState(state)
            }
        }

    private fun updateLoadingState(state: LoadingSate) {
        if (state == LoadingSate.LOADING) setLoadingView(true)
        else setLoadingView(false)
    }

    private val articleListDelegate: BackendResponseDelegate<DataList> =
            object :BackendResponseDelegate<DataList> {
                override fun onResponseSuccess(articleDataList: DataList) {
                    // Answers arriving after the fragment is removed are dropped, since handling
                    // them needs the fragment's view and context.
                    if (isAdded) {
                        backendResponseSuccess(articleDataList)
                        // A pull-to-refresh load stops only the swipe spinner. The commander is
                        // told only about loads that showed the loading view; without one, the
                        // loading view is hidden here.
                        if (pullToRefresh) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.article_swipe_refresh_layout)?.isRefreshing = false
                            pullToRefresh = false
                        } else {
                            commanderListenr?.onArticlesLoadingSuccess()
                                    ?: articleListDataListener.onArticlesLoadingFinished(LoadingSate.NOT_LOADING)
                        }
                    }
                }

                override fun onResponseError(responseError: BackendResponseError) {
                    // Ends the matching indicator the same way as on success, then puts the error
                    // text in the empty view. Items already in the adapter from an earlier load
                    // stay in place.
                    if (isAdded && !isDetached) {
                        if (pullToRefresh) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.article_swipe_refresh_layout)?.isRefreshing = false
                            pullToRefresh = false
                        } else {
                            commanderListenr?.onArticlesLoadingError()
                                    ?: articleListDataListener.onArticlesLoadingFinished(LoadingSate.ERROR)
                        }
                        setEmptyText(getString(R.string.label_error_loading_data))
                        ChipLog.d(TAG, "onResponseError: $responseError")
                    }
                }
            }

    /**
     * Fills a new list so ads can be inserted without altering the DataList. An empty result only
     * shows the no-results text and leaves the adapter's current items as they are.
     */
    private fun backendResponseSuccess(articleDataList: DataList) {
        val data = ArrayList<Content>()
        data.addAll(articleDataList.data)
        if (articleDataList.data.size == 0) {
            setEmptyText(getString(R.string.label_no_results))
        } else {
            // Hides the no-results or error text of an earlier load.
            setEmptyText(null)
            // Ads are inserted before the items reach the adapter, so adapter positions count the
            // ads too.
            if (adsEnabled) injectAds(data)
            // The adapter set in onActivityCreated carries the click listener, so it is reused
            // when present and its items are replaced by the new ones.
            val adapter = if (requireView().findViewById<RecyclerView>(R.id.article_list_view)
                            ?.adapter == null) ArticlesAdapter(data, requireContext(), false)
            else requireView().findViewById<RecyclerView>(R.id.article_list_view)?.adapter as ArticlesAdapter

            topicAdapter = adapter
            topicAdapter?.addItems(data)
            topicAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Inserts a ContentBaseAd at each multiple of 10 in the growing list, numbered 0, 1, 2 and
     * tagged with the topic name or an empty string. Each insert shifts later items, so nine
     * articles sit between consecutive ads. With 25 articles, i hits 0, 10 and 20, giving ads at
     * positions 0, 10 and 20 in a list of 28. With exactly 20 articles, the inclusive bound lets i
     * reach 20, so a third ad lands at position 20, ahead of the last two articles.
     */
    private fun injectAds(data: ArrayList<Content>) {
        val dataSize = data.size
        val adInjectRate = 10 // inject an ad at every 10th position
        // loop through the loaded items
        var i = 0
        // The bound is the original size, and the list only grows, so every insert index stays
        // within the list.
        while (i <= dataSize) {
            if (i % adInjectRate == 0) {
                val topicName = if (topic?.name != null) "" + topic?.name else ""
                val adData = ContentBaseAd(i/adInjectRate, topicName, AdPlacement.NEWS_LISTING)
                data.add(i, adData)
            }
            if (i == dataSize) break
            i++
        }
    }

    /**
     * Lets the host report load start and finish back to this fragment as a LoadingSate.
     */
    interface ArticleListDataListener {
        fun onArticlesLoadingStarted(state: LoadingSate)
        fun onArticlesLoadingFinished(state: LoadingSate)
    }

    /**
     * Implemented by a host activity that wants to learn how non-swipe loads end. It receives this
     * fragment's ArticleListDataListener through setArtcleListDataListener.
     */
    interface ArticleListCommanderListener {
        fun onArticlesLoadingSuccess()
        fun onArticlesLoadingError()
        fun setArtcleListDataListener(articleListDataListener: ArticleListDataListener)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        chipChromeTabHelper =  ChipChromeTabHelper()
        setHasOptionsMenu(true)
        // With a null container nothing is inflated and null is returned.
        return container?.inflate(R.layout.fragment_article)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.article_list_view)
                .setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.article_list_view)
                .layoutManager = LinearLayoutManager(context)

        val supportActionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.apply {
            setLogo(ColorDrawable(ContextCompat.getColor(requireContext(),
                    de.miletix.utils.R.color.transparent)))
        }
       // The if governs only the assignment. The registration below always runs, but the safe call
       // skips it when no commander was set.
       if (activity is ArticleListCommanderListener)
        commanderListenr = activity as ArticleListCommanderListener
        commanderListenr?.setArtcleListDataListener(articleListDataListener)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val data = ArrayList<Content>()
        val adapter = ArticlesAdapter(data, requireContext(), false)
        // A tap opens the article link in a custom tab and records an article-open tracking event.
        adapter.clickListener = object : ArticlesAdapter.OnArticleClickListener {
            override fun onArticleClicked(article: Article) {
                chipChromeTabHelper?.showChromeCustomTab(
                    article.link,
                    requireActivity(),
                    false
                )
                ChipApplication.getInstance()?.trackingHelper?.trackArticleOpen(article,false)
            }
        }
        // Attached empty here; backendResponseSuccess later finds this adapter through the
        // RecyclerView and fills it.
        requireView().findViewById<RecyclerView>(R.id.article_list_view).adapter = adapter

        // Fragments made through newInstance always have arguments. Without them no topic is
        // looked up, and nothing loads until the user swipes.
        if (arguments != null) {
            val arguments = requireArguments()
            val topicName = arguments.getString(ARG_TOPIC_Name)
            topic = RushOrmHandler.getTopicByName(topicName)
            requireActivity().title = topic?.title
            ChipApplication.getInstance()?.trackingHelper?.trackPageImpression(TRACKING_LABEL,
                    topicName,
                    TRACKING_LABEL,
                    topicName = topicName,
                    topicId = topic?.trackingId.toString()
            )
            // The subscribe hint is shown until subscribing to any topic has set the shared
            // preference flag.
            sharedPreferences?.let {
                firstTopicSubscribe = it.getBoolean(TOPIC_SUBSCRIPTION,false)
            }
            if (!firstTopicSubscribe) {
                val toastMessage = (resources.getString(R.string.topic_subscribe_info_start)
                        +  topic?.title?.toUpperCase()
                        + resources.getString(R.string.topic_subscribe_info_end))
                showToastOverlay(toastMessage, false)
            }
            loadArticleList()
            adsEnabled = requireArguments().getBoolean(ARG_ADS_ENABLED)
        }

        // A swipe marks the load as pull-to-refresh, so loadArticleList keeps the loading view
        // hidden and only the spinner shows.
        requireView().findViewById<SwipeRefreshLayout>(R.id.article_swipe_refresh_layout)
                .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        pullToRefresh = true
                        loadArticleList()
                    }
                })
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unbind in onStop, so the custom tabs service stays bound only while the
        // fragment is started.
        chipChromeTabHelper?.bindCustomTabsService(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        chipChromeTabHelper?.unbindCustomTabsService(requireActivity())
    }

    /**
     * Always requests from offset 0, with ChipNewsListFragment.NEWS_LIMIT items, for the current
     * topic name, which is null when no topic was found.
     */
    private fun loadArticleList() {
        DataHandler.getArticleList(DataList::class.java,
                topic?.name,
                articleListDelegate,0,ChipNewsListFragment.NEWS_LIMIT)
            if (!pullToRefresh) {
            articleListDataListener.onArticlesLoadingStarted(LoadingSate.LOADING)
        }
    }

    /**
     * Null hides the empty view with INVISIBLE, so it keeps its layout space. Any other text is
     * put into the view and shown.
     */
    fun setEmptyText(emptyText: CharSequence?) {
        if (emptyText == null) {
            requireView().findViewById<TextView>(R.id.article_empty_view)?.visibility =
                    View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.article_empty_view)?.let {
                it.text = emptyText
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A true subscribe hides the add_topic_arrow image, which is how it is called after
     * subscribing. False shows the image, which is how the hint is called.
     */
    fun showToastOverlay(message: String, subscribe: Boolean){
        val overlayToast = Toast(context)
        val overlayView = LayoutInflater.from(context).inflate( R.layout.v_toast_overlay,null)

        overlayView.findViewById<TextView>(R.id.subscribe_text).text = message

        if (subscribe) overlayView.findViewById<ImageView>(R.id.add_topic_arrow).visibility = View.GONE
        else overlayView.findViewById<ImageView>(R.id.add_topic_arrow).visibility = View.VISIBLE

        // The toast is configured to overlay the current Activity
        overlayToast.view = overlayView
        // An y offset of one default action bar height places the toast just below the toolbar,
        // stretched across the full width.
        val customToolbarHeight = requireContext().resources.getDimensionPixelSize(de.miletix.utils.R.dimen.abc_action_bar_default_height_material)
        overlayToast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, customToolbarHeight)
        overlayToast.duration = Toast.LENGTH_SHORT
        overlayToast.show()
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.menu_add_topic, menu)
    }

    /**
     * Every path ends with invalidateOptionsMenu, so onPrepareOptionsMenu runs again and shows the
     * item that matches topic.selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            R.id.action_add_topic -> {
                // Subscribing marks the topic selected, enables push and persists the topic. It
                // also sets the shared flag that stops the hint toast.
                topic?.selected = true
                topic?.pushEnabled = true
                topic?.save()
                sharedPreferences?.let {
                    firstTopicSubscribe = it.getBoolean(TOPIC_SUBSCRIPTION,false)
                    it.edit().putBoolean(TOPIC_SUBSCRIPTION, true).apply()
                }

                val toastMessage = topic?.title?.toUpperCase() + resources.getString(R.string.topic_subscribed_successfully)
                showToastOverlay(toastMessage, true)
            }
            R.id.action_topic_added -> {
                // The dialog changes the topic only through its positive button, which invalidates
                // the menu again once the topic is saved.
                topicUnsubscribeAlertDialog().show()
            }
        }
        requireActivity().invalidateOptionsMenu()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Exactly one of the two topic items is visible and enabled: the added item when the topic is
     * selected, otherwise the add item. A null topic counts as not selected.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (topic?.selected == true) {
            menu?.findItem(R.id.action_add_topic)?.setEnabled(false)?.setVisible(false)
            menu?.findItem(R.id.action_topic_added)?.setEnabled(true)?.setVisible(true)
        } else {
            menu?.findItem(R.id.action_add_topic)?.setEnabled(true)?.setVisible(true)
            menu?.findItem(R.id.action_topic_added)?.setEnabled(false)?.setVisible(false)
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Builds the dialog without showing it. Its remove button clears selected and saves the topic,
     * leaving pushEnabled as it was; the abort button only dismisses.
     */
    private fun topicUnsubscribeAlertDialog(): AlertDialog {

        val dialogBuilder: AlertDialog.Builder =
                AlertDialog.Builder(context)

        dialogBuilder.setTitle(resources
                .getString(R.string.topic_unsubscribe_dialog_title))
        dialogBuilder.setPositiveButton(resources
                .getString(R.string.topic_unsubscribe_dialog_remove_button), object
            : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, id: Int) {
                topic?.selected = false
                topic?.save()
                dialog.dismiss()
                requireActivity().invalidateOptionsMenu()
            }
        })

        dialogBuilder.setMessage(getString(R.string.topic_unsubscribe_message_part1)
                + topic?.title
                + getString(R.string.topic_unsubscribe_message_part2))

        dialogBuilder.setNegativeButton(resources
                .getString(R.string.topic_unsubscribe_dialog_abort_button), object
            : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        })

        return dialogBuilder.create()
    }

    /**
     * Swaps the loading view and the list, leaving the empty-text view untouched. Does nothing
     * once the fragment is no longer added.
     */
    fun setLoadingView(visible: Boolean) {
        if (isAdded) {
            if (visible) {
                requireView().findViewById<View>(R.id.loading_view).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.article_list_view)?.visibility =
                        View.GONE
            } else {
                requireView().findViewById<View>(R.id.loading_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.article_list_view)?.visibility =
                        View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Creates a throwaway instance only to read the simple class name used as the log tag.
         */
        private val TAG = ArticlesFragment().javaClass.simpleName
        private var ARG_TOPIC_Name = "ARG_TOPIC_NAME"
        private var ARG_ADS_ENABLED = "ARG_ADS_ENABLED"

        /**
         * topicName may be null. It is stored as given and resolved to a topic in
         * onActivityCreated.
         */
        fun newInstance(topicName: String?, adsEnabled: Boolean): ArticlesFragment {
            val fragment = ArticlesFragment()
            val args = Bundle()
            args.putString(ARG_TOPIC_Name, topicName)
            args.putBoolean(ARG_ADS_ENABLED,adsEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
