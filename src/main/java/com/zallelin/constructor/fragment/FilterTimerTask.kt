/*
 * On each run, which happens on the Timer's thread, starts a new LoadTabsTask for this task's
 * fragment.
 */
package com.zallelin.constructor.fragment

import java.util.TimerTask

class FilterTimerTask(val fragment: FilterFragment) : TimerTask() {
    override fun run() {
        LoadTabsTask(this).execute()
    }
}
