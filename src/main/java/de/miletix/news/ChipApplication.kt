package de.miletix.news

import android.app.Application
import android.content.Intent
import android.net.Uri

import co.uk.rushorm.android.AndroidInitializeConfig
import co.uk.rushorm.core.RushCore

import com.adobe.mobile.Config

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import de.miletix.news.database.RushOrmHandler
import de.miletix.news.models.Article
import de.miletix.news.models.RemoteTopic
import de.miletix.news.models.TopicData
import de.miletix.news.refactoring.di.appComponent
import de.miletix.news.tracking.ChipTrackingHelper
import de.miletix.news.tracking.SourcepointHelper
import de.miletix.news.utils.SettingsConfig
import de.miletix.product.details.ProductDetails
import de.miletix.ultimate.R

import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import java.security.MessageDigest

/**
 * Starts what the app's parts need: Koin, RushOrm, the product details library, Adobe's library
 * and the tracking.
 */
open class ChipApplication : Application() {

    // Built on first use, after SourcepointHelper.init has read the consent the trackers check.
    val trackingHelper: ChipTrackingHelper by inject()

    // Read once off the main thread; null until then, or when no advertising id can be had.
    @Volatile
    private var adId: String? = null

    override fun onCreate() {
        super.onCreate()
        instance = this

        startKoin {
            androidContext(this@ChipApplication)
            modules(appComponent(this@ChipApplication))
        }

        val rushConfig = AndroidInitializeConfig(applicationContext)
        rushConfig.setClasses(listOf(TopicData::class.java, RemoteTopic::class.java, Article::class.java))
        RushCore.initialize(rushConfig)

        ProductDetails.init(this)
        ProductDetails.getInstance().apply {
            theme = R.style.AppTheme
            buttonBackgroundResId = R.color.product_button_background
            buttonTextColorResId = R.color.product_button_text
            footerArrowIconResId = R.drawable.ic_footer_arrow
        }

        Config.setContext(applicationContext)
        SourcepointHelper.init()

        Thread {
            try {
                adId = AdvertisingIdClient.getAdvertisingIdInfo(this).id
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    fun getAdId(): String? = adId

    fun getHashedAdId(): String? = adId?.let { id ->
        MessageDigest.getInstance("MD5").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    fun sendFeedbackEmail() {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SettingsConfig.MAIL_FEEDBACK))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Adds remote topics whose name is not stored locally, as new unselected rows. Existing topics
     * are matched by name and left untouched.
     */
    fun syncRemoteTopics() {
        for (topic in RushOrmHandler.getRemoteTopics()) {
            if (!RushOrmHandler.isTopicWithNameExisting(topic.getName())) {
                TopicData(topic.getTitle(), 0, 0, topic.getName(), false,
                        false, topic.trackingId).save()
            }
        }
    }

    companion object {
        @JvmField
        var instance: ChipApplication? = null

        @JvmStatic
        fun getInstance(): ChipApplication = instance!!
    }
}
