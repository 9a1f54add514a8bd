/*
 * Shows product images full screen in a swipeable, zoomable gallery. onCreate reads the image list
 * and a start index from the intent's extras. It attaches a DraweePagerAdapter, which builds one
 * PhotoDraweeView per page and loads that image's large version through Fresco. A CircleIndicator
 * dot row is linked to the pager and styled with drawables from ProductDetails, or with defaults
 * when none are set. The pager then jumps to the start page.
 */
package de.miletix.product.details

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

import de.miletix.product.details.backend.RestApi
import de.miletix.product.details.backend.data.Image

import me.relex.circleindicator.CircleIndicator
import me.relex.circleindicator.Config
import me.relex.photodraweeview.PhotoDraweeView

class PictureGalleryActivity : AppCompatActivity() {

    companion object {
        /**
         * No extras are attached, so images stays null and the pager gets zero pages.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PictureGalleryActivity::class.java))
        }

        val EXTRA_PRODUCT_IMAGES = "EXTRA_PRODUCT_IMAGES"
        val EXTRA_PRODUCT_START_IMAGE = "EXTRA_PRODUCT_START_IMAGE"
    }

    /**
     * Shared with the adapter, which reads its size and entries. Null means no pages.
     */
    private var images: List<Image>? = null
    /**
     * Index of the page opened first. It is 0 when the extra is missing, because Bundle.getInt
     * returns 0 for an absent key.
     */
    private var startImage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(ProductDetails.getInstance().theme)

        // setContentView need to happen AFTER theme is set
        setContentView(R.layout.activity_picture_gallery)

        // An empty title keeps the action bar free of text, leaving only the back arrow.
        title = ""

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true) //show back button
        }


        intent.extras?.run {
            // Elements that are not Image are dropped. If the extra is missing or is not a List,
            // images becomes null.
            images = (getSerializable(EXTRA_PRODUCT_IMAGES) as? List<*>)?.filterIsInstance<Image>()
            startImage = getInt(EXTRA_PRODUCT_START_IMAGE)
        }

        //Initialize ViewPager
        val viewPager = findViewById<BCViewPager>(R.id.view_pager)
        // The adapter is attached before tabDots.setViewPager, since the indicator builds its dots
        // from the pager's adapter.
        viewPager.adapter = DraweePagerAdapter()

        //Initialize CircleIndicator
        val tabDots = findViewById<CircleIndicator>(R.id.indicator)
        tabDots.setViewPager(viewPager)

        // get pointer id´s as define in ProductDetails
        // set dot color properties here
        val iconIndicatorActiveResId = ProductDetails.getInstance().iconIndicatorActiveResId
        // -1 means ProductDetails holds no custom drawable, so the built-in active dot is used.
        // Any other value is used as the resource id directly.
        val iconIndicatorActiveDefinedResId = if (iconIndicatorActiveResId == -1) R.drawable.icon_indicator else iconIndicatorActiveResId
        val iconIndicatorResId = ProductDetails.getInstance().iconIndicatorResId
        val iconIndicatorDefinedResId = if (iconIndicatorResId == -1) R.drawable.icon_indicator_grey else iconIndicatorResId
        tabDots.initialize(Config.Builder()
                .width(tabDots.width)
                .height(tabDots.height)
                .margin(0)
                .animator(R.animator.animator_none)
                .animatorReverse(R.animator.animator_none)
                .drawable(iconIndicatorActiveDefinedResId)
                .drawableUnselected(iconIndicatorDefinedResId).build())

        // set initial small dot icon; without images, or with a start index past them, there is none
        val smallDot = tabDots.getChildAt(startImage)
        smallDot?.setBackgroundResource(iconIndicatorActiveDefinedResId)

        // ViewPager clamps the index to the page range. For example, with 3 images a start index
        // of 5 shows the last page.
        viewPager.currentItem = startImage
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    inner class DraweePagerAdapter : PagerAdapter() {

        /**
         * Zero pages when images is null, so instantiateItem is never asked for a page then.
         */
        override fun getCount(): Int = images?.size ?: 0

        /**
         * The page key returned by instantiateItem is the view itself, so identity comparison is
         * enough here.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        /**
         * POSITION_NONE makes the pager drop and recreate every page whenever the adapter's data
         * changes are notified.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This undoes the addView in instantiateItem when the pager discards a page.
            container.removeView(`object` as View)
        }

        override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
            val photoDraweeView: PhotoDraweeView = PhotoDraweeView(viewGroup.context)

            images?.let {
                if (it.isNotEmpty()) {
                    val controller = Fresco.newDraweeControllerBuilder()
                    // The image URL is the fixed base from RestApi followed by the large-size path
                    // of the image at this page position.
                    val url = RestApi.BC_BASE_IMG_URL + it[position].src?.getLarge()

                    controller.setUri(url)
                    // Passing the view's current controller lets Fresco reuse it where it can.
                    controller.setOldController(photoDraweeView.controller)
                    controller.setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            // Once the image has loaded, its real pixel size is given to
                            // PhotoDraweeView so that zooming and fitting work on the true
                            // dimensions.
                            imageInfo?.let { photoDraweeView.update(imageInfo.width, imageInfo.height) }
                        }
                    })
                    photoDraweeView.controller = controller.build()
                    // A failure while adding the view is only printed. The view is still returned
                    // as the page key.
                    try {
                        viewGroup.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            return photoDraweeView
        }
    }

}
