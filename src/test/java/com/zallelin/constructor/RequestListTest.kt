/*
 * Covers the approver's Request tab on the main page: the status tabs, the approved history, text
 * search over the loaded requests, the server filter panel and the month picker. Before each test,
 * seed() fills the backend through its API with eight requests from user ids "1" and "2" across
 * two projects, and moves them into different statuses. open() then logs in as the approver and
 * waits until both the list and MainPage.requestList1, which search reads, are loaded. listed()
 * reads titles straight from whichever adapter the chosen RecyclerView holds, so assertions
 * compare titles in display order, and a hidden list counts as empty.
 */
package com.zallelin.constructor

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.items
import backend.jo
import backend.objs
import backend.s
import com.zallelin.constructor.adapter.requestAdapter
import com.zallelin.constructor.adapter.searchAdapter
import com.zallelin.constructor.constant.Constant
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 8: the Request tab's status tabs, approved history, text search, server filter and month picker. */
class RequestListTest : AppTest() {
    /**
     * Set by open(). Every helper below reads views from it, so each test must call open() first.
     */
    private lateinit var main: MainPage
    /**
     * Maps each title to its request id. The seeded titles are unique, so act and the asserts can
     * look them up by title.
     */
    private val ids = mutableMapOf<String, String>()

    /**
     * Fails with the server's msg as the message whenever the status is not "1", then returns the
     * whole answer.
     */
    private fun call(api: String, vararg p: Pair<String, Any?>) = backend.call(api, jo(*p))!!.also { assertEquals(it.s("msg"), "1", it.s("status")) }
    /**
     * Each request has one item. The item name is what text search can match besides the title.
     */
    private fun save(uid: String, pid: String, title: String, expected: String, item: String) = call("api_save_request", "user_id" to uid,
        "project_id" to pid, "title" to title, "expected_date" to expected,
        "items" to listOf(jo("name" to item, "qty" to "1", "uom" to "PCS", "estimated_amt" to "10"))).s("request_id").also { ids[title] = it }
    /**
     * A title that was never saved gives a null request_id, so a request must be saved before act
     * refers to it.
     */
    private fun act(api: String, uid: String, title: String) = call(api, "user_id" to uid, "request_id" to ids[title])

    /** Rita's and the admin's requests in both projects, one or more in every status; alan approves in both. */
    @Before fun seed() {
        save("2", "1", "Cement for podium", "2026-06-10", "Portland Cement")
        save("2", "2", "Rebar level 3", "2026-07-01", "Steel bars")
        save("2", "1", "Plywood forms", "2026-06-20", "Plywood")
        save("2", "2", "Paint lobby", "2026-08-01", "Paint")
        save("1", "1", "Scaffold hire", "2026-06-05", "Scaffold")
        save("2", "1", "Site lights", "2026-06-15", "Lamp")
        save("2", "2", "Floor tiles", "2026-09-01", "Tiles")
        save("1", "2", "Anchor bolts", "2026-06-12", "Bolts")
        // Users "3" and "5" act here as the approver and the submitter. Each call moves one
        // request out of the pending status.
        act("api_approve_request", "3", "Rebar level 3")
        act("api_reject_request", "3", "Plywood forms")
        act("api_cancel_request", "2", "Paint lobby")
        act("api_approve_request", "3", "Scaffold hire")
        act("api_submit_request", "5", "Site lights")
        act("api_approve_request", "3", "Floor tiles")
        // Floor tiles is approved first and then asked to be cancelled, so it ends in the
        // pending-cancellation tab.
        act("api_cancel_request", "2", "Floor tiles")
        // A PO on the scaffold request's item moves it to the approved history.
        val item = backend.store.request(ids["Scaffold hire"]!!)!!.items().objs()[0].s("id")
        call("api_save_po", "user_id" to "1", "company_id" to "1", "item" to listOf(jo("item_id" to item, "item_name" to "Scaffold", "qty" to "1", "unit_price" to "10")))
    }

    /** Alan's Request tab once its list is on screen (no refresh tapped) and the search data are loaded. */
    private fun open() {
        main = login("alan", "alan123")
        // Anchor bolts is the last request seeded. Waiting for it in requestList1 means the search
        // data holds every seeded request.
        waitFor("the request list") { listed().isNotEmpty() && MainPage.requestList1.any { it.title == "Anchor bolts" } }
    }

