/*
 * Hosts the app's main screen: a five-page pager driven in both directions by a bottom navigation
 * bar, plus an article container where fragments opened on top of the pager share one tag.
 * onCreate reads the first-run and onboarding flags, then initScreen handles the launch intent and
 * builds the toolbar, pager and navigation. It also reports tracking and may show the rating
 * dialog. Until onboarding is finished the screen stays in portrait; the first successful news
 * load starts the overlay, and its result unlocks rotation and asks for ads. Fragments register
 * data listeners here and receive the loading outcomes relayed from the news and product
 * callbacks.
 */
package de.miletix.news

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kobakei.ratethisapp.RateThisApp

import de.miletix.news.adapter.BottomNavigationPagerAdapter
import de.miletix.news.backend.DataHandler
import de.miletix.news.database.RushOrmHandler
import de.miletix.news.firebase.FirebaseMessagingUtility
import de.miletix.news.firebase.FirebasePushActivity
import de.miletix.news.firebase.FirebasePushUtility
import de.miletix.news.fragment.ChipNewsListFragment
import de.miletix.news.fragment.FavoriteListFragment
import de.miletix.news.fragment.ProductListFragment
import de.miletix.news.fragment.SettingsFragment
import de.miletix.news.models.TopicEntity
import de.miletix.news.refactoring.presentation.mynews.MyNewsFragment
import de.miletix.news.refactoring.presentation.toplist.TopListFragment
import de.miletix.news.tracking.SourcepointHelper
import de.miletix.news.utils.ChipChromeTabHelper
import de.miletix.news.utils.ChipViewPager
import de.miletix.ultimate.R
import de.miletix.utils.ChipLog

/**
 * Main window of CHIP News App. There are Bottom Navigation tabs implemented,
 * which calls corresponding views.
 */
