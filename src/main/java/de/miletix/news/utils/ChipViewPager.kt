package de.miletix.news.utils

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/**
 * The pager of MainActivity's bottom navigation pages.
 */
class ChipViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