    private fun rv(id: Int) = main.findViewById<RecyclerView>(id)!!
    /**
     * A requestAdapter exposes requestListNew and a searchAdapter exposes requests. Any other
     * adapter, a missing list or a hidden list gives an empty list.
     */
    private fun listed(id: Int = R.id.pendingList): List<String> {
        val rv = main.findViewById<RecyclerView>(id)
        if (rv == null || rv.visibility != View.VISIBLE) return emptyList()
        return when (val a = rv.adapter) { is requestAdapter -> a.requestListNew; is searchAdapter -> a.requests; else -> emptyList() }.map { it.title!! }
    }
    private fun click(id: Int) { main.findViewById<View>(id)!!.performClick(); settle() }
    private fun type(text: String) = main.findViewById<EditText>(R.id.searchEdit)!!.setText(text)
    private fun visible(id: Int) = main.findViewById<View>(id)!!.visibility == View.VISIBLE
    /**
     * The spinner's entries load asynchronously, so it waits until the text is listed, then
     * selects its index. first throws if the text is absent.
     */
    private fun pick(id: Int, text: String) {
        val sp = main.findViewById<Spinner>(id)!!
        waitFor("$text in spinner") { (0 until (sp.adapter?.count ?: 0)).any { sp.adapter.getItem(it) == text } }
        sp.setSelection((0 until sp.adapter.count).first { sp.adapter.getItem(it) == text })
        settle()
    }
    /**
     * Takes a 1-based month and hands DatePickerDialog the 0-based one. For example, 2026, 6, 10
     * becomes updateDate(2026, 5, 10).
     */
    private fun pickDate(button: Int, y: Int, m: Int, d: Int) {
        click(button)
        val dlg = ShadowDialog.getLatestDialog() as DatePickerDialog
        dlg.updateDate(y, m - 1, d)
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test fun browseByStatusTab() {
        open()
        // The approver's submitted tab shows as soon as the view is created, before any tab is
        // tapped.
        assertEquals(true, visible(R.id.tablayout_submitted))  // an approver's tab, on every view creation
        click(R.id.tablayout_pending)
        assertEquals(listOf("Anchor bolts", "Cement for podium"), listed())
        click(R.id.tablayout_approved)
        assertEquals(listOf("Rebar level 3"), listed())
        click(R.id.tablayout_cancel_reject)
        assertEquals(listOf("Paint lobby", "Plywood forms"), listed())
        // The cancelled request shows its status label as ": Cancel".
        assertEquals(": Cancel", rv(R.id.pendingList).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.rqst_row_request_status)!!.text.toString())
        click(R.id.tablayout_pending_cancel)
        assertEquals(listOf("Floor tiles"), listed())
        click(R.id.tablayout_submitted)
        assertEquals(listOf("Site lights"), listed())
    }

    @Test fun approvedHistory() {
        open()
        click(R.id.tablayout_approved)
        // Only the approved tab shows the pending and history switch.
        assertEquals(true, visible(R.id.choose_pending_history_layout))
        click(R.id.tablayout2_history)
        // Scaffold hire has a PO on its item, so it is listed under history, not as pending
        // approved.
        waitFor("the history") { listed() == listOf("Scaffold hire") }
        click(R.id.tablayout2_pending)
        waitFor("the pending approved") { listed() == listOf("Rebar level 3") }
    }

    @Test fun searchByText() {
        open()
        // The match ignores case, and a request whose title and item both match is listed once.
        type("CEMENT")  // title and item name both match: listed once
        assertEquals(listOf("Cement for podium"), listed(R.id.filterRecyclerView))
        type("steel")  // item name only
        assertEquals(listOf("Rebar level 3"), listed(R.id.filterRecyclerView))
        settle()
        rv(R.id.filterRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.relativeListLayout)!!.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(requestForm::class.java.name, opened.component!!.className)
        assertEquals(ids["Rebar level 3"], opened.getStringExtra("Details"))
    }

    @Test fun searchOnOneDate() {
        open()
        click(R.id.filterBtn)
        click(R.id.specificDateBtn)
        // A specific date limits search to requests expected that day, 10 June.
        pickDate(R.id.datePickerBtn2, 2026, 6, 10)
        type("steel")  // item name only, expected 1 July
        assertEquals(true, visible(R.id.norecordText))
        type("cement")  // title and item name, expected 10 June: listed once
        assertEquals(listOf("Cement for podium"), listed(R.id.filterRecyclerView))
        // Each spinner must cope with a selection that has no item view.
        listOf(R.id.project_spinner, R.id.createdby_spinner).forEach {  // a selection reported with no item view
            val sp = main.findViewById<Spinner>(it)!!
            sp.onItemSelectedListener!!.onItemSelected(sp, null, 0, 0)
        }
        // The first back press closes only the filter panel, and the second one finishes the page.
        main.onBackPressed()  // closes the open filter panel only
        settle()
        assertEquals(false to false, main.isFinishing to visible(R.id.filterOptionLayout))
        main.onBackPressed()
        assertEquals(true, main.isFinishing)
    }

