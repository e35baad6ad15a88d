/*
 * Robolectric tests that drive the quotation screens of an approved two-item request against the
 * in-process `backend`, then check both the on-screen text and what `backend.store` ends up
 * holding. Every test starts with `openRequest`, which saves the request, approves it, logs in and
 * fills the shared `requestForm` fields that the activities read. Tests that need existing offers
 * then call `twoQuotations` to seed them straight through the backend. The remaining helpers walk
 * the UI: ticking rows, pricing items on the way to screen 3, and opening the comparison.
 */
package com.zallelin.constructor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.items
import backend.jo
import backend.objs
import backend.put
import backend.s
import com.google.gson.Gson
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.wevService.ServiceGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.util.Base64

/** Issue 10 (J24-J30): quotations of paula (purchaser) on rita's approved request for Cement and Rebar. */
class QuotationTest : AppTest() {
    /**
     * Used both as the seeded attachment of the second quotation and as the content of the picked
     * file, so reading a stored file back and matching this string proves the bytes survived the
     * upload.
     */
    private val pdfText = "%PDF-1.4 quotation"
    /**
     * Set by `openRequest`, and every backend call and store lookup keys on it, so `openRequest`
     * must run before `twoQuotations` or any screen is built.
     */
    private lateinit var rid: String

    /** The request opened by paula, with requestForm's state as RequestDetailCallback leaves it. */
    private fun openRequest() {
        // Items are saved in the order Cement then Rebar, and that order is what row indices 0 and
        // 1 mean throughout the tests; the `!!` fails the test if the call returns null.
        rid = backend.call("save_request", jo("user_id" to "2", "project_id" to "1", "title" to "Tower", "expected_date" to "2026-06-30",
            "items" to listOf(jo("name" to "Cement", "qty" to "10", "uom" to "BAG"), jo("name" to "Rebar", "qty" to "50", "uom" to "M"))))!!.s("request_id")
        // The request is approved before logging in, so the quotation screens see it already
        // approved.
        backend.call("approve_request", jo("user_id" to "3", "request_id" to rid))
        login("paula", "paula123")
        // The request is parsed from the `response` element of `request_data` with Gson;
        // `requestId1` must be set first because `itemList1` is taken from its `items`, and the
        // `!!` fails fast if there are none.
        requestForm.requestId1 = Gson().fromJson(backend.call("request_data", jo("request_id" to rid, "user_id" to "4"))!!.get("response"), requestDetModel::class.java)
        requestForm.itemList1 = requestForm.requestId1.items!!
        requestForm.current_request_id = rid
    }

    /** Quotations of BuildMart (V001, 80 a line) and Steel & Co (V002, 70 a line, with a PDF) on both items; their group ids. */
    private fun twoQuotations() = listOf(Triple("V001", "BuildMart Supplies", "80"), Triple("V002", "Steel & Co", "70")).map { (v, name, price) ->
        backend.call("save_quotation", jo("user_id" to "4", "company" to "1", "vendor" to v, "vendor_name" to name, "currency" to "SGD", "date" to "2026-05-04", "grand_total" to "160",
            "pdf" to if (v == "V002") Base64.getEncoder().encodeToString(pdfText.toByteArray()) else "", "extension" to "pdf",
            "item" to requestForm.itemList1.map { jo("request_id" to rid, "item_id" to it.id, "uom" to it.uom, "qty" to "10", "price" to price) }))!!.s("group_id")
    }

