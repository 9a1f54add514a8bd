/*
 * Shows a list of articles from MyNewsViewModel, either as the personal feed or, when the
 * arguments mark it as a channel, as the screen for one named topic with a subscribe button in the
 * app bar. onActivityCreated copies the channel flag into the view model, wires the list, the
 * empty view, the network-error view and swipe-to-refresh, and then observes the state and
 * articles LiveData. In channel mode it also observes topicData, which sets the title and tracking
 * and may show a hint, and topicDataSubscribed, which drives the menu icons through
 * invalidateOptionsMenu and onPrepareOptionsMenu. Tapped articles open in a custom tab, and the
 * tab service stays bound from onStart to onStop.
 */
package de.miletix.news.refactoring.presentation.mynews

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.miletix.news.ChipApplication
import de.miletix.news.MainActivity
import de.miletix.news.models.TopicData
import de.miletix.news.refactoring.data.model.article.toOldModel
import de.miletix.news.refactoring.presentation.base.BaseFragment
import de.miletix.news.refactoring.presentation.base.BaseViewModel
import de.miletix.news.refactoring.presentation.base.ScreenState
import de.miletix.news.refactoring.presentation.mynews.views.MyNewsAdapter
import de.miletix.news.refactoring.utils.Navigation
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.ultimate.R

import io.philippeboisney.common.extension.setVisible

import org.koin.androidx.viewmodel.ext.android.viewModel

class MyNewsFragment : BaseFragment() {
    companion object {
        /**
         * Both values go into the arguments bundle. isChannel defaults to false, so a call with
         * only a name builds the personal feed, where the name is never read.
         */
        fun newInstance(topicName: String, isChannel: Boolean = false): BaseFragment {
            return MyNewsFragment().withArgs {
                putBoolean(IS_CHANNEL, isChannel)
                putString(TOPIC_NAME, topicName)
            }
        }

        private const val IS_CHANNEL = "IS_CHANNEL"
        private const val TOPIC_NAME = "TOPIC_NAME"
        private const val TRACKING_LABEL_MY_NEWS = "meine-themen"
        private const val TRACKING_LABEL_HOME = "home"
    }

    /**
     * The view model is resolved through Koin the first time it is accessed, either here or
     * anywhere else in the fragment.
     */
    override fun getViewModel(): BaseViewModel = myNewsViewModel

    private val myNewsViewModel: MyNewsViewModel by viewModel()

    /**
     * Only showHint assigns this. Until it has run, the ?. chain in onSubscribedOnTopic skips
     * writing the flag.
     */
    private var sharedPreference: SharedPreferences? = null
    private var chipChromeTabHelper = ChipChromeTabHelper()
    /**
     * This preference becomes true after a subscription from this screen, and from then on
     * showHint no longer shows the subscribe hint.
     */
    private val TOPIC_SUBSCRIPTION = "TOPIC_SUBSCRIPTION"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call onCreateOptionsMenu would never run, and the subscribe icons depend on
        // it.
        setHasOptionsMenu(true)
        return LayoutInflater.from(context).inflate(R.layout.fragment_my_news_refactoring, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before configureRecyclerView, because it sets isChannel, which the adapter
        // reads. A null savedInstanceState marks the first creation, so a recreated fragment
        // registers the topic observers again but does not reload.
        setChannelActionsIfChannelScreen(savedInstanceState == null)
        configureRecyclerView()
        configureEmptyState()
        configureRefreshLayout()
        configureNetworkErrorState()
        initScreenStates()
    }

    override fun onStart() {
        super.onStart()
        // Binding here and unbinding in onStop keeps the custom-tabs connection limited to the
        // time the fragment is started.
        chipChromeTabHelper.bindCustomTabsService(requireContext())
    }

    override fun onStop() {
        super.onStop()
        chipChromeTabHelper.unbindCustomTabsService(requireContext())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isChannel is read from the arguments only in onActivityCreated, so a call that arrives
        // earlier sees the view model's own value. The impression is tracked each time the feed
        // becomes visible, never on a channel screen.
        if (!myNewsViewModel.isChannel && isVisibleToUser) {
            ChipApplication.getInstance()?.trackingHelper?.apply {
                trackPageImpression(
                    TRACKING_LABEL_MY_NEWS,
                    "",
                    "",
                    ""
                )
            }
        }
    }

    private fun configureRefreshLayout() {
        // The spinner turns off only when the state observer sees a state other than Loading.
        view!!.findViewById<SwipeRefreshLayout>(R.id.my_news_swipe_to_refresh)
            .setOnRefreshListener { myNewsViewModel.loadArticles() }
    }

