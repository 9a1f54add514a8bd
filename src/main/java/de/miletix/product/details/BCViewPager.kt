package de.miletix.product.details

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The gallery's pager, inflated from activity_picture_gallery.
 */
class BCViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