    /**
     * Builds an explicit intent against the Robolectric application for any activity class.
     */
    private fun intent(type: Class<*>) = Intent(RuntimeEnvironment.getApplication(), type)
    /**
     * Scrolls first because `findViewHolderForAdapterPosition` gives null for a position that is
     * not bound; the `!!` turns a still-unbound row into a test failure.
     */
    private fun row(rv: RecyclerView, i: Int): View { rv.scrollToPosition(i); settle(); return rv.findViewHolderForAdapterPosition(i)!!.itemView }
    /**
     * Clicks are toggles, so listing the same row twice would leave it unticked.
     */
    private fun tick(rv: RecyclerView, vararg rows: Int) = rows.forEach { row(rv, it).findViewById<CheckBox>(R.id.itemlist4_checkBox)!!.performClick() }
    /**
     * Waits for the latest alert dialog to be showing, then returns its message text.
     */
    private fun resultDialog(): String {
        waitFor("result dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }

    private fun addQuotation(): AddQuotation {
        // The `from` extra set to `add` opens the screen in create mode.
        val add = Robolectric.buildActivity(AddQuotation::class.java, intent(AddQuotation::class.java).putExtra("from", "add")).setup().get()
        // The request items load after setup, so any tick made before both rows are present would
        // find no row.
        waitFor("request items") { add.itemRecyclerView.adapter?.itemCount == 2 }
        return add
    }

    /** Ticks [rows], prices each on screen 2 (60, 61, ...) and goes on to screen 3. */
    private fun toScreen3(add: AddQuotation, vararg rows: Int) {
        tick(add.itemRecyclerView, *rows)
        add.btnAddQuotation.performClick()
        settle()
        for (i in rows.indices) {
            // `setSelection(i)` brings row i to the top, so `getChildAt(0)` is row i; child
            // indices count visible rows, not adapter positions.
            add.checkedItem_listview.setSelection(i)
            settle()
            add.checkedItem_listview.getChildAt(0).findViewById<View>(R.id.cstmrow_quotcrt_whole_card_view)!!.performClick()
            val d = ShadowDialog.getLatestDialog()
            // Prices are `60 + i`, so ticking rows 0 and 1 gives 60 and 61, which are stored as
            // "60.00" and "61.00".
            d.findViewById<EditText>(R.id.quotcrt_popup_price_before_gst_edittxt)!!.setText("${60 + i}")
            d.findViewById<View>(R.id.quotcrt_popup_btn_update)!!.performClick()
            settle()
        }
        add.btn_next.performClick()
        // Screen 3 only becomes visible once every ticked row has gone through the popup.
        assertEquals(View.VISIBLE, add.screen_3_layout.visibility)
    }

    private fun compare(vararg rows: Int): CompareQuotation {
        // With no rows passed, nothing is ticked and the compare click is refused, which
        // `comparingNeedsATickedItem` relies on.
        val cmp = Robolectric.buildActivity(CompareQuotation::class.java, intent(CompareQuotation::class.java)).setup().get()
        tick(cmp.recycler_view_screen1, *rows)
        cmp.btn_compare_quotation.performClick()
        return cmp
    }

    @Test fun addsAQuotationWithAPickedPdf() {
        // Every vendor name gets a bracketed suffix, so the selector text ends up as name, suffix,
        // then the bracketed vendor code, e.g. "... (SG) (V001)".
        backend.store.vendors.forEach { it.put("name" to it.s("name") + " (SG)") }  // a name with parentheses of its own
        openRequest()
        addQuotation().delivery_checkbox.performClick()  // an earlier quotation left delivery ticked
        val add = addQuotation()
        toScreen3(add, 0, 1)
        add.vendor_txtview.performClick()
        // List position 1 is the entry for V001 here; after the filter at 116, position 0 is the
        // entry for V002.
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.add_prjloc_listview)!!.performItemClick(null, 1, 1)
        assertEquals("BuildMart Supplies (SG) (V001)", add.vendor_txtview.text.toString())
        add.vendor_txtview.performClick()
        val pop = ShadowDialog.getLatestDialog()
        val list = pop.findViewById<ListView>(R.id.add_prjloc_listview)!!
        // The unfiltered count is kept so that a search matching nothing, followed by an empty
        // search, must bring back exactly as many rows.
        val all = list.adapter.count
        pop.findViewById<EditText>(R.id.add_prjloc_search_user)!!.setText("Steelx")
        pop.findViewById<EditText>(R.id.add_prjloc_search_user)!!.setText("")  // cleared: every row is back
        assertEquals(all, list.adapter.count)
        pop.findViewById<EditText>(R.id.add_prjloc_search_user)!!.setText("Steel")
        list.performItemClick(null, 0, 0)
        assertEquals("Steel & Co (SG) (V002)", add.vendor_txtview.text.toString())

        shadowOf(add.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        add.choosefile_txtview.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pdfLayout)!!.performClick()
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals("application/pdf", pick.intent.type)
        val picked = File.createTempFile("offer", ".pdf").apply { writeText(pdfText) }
        // The picker result carries a file Uri to a temp file holding `pdfText`, and the stored
        // attachment is later read back against it.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        add.grandtotal_editxt.setText("121")
        add.btn_create.performClick()

        assertEquals("You add quotation successfully!", resultDialog())
        // The negative button closes the result and leads to `MainPage`.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(MainPage::class.java.name, shadowOf(add).nextStartedActivity.component!!.className)
        // `single()` fails if the discarded first screen saved anything or the create saved twice.
        val q = backend.store.quotations.single()
        // The grand total typed as "121" is stored as "121.00", and the vendor is the one picked
        // through the search.
        assertEquals(listOf("V002", "SGD", "121.00", rid), listOf("vendor", "currency", "grand_total", "request_id").map { q.s(it) })
        assertEquals(listOf("60.00", "61.00"), q.items().objs().map { it.s("price") })
        assertEquals(pdfText, backend.store.file(q.s("attachment"))!!.readText())
    }

    @Test fun listsTheRequestsQuotationRecords() {
        openRequest()
        twoQuotations()
        val rec = Robolectric.buildActivity(QuotationRecords::class.java, intent(QuotationRecords::class.java)).setup().get()
        waitFor("records") { rec.recyclerView.adapter != null }
        // Two quotations times two items give four record rows.
        assertEquals(4, rec.recyclerView.adapter!!.itemCount)
        // Row 3 is the second quotation's Rebar line: serial Q00002 at a price of 70.
        assertEquals(listOf("Q00002", "Steel & Co", "Rebar", "70"), listOf(R.id.quotation_record_textview_sno, R.id.quotation_record_textview_vendor,
            R.id.quotation_record_textview_item, R.id.quotation_record_textview_price).map { row(rec.recyclerView, 3).findViewById<TextView>(it)!!.text.toString() })
    }

    @Test fun editsAQuotationFromItsRecord() {
        openRequest()
        // Destructuring relies on `twoQuotations` keeping its list order, so `g1` is the V001
        // quotation at 80 a line.
        val (g1, _) = twoQuotations()
        val rec = Robolectric.buildActivity(QuotationRecords::class.java, intent(QuotationRecords::class.java)).setup().get()
        waitFor("records") { rec.recyclerView.adapter != null }
        row(rec.recyclerView, 0).findViewById<View>(R.id.quotation_record_btn_details)!!.performClick()
        val edit = next(rec, AddQuotation::class.java)
        // A non-null currency adapter is the sign that the quotation has been loaded into the edit
        // screen.
        waitFor("quotation loaded") { edit.currency_spinner.adapter != null }
        assertEquals("BuildMart Supplies (V001)", edit.vendor_txtview.text.toString())
        // Row 1 is Rebar, as the popup title check confirms.
        swipeTap(edit.recyclerView_itemlist_edit, 1)
        val d = ShadowDialog.getLatestDialog()
        assertEquals("Rebar", d.findViewById<TextView>(R.id.quotcrt_popup_itemtitle)!!.text.toString())
        d.findViewById<EditText>(R.id.quotcrt_popup_price_before_gst_edittxt)!!.setText("75")
        d.findViewById<View>(R.id.quotcrt_popup_btn_update)!!.performClick()
        edit.btn_edit.performClick()
        assertEquals("Successful!! \uD83D\uDE0AQuotation has been updated.", resultDialog())
        // Only the Rebar price changes, so the stored prices become 80 and 75.
        assertEquals(listOf("80", "75"), backend.store.quotation(g1)!!.items().objs().map { it.s("price") })
    }

    @Test fun deletesAQuotation() {
        openRequest()
        val (g1, _) = twoQuotations()
        // The screen is opened in edit mode with the group id directly, without going through the
        // records list.
        val edit = Robolectric.buildActivity(AddQuotation::class.java, intent(AddQuotation::class.java).putExtra("from", "edit").putExtra("group_id", g1)).setup().get()
        waitFor("quotation loaded") { edit.currency_spinner.adapter != null }
        edit.btn_delete.performClick()
        assertEquals("You deleted Quotation successfully! Quotation has been deleted.", resultDialog())
        // Deletion keeps the record and sets `active` to "2", so the lookup is still non-null.
        assertEquals("2", backend.store.quotation(g1)!!.s("active"))
    }

    @Test fun comparesQuotationsItemByItem() {
        openRequest()
        twoQuotations()
        val cmp = compare(0, 1)
        waitFor("comparison") { cmp.screen_2_layout.visibility == View.VISIBLE }
        // Rows are looked up again on each call because `row` scrolls and views can be rebound
        // between calls.
        fun vendors() = (0..1).map { row(cmp.recycler_view_screen2, it).findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_vendor)!! }
        assertEquals(listOf("1 / 2", "Cement"), listOf(cmp.index_item_txtview_screen2.text.toString(), cmp.title_txtview_screen2.text.toString()))
        assertEquals(listOf("BuildMart Supplies", "Steel & Co"), vendors().map { it.text.toString() })
        // The second vendor offers 70 against 80 and is the one given this background.
        assertEquals(Color.parseColor("#A5D6A7"), (vendors()[1].background as ColorDrawable).color)   // the cheaper offer
        // The next link moves to item 2 of the two ticked items.
        cmp.go_next_txtview_screen2.performClick()
        assertEquals(listOf("2 / 2", "Rebar"), listOf(cmp.index_item_txtview_screen2.text.toString(), cmp.title_txtview_screen2.text.toString()))
    }

