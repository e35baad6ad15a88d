package com.zallelin.constructor.fragment

import android.graphics.Color
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.zallelin.constructor.adapter.projectListAdapter
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.utils.SharedPreference

/**
 * Colours five tab layouts from a shared selected status and the theme saved in preferences. It
 * also receives item clicks as a projectListAdapter.ItemClickListener.
 */
class POFragment : Fragment(), projectListAdapter.ItemClickListener {
    companion object {
        /**
         * Held in the companion object, so one value is shared by every POFragment instance and
         * outlives any single fragment. A newly created fragment starts from the last selection
         * made anywhere in the process, not from "". While the value is still "", no inner branch
         * matches and initTablayoutColor leaves all five backgrounds as they were.
         */
        private var selected_tab_status: String = ""
    }
    /**
     * These string codes are compared against selected_tab_status by equality. A status outside
     * these five values leaves the tab colours untouched.
     */
    private val TAB_PENDING = "0"
    private val TAB_SUBMITTED = "1"
    private val TAB_APPROVED = "2"
    /**
     * The inner when statements compare against the whole string "34". A status of "3" or "4"
     * alone matches no tab and changes no colour.
     */
    private val TAB_NOT_APPROVED = "34"
    private val TAB_CANCELLED = "5"
    lateinit var sp: SharedPreference

    /**
     * All five views must be assigned before initTablayoutColor is called. Each matched branch
     * touches every one of them, so any layout left unset throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var pending_tablayout: LinearLayout
    lateinit var submitted_tablayout: LinearLayout
    lateinit var approve_tablayout: LinearLayout
    lateinit var reject_cancel_tablayout: LinearLayout
    lateinit var pendingcancel_tablayout: LinearLayout

    // Sets each tab's background according to the saved theme and the selected tab status.
    fun initTablayoutColor(){
        // sp must be assigned before this runs, or the lateinit read throws
        // UninitializedPropertyAccessException. A null pref throws NullPointerException through
        // !!. Constant.theme is returned only when the "theme" key is absent.
        val theme = sp.pref!!.getString("theme", Constant.theme)
        // Theme names match exactly and case-sensitively. "red" or a null result falls into the
        // else branch and gets the blue colours. Under "Orange" nothing is written, so the tabs
        // keep whatever colours an earlier call set, and the highlight does not follow a change of
        // selected_tab_status.
        when(theme){
            "Red" -> {
                // Every status branch writes all five backgrounds: one in the theme colour and the
                // other four in grey #BABABA. Writing the grey ones is what clears the highlight
                // left by the previously selected tab. Without them, two tabs would stay coloured
                // after a switch.
                when(selected_tab_status){
                    TAB_PENDING -> {
                        // parseColor reads "#RRGGBB" as fully opaque, so "#BC2370" becomes
                        // 0xFFBC2370. A malformed string would throw IllegalArgumentException at
                        // this call.
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        // The "34" status highlights reject_cancel_tablayout, while TAB_CANCELLED
                        // ("5") highlights pendingcancel_tablayout. Layout names and status
                        // constants do not pair up by name, so check this mapping when adding or
                        // moving a tab.
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BC2370"))
                    }
                }
            }
            "Orange" -> {
                // The orange theme leaves the tab colours unchanged.
            }
            "Blue" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                    }
                }
            }
            "Green" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#57BEA4"))
                    }
                }
            }
            "Dark" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#093441"))
                    }
                }
            }
            "Purple" -> {
                when(selected_tab_status){
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#5F2E90"))
                    }
                }
            }
            else -> {
                // Any other theme uses the blue colours.
                when(selected_tab_status){
                    // This branch uses the same colour for each status as the "Blue" branch. An
                    // edit to only one of the two leaves the default theme and "Blue" looking
                    // different.
                    TAB_PENDING -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_SUBMITTED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_NOT_APPROVED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                    }
                    TAB_CANCELLED -> {
                        pending_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        submitted_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        approve_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        reject_cancel_tablayout.setBackgroundColor(Color.parseColor("#BABABA"))
                        pendingcancel_tablayout.setBackgroundColor(Color.parseColor("#1E81E4"))
                    }
                }
            }
        }
    }

}
