/*
 * Feeds a ViewPager from two parallel lists of fragments and tab titles that are indexed together,
 * so both must keep the same length and order; addFragment appends to both.
 */
package com.zallelin.constructor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zallelin.constructor.R

class TabFragmentAdapter(
    fm: FragmentManager?,
    fragments: MutableList<Fragment>,
    titles: MutableList<String>

) :
    FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    private var fragmentList: MutableList<Fragment> = fragments
    private var fragmentTitleList: MutableList<String> = titles
    private var img_list = arrayListOf(R.drawable.ic_tab_pending, R.drawable.ic_tab_approve,
        R.drawable.ic_tab_reject, R.drawable.ic_tab_pending_cancel)

    /**
     * The fresh ArrayLists are replaced at once by the passed-in lists, so the adapter holds the
     * caller's own list objects and changes made through either side are shared.
     */
    init {
        fragmentList = ArrayList()
        fragmentTitleList = ArrayList()
        this.fragmentList = fragments
        this.fragmentTitleList = titles
    }

    override fun getItem(i: Int): Fragment {
        return fragmentList[i]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentTitleList[position]
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        fragmentTitleList.add(title)
    }
    /**
     * POSITION_NONE makes every page be recreated after notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