    @Test fun opensAQuotationsAttachmentFromTheComparison() {
        openRequest()
        val (_, g2) = twoQuotations()
        // Only Cement is compared, and row 1 is the second quotation, the only one with a PDF.
        val cmp = compare(0)
        waitFor("comparison") { cmp.screen_2_layout.visibility == View.VISIBLE }
        val cell = row(cmp.recycler_view_screen2, 1).findViewById<TextView>(R.id.ctrow_cmpqtt_txtview_quotation)!!
        assertEquals("Click to View", cell.text.toString())
        cell.performClick()
        val viewer = next(cmp, UserManual::class.java)
        val url = shadowOf(viewer.webView).lastLoadedUrl
        // The viewer loads `BASE_URL` followed by the stored attachment path, and fetching that
        // URL must return the uploaded text.
        assertEquals(ServiceGenerator.BASE_URL + backend.store.quotation(g2)!!.s("attachment"), url)
        assertEquals(pdfText, URL(url).readText())
    }

    @Test fun linksARequestItemToACatalogueItem() {
        openRequest()
        val cmp = Robolectric.buildActivity(CompareQuotation::class.java, intent(CompareQuotation::class.java)).setup().get()
        // Row 0 is Cement; its link button opens an appcompat dialog, which is why the cast is
        // needed for `getButton`.
        row(cmp.recycler_view_screen1, 0).findViewById<View>(R.id.itemlist4_link_btn)!!.performClick()
        val d = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val list = d.findViewById<ListView>(R.id.add_prjloc_listview)!!
        // The catalogue fills in after the dialog opens, so the test waits for more than one row
        // before searching.
        waitFor("catalogue") { (list.adapter?.count ?: 0) > 1 }
        d.findViewById<EditText>(R.id.add_prjloc_search_user)!!.setText("cement")
        d.findViewById<View>(R.id.add_prjloc_searchImg)!!.performClick()
        // The search only runs when the search image is clicked, and "cement" must narrow the list
        // to a single row.
        waitFor("search") { list.adapter.count == 1 }
        settle()
        list.getChildAt(0).findViewById<CheckBox>(R.id.ctrow_linkitem_selectbtn)!!.performClick()
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("link saved") { latestToast() == "Item link saved." }
        assertEquals("CEM-040", backend.store.request(rid)!!.items().objs()[0].s("link_item_id"))
        // The row label shows the linked item's name and code after a leading ": ".
        assertEquals(": Portland Cement 40kg (CEM-040)", row(cmp.recycler_view_screen1, 0).findViewById<TextView>(R.id.itemlist4_link_txtview)!!.text.toString())
    }

