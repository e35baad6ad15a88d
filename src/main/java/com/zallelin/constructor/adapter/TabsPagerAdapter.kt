/*
 * Serves fragments from the fragments list set by the caller and titles from a fixed four-entry
 * array, both looked up by position.
 */
package com.zallelin.constructor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabsPagerAdapter (fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val titles = arrayOf("Pending", "Approved", "Cancel-Reject", "Pending Cancel")
    var fragments: List<Fragment> = ArrayList<Fragment>()


    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * A position of 4 or more has no title here and throws ArrayIndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    fun addFragment(fragment: Fragment, title: String) {
    }
}
