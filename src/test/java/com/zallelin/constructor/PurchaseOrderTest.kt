/*
 * Tests the PO tab of MainPage (status tabs, search and filter panel) and POForm (viewing, editing
 * lines, creating from a request, status changes and the log). POs are written straight into the
 * backend with savePo and moved between statuses with poCall, while the UI paths go through
 * MainPage and POForm. poFromRequest prepares an approved request whose items are linked to the
 * catalogue, for the create path. POForm keeps its lines in itemsList_podtl and its vendor in
 * selectedVendor, and POFragment keeps the chosen tab in selected_tab_status; all three are
 * companion statics that tests read and sometimes reset directly.
 */
package com.zallelin.constructor

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import backend.put
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zallelin.constructor.adapter.POlistAdapter
import com.zallelin.constructor.fragment.POFragment
import com.zallelin.constructor.model.VendorModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Issues 12 (PO tab: list, search, filter) and 13 (PO form: view, edit, items, create, status changes, track). */
class PurchaseOrderTest : AppTest() {

    /**
     * Parses a JSON literal into a JsonObject; a literal that is not an object throws.
     */
    private fun json(s: String): JsonObject = JsonParser().parse(s).asJsonObject

    /** A PO saved straight into the backend by user [uid] (1 admin: approved, 5 sam: submitted, 4 paula: pending); returns its id. */
    private fun savePo(uid: Int, vendor: String = "V001", date: String = "2026-05-04"): String {
        // The vendor is looked up by its "no", and first throws if no vendor has that code; the
        // vendor's company id is then reused as both company_id and project.
        val v = backend.store.vendors.first { it.get("no").asString == vendor }
        val c = v.get("company").asString
        // Each PO gets two lines. The first is a type "1" item of 10 bags at 8.50 with a discount
        // of 5, worth 80.00 before GST at 9; the second is a type "2" text line with no price. The
        // location is MT-SITE for company "1" and KB-YARD otherwise.
        return backend.call("api_save_po", json("""{"user_id":"$uid","company_id":"$c","project":"$c","po_vendor_code":"$vendor",
            "po_vendor":"${v.get("name").asString}","po_vendor_address_1":"${v.get("address").asString}","po_purchaser_code":"PU0$c",
            "po_date":"$date","po_posting_date":"$date","due_date":"$date","po_currency_code":"SGD","po_location_code":"${if (c == "1") "MT-SITE" else "KB-YARD"}",
            "po_vat_bus_posting_group":"GST","gst":"9","po_ship_to_name":"Site","item":[
            {"item_id":"0","link_id":"CEM-040","item_name":"Portland Cement 40kg","type":"1","uom":"BAG","qty":"10","unit_price":"8.50","discount_value":"5"},
            {"item_id":"0","link_id":"","item_name":"Deliver to gate 2","type":"2"}]}"""))!!.get("po_id").asString
    }

    /**
     * Posts a status action for one PO as user [uid], by default the admin.
     */
    private fun poCall(api: String, id: String, uid: Int = 1) = backend.call(api, json("""{"user_id":"$uid","po_id":"$id"}"""))
    /**
     * Reads one field of the stored PO as a string; the !! fails the test if the id is unknown.
     */
    private fun po(id: String, key: String) = backend.store.po(id)!!.get(key).asString
    /**
     * PO numbers are "PO" followed by the id padded to five digits, so id "7" gives "PO00007".
     */
    private fun no(id: String) = "PO%05d".format(id.toInt())

    // ---- PO tab
    private fun poTab(): MainPage {
        // The wait accepts either outcome: an adapter on the list, or the empty page when there is
        // nothing to show.
        val main = login("admin", "admin123")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!.selectedItemId = R.id.navigation_purchase_order
        waitFor("PO list") {
            main.findViewById<RecyclerView>(R.id.pofrgmt_recylistview)?.let { it.adapter != null || empty(main).visibility == View.VISIBLE } == true
        }
        return main
    }

