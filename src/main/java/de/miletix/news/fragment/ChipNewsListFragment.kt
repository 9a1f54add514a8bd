/*
 * Shows the home news list as topic sections and fills it one topic at a time. The topics are
 * queued from local storage, and each answer adds a header and article list before the next topic
 * is requested. When the queue is empty the list goes to the adapter and recommendations are
 * inserted once. A section's more button appends its next page to that section. A swipe or the
 * refresh button resets the state and reloads, and loadCount makes sure answers to requests sent
 * before the reset are dropped.
 */
package de.miletix.news.fragment

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.crashlytics.android.Crashlytics
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import com.outbrain.OBSDK.Outbrain

import de.miletix.networking.BackendResponseDelegate
import de.miletix.networking.BackendResponseError
import de.miletix.news.ChipApplication
import de.miletix.news.inflate
import de.miletix.news.adapter.ListItem
import de.miletix.news.adapter.NewsSectionAdapter
import de.miletix.news.adapter.RecommendationAdapter
import de.miletix.news.ads.AdPlacement
import de.miletix.news.ads.ContentBaseAd
import de.miletix.news.backend.DataHandler
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.Article
import de.miletix.news.models.DataList
import de.miletix.news.models.DataTopicList
import de.miletix.news.models.TopicData
import de.miletix.news.models.TopicEntity
import de.miletix.news.refactoring.utils.Clog
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.news.utils.NetworkStatusHelper
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

import org.koin.androidx.viewmodel.ext.android.viewModel

open class ChipNewsListFragment : Fragment() {

    /**
     * The context this fragment attaches to must implement this, because onAttach casts it; header
     * clicks from the adapter go straight to it.
     */
    interface OnSectionHeaderListener {
        fun onHeaderClick(topic: TopicEntity)
    }

    /**
     * Used only when the activity implements it: it is told of success or error for each article
     * answer outside pull-to-refresh, and it receives chipNewsDataListener in onActivityCreated.
     */
    interface OnChipNewsLoadingListener {
        fun onChipNewsLoadingSuccess()
        fun onChipNewsLoadingError()

        fun setChipNewsDataListener(newChipNewsDataListener: ChipNewsDataListener)
    }

    /**
     * Route back into this fragment for the holder of OnChipNewsLoadingListener: loading states
     * feed updateLoadingState, and the ads flag overwrites mAdsEnabled.
     */
    interface ChipNewsDataListener {
        fun onChipNewsLoadingStarted(state: DataHandler.LoadingSate)
        fun onChipNewsLoadingFinished(state: DataHandler.LoadingSate)


        fun onChipNewsAdsRequested(adsEnabled: Boolean)
    }


    private var chipChromeTabHelper: ChipChromeTabHelper? = null

    private lateinit var onSectionHeaderClickListener: OnSectionHeaderListener

    private var mChipNewsLoadingListener: OnChipNewsLoadingListener? = null

    /**
     * Offset for the first page of every topic; resetScreenValues sets it to 0 and nothing else
     * here changes it.
     */
    private var currentOffset = 0


    /**
     * True when the topic queue is empty as an answer is handled, meaning that answer belongs to
     * the last topic.
     */
    private var topicLoadingFinished = false
    /**
     * Set once the last topic's answer is handled; loadRecommendations inserts nothing before
     * that.
     */
    private var articlesLoaded = false
    /**
     * Marks the pending request as a more request, so backendResponseSuccess extends the pressed
     * section instead of adding a new one.
     */
    private var moreArticlesPressed = false
    /**
     * Set by the swipe gesture; while set, no loading state is reported, and the first article
     * answer clears it and stops the spinner, so later topic answers reach the host listener
     * again.
     */
    private var pullToRefresh = false

    /**
     * Last state applied by updateLoadingState; a repeat of it is ignored.
     */
    private var lastState: DataHandler.LoadingSate = DataHandler.LoadingSate.NOT_LOADING

    // Counts the resets, so an answer to a request sent before the last reset is dropped.
    private var loadCount = 0


    /**
     * Holds a copy of the section list, which is resubmitted when the fragment is recreated with
     * saved state.
     */
    private val viewModel: ChipNewsViewModel by viewModel()

