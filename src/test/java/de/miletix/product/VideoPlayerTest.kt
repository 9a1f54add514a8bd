package de.miletix.product

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import de.miletix.product.details.ProductDetailsActivity
import de.miletix.product.details.R
import de.miletix.testing.TestServer
import de.miletix.videoplayer.DetailVideoViewPlay
import de.miletix.videoplayer.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import de.miletix.videoplayer.R as VideoR

/** The editorial's video in line and the full-screen player it opens (no stream plays here). */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val base get() = TestServer.start().baseUrl()

    /** The product screen of [id] once its editorial shows the video. */
    private fun product(id: String): ActivityController<ProductDetailsActivity> {
        val intent = Intent(app, ProductDetailsActivity::class.java).putExtra(ProductDetailsActivity.EXTRA_PRODUCT_ID, id)
        return Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().also { screen ->
            assertTrue(TestServer.waitUntil { player(screen) != null })
        }
    }

    private fun player(screen: ActivityController<ProductDetailsActivity>): DetailVideoViewPlay? =
        screen.get().findViewById<ViewGroup>(R.id.product_editorial).let { e -> (0 until e.childCount).map { e.getChildAt(it) } }
            .filterIsInstance<DetailVideoViewPlay>().singleOrNull()

    private fun fullScreen(intent: Intent) = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
    private fun ActivityController<VideoPlayerActivity>.fullPlayer() = get().findViewById<DetailVideoViewPlay>(VideoR.id.video_player)
    private val DetailVideoViewPlay.video get() = findViewById<VideoView>(VideoR.id.video_player_view)
    private fun DetailVideoViewPlay.tap(id: Int) = findViewById<View>(id).performClick()

    private fun DetailVideoViewPlay.playing(): VideoView = video.also {
        tap(VideoR.id.video_button)
        shadowOf(it).onPreparedListener.onPrepared(null) // the video has loaded
    }

    @Test fun fullScreenGoesOnFromThePositionAndEachVideoKeepsItsOwn() {
        val first = product("101")
        val inline = player(first)!!
        inline.playing().seekTo(42_000) // 42 s watched
        inline.tap(VideoR.id.videoFullscreen)
        val full = fullScreen(shadowOf(first.get()).nextStartedActivity)
        val video = full.fullPlayer().video
        assertEquals(42_000, video.currentPosition)
        full.windowFocusChanged(true)
        shadowOf(video).onPreparedListener.onPrepared(null)
        assertTrue(video.isPlaying)
        assertEquals(42_000, video.currentPosition)

        // Another product's video starts at its own beginning.
        val second = product("102").windowFocusChanged(true)
        assertEquals(0, player(second)!!.playing().currentPosition)
    }

    @Test fun fullScreenButtonEntersInLineAndLeavesInFullScreen() {
        val screen = product("101")
        val calls = mutableListOf<Boolean>()
        player(screen)!!.run { setFullscreenListener { calls += it }; tap(VideoR.id.videoFullscreen) }
        fullScreen(shadowOf(screen.get()).nextStartedActivity).fullPlayer().run {
            setFullscreenListener { calls += it }
            tap(VideoR.id.videoFullscreen)
        }
        assertEquals(listOf(true, false), calls)
    }

    @Test fun removedPlayerStopsUpdatingItsTime() {
        val inline = player(product("101"))!!
        val elapsed = inline.findViewById<TextView>(VideoR.id.videoElapsedTime)
        val video = inline.playing()
        val looper = shadowOf(Looper.getMainLooper())
        video.seekTo(5_000)
        looper.idleFor(Duration.ofMillis(200))
        assertEquals("00:05", elapsed.text.toString())
        (inline.parent as ViewGroup).removeView(inline)
        video.seekTo(65_000)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("00:05", elapsed.text.toString())
    }

    @Test fun failedVideoGivesWayToTheFallbackButNotToThePreroll() {
        fun failed(fallback: String?, preroll: String?): VideoView {
            val intent = VideoPlayerActivity.getStartIntent(app, "$base/video/gone.mp4", fallback, preroll, 0)
            return fullScreen(intent).windowFocusChanged(true).fullPlayer().video.also {
                shadowOf(it).onErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            }
        }
        failed("$base/video/102.mp4", null).let { video ->
            assertEquals("$base/video/102.mp4", shadowOf(video).videoPath)
            shadowOf(video).onPreparedListener.onPrepared(null)
            assertTrue(video.isPlaying)
        }
        assertEquals("$base/video/gone.mp4", shadowOf(failed(null, "$base/ads/preroll.xml")).videoPath)
    }
}