    /**
     * The empty page is a sibling of the list and is found through its parent.
     */
    private fun empty(main: MainPage) = (rv(main).parent as View).findViewById<View>(R.id.emptyPage)!!
    private fun rv(main: MainPage) = main.findViewById<RecyclerView>(R.id.pofrgmt_recylistview)!!
    /**
     * An invisible list counts as empty, so "no results" compares equal to emptyList whether the
     * adapter was cleared or the list hidden.
     */
    private fun shown(main: MainPage): List<String> =
        if (rv(main).visibility != View.VISIBLE) emptyList() else ((rv(main).adapter as POlistAdapter?)?.mlist ?: emptyList()).map { it.po_no!! }
    private fun rowText(main: MainPage, i: Int, id: Int): String {
        // Scrolling first makes sure the row has a view holder before it is read.
        rv(main).scrollToPosition(i)
        settle()
        return rv(main).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id)!!.text.toString()
    }
    private fun click(a: android.app.Activity, id: Int) { a.findViewById<View>(id)!!.performClick(); settle() }
    /**
     * Spinners fill asynchronously, so the wait comes first; the first entry whose text matches is
     * then selected by position.
     */
    private fun pick(sp: Spinner, text: String) {
        waitFor("$text in spinner") { (0 until (sp.adapter?.count ?: 0)).any { sp.adapter.getItem(it).toString() == text } }
        sp.setSelection((0 until sp.adapter.count).first { sp.adapter.getItem(it).toString() == text })
        settle()
    }
    private fun pickDate(y: Int, m: Int, d: Int) {
        val dlg = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month parameter is 1-based while updateDate takes a 0-based month, so pickDate(y, 5,
        // d) selects index 4, the fifth month.
        dlg.updateDate(y, m - 1, d)
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * Creates one PO per status. Pending, submitted and approved follow from the role of the
     * saving user; the other three come from status calls, the last being a cancel requested by
     * user 4 on an approved PO. Each tab must list exactly its own POs.
     */
    @Test fun browsesPosByStatusTab() {
        val pending = savePo(4); val submitted = savePo(5); val approved = savePo(1)
        val rejected = savePo(4).also { poCall("api_reject_po", it) }
        val cancelled = savePo(4).also { poCall("api_cancel_po", it) }
        val pendingCancel = savePo(1).also { poCall("api_cancel_po", it, 4) }
        val main = poTab()
        // The reject tab holds both rejected and cancelled POs, with the cancelled one, saved
        // later, first.
        mapOf(R.id.pofrgmt_tablayout_pending to listOf(pending), R.id.pofrgmt_tablayout_submitted to listOf(submitted),
            R.id.pofrgmt_tablayout_approved to listOf(approved), R.id.pofrgmt_tablayout_reject to listOf(cancelled, rejected),
            R.id.pofrgmt_tablayout_pending_cancel to listOf(pendingCancel)).forEach { (tab, ids) ->
            click(main, tab)
            assertEquals(ids.map(::no), shown(main))
        }
        click(main, R.id.pofrgmt_tablayout_reject)
        // Status texts of the two rows in list order, then the vendor line with its ": " prefix.
        assertEquals(listOf("Canceled", "Rejected"), (0..1).map { rowText(main, it, R.id.polist_row_status) })
        assertEquals(": BuildMart Supplies", rowText(main, 0, R.id.polist_row_vendor))
    }

    /**
     * Searching "steel" matches the two V002 POs whatever their status, newest first, and hides
     * the status tabs while the search is active; clearing the search shows them again.
     */
    @Test fun searchesPosOfEveryStatus() {
        val pending = savePo(4, "V002"); savePo(4); val approved = savePo(1, "V002")
        val main = poTab()
        val search = main.findViewById<EditText>(R.id.pofrgmt_filter_searchEdit)!!
        search.setText("steel")
        assertEquals(listOf(approved, pending).map(::no), shown(main))
        assertEquals(listOf("Approved", "Pending"), (0..1).map { rowText(main, it, R.id.polist_row_status) })
        assertEquals(View.GONE, main.findViewById<View>(R.id.pofrgmt_choose_request_status)!!.visibility)
        // With no match the list is hidden and the empty page shown.
        search.setText("no such po")
        assertEquals(emptyList<String>(), shown(main))
        assertEquals(View.VISIBLE, empty(main).visibility)
        search.setText("")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.pofrgmt_choose_request_status)!!.visibility)
    }

    /**
     * On the approved tab, the company and vendor filters keep the two V003 POs, and a period
     * filter then keeps only the one dated inside the period. A To date earlier than the From date
     * is refused with a toast and has to be chosen again.
     */
    @Test fun filtersByCompanyVendorAndPeriod() {
        savePo(1); val civil = savePo(1, "V003", "2026-05-20"); val older = savePo(1, "V003", "2026-04-01")
        val main = poTab()
        click(main, R.id.pofrgmt_tablayout_approved)
        click(main, R.id.pofrgmt_filter_openfilter_imgv)
        pick(main.findViewById(R.id.company_spinner)!!, "Zallelin Civil Sdn Bhd")
        pick(main.findViewById(R.id.vendor_spinner)!!, "Kedai Hardware Jaya")
        click(main, R.id.filter_apply_btn)
        waitFor("filtered list") { shown(main) == listOf(older, civil).map(::no) }

        click(main, R.id.pofrgmt_filter_openfilter_imgv)
        click(main, R.id.periodBtn)
        click(main, R.id.datePickerBtn2)          // the "From Date" button
        pickDate(2026, 5, 10)
        click(main, R.id.datePickerBtn1)          // the "To Date" button
        pickDate(2026, 5, 1)
        assertEquals("Invalid date", latestToast())
        click(main, R.id.datePickerBtn1)
        pickDate(2026, 5, 31)
        // The date type defaults to the created date, which POFragment records as option "1".
        assertEquals("Created Date", main.findViewById<Spinner>(R.id.datetype_spinner)!!.selectedItem)
        assertEquals("1", POFragment.filter_my_date_option)
        click(main, R.id.filter_apply_btn)
        waitFor("filtered by period") { shown(main) == listOf(no(civil)) }
        assertEquals("2026-05-31", main.findViewById<TextView>(R.id.datePickerBtn1)!!.text.toString())
    }

    /**
     * A specific-date filter matching no PO shows a popup instead of an empty list.
     */
    @Test fun filterWithNoMatchSaysSo() {
        savePo(1)
        val main = poTab()
        click(main, R.id.pofrgmt_filter_openfilter_imgv)
        click(main, R.id.specificDateBtn)
        click(main, R.id.datePickerBtn2)
        pickDate(2020, 1, 1)
        click(main, R.id.filter_apply_btn)
        waitFor("popup") { latestDialogText() == "No filtered PO!" }
    }

    // ---- PO form
    private fun openPo(id: String, user: String = "admin"): POForm {
        // Test accounts follow the "<user>123" password pattern.
        login(user, "${user}123")
        val form = Robolectric.buildActivity(POForm::class.java, Intent(RuntimeEnvironment.getApplication(), POForm::class.java).putExtra("isFrom", "view").putExtra("po_id", id)).setup().get()
        // The vendor text ends with ")" only once the PO's vendor has been filled in as "name
        // (code)".
        waitFor("PO $id shown") { form.txtviewS1_vendor.text.endsWith(")") }
        settle()
        return form
    }

    /** The text of the framework AlertDialog the form shows on success; taps its OK and checks the app returns to the PO tab. */
    private fun success(form: POForm): String {
        // This dialog is a framework AlertDialog rather than the app's custom Dialog, hence
        // ShadowAlertDialog; its negative button is the OK that leaves the form.
        waitFor("result dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val d = ShadowAlertDialog.getLatestAlertDialog()
        val msg = shadowOf(d).message.toString()
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        // Leaving the form starts the next screen with an "is_from_PO" extra.
        assertEquals("is_from_PO", shadowOf(form).nextStartedActivity.getStringExtra("is_from_PO"))
        return msg
    }

    /**
     * A pending PO opened from its card shows "View PO", both lines and the stored total. Edit,
     * approve, reject, submit and cancel are offered; clone and cancel-approval are not.
     */
    @Test fun opensAPoFromTheList() {
        val id = savePo(4)
        val main = poTab()
        click(main, R.id.pofrgmt_tablayout_pending)
        settle()
        rv(main).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cardViewDet)!!.performClick()
        val form = next(main, POForm::class.java)
        waitFor("PO shown") { form.txtviewS1_vendor.text.toString() == "BuildMart Supplies (V001)" }
        assertEquals("View PO", form.supportActionBar!!.title)
        assertEquals(2, form.recyviewS2_itemlist.adapter!!.itemCount)
        assertEquals(po(id, "total_incl_vat"), form.txtviewS2_inclvat.text.toString())
        assertEquals("12 Kaki Bukit Rd", form.edittxtS1_address1.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(form.btn_edit, form.btn_approve, form.btn_reject, form.btn_submit, form.btn_cancel, form.btn_clone, form.btn_cancel_appr_reject).map { it.visibility })
    }

    @Test fun editsAPoAndSaves() {
        // Index 1 of the store is the vendor the search below finds. Its name is given a
        // parenthesised part, so its "name (code)" text ends up with two pairs of parentheses.
        backend.store.vendors[1].put("name" to "Steel & Co (SG)")  // a name with parentheses of its own
        val id = savePo(4)
        val form = openPo(id)
        form.txtviewS1_vendor.performClick()
        val pop = ShadowDialog.getLatestDialog()
        pop.findViewById<EditText>(R.id.add_prjloc_search_user)!!.setText("s")  // typed on: the row tapped is the one shown
        pop.findViewById<EditText>(R.id.add_prjloc_search_user)!!.setText("steel")
        // performItemClick on position 0 selects the first row of the filtered list.
        pop.findViewById<ListView>(R.id.add_prjloc_listview)!!.performItemClick(null, 0, 0)
        assertEquals("Steel & Co (SG) (V002)", form.txtviewS1_vendor.text.toString())
        // Choosing a vendor also fills in its address, postal code and contact number.
        assertEquals(listOf("8 Jurong Port Rd", "619096", "6265 2222"), listOf(form.edittxtS1_address1, form.edittxtS1_postal_code, form.edittxtS1_contact_no).map { it.text.toString() })
        form.txtviewS1_order_date.performClick()
        pickDate(2026, 6, 15)
        // Setting the order date also sets the posting date to the same day.
        assertEquals("2026-06-15", form.txtviewS1_posting_date.text.toString())
        form.btn_edit.performClick()
        assertEquals("\uD83D\uDE0APO has been updated.", success(form))
        // The stored PO must carry the new vendor, its address and both dates.
        assertEquals(listOf("V002", "8 Jurong Port Rd", "2026-06-15", "2026-06-15"),
            listOf("vendor_no", "vendor_address_1", "po_date", "posting_date").map { po(id, it) })
    }

    private fun assertTotals(form: POForm) {
        // Recomputes the totals from POForm.itemsList_podtl. Each type "1" line adds qty times
        // unit cost less its own discount, and text lines add nothing; the invoice discount is
        // then taken off and GST at 9 percent added. For the saved PO alone this gives 80.00, 7.20
        // and 87.20.
        val sum = POForm.itemsList_podtl.filter { it.type == "1" }
            .sumOf { it.qty!!.toDouble() * it.unit_cost!!.toDouble() - (it.discount_value?.toDoubleOrNull() ?: 0.0) }
        val excl = sum - (form.edittxtS2_invoice_discount.text.toString().toDoubleOrNull() ?: 0.0)
        val gst = 9.0 * 0.01
        // Both sides are formatted with two decimals, so rounding is compared as the screen shows
        // it.
        assertEquals(listOf(excl, excl * gst, excl * (1 + gst)).map { String.format("%.2f", it) },
            listOf(form.txtviewS2_exclvat, form.txtviewS2_vat, form.txtviewS2_inclvat).map { it.text.toString() })
    }

    /**
     * Adds a catalogue item found by search and then a text line, edits the cement quantity,
     * deletes the existing text line and sets an invoice discount. The totals are checked after
     * each change, and the stored PO at the end.
     */
    @Test fun addsEditsAndDeletesLinesWithMatchingTotals() {
        val id = savePo(4)
        val form = openPo(id)
        form.btnS2_additem.performClick()
        var d: Dialog = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.popupdlg_poitem_edittxt_description)!!.setText("plywood")
        d.findViewById<View>(R.id.popupdlg_poitem_searchbtn)!!.performClick()
        val found = d.findViewById<ListView>(R.id.popupdlg_poitem_itemlist_search_description)!!
        waitFor("item search") { found.adapter?.count == 1 }
        found.performItemClick(null, 0, 0)
        // The single search hit fills in the code, description and price.
        assertEquals(listOf("PLY-018", "Plywood 18mm", "42.00"), listOf(R.id.popupdlg_poitem_edittxt_item, R.id.popupdlg_poitem_edittxt_description,
            R.id.popupdlg_poitem_edittxt_unit_price).map { d.findViewById<EditText>(it)!!.text.toString() })
        d.findViewById<EditText>(R.id.popupdlg_poitem_edittxt_qty)!!.setText("3")
        d.findViewById<EditText>(R.id.popupdlg_poitem_edittxt_discount)!!.setText("6")
        pick(d.findViewById(R.id.popupdlg_poitem_spinner_uom)!!, "PCS")
        d.findViewById<View>(R.id.popupdlg_poitem_save)!!.performClick()
        assertEquals("Saved successfully!", latestToast())
        assertTotals(form)

        form.btnS2_adddescription.performClick()
        d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.popupdlg_poitem_desc_edittxt_description)!!.setText("Fragile")
        d.findViewById<View>(R.id.popupdlg_poitem_desc_save)!!.performClick()
        // The new lines are appended after the two saved ones.
        assertEquals(listOf("1", "2", "1", "2"), POForm.itemsList_podtl.map { it.type })

        swipeTap(form.recyviewS2_itemlist, 0, 1)            // Edit the cement line
        d = ShadowDialog.getLatestDialog()
        assertEquals("Edit Item", d.findViewById<TextView>(R.id.popupdlg_poitem_title)!!.text.toString())
        d.findViewById<EditText>(R.id.popupdlg_poitem_edittxt_qty)!!.setText("20")
        d.findViewById<View>(R.id.popupdlg_poitem_save)!!.performClick()
        swipeTap(form.recyviewS2_itemlist, 1, 0)            // Delete "Deliver to gate 2"
        assertEquals(listOf("Portland Cement 40kg", "Plywood 18mm", "Fragile"), POForm.itemsList_podtl.map { it.item_description })
        form.edittxtS2_invoice_discount.setText("10")
        assertTotals(form)
        assertEquals("299.75", form.txtviewS2_inclvat.text.toString())   // (20 x 8.50 - 5 + 3 x 42 - 6 - 10) x 1.09

        form.btn_edit.performClick()
        success(form)
        // The saved PO keeps the three remaining lines and the total that was shown.
        assertEquals(listOf("299.75", "3"), listOf(po(id, "total_incl_vat"), "${backend.store.po(id)!!.getAsJsonArray("items").size()}"))
    }

    /** An approved request of two items linked to the catalogue, opened by the purchaser, whose "Add PO" link starts POForm; both items ticked and added. */
    private fun poFromRequest(): POForm {
        // A request of user 2 in project 1 is approved by the admin. Each of its items is then
        // linked to a catalogue code, and those links are where the PO prices come from.
        val rid = backend.call("api_save_request", json("""{"user_id":"2","project_id":"1","title":"Slab","items":[
            {"name":"Cement","qty":"10","uom":"BAG"},{"name":"Plywood","qty":"4","uom":"PCS"}]}"""))!!.get("request_id").asString
        backend.call("api_approve_request", json("""{"user_id":"1","request_id":"$rid"}"""))
        // zip pairs the stored items with the codes by position.
        backend.store.request(rid)!!.getAsJsonArray("items").zip(listOf("CEM-040", "PLY-018")) { it, code ->
            backend.call("api_link_item", json("""{"user_id":"1","item_id":"${it.asJsonObject.get("id").asString}","link_item_id":"$code"}"""))
        }
        login("paula", "paula123")
        val req = Robolectric.buildActivity(requestForm::class.java, Intent(RuntimeEnvironment.getApplication(), requestForm::class.java)
            .putExtra("From", "Edit").putExtra("Details", rid)).setup().get()
        // The purchaser's request form shows the Add PO link once the request has loaded.
        waitFor("Add PO link") { req.add_po_textview.visibility == View.VISIBLE }
        req.add_po_textview.performClick()
        val form = next(req, POForm::class.java)
        waitFor("request items") { form.recyviewSAddpo_itemlist.adapter?.itemCount == 2 }
        settle()
        // Both request items are ticked before Add PO is tapped.
        for (i in 0..1) form.recyviewSAddpo_itemlist.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.itemlist4_checkBox)!!.performClick()
        form.btnSAddpo_addpo.performClick()
        // The prices arrive after the lines, taken from the linked catalogue items.
        waitFor("prices") { POForm.itemsList_podtl.map { it.unit_cost } == listOf("8.50", "42.00") }
        settle()
        return form
    }

    /**
     * Picks the first vendor, a purchaser and a location, walks through the three screens and
     * saves. The PO must be stored as pending, status "0", with both lines and the total shown on
     * screen 2, and the list must return to the pending tab.
     */
    @Test fun createsAPoFromARequest() {
        val form = poFromRequest()
        assertEquals("Create PO", form.supportActionBar!!.title)
        form.txtviewS1_vendor.performClick()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.add_prjloc_listview)!!.performItemClick(null, 0, 0)
        assertEquals("12 Kaki Bukit Rd", form.edittxtS1_address1.text.toString())
        pick(form.spinnerS1_purchaser_code, "Paula Purchaser")
        form.btn_s1_next.performClick()
        assertEquals(View.VISIBLE, form.layout_screen2.visibility)
        pick(form.spinnerS21_location, "Marina Tower Site")
        assertTotals(form)
        form.btn_s2_next.performClick()
        // The ship-to name is taken from the chosen location's code.
        assertEquals(listOf(View.VISIBLE, "MT-SITE"), listOf(form.layout_screen3.visibility, form.edittxtS3_shipto_name.text.toString()))
        form.btn_save.performClick()
        assertEquals("\uD83D\uDE0APO has been saved.", success(form))
        assertEquals("0", POFragment.selected_tab_status)
        val p = backend.store.pos.single()
        assertEquals(listOf("V001", "1", "0", form.txtviewS2_inclvat.text.toString(), "2"), listOf("vendor_no", "project", "status", "total_incl_vat")
            .map { p.get(it).asString } + "${p.getAsJsonArray("items").size()}")
    }

    @Test fun aNewPoNeedsAVendor() {
        POForm.selectedVendor = VendorModel()   // as in a fresh process: the companion keeps the vendor of an earlier form
        val form = poFromRequest()
        // With no vendor, the first Next shows a popup and screen 2 stays hidden.
        form.btn_s1_next.performClick()
        assertEquals("Please select a Vendor !!", latestDialogText())
        assertEquals(View.GONE, form.layout_screen2.visibility)
    }

    /**
     * Saving a new line with a description, quantity and price but no item code shows a toast,
     * keeps the dialog open and adds nothing to the two saved lines.
     */
    @Test fun anItemNeedsAnItemCode() {
        val form = openPo(savePo(4))
        form.btnS2_additem.performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.popupdlg_poitem_edittxt_description)!!.setText("Sand")
        d.findViewById<EditText>(R.id.popupdlg_poitem_edittxt_qty)!!.setText("1")
        d.findViewById<EditText>(R.id.popupdlg_poitem_edittxt_unit_price)!!.setText("2")
        d.findViewById<View>(R.id.popupdlg_poitem_save)!!.performClick()
        assertEquals("Please input item !!", latestToast())
        assertTrue(d.isShowing)
        assertEquals(2, POForm.itemsList_podtl.size)
    }

    /** Opens PO [id], taps the action button and returns the success text; the list tab to show next is checked too. */
    private fun changeStatus(id: String, tab: String, button: (POForm) -> View): String {
        // The form sets POFragment.selected_tab_status before leaving, and that value is checked
        // against [tab].
        val form = openPo(id)
        button(form).performClick()
        val msg = success(form)
        assertEquals(tab, POFragment.selected_tab_status)
        return msg
    }

    /**
     * Approving sets status "2" and sends the list to the approved tab.
     */
    @Test fun approvesAPo() {
        val id = savePo(4)
        assertEquals("ALL DONE! \uD83D\uDE0A\nPO has been approved.", changeStatus(id, "2") { it.btn_approve })
        assertEquals("2", po(id, "status"))
    }

    /**
     * The backend stops after the form has loaded, so only the approve call fails: an error popup
     * appears and the loading bar is hidden again.
     */
    @Test fun aFailedStatusChangeSaysSo() {
        val id = savePo(4)
        val form = openPo(id)
        backend.stop()
        form.btn_approve.performClick()
        waitFor("error popup") { latestDialogText() == "Sorry, Some error occured please try again later.." }
        assertEquals(View.GONE, form.loadingBar.visibility)
    }

    /**
     * A reject sets status "3" and leaves the list on tab "34", the same tab value a cancel gives.
     */
    @Test fun rejectsAPo() {
        val id = savePo(4)
        changeStatus(id, "34") { it.btn_reject }
        assertEquals("3", po(id, "status"))
    }

    /**
     * Submitting sets status "1" and sends the list to the submitted tab.
     */
    @Test fun submitsAPo() {
        val id = savePo(4)
        changeStatus(id, "1") { it.btn_submit }
        assertEquals("1", po(id, "status"))
    }

    /**
     * A cancel sets status "4".
     */
    @Test fun cancelsAPo() {
        val id = savePo(4)
        changeStatus(id, "34") { it.btn_cancel }
        assertEquals("4", po(id, "status"))
    }

    /**
     * Cloning a rejected PO leaves it at "3" and adds a second PO at "0", and the list goes to the
     * pending tab.
     */
    @Test fun clonesARejectedPo() {
        val id = savePo(4).also { poCall("api_reject_po", it) }
        changeStatus(id, "0") { it.btn_clone }
        assertEquals(listOf("3", "0"), backend.store.pos.map { it.get("status").asString })
    }

    /**
     * Cancelling the approval of an approved PO puts it back to "0".
     */
    @Test fun cancelsAnApproval() {
        val id = savePo(1)
        changeStatus(id, "0") { it.btn_cancel_appr_reject }
        assertEquals("0", po(id, "status"))
    }

    /**
     * A PO that was saved and then submitted shows two entries in its log dialog.
     */
    @Test fun tracksAPo() {
        val id = savePo(4).also { poCall("api_submit_po", it) }
        val form = openPo(id)
        form.txtview_track_po.performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("PO Logs", d.findViewById<TextView>(R.id.logss_requestno_textview)!!.text.toString())
        assertEquals(2, d.findViewById<ListView>(R.id.logss_listview)!!.adapter.count)
    }
}