    /**
     * These getters call findViewById on every access and give null while there is no view, so
     * calls through them then do nothing.
     */
    private val home_chip_news_list get() = view?.findViewById<RecyclerView>(R.id.home_chip_news_list)
    private val home_swipe_refresh_layout get() = view?.findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout)
    private val btn_refresh get() = view?.findViewById<View>(R.id.btn_refresh)
    private val network_error_view get() = view?.findViewById<View>(R.id.network_error_view)
    private val loading_view get() = view?.findViewById<View>(R.id.loading_view)

    companion object {
        private const val NEWS_IN_ONE_SECTION_LIMIT = 8


        // Page size for every article request.
        private const val NEWS_TO_ADD = 8


        private const val EXTRA_ADS_ENABLED = "ADS_ENABLED"

        private const val TRACKING_LABEL = "home"
        private const val TOPIC_SUBSCRIPTION = "TOPIC_SUBSCRIPTION"

        const val NEWS_LIMIT = 100
        private const val OUTBRAIN_RECOMMENDATION_FROM_TEXT = "EMPFEHLUNG FüR SIE"
        // Index in sectionList for the recommendation header when ads are on; without ads one less
        // is used, since the ad item then does not occupy index 0.
        private const val OUTBRAIN_RECOMMENDATION_INDEX = 7
        private const val OUTBRAIN_RECOMMENDATION_WIDGET_ID = "SDK_20"
        private const val OUTBRAIN_RECOMMENDATION_URL = "http://www.news-portal.example/"

        // Id of the section whose more button was pressed; it and the two lists below live in the
        // companion object, so every instance of this fragment shares them.
        private var pressedSectionId: Long = 0

        // Queue of topics still to load; loadArticleList takes topics from its front.
        private var mTopicRequestList = mutableListOf<TopicData>()
        // Items in display order: an optional ad item, then a header and an article list per
        // topic, plus recommendations; changes reach the screen only through
        // updateSectionsAdapter.
        private var sectionList = mutableListOf<ListItem>()

        private val TAG = ChipNewsListFragment::class.java.simpleName

        // The flag stored here is read back into mAdsEnabled in onActivityCreated.
        fun newInstance(adsEnabled: Boolean): ChipNewsListFragment {
            val args = Bundle()
            args.putBoolean(EXTRA_ADS_ENABLED, adsEnabled)

            val fragment = ChipNewsListFragment()
            fragment.arguments = args

            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ChipLog.i(TAG, "onCreateView")

        chipChromeTabHelper = ChipChromeTabHelper()

        // With a null container nothing is inflated and null is returned.
        return container?.inflate(R.layout.fragment_chip_news)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ChipLog.i(TAG, "onActivityCreated")

        // listeners
        activity.let {
            if (it is OnChipNewsLoadingListener) {
                mChipNewsLoadingListener = it
            }
        }

        // Only a host activity that implements OnChipNewsLoadingListener receives the data
        // listener.
        mChipNewsLoadingListener?.setChipNewsDataListener(chipNewsDataListener)

        // ads config
        arguments?.let {
            mAdsEnabled = it.getBoolean(EXTRA_ADS_ENABLED)
        }

        // initList must run before the restore below, because the restore looks up the adapter
        // that initList sets.
        initList()
        initListeners()

        // On recreation the saved sections are shown again from the view model and no request is
        // sent.
        if(savedInstanceState != null) {
            home_chip_news_list?.adapter.let {

                val adapter = it as? NewsSectionAdapter

                adapter?.submitList(viewModel.sectionList.toMutableList())
            }

        } else {
            // fetch data
            resetScreenValues()

            // With ads on, the locally stored topics are used directly; with ads off, the remote
            // topics are fetched and stored first.
            if (mAdsEnabled) {
                loadTopicRequestList()
            } else {
                getRemoteTopics()
            }
        }
    }


    /**
     * Fetches recommendations and inserts a header item plus a list item after the loaded
     * sections; the answer is ignored until every topic has been handled.
     */
    private fun loadRecommendations() {

        val req = OBRequest(OUTBRAIN_RECOMMENDATION_URL, OUTBRAIN_RECOMMENDATION_WIDGET_ID)
        Outbrain.fetchRecommendations(req, object : RecommendationsListener {
            override fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse) {

                if (!articlesLoaded) {
                    return
                }

                // Inserts only once per list, so a second answer after the same load adds nothing.
                if (sectionList.any { listItem ->
                            listItem is NewsSectionAdapter.RecommendationHeaderListItem
                        }) {
                    return
                }

                // Example with ads and three sections: ad, H1, L1, H2, L2, H3, L3 has size 7, so
                // the header goes to index 7 after the third section; without ads the same
                // sections have size 6 and index 6 is used.
                val itemIndex = if (mAdsEnabled) OUTBRAIN_RECOMMENDATION_INDEX else OUTBRAIN_RECOMMENDATION_INDEX - 1

                // An index equal to the size appends; with fewer sections the index is larger and
                // the recommendations are dropped.
                if (itemIndex > sectionList.size) return

                // The header and list use fixed ids -3 and -2; each recommendation's id is the
                // hash of its content.
                sectionList.add(itemIndex, NewsSectionAdapter.RecommendationHeaderListItem(-3, OUTBRAIN_RECOMMENDATION_FROM_TEXT.toUpperCase()))
                sectionList.add(itemIndex + 1, NewsSectionAdapter.RecommendationListListItem(-2,
                        recommendations.all.toMutableList().map { reco ->
                            RecommendationAdapter.RecommendationListItem(reco.content.hashCode().toLong(), reco)
                        },
                        req
                ))

                updateSectionsAdapter()
            }

            // On failure the exception is only logged, and the list stays without recommendations.
            override fun onOutbrainRecommendationsFailure(ex: Exception) {
                Crashlytics.logException(ex)
            }
        })
    }

    /**
     * Both triggers reset and reload from local topics; only the swipe sets pullToRefresh, which
     * hides the loading view for that load.
     */
    private fun initListeners() {
        home_swipe_refresh_layout?.setOnRefreshListener {
            pullToRefresh = true
            resetScreenValues()
            loadTopicRequestList()
        }

        btn_refresh?.setOnClickListener {
            resetScreenValues()
            loadTopicRequestList()
        }
    }


    private fun resetScreenValues() {
        // Raising the count makes every delegate from currentLoad issued before this point drop
        // its answer.
        loadCount++
        articlesLoaded = false
        // The list restarts with only the ad item when ads are on, with id -1, or empty otherwise.
        sectionList = if (mAdsEnabled) {
            mutableListOf<ListItem>(NewsSectionAdapter.AdsListItem(-1, ContentBaseAd(0, "homepage", AdPlacement.HOME_HOMEPAGE)))
        } else {
            mutableListOf()
        }
        moreArticlesPressed = false
        currentOffset = 0
        pressedSectionId = 0
        // Submitting right away clears the list on screen before any new answer arrives.
        updateSectionsAdapter()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.i(TAG, "setUserVisibleHint")
        super.setUserVisibleHint(isVisibleToUser)
        // A page impression is tracked each time the fragment becomes visible.
        if (isVisibleToUser) {
            ChipApplication.instance?.trackingHelper?.trackPageImpression(TRACKING_LABEL, "", TRACKING_LABEL, topicName = "", topicId = "")
        }
    }

    /**
     * Starts false, is set from the arguments and may be overwritten through
     * onChipNewsAdsRequested; it decides the ad item and the recommendation index.
     */
    private var mAdsEnabled: Boolean = false

    /**
     * Header for the topic whose request is pending; addNextSection adds it together with that
     * topic's articles.
     */
    private var headerItem: NewsSectionAdapter.HeaderListItem? = null

    private fun updateSectionsAdapter() {
        val adapter = home_chip_news_list?.adapter as? NewsSectionAdapter
        // A copy is submitted, so later changes to sectionList do not alter the list the adapter
        // holds; the list is also stored in the view model for restore.
        adapter?.submitList(sectionList.toMutableList())

        viewModel.sectionList = sectionList
    }

    private fun getRemoteTopics() {
        Clog(this.javaClass.simpleName, "getRemoteTopics")
        ChipLog.d(TAG, "getRemoteTopics")
        val remoteTopicsDelegate = object : BackendResponseDelegate<DataTopicList> {
            override fun onResponseSuccess(topicDataList: DataTopicList) {
                ChipLog.d(TAG, "getRemoteTopics -> onResponseSuccess")
                // An empty answer keeps the topics already stored.
                if (topicDataList.data.isNotEmpty()) {
                    RushOrmHandler.deleteAllRemoteTopics()
                    for (topic in topicDataList.data) {
                        topic.save()
                    }

                    ChipApplication.instance?.syncRemoteTopics()
                }

                // Runs after every successful answer, empty or not.
                loadTopicRequestList()
            }

            override fun onResponseError(responseError: BackendResponseError) {
                ChipLog.d(TAG, "getRemoteTopics -> onResponseError")
                setNetworkErrorView(true)
            }
        }

        // The loading state is reported before the request is sent.
        chipNewsDataListener.onChipNewsLoadingStarted(DataHandler.LoadingSate.LOADING)
        DataHandler.getTopics(DataTopicList::class.java, remoteTopicsDelegate)
    }

    private val articleListDelegate = object : BackendResponseDelegate<DataList> {
        override fun onResponseSuccess(articleDataList: DataList) {
            ChipLog.i(TAG, "onResponseSuccess")
            Clog(this.javaClass.simpleName, "onResponseSuccess with ${articleDataList.data.size}")
            // An answer that arrives while the fragment is not added is dropped.
            if (!isAdded) return

            // A pull-to-refresh answer only stops the spinner; any other answer is reported to the
            // host listener.
            if (pullToRefresh) {
                pullToRefresh = false
                view?.findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout)?.isRefreshing = false
            } else {
                mChipNewsLoadingListener?.onChipNewsLoadingSuccess()
            }

            backendResponseSuccess(articleDataList)
        }

        override fun onResponseError(responseError: BackendResponseError) {
            if (pullToRefresh) {
                pullToRefresh = false
                view?.findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh_layout)?.isRefreshing = false
            } else {
                mChipNewsLoadingListener?.onChipNewsLoadingError()
            }
        }
    }


    /**
     * Hands the answer on to articleListDelegate only while no reset came after the request.
     */
    private fun currentLoad(): BackendResponseDelegate<DataList> {
        // Example: a request sent at loadCount 2 keeps load 2; a swipe then raises loadCount to 3,
        // so the late answer is dropped.
        val load = loadCount
        return object : BackendResponseDelegate<DataList> {
            override fun onResponseSuccess(result: DataList) {
                if (load == loadCount) articleListDelegate.onResponseSuccess(result)
            }

            override fun onResponseError(responseError: BackendResponseError) {
                if (load == loadCount) articleListDelegate.onResponseError(responseError)
            }
        }
    }

    /**
     * Loads the local topics and starts loading their articles, or shows the network error view when offline
     */
    fun loadTopicRequestList() {
        Clog(this.javaClass.simpleName, "loadTopicRequestList")


        // Without a context nothing happens.
        context?.let {
            if (NetworkStatusHelper.isOnline(it)) {
                setNetworkErrorView(false)

                // The queue is refilled from local storage on every call, and the first request
                // starts right after.
                mTopicRequestList = RushOrmHandler.getLocalTopics().toMutableList()
                topicsCount = mTopicRequestList.size

                loadArticleList(mTopicRequestList)

                // The loading state is reported after the first request is sent, except for
                // pull-to-refresh, where the spinner shows progress.
                if (!pullToRefresh) chipNewsDataListener.onChipNewsLoadingStarted(DataHandler.LoadingSate.LOADING)

            } else {
                setNetworkErrorView(true)
            }
        }
    }

    /**
     * Loads an article list
     *
     * @param topics
     */
    private fun loadArticleList(topics: MutableList<TopicData>) {
        Clog(this.javaClass.simpleName, "loadArticleList with topics size ${topics.size}")
        // An empty queue sends no request, so an answer never comes and the list stays as it is.
        if (topics.isNotEmpty()) {
            Clog(this.javaClass.simpleName, "loadArticleList with topic[0] ${topics[0].name}")
            val topic = topics[0]
            // The header id is the hash of the title, and the section's article list uses that id
            // plus 1.
            headerItem = NewsSectionAdapter.HeaderListItem(topics[0].title.hashCode().toLong(), topics[0])
            topics.remove(topic)

            // The answer goes through currentLoad, so it is dropped if a reset happens before it
            // arrives.
            DataHandler.getArticleList(DataList::class.java, topic.name, currentLoad(), currentOffset, NEWS_TO_ADD)
        }
    }

    /**
     * Processes backend delegate response
     * <p/>
     * Depending on data or error, perform actions
     *
     * @param articleDataList
     */
    private fun backendResponseSuccess(articleDataList: DataList) {

        // Example with topics A, B and C: after A is taken two remain, so A's answer adds its
        // section and requests B; C's answer finds the queue empty and finishes the load.
        topicLoadingFinished = mTopicRequestList.size == 0

        // The only case that falls through without change is a more request that returns no
        // articles.
        if (articleDataList.data.size > 0 || !moreArticlesPressed) {

            if (!moreArticlesPressed) {
                // A topic without articles gets no section, and the next topic is still requested.
                if (articleDataList.data.size > 0) addNextSection(articleDataList.data)

                // Only the last topic's answer pushes the collected sections to the screen;
                // earlier sections stay in sectionList until then.
                if (topicLoadingFinished) {
                    articlesLoaded = true
                    updateSectionsAdapter()

                    loadRecommendations()
                } else {
                    loadArticleList(mTopicRequestList)
                }
            } else {
                // The flag is cleared before the section is extended, so the next answer counts as
                // a topic load again.
                moreArticlesPressed = false
                addMoreArticlesToSection(articleDataList.data)

                updateSectionsAdapter()
            }
        }
    }


    /**
     * Adds articles to section list
     *
     * @param articleListData
     */
    private fun addNextSection(articleListData: ArrayList<Article>) {
        Clog(this.javaClass.simpleName, "Adding section ${headerItem?.topic?.name}")
        // With no header nothing is added, and the articles are discarded.
        headerItem?.let { headerItem ->
            val listItem = NewsSectionAdapter.NewsListListItem(headerItem.id + 1, articleListData, headerItem.topic)
            sectionList.add(headerItem)
            sectionList.add(listItem)
        }

    }

    /**
     * Updates a section's article lists with more articles
     *
     * @param articleListData
     */
    private fun addMoreArticlesToSection(articleListData: ArrayList<Article>) {
        // Builds a new NewsListListItem with the old and new articles and swaps it in at the same
        // index in a copy of the list. Example: a section with 8 articles requests offset 8, gets
        // 8 more and is replaced by an item holding 16.
        val tmpList = sectionList.toMutableList()
        val item = sectionList.firstOrNull { listItem -> listItem.id == pressedSectionId } as NewsSectionAdapter.NewsListListItem

        val newArticles = item.articles.toMutableList().apply { addAll(articleListData) }

        val listItem = NewsSectionAdapter.NewsListListItem(
                pressedSectionId,
                newArticles,
                item.topic,
                item.state)

        sectionList.firstOrNull { listItem -> listItem.id == pressedSectionId }?.let {
            val idx = sectionList.indexOf(it)
            tmpList.removeAt(idx)
            tmpList.add(idx, listItem)
        }

        // The copy replaces sectionList, and the caller then submits it.
        sectionList = tmpList
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A context that does not implement OnSectionHeaderListener makes this cast throw
        // ClassCastException.
        onSectionHeaderClickListener = context as OnSectionHeaderListener
    }

    /**
     * Initialize list and onClickListeners
     */
    private fun initList() {
        home_chip_news_list?.setHasFixedSize(true)

        // The adapter is created only when the list view has none yet.
        if (home_chip_news_list?.adapter == null) {
            // Article and recommendation clicks open a custom tab. Header clicks go to the host. A
            // more click sets pressedSectionId and moreArticlesPressed and requests through
            // currentLoad. A subscribe click marks the topic selected with push enabled, saves it,
            // sets the TOPIC_SUBSCRIPTION preference and shows a toast with the title in upper
            // case.
            home_chip_news_list?.adapter = NewsSectionAdapter(
                    onArticleClicked = {
                        chipChromeTabHelper?.showChromeCustomTab(it.link, requireContext(), false)

                        ChipApplication.instance?.trackingHelper?.trackArticleOpen(it, false)
                    },
                    onHeaderClicked = {
                        onSectionHeaderClickListener.onHeaderClick(it)
                    },
                    onMoreClicked = {
                        pressedSectionId = it.id
                        moreArticlesPressed = true


                        // The next page of this section starts after the articles it already has.
                        DataHandler.getArticleList(DataList::class.java, it.topic.name, currentLoad(), it.articles.size, NEWS_TO_ADD)
                    },
                    onSubscribeClicked = { topic ->

                        val topicEntry = RushOrmHandler.getTopicByName(topic.name)
                        topicEntry.selected = true
                        topicEntry.pushEnabled = true
                        topicEntry.save()

                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(TOPIC_SUBSCRIPTION, true).apply()

                        val toastText = resources.getString(R.string.topic_subscribe_info_start) + topicEntry?.title?.toUpperCase() + resources.getString(R.string.topic_subscribe_info_end)
                        showToastOverlay(toastText, true)
                    },
                    onRecommendationClicked = { articleUrl ->
                        chipChromeTabHelper?.showChromeCustomTab(articleUrl, requireContext(), false)
                    }
            )
        }
    }

    /**
     * Shows a short custom toast with the given text, full width at the top of the screen.
     */
    fun showToastOverlay(message: String, subscribe: Boolean)
    {
        val t = Toast(context)
        val inflater = LayoutInflater.from(context)

        val v = inflater.inflate(R.layout.v_toast_overlay, null)
        v.findViewById<TextView>(R.id.subscribe_text).text = message

        // For a subscription message the arrow is hidden; otherwise it is shown.
        if (subscribe)
        {
            v.findViewById<ImageView>(R.id.add_topic_arrow).visibility = View.GONE
        }
        else
        {
            v.findViewById<ImageView>(R.id.add_topic_arrow).visibility = View.VISIBLE
        }
        t.view = v

        // The toast is moved down by the action bar height; without a context it keeps its default
        // position.
        val offset = context?.resources?.getDimensionPixelSize(de.miletix.utils.R.dimen.abc_action_bar_default_height_material)
        if (offset != null) {
            t.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, offset)
        }
        t.duration = Toast.LENGTH_SHORT

        t.show()
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // The custom tabs service is bound here and unbound in onStop, so links open while the
            // fragment is started.
            chipChromeTabHelper?.bindCustomTabsService(it)
        }
    }

    override fun onStop() {
        super.onStop()
        context?.let {
            chipChromeTabHelper?.unbindCustomTabsService(it)
        }
    }


    /**
     * Sets visibility State for error view
     *
     * @param visible
     */
    fun setNetworkErrorView(visible: Boolean) {
        // Returns early while the fragment is not added.
        if (!isAdded) return

        if (visible) {
            // Through the loading state, so the next load start shows the loading view again.
            updateLoadingState(DataHandler.LoadingSate.ERROR)
            // The error view replaces the list and stops any refresh spinner.
            network_error_view?.visibility = View.VISIBLE
            home_chip_news_list?.visibility = View.GONE

            home_swipe_refresh_layout?.isRefreshing = false
        } else {
            network_error_view?.visibility = View.GONE
            home_chip_news_list?.visibility = View.VISIBLE
        }
    }

    /**
     * Sets visibility State for loading view
     *
     * @param visible
     */
    fun setLoadingView(visible: Boolean) {
        if (!isAdded) return

        // The loading view and the list are never shown together.
        if (visible) {
            loading_view?.visibility = View.VISIBLE
            home_chip_news_list?.visibility = View.GONE
        } else {
            loading_view?.visibility = View.GONE
            home_chip_news_list?.visibility = View.VISIBLE
        }
    }

    /**
     * Both loading callbacks forward their state to updateLoadingState; the ads callback only
     * stores the flag.
     */
    private val chipNewsDataListener = object : ChipNewsDataListener {
        override fun onChipNewsAdsRequested(adsEnabled: Boolean) {
            ChipLog.i(TAG, "onChipNewsAdsRequested")
            mAdsEnabled = adsEnabled
        }

        override fun onChipNewsLoadingStarted(state: DataHandler.LoadingSate) {
            ChipLog.i(TAG, "onChipNewsLoadingStarted")
            updateLoadingState(state)
        }

        override fun onChipNewsLoadingFinished(state: DataHandler.LoadingSate) {
            ChipLog.i(TAG, "onChipNewsLoadingFinished")
            updateLoadingState(state)
        }
    }

    private var topicsCount = 0

    /**
     * Only LOADING shows the loading view; every other state hides it. Example: LOADING twice
     * shows it once, and a later ERROR hides it and lets the next LOADING show it again.
     */
    private fun updateLoadingState(newState: DataHandler.LoadingSate) {
        if (lastState == newState) {
            return
        }

        if (newState == DataHandler.LoadingSate.LOADING) {
            setLoadingView(true)
        } else {
            setLoadingView(false)
        }

        lastState = newState
    }
}