    private fun configureRecyclerView() {
        val myNewsList = view!!.findViewById<RecyclerView>(R.id.my_news_list)
        // A null link is passed on as an empty string. Opening an article also tracks it after
        // converting it with toOldModel.
        myNewsList.adapter = MyNewsAdapter(
            myNewsViewModel,
            onClickListener = { article ->
                chipChromeTabHelper.showChromeCustomTab(
                    article.link.orEmpty(),
                    requireContext(),
                    false
                )
                ChipApplication.getInstance()?.trackingHelper?.trackArticleOpen(
                    article.toOldModel(),
                    false
                )
            },
            onRecommendationClicked = {
                chipChromeTabHelper.showChromeCustomTab(it, requireContext(), false)
            },
            onFavoriteClicked = {
                myNewsViewModel.onFavoriteClicked(it)
            },
            isChannel = myNewsViewModel.isChannel
        )
        // This tells the RecyclerView that changes to its items never change its own size.
        view!!.findViewById<RecyclerView>(R.id.my_news_list).setHasFixedSize(true)
    }

    private fun initScreenStates() {
        // Each view is shown for exactly one state. For example, Empty shows empty_view and hides
        // the list, the error views and the spinner. A state of any other subclass hides all five.
        myNewsViewModel.state.observe(viewLifecycleOwner, Observer { screenState ->
            view!!.findViewById<SwipeRefreshLayout>(R.id.my_news_swipe_to_refresh).isRefreshing =
                screenState is ScreenState.Loading
            view!!.findViewById<TextView>(R.id.error_view).setVisible(screenState is ScreenState.Failure)
            view!!.findViewById<View>(R.id.empty_view).setVisible(screenState is ScreenState.Empty)
            view!!.findViewById<View>(R.id.network_error_view).setVisible(screenState is ScreenState.NetworkFailed)
            view!!.findViewById<RecyclerView>(R.id.my_news_list).setVisible(screenState is ScreenState.Content)
        })

        // The cast depends on configureRecyclerView having set a MyNewsAdapter before this
        // observer fires.
        myNewsViewModel.articles.observe(viewLifecycleOwner, Observer { articles ->
            (view!!.findViewById<RecyclerView>(R.id.my_news_list).adapter as MyNewsAdapter).submitList(articles)
        })
    }

    private fun configureNetworkErrorState() {
        // The retry button reuses the same reload as swipe-to-refresh.
        view!!.findViewById<View>(R.id.network_error_view)
            .findViewById<Button>(R.id.btn_refresh)
            .setOnClickListener { myNewsViewModel.loadArticles() }
    }

    private fun configureEmptyState() {
        view!!.findViewById<View>(R.id.empty_view)
            .findViewById<Button>(R.id.btn_topics_discover)
            .setOnClickListener {
                (requireActivity() as MainActivity).onMyNewsEmptyViewAction()
                val intent = Navigation.getTopicsSettingIntent(requireActivity())
                startActivity(intent)
            }
    }

    private fun setChannelActionsIfChannelScreen(firstLaunch: Boolean) {
        // Missing arguments mean the personal feed.
        myNewsViewModel.isChannel = arguments?.getBoolean(IS_CHANNEL) ?: false

        if (myNewsViewModel.isChannel.not()) {
            return
        }

        hideLogoOnAppBar()

        // A missing name becomes an empty string, which is passed to both loads below.
        val topicName = arguments?.getString(TOPIC_NAME) ?: ""

        // These observers are tied to this view, so they are set up on every creation; the loads
        // below run only when firstLaunch is true.
        myNewsViewModel.topicData.observe(viewLifecycleOwner, Observer {
            setUpTopic(it)
        })
        myNewsViewModel.topicDataSubscribed.observe(viewLifecycleOwner, Observer {
            // modified separates a change made by subscribing or unsubscribing from a plain status
            // update. A status update only refreshes the menu, so that onPrepareOptionsMenu can
            // show the matching icon.
            if (it.modified) {
                if (it.subscribed) {
                    onSubscribedOnTopic()
                } else {
                    onUnsubscribedOnTopic()
                }
            } else {
                activity?.invalidateOptionsMenu()
            }
        })
        if (firstLaunch.not()) {
            return
        }

        myNewsViewModel.getTopicByName(topicName)
        myNewsViewModel.loadArticles(topicName)
    }

    private fun hideLogoOnAppBar() {
        // The logo is replaced with a transparent drawable rather than removed. Nothing happens
        // when the fragment has no context.
        context?.let {
            val appBar = (activity as AppCompatActivity).supportActionBar
            appBar?.setLogo(
                ColorDrawable(
                    ContextCompat.getColor(
                        it,
                        de.miletix.utils.R.color.transparent
                    )
                )
            )
        }
    }

    private fun setUpTopic(topic: TopicData) {
        // A missing name is tracked as an empty string, and the numeric trackingId is sent as
        // text.
        val channelName = topic.name ?: ""
        activity?.title = topic.title

        ChipApplication.getInstance()?.trackingHelper?.trackPageImpression(
            TRACKING_LABEL_HOME,
            channelName, TRACKING_LABEL_HOME,
            topicName = channelName,
            topicId = topic.trackingId.toString()
        )

        showHint(topic)
    }