class MainActivity : ChipBaseActivity(), ChipNewsListFragment.OnChipNewsLoadingListener,
    BottomNavigationView.OnNavigationItemSelectedListener, FavoriteListFragment.FavoriteListCommanderListener,
    ProductListFragment.ProductListCommanderListener, ChipNewsListFragment.OnSectionHeaderListener {

    /**
     * Onboarding state held in memory: it starts from preferences and flips to true once the
     * overlay has been launched, so later loads in this instance skip the overlay.
     */
    private var onBoardingFinished: Boolean = false
    val ONBOARDING_FINISHED = "ONBOARDING_FINISHED"
    val APP_FIRST_RUN = "APP_FIRST_RUN"
    private var appFirstRun = false
    private val SHOW_RATE_DIALOG = "SHOW_RATE_DIALOG"
    /**
     * Set by the news fragment through setChipNewsDataListener; while it is null, the safe calls
     * drop loading results and ad requests.
     */
    private var chipNewsDataListener: ChipNewsListFragment.ChipNewsDataListener? = null
    private var productListDataListener: ProductListFragment.ProductListDataListener? = null
    private var sharedPreferences: SharedPreferences? = null
    private var chipChromeTabHelper = ChipChromeTabHelper()
    /**
     * Makes the consent check run only on the first onResume of this instance, not on every return
     * to the foreground.
     */
    private var consentShowed = false

    private val logTag = "**MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ChipLog.i(logTag, "onCreate -> START")

        // A missing APP_FIRST_RUN counts as a first run, and a missing ONBOARDING_FINISHED counts
        // as not finished.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPreferences?.let {
            appFirstRun = it.getBoolean(APP_FIRST_RUN, true)
            onBoardingFinished = it.getBoolean(ONBOARDING_FINISHED, false)
        }

        // Orientation is locked before the layout is inflated, so the first layout is already in
        // portrait; onActivityResult releases the lock after the overlay.
        if (!onBoardingFinished) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_main)

        initScreen()
    }

    override fun onResume() {
        super.onResume()

        if (!consentShowed) {
            SourcepointHelper.showConsentDialogIfNeeded(this)
            consentShowed = true
        }
    }

    private fun initScreen() {
        val incomingIntent = intent
        val intentAction = intent.action

        // Handle push notification click
        handlePushNotificationClick(intentAction, incomingIntent)

        // Set logo icon in actionbar
        setActionbar()

        // Initialize BottomNavigationView
        setupBottomNavigationView()

        // Initialize ViewPager containing all Subviews of the program
        val viewpager = findViewById(R.id.homeBottomViewpager) as ChipViewPager
        setupViewPager(viewpager)

        // Bottom navigation selection listener
        val navigation = findViewById(R.id.bottom_navigation) as BottomNavigationView
        navigation.setOnNavigationItemSelectedListener(this)

        setBottomNavigationClickListeners()

        // Track push is enabled
        ChipApplication.getInstance()?.trackingHelper?.trackPushStatus(true, true)
        // Track selected topics
        ChipApplication.getInstance()?.trackingHelper?.trackSelectedTopicsAndSelectedPushes(
            RushOrmHandler.loadSelectedTopics(true),
            RushOrmHandler.getTopicListPushEnabled(true))

        // The rating dialog appears only when the article-open counter is exactly 5 and the flag
        // has not been stored yet. For example, count 5 with no flag shows the dialog and stores
        // the flag, while count 4 or 6 shows nothing. The stored flag keeps the prompt to a single
        // time.
        sharedPreferences?.let { preferences ->
            if (preferences.getInt(ChipChromeTabHelper.ARTICLE_OPEN_COUNT, 0) == 5 && !preferences.getBoolean(SHOW_RATE_DIALOG, false)) {
                RateThisApp.showRateDialog(this)
                sharedPreferences?.edit()?.putBoolean(SHOW_RATE_DIALOG, true)?.apply()
            }
        }

        ChipLog.i(logTag, "onCreate -> END")
    }

    /**
     * Keeps the bottom bar in step with swipes. Page positions 0 to 4 map to the home, my news,
     * favorites, top lists and mehr items, in the same order that setupViewPager adds fragments
     * and onNavigationItemSelected sets pages. Changing the fragment order means updating all
     * three.
     */
    private fun setBottomNavigationClickListeners() {
        val viewpager = findViewById(R.id.homeBottomViewpager) as ChipViewPager
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        val navigation = findViewById(R.id.bottom_navigation) as BottomNavigationView
                        navigation.selectedItemId = R.id.action_home
                    }
                    1 -> {
                        val navigation = findViewById(R.id.bottom_navigation) as BottomNavigationView
                        navigation.selectedItemId = R.id.action_my_news
                    }
                    2 -> {
                        val navigation = findViewById(R.id.bottom_navigation) as BottomNavigationView
                        navigation.selectedItemId = R.id.action_fav
                    }
                    3 -> {
                        val navigation = findViewById(R.id.bottom_navigation) as BottomNavigationView
                        navigation.selectedItemId = R.id.action_toplists
                    }
                    4 -> {
                        val navigation = findViewById(R.id.bottom_navigation) as BottomNavigationView
                        navigation.selectedItemId = R.id.action_mehr
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * When the intent has an action, only ACTION_VIEW is handled, and its link data opens in a
     * custom tab. With no action, a present "uri" extra is forwarded to FirebasePushActivity, and
     * CLEAR_TOP closes any activities above an existing instance in the task. An intent with
     * neither an action nor the extra does nothing.
     */
    private fun handlePushNotificationClick(intentAction: String?, incomingIntent: Intent) {
        if (intentAction != null) {
            if (Intent.ACTION_VIEW == intentAction) {
                Log.i(logTag, "App Link: " + intent.data)
                val uri = intent.data
                uri?.let { chipChromeTabHelper.showChromeCustomTab(it.toString(), this, false) }
            }
        } else {
            val resourceUri = incomingIntent.extras?.getString(PUSH_RESOURCE_URI)
            resourceUri?.let {
                val pushIntent = Intent(this, FirebasePushActivity::class.java)
                pushIntent.putExtra(PUSH_RESOURCE_URI, resourceUri)
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(pushIntent)
            }
        }
    }

    /**
     * Returning true enables the options menu even though no items are inflated here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_send_feedback) {
            ChipApplication.getInstance()?.sendFeedbackEmail()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every start: all topic subscriptions are removed first, then the push channel is
     * subscribed. The custom tabs service is bound here and released again in onStop.
     */
    override fun onStart() {
        super.onStart()
        FirebasePushUtility.unsubscribeAllFirebasePushTopics()
        FirebaseMessagingUtility.subscribeToChipPushChannel()

        chipChromeTabHelper.bindCustomTabsService(this)
    }

    override fun onStop() {
        super.onStop()
        chipChromeTabHelper.unbindCustomTabsService(this)
    }

    /**
     * The order of the addFragment calls defines page indices 0 to 4, which both navigation
     * mappings rely on. The news list receives the onboarding flag when it is created.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = BottomNavigationPagerAdapter(supportFragmentManager)
        adapter.addFragment(ChipNewsListFragment.newInstance(onBoardingFinished))
        adapter.addFragment(MyNewsFragment())
        adapter.addFragment(FavoriteListFragment())
        adapter.addFragment(TopListFragment())
        adapter.addFragment(SettingsFragment())
        viewPager.adapter = adapter
    }

    /**
     * Opens the topic's feed on top of the pager, using an empty name when the topic has none; the
     * back stack entry lets Back return to the list.
     */
    override fun onHeaderClick(topic: TopicEntity) {
        changeFragment(
            MyNewsFragment.newInstance(topic.name ?: "", true),
            FRAGMENT_TAG_ARTICLE,
            true)
    }

    private fun setupBottomNavigationView() {
        val bottomNavigationView = findViewById(R.id.bottom_navigation) as BottomNavigationView
        bottomNavigationView.visibility = View.VISIBLE
    }

    private fun setActionbar() {
        title = null
        val myToolbar = findViewById(R.id.toolbar) as Toolbar
        myToolbar.setLogo(R.drawable.ic_logo_chip)
        setSupportActionBar(myToolbar)
    }

    /**
     * Replaces whatever sits in the article container, and the tag lets removeFragment and
     * onNavigationItemSelected find it again. Without addToBackstack, Back would not undo the
     * replacement.
     */
    fun changeFragment(f: Fragment, tag: String, addToBackstack: Boolean) {
        ChipLog.i(logTag, "changeFragment")
        val transaction = supportFragmentManager.beginTransaction()
        if (addToBackstack) {
            transaction.addToBackStack(tag)
        }
        transaction.replace(R.id.article_container, f, tag)
        transaction.commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * When no fragment carries the tag, no transaction is committed, so a second call with the
     * same tag does nothing.
     */
    fun removeFragment(tag: String) {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            val fragTransaction = fragmentManager.beginTransaction()
            fragTransaction.remove(fragment)
            fragTransaction.commit()
        }
    }

    /**
     * The toolbar is rebuilt before the default handling, so the logo and empty title come back
     * after an article fragment is popped.
     */
    public override fun onBackPressed() {
        setActionbar()
        super.onBackPressed()
    }

    /**
     * A visible article fragment is removed first so the chosen page is not hidden behind it.
     * Every branch returns true, including unknown item ids, so the tapped item always shows as
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val fragmentManager = supportFragmentManager
        var fragment: Fragment? = null

        if (fragmentManager != null) fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_ARTICLE)

        if (fragment != null && fragment.isVisible) {
            removeFragment(FRAGMENT_TAG_ARTICLE)
        }

        setActionbar()

        when (item.itemId) {
            R.id.action_home -> {
                val homeVp = findViewById(R.id.homeBottomViewpager) as ChipViewPager
                homeVp.currentItem = 0
                return true
            }
            R.id.action_my_news -> {
                val homeVp = findViewById(R.id.homeBottomViewpager) as ChipViewPager
                homeVp.currentItem = 1
                return true
            }
            R.id.action_fav -> {
                val homeVp = findViewById(R.id.homeBottomViewpager) as ChipViewPager
                homeVp.currentItem = 2
                return true
            }
            R.id.action_toplists -> {
                val homeVp = findViewById(R.id.homeBottomViewpager) as ChipViewPager
                homeVp.currentItem = 3
                return true
            }
            R.id.action_mehr -> {
                val homeVp = findViewById(R.id.homeBottomViewpager) as ChipViewPager
                homeVp.currentItem = 4
                return true
            }
        }
        return true
    }

    // Called when news have been loaded successfully; shows the onboarding overlay once
    // and notifies the data listener
    override fun onChipNewsLoadingSuccess() {
        ChipLog.i(logTag, "onChipNewsLoadingSuccess")

        // The overlay starts at most once per instance, because the field is set before the launch
        // and a second load while the overlay is open finds it already true.
        if (!onBoardingFinished) {
            onBoardingFinished = true
            val overlayIntent = Intent(this, OverlayActivity::class.java)
            startActivityForResult(overlayIntent, 0)
            overridePendingTransition(android.R.anim.fade_in, 0)
        }

        chipNewsDataListener?.onChipNewsLoadingFinished(DataHandler.LoadingSate.NOT_LOADING)
    }

    /**
     * Every returning activity result lands here: it unlocks rotation, then tells the news list
     * whether onboarding is done so it can request ads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        chipNewsDataListener?.onChipNewsAdsRequested(onBoardingFinished)
    }

    /**
     * Relays the failure to the registered news listener as ERROR; nothing happens when no
     * listener is registered.
     */
    override fun onChipNewsLoadingError() {
        ChipLog.i(logTag, "onChipNewsLoadingError")

        chipNewsDataListener?.onChipNewsLoadingFinished(DataHandler.LoadingSate.ERROR)
    }

    /**
     * Sends the user to the home news page at index 0.
     */
    override fun onFavoriteEmptyViewAction() {
        val homeVp = findViewById(R.id.homeBottomViewpager) as ChipViewPager
        homeVp.currentItem = 0
    }

    /**
     * Switches to page index 4, the fifth fragment added in setupViewPager (SettingsFragment).
     */
    fun onMyNewsEmptyViewAction() {
        val homeVp = findViewById(R.id.homeBottomViewpager) as ChipViewPager
        homeVp.currentItem = 4
    }

    override fun setChipNewsDataListener(newChipNewsDataListener: ChipNewsListFragment.ChipNewsDataListener) {
        chipNewsDataListener = newChipNewsDataListener
    }

    /**
     * The product callbacks mirror the news ones: success and error both end loading and differ
     * only in the state passed to the registered product listener.
     */
    override fun onProductsLoadingSuccess() {
        productListDataListener?.onProductsLoadingFinished(DataHandler.LoadingSate.NOT_LOADING)
    }

    override fun onProductsLoadingError() {
        productListDataListener?.onProductsLoadingFinished(DataHandler.LoadingSate.ERROR)
    }

    override fun setProductListDataListener(newProductListDataListener: ProductListFragment.ProductListDataListener) {
        productListDataListener = newProductListDataListener
    }

    /**
     * FRAGMENT_TAG_ARTICLE is the single tag shared by every fragment opened in the article
     * container. PUSH_RESOURCE_URI is both the extra read from push intents and the extra
     * forwarded to FirebasePushActivity.
     */
    companion object {
        private val TAG = MainActivity::class.java.simpleName
        private var FRAGMENT_TAG_ARTICLE = "FRAGMENT_TAG_ARTICLE"
        val PUSH_RESOURCE_URI = "uri"
        val NEW_PUSH_SUBSCRIBTION = "NEW_PUSH_SUBSCRIBTION"
    }
}