    @Test fun comparingNeedsATickedItem() {
        openRequest()
        val cmp = compare()
        // The click is refused with a toast and the screen stays on screen 1.
        assertEquals("Please select at least one item!!", latestToast())
        assertEquals(View.VISIBLE, cmp.screen_1_layout.visibility)
    }

    @Test fun numbersThatDoNotParseCrashNothing() {
        openRequest()
        val add = addQuotation()
        tick(add.itemRecyclerView, 0)
        add.btnAddQuotation.performClick()
        settle()
        add.checkedItem_listview.getChildAt(0).findViewById<View>(R.id.cstmrow_quotcrt_whole_card_view)!!.performClick()
        val d = ShadowDialog.getLatestDialog()
        // "." goes into all three numeric fields of the popup; the update must still report
        // success rather than crash.
        listOf(R.id.quotcrt_popup_price_before_discount_edittxt, R.id.quotcrt_popup_discount_edittxt, R.id.quotcrt_popup_price_before_gst_edittxt)
            .forEach { d.findViewById<EditText>(it)!!.setText(".") }
        d.findViewById<View>(R.id.quotcrt_popup_btn_update)!!.performClick()
        assertEquals("Saved successfully!", latestToast())
        // Unlike `toScreen3`, this only clicks through to the vendor picker, where position 1 is
        // picked as at 107.
        add.btn_next.performClick()
        add.vendor_txtview.performClick()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.add_prjloc_listview)!!.performItemClick(null, 1, 1)
        add.discount_checkbox.performClick()
        // A discount of "." makes create fail with the generic error, and nothing is stored.
        add.discount_edittxt.setText(".")
        add.grandtotal_editxt.setText("60")
        add.btn_create.performClick()
        assertEquals("Sorry, Some error occurred please try again later..", latestToast())
        assertTrue(backend.store.quotations.isEmpty())
    }

    @Test fun aQuotationNeedsAVendor() {
        openRequest()
        val add = addQuotation()
        // One row is priced but no vendor is picked, so create stops at the vendor check and no
        // quotation is saved.
        toScreen3(add, 0)
        add.grandtotal_editxt.setText("60")
        add.btn_create.performClick()
        assertEquals("Please select a vendor!", latestToast())
        assertTrue(backend.store.quotations.isEmpty())
    }
}