    private fun showHint(topic: TopicData) {
        // The hint appears each time topicData emits, until onSubscribedOnTopic sets the flag.
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(context)
        if (sharedPreference != null && !sharedPreference!!.getBoolean(
                TOPIC_SUBSCRIPTION,
                false
            )
        ) {
            val message = (resources.getString(R.string.topic_subscribe_info_start) + topic.title?.toUpperCase() +
                    resources.getString(R.string.topic_subscribe_info_end))
            // Passing false keeps add_topic_arrow visible in the overlay.
            showToastOverlay(message, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only channel screens get a menu. The feed inflates nothing.
        if (myNewsViewModel.isChannel) {
            inflater.inflate(R.menu.menu_add_topic, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Subscribing happens at once. Unsubscribing waits for the dialog's positive button.
        if (id == R.id.action_add_topic) {
            myNewsViewModel.subscribeOnTopic()
        }

        if (id == R.id.action_topic_added) {
            showUnsubscribeAlertDialog { myNewsViewModel.unsubscribeOnTopic() }
        }

        // The menu is redrawn at once, before the view model reports back. The topicDataSubscribed
        // observer redraws it again when the result arrives.
        activity?.invalidateOptionsMenu()

        return super.onOptionsItemSelected(item)
    }

    private fun onSubscribedOnTopic() {
        activity?.invalidateOptionsMenu()

        // Setting the flag stops the subscribe hint for later topics. The toast shows the
        // upper-cased title followed by the success text.
        sharedPreference?.edit()?.putBoolean(TOPIC_SUBSCRIPTION, true)?.apply()
        val message = (myNewsViewModel.topicData.value?.title?.toUpperCase() +
                resources.getString(R.string.topic_subscribed_successfully)
                )

        showToastOverlay(message, true)
    }

    private fun onUnsubscribedOnTopic() {
        activity?.invalidateOptionsMenu()
    }

    private fun showUnsubscribeAlertDialog(onOk: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(resources.getString(R.string.topic_unsubscribe_dialog_title))
        // Only the positive button runs onOk. Both buttons close the dialog.
        builder.setPositiveButton(resources.getString(R.string.topic_unsubscribe_dialog_remove_button)) { dialog: DialogInterface, _id: Int ->
            onOk()
            dialog.dismiss()
        }

        builder.setMessage(
            getString(R.string.topic_unsubscribe_message_part1) +
                    myNewsViewModel.topicData.value?.title +
                    getString(R.string.topic_unsubscribe_message_part2)
        )

        builder.setNegativeButton(resources.getString(R.string.topic_unsubscribe_dialog_abort_button)) { dialog: DialogInterface, _id: Int ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Both icons are hidden first, so until topicDataSubscribed has a value neither one is
        // shown. After that, exactly one is visible: action_topic_added when subscribed,
        // action_add_topic otherwise.
        hideIcons(menu)
        myNewsViewModel.topicDataSubscribed.value?.let {
            if (it.subscribed) {
                showFilledIcon(menu)
            } else {
                showEmptyIcon(menu)
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    private fun hideIcons(menu: Menu) {
        menu.findItem(R.id.action_add_topic)?.apply {
            isEnabled = false
            isVisible = false
        }
        menu.findItem(R.id.action_topic_added)?.apply {
            isEnabled = false
            isVisible = false
        }
    }

    private fun showFilledIcon(menu: Menu) {
        menu.findItem(R.id.action_add_topic)?.apply {
            isEnabled = false
            isVisible = false
        }
        menu.findItem(R.id.action_topic_added)?.apply {
            isEnabled = true
            isVisible = true
        }
    }

    private fun showEmptyIcon(menu: Menu) {
        menu.findItem(R.id.action_add_topic)?.apply {
            isEnabled = true
            isVisible = true
        }
        menu.findItem(R.id.action_topic_added)?.apply {
            isEnabled = false
            isVisible = false
        }
    }

    private fun showToastOverlay(message: String, subscribe: Boolean) {
        // The toast uses its own layout, inflated without a parent, instead of the default text
        // toast.
        val toast = Toast(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.v_toast_overlay, null)

        view.findViewById<TextView>(R.id.subscribe_text).apply {
            text = message
        }

        // A toast confirming a subscription hides add_topic_arrow, and the hint toast shows it.
        if (subscribe) {
            view.findViewById<ImageView>(R.id.add_topic_arrow).apply {
                visibility = View.GONE
            }
        } else {
            view.findViewById<ImageView>(R.id.add_topic_arrow).apply {
                visibility = View.VISIBLE
            }
        }

        toast.view = view

        // The toast sits that many pixels below the top, the default action bar height.
        val toastOffset = context?.resources?.getDimensionPixelSize(de.miletix.utils.R.dimen.abc_action_bar_default_height_material)
        toastOffset?.let {
            // The toast stretches across the full width. With no context the offset is null, so
            // the gravity is left at the toast default.
            toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, it)
        }
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }
}
