/*
 * Uses an AsyncTask so that tab setup for the fragment runs on the main thread after a timer
 * fires. On the first run it builds a single "Pending" tab backed by a RequestListFragment,
 * installs the adapter on mViewPager and links tabLayout to it. Every run then tells the pager
 * adapter its data changed.
 */
package com.zallelin.constructor.fragment

import android.os.AsyncTask

import androidx.fragment.app.Fragment

import com.zallelin.constructor.adapter.TabFragmentAdapter

import java.util.ArrayList

class LoadTabsTask(private val timer: FilterTimerTask) : AsyncTask<Void, Void, Void>() {

    override fun onPreExecute() {

    }

    override fun doInBackground(vararg params: Void?): Void? {
        // No background work is done; the task only exists to reach onPostExecute on the main
        // thread.
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        val fragmentList = ArrayList<Fragment>()
        // firstTimer is cleared here so the adapter and tab linking are created only once, and
        // later runs only refresh.
        if (timer.fragment.firstTimer) {
            timer.fragment.firstTimer = false
            val titleList = ArrayList<String>()
            fragmentList.add(RequestListFragment().newInstance("Pending", "0"))
            titleList.add("Pending")
            val adapter = TabFragmentAdapter(timer.fragment.fragmentManager, fragmentList, titleList)
            timer.fragment.mViewPager!!.adapter = adapter
            timer.fragment.tabLayout!!.setupWithViewPager(timer.fragment.mViewPager)
        }
        // Requires mViewPager to already have an adapter, which the first run installs.
        timer.fragment.mViewPager!!.adapter!!.notifyDataSetChanged()
    }

}