    @Test fun searchWithNoMatch() {
        open()
        type("zzz")
        assertEquals(emptyList<String>(), listed(R.id.filterRecyclerView))
        assertEquals(true, visible(R.id.norecordText))
        type("")
        // Clearing the text hides the search results layout.
        assertEquals(false, visible(R.id.filterTextLayout))
    }

    @Test fun filterByDateProjectCreator() {
        open()
        click(R.id.filterBtn)
        pick(R.id.project_spinner, "Klang Bridge")
        pick(R.id.createdby_spinner, "Alice Admin")
        click(R.id.filter_apply_btn)
        // Project "2" and creator user "1" leave only Anchor bolts.
        waitFor("Alice's Klang Bridge requests") { listed(R.id.filterRecyclerView) == listOf("Anchor bolts") }

        click(R.id.searchBtn)
        click(R.id.periodBtn)  // hides the creator and clears it
        pick(R.id.datetype_spinner, "Expected Date")
        pick(R.id.project_spinner, "Marina Tower")
        // datePickerBtn2 holds the start date and datePickerBtn1 the end date.
        pickDate(R.id.datePickerBtn2, 2020, 1, 1)
        pickDate(R.id.datePickerBtn1, 2026, 6, 30)
        pickDate(R.id.datePickerBtn2, 2026, 6, 11)
        // An end date of 1 June falls before the 11 June start. It is refused with a toast, and
        // the end stays at 30 June.
        pickDate(R.id.datePickerBtn1, 2026, 6, 1)  // before the start
        assertEquals("Invalid date", latestToast())
        assertEquals("2026-06-30", main.findViewById<TextView>(R.id.datePickerBtn1)!!.text.toString())
        click(R.id.filter_apply_btn)
        // Of the requests in project "1", only those expected from 11 to 30 June remain: Site
        // lights (15 June) and Plywood forms (20 June). Cement (10 June) and Scaffold (5 June)
        // drop out.
        waitFor("Marina Tower requests expected 11-30 June") { listed(R.id.filterRecyclerView) == listOf("Site lights", "Plywood forms") }
    }

    @Test fun filterWithNoMatch() {
        open()
        click(R.id.filterBtn)
        click(R.id.specificDateBtn)
        pickDate(R.id.datePickerBtn2, 2030, 1, 1)
        click(R.id.filter_apply_btn)
        // With no match, the results list still switches to a visible requestAdapter, just with no
        // items.
        waitFor("the empty filtered list") { rv(R.id.filterRecyclerView).adapter is requestAdapter && visible(R.id.filterRecyclerView) }
        assertEquals(0, rv(R.id.filterRecyclerView).adapter!!.itemCount)
    }

    @Test fun pickMonth() {
        open()
        // Saved after the search data were loaded, so a search cannot find it yet.
        save("2", "1", "Night shift lights", "2026-06-18", "Flood lamp")
        type("night")
        assertEquals(true, visible(R.id.norecordText))
        click(R.id.datePickerBtn)
        val dlg = ShadowDialog.getLatestDialog() as AlertDialog
        dlg.findViewById<NumberPicker>(R.id.picker_month)!!.value = 3
        dlg.findViewById<NumberPicker>(R.id.picker_year)!!.value = 2025
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("03-2025", main.findViewById<TextView>(R.id.datePickerBtn)!!.text.toString())
        assertEquals(3, Constant.currentMonth)
        // Ok reloads the requests the search works on.
        waitFor("the reload") { MainPage.requestList1.any { it.title == "Night shift lights" } }
        type("")
        type("night")
        assertEquals(listOf("Night shift lights"), listed(R.id.filterRecyclerView))
        // The day picker opens on the month picked above. Month index 2 is March, since DatePicker
        // months start at 0.
        MainPage.showDatePicker(main, main.findViewById(R.id.datePickerBtn)!!)  // opens on the month picked above
        val day = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(2, day.datePicker.month)
        day.updateDate(2025, 0, 15)
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // Picking a day sets currentMonth to that day's month. For example, 15 January 2025 gives
        // 1 and "15 - 1 - 2025".
        assertEquals(1 to "15 - 1 - 2025", Constant.currentMonth to main.findViewById<TextView>(R.id.datePickerBtn)!!.text.toString())
    }
}
