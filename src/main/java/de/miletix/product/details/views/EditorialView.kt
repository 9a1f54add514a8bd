/*
 * Builds a vertical list of editorial sections from an Editorial: setEditorial appends a
 * pros-and-cons block, then a summary block, then a video player, and skips each one when its data
 * is missing. Every block is added by inflating a layout straight into this view and then finding
 * its widgets by id. Each widget's id is reset to NO_ID right after lookup, so the next inflation
 * of the same layout is found instead of an earlier one. Views are only added, never removed, so
 * calling setEditorial twice shows every section twice.
 */
package de.miletix.product.details.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.miletix.product.details.ProductDetails
import de.miletix.product.details.R
import de.miletix.product.details.backendHandlerAccess
import de.miletix.product.details.instance
import de.miletix.product.details.backend.data.Editorial
import de.miletix.videoplayer.DetailVideoViewPlay

class EditorialView : LinearLayout {
    private val TAG = EditorialView::class.java.simpleName

    constructor(context: Context) : super(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The order of these calls decides the on-screen order: pros and cons first, summary second,
     * video last.
     */
    fun setEditorial(editorial: Editorial) {
        initProsCons(editorial)
        initSummary(editorial)
        initVideo(editorial)
    }

    /**
     * Adds a player only when both the video and its content URL exist. The URL is passed through
     * the proxy from ProductDetails before playback, and the thumbnail is requested only if
     * backendHandlerAccess is available.
     */
    private fun initVideo(editorial: Editorial) {
        editorial.video?.let { video ->
            val play = DetailVideoViewPlay(context)
            val proxy = ProductDetails.instance.getProxy(context)
            video.getContentUrl()?.let { contentUrl ->
                val url = proxy.getProxyUrl(contentUrl)
                video.getThumbnailUrl()?.let { thumbnailUrl ->
                    ProductDetails.instance.backendHandlerAccess?.requestImage(thumbnailUrl, play.videoThumbnail, true)
                }
                play.setFullscreenListener(object : DetailVideoViewPlay.FullScreenListener {
                    override fun onFullScreen(fullscreen: Boolean) {
                    }
                })
                play.setContent(url, null)
                val m = resources.getDimension(R.dimen.product_video_margin).toInt()
                // Pads left, top and right by the same margin and leaves the bottom flush.
                play.setPadding(m, m, m, 0)
                addView(play)
            }
        }
    }

    private fun initProsCons(editorial: Editorial) {
        val pros = editorial.pros
        val cons = editorial.cons

        // Nothing is added, not even the header, when both lists are null or both are empty.
        if (pros == null && cons == null) return

        if (pros.isEmpty() && cons.isEmpty()) return

        inflate(context, R.layout.v_product_section_header, this)

        findViewById<TextView>(R.id.product_section_header).apply {
            id = View.NO_ID
            setText(R.string.pros_and_cons)
        }

        // Each item adds one row with a plus icon and its value as the label. Clearing both ids
        // lets the next row's lookups reach the freshly inflated copy.
        pros.forEach {
            val name = it.value
            inflate(context, R.layout.v_product_pro_contra, this)
            findViewById<ImageView>(R.id.procons_icon).apply {
                setImageResource(R.drawable.icon_plus)
                id = View.NO_ID
            }
            findViewById<TextView>(R.id.procons_label).apply {
                id = View.NO_ID
                text = name
            }
        }

        cons.forEach {
            val name = it.value
            inflate(context, R.layout.v_product_pro_contra, this)
            findViewById<ImageView>(R.id.procons_icon).apply {
                setImageResource(R.drawable.icon_minus)
                id = View.NO_ID
            }
            findViewById<TextView>(R.id.procons_label).apply {
                id = View.NO_ID
                text = name
            }
        }
    }

    private fun initSummary(editorial: Editorial) {
        val headline = editorial.headline
        val summary = editorial.summary
        // TextUtils.isEmpty treats null and the empty string alike, so the block is skipped only
        // when neither text has content.
        val isNoHeadline = TextUtils.isEmpty(headline)
        val isNoSummary = TextUtils.isEmpty(summary)
        if (isNoHeadline && isNoSummary) return

        inflate(context, R.layout.v_product_section_header, this)

        findViewById<TextView>(R.id.product_section_header).apply {
            id = View.NO_ID
            setText(R.string.summary)
        }

        inflate(context, R.layout.v_product_summary, this)
        // An empty headline or summary keeps whatever text the layout itself provides.
        findViewById<TextView>(R.id.product_summary_headline).apply { id = View.NO_ID; if (!isNoHeadline) text = headline }
        findViewById<TextView>(R.id.product_summary).apply { id = View.NO_ID; if (!isNoSummary) text = summary }

        // Without a mobile URL, the header and summary stay but no footer link is added.
        if (editorial.url?.mobile == null) {
            Log.w(TAG, "Editorial mobile url is null")
            return
        }

        inflate(context, R.layout.v_product_section_footer, this)
        findViewById<TextView>(R.id.product_section_footer).apply {
            id = View.NO_ID
            setText(R.string.read_product_review)
        }
        findViewById<ImageView>(R.id.categoryIcon).apply {
            id = View.NO_ID
            setImageResource(ProductDetails.instance.footerArrowIconResId)
        }
        editorial.url?.let { url ->
            val mobile = url.mobile
            // The click opens the mobile URL with ACTION_VIEW and lets the system choose an app to
            // show it.
            findViewById<View>(R.id.product_section_footer_btn).apply { id = View.NO_ID }.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mobile))
                context.startActivity(intent)
            }
        }
    }
}
