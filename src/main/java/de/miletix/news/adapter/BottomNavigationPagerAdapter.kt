/*
 * Serves an ordered list of fragments to a view pager. Fragments must be added through addFragment
 * before the pager asks for them. Each position is the index of a fragment in insertion order.
 */
package de.miletix.news.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * [androidx.fragment.app.FragmentPagerAdapter] for the bottom navigation
 */
class BottomNavigationPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    private val mFragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    fun addFragment(fragment: Fragment) {
        mFragmentList.add(fragment)
    }
}
