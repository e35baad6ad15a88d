/*
 * Drives two paths that both hand a server URL to WebviewActivity: GenerateDocument, which turns a
 * stored request into a request-for-quotation page, and the download action of POForm for a
 * purchase order. open saves a request, puts its parsed data into the static
 * requestForm.requestId1, and only then starts the screen. openOnScreen2 walks through screen 1
 * and half of screen 2. Each test then supplies the email, stops the backend or checks the
 * resulting page.
 */
package com.zallelin.constructor

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import org.robolectric.RuntimeEnvironment
import backend.jo
import backend.s
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zallelin.constructor.fragment.POFragment
import com.zallelin.constructor.model.requestDetModel
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.zallelin.constructor.wevService.ServiceGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** J31/J32 request-for-quotation document, J47 PO print: both shown by WebviewActivity. */
class DocumentTest : AppTest() {
    /**
     * Base64 text sent as the encoded_file of the Cement item's only image; the generated page
     * must then reference an "images/img_" file.
     */
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="

    /**
     * A request rita stored (Cement with an image, Sand), opened by paula (purchaser) as the request form's
     * generate-document button opens it, with requestForm.requestId1 as RequestDetailCallback left it; on screen 2.
     */
    private fun openOnScreen2(): Pair<String, GenerateDocument> {
        // Cement carries the image and a comment, while Sand has neither. The asserts check that
        // screen 1 was filled from the request and its project's company, and that screen 2 shows
        // the department, before the contact name and phone are typed. The email is left to each
        // test.
        val (id, doc) = open(jo("user_id" to "2", "project_id" to "1", "location_id" to "MT-STORE",
            "location_name" to "Marina Tower Store", "title" to "Site materials", "expected_date" to "2026-06-30", "items" to listOf(
                jo("name" to "Cement", "qty" to "10", "uom" to "BAG", "comment" to "grey", "images" to listOf(jo("status" to "1", "encoded_file" to png, "source" to "1"))),
                jo("name" to "Sand", "qty" to "5", "uom" to "M"))))
        waitFor("document data") { doc.edittext_requestTitle.text.toString() == "Site materials" }
        assertEquals("Marina Tower Store", doc.spinner_locName.selectedItem)
        assertEquals("Zallelin Builders Pte Ltd", doc.spinner_comapny.selectedItem)
        doc.btn1_next.performClick()
        assertEquals(View.VISIBLE, doc.screen2_layout.visibility)
        assertEquals("Site Operations", doc.spinner_dept.selectedItem)
        doc.edittext_contactName.setText("Mr Tan")
        doc.edittext_phone.setText("6123 0000")
        return id to doc
    }

    /** Saves [request] and opens it in GenerateDocument for paula; returns its id and the screen. */
    private fun open(request: JsonObject): Pair<String, GenerateDocument> {
        val saved = backend.call("save_request", request)!!
        val id = saved.s("request_id")
        // request_data is fetched as user 4, and only its "response" member is mapped onto
        // requestDetModel.
        requestForm.requestId1 = Gson().fromJson(backend.call("request_data", jo("request_id" to id, "user_id" to "4"))!!.get("response"), requestDetModel::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), GenerateDocument::class.java)
            .putExtra("request_id", id).putExtra("user_id", 4).putExtra("request_no", saved.s("request_no"))
        return id to Robolectric.buildActivity(GenerateDocument::class.java, intent).setup().get()
    }

    /**
     * Project 2 belongs to the second company, so the company spinner must follow the request's
     * project rather than keep its first entry; settle lets the spinner's selection be applied.
     */
    @Test fun opensARequestOfTheSecondCompany() {
        val (_, doc) = open(jo("user_id" to "2", "project_id" to "2", "location_id" to "KB-YARD", "location_name" to "Klang Bridge Yard",
            "title" to "Bridge bolts", "expected_date" to "2026-06-30", "items" to listOf(jo("name" to "Bolts", "qty" to "5", "uom" to "SET"))))
        waitFor("document data") { doc.edittext_requestTitle.text.toString() == "Bridge bolts" }
        settle()
        assertEquals("Zallelin Civil Sdn Bhd", doc.spinner_comapny.selectedItem)
    }

    /**
     * The backend is stopped before the screen starts, so its first load fails: a toast appears
     * and the loading bar is hidden.
     */
    @Test fun aFailedLoadSaysSo() {
        backend.stop()
        val doc = Robolectric.buildActivity(GenerateDocument::class.java, Intent(RuntimeEnvironment.getApplication(), GenerateDocument::class.java)
            .putExtra("request_id", "1").putExtra("user_id", 4)).setup().get()
        waitFor("error") { latestToast() == "Sorry, Some error occurred please try again later..1" }
        assertEquals(View.GONE, doc.loadingbar.visibility)
    }

    /**
     * Items come ticked on screen 3, and the click unticks Sand. The generated page must therefore
     * list Cement with its comment and image but not Sand, together with the contact and company
     * details typed or chosen earlier.
     */
    @Test fun generatesRfqDocumentAndShowsIt() {
        val (id, doc) = openOnScreen2()
        doc.edittext_email.setText("tan@vendor.example")
        doc.btn2_next.performClick()
        assertEquals(View.VISIBLE, doc.screen3_layout.visibility)
        settle()
        doc.recyList_item.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.itemlist2_checkBox).performClick()
        doc.recyList_item.adapter!!.notifyItemChanged(0)  // a row bound again keeps Sand unticked
        settle()
        doc.btn3_generate.performClick()

        // Generate opens WebviewActivity on BASE_URL + "api_document/<id>".
        val web = next(doc, WebviewActivity::class.java)
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(ServiceGenerator.BASE_URL + "api_document/$id", url)
        // The same page is fetched over plain HTTP and through the Retrofit service, and the two
        // must agree.
        val html = URL(url).readText()
        assertEquals(html, RestServiceBuilder.apiService.getDocument(id).execute().body())
        listOf("Request for Quotation", "Cement", "grey", "Mr Tan", "tan@vendor.example", "Zallelin Builders Pte Ltd", "Site Operations",
            "Marina Tower Store", "images/img_").forEach { assertTrue(it, html.contains(it)) }
        assertFalse(html.contains("Sand"))
    }

    /**
     * The backend stops only after screen 3 has loaded, so only the generate call fails.
     */
    @Test fun aFailedGenerateSaysSo() {
        val (_, doc) = openOnScreen2()
        doc.edittext_email.setText("tan@vendor.example")
        doc.btn2_next.performClick()
        settle()
        backend.stop()
        doc.btn3_generate.performClick()
        waitFor("error") { latestToast() == "Sorry, Some error occurred please try again later..1" }
    }

    /**
     * An address with nothing after @ sets an error on the email field and keeps screen 3 hidden.
     */
    @Test fun wrongEmailIsRefused() {
        val (_, doc) = openOnScreen2()
        doc.edittext_email.setText("tan@")
        doc.btn2_next.performClick()
        assertEquals("Please write Correct Email format", doc.edittext_email.error.toString())
        assertEquals(View.GONE, doc.screen3_layout.visibility)
    }

    /**
     * A PO saved by user 4 and approved by user 3 is opened in view mode by an approver. The
     * download menu item opens WebviewActivity on the print URL, whose page must show the title,
     * the number PO00001 of the first PO saved, its status, the vendor and the item.
     */
    @Test fun approvedPoIsPrinted() {
        val po = backend.call("save_po", jo("user_id" to "4", "company_id" to "1", "project" to "1", "po_vendor" to "Acme Supplies",
            "item" to listOf(jo("item_name" to "Cement", "qty" to "10", "unit_price" to "5", "uom" to "BAG"))))!!.s("po_id")
        backend.call("approve_po", jo("user_id" to "3", "po_id" to po))
        login("alan", "alan123")
        // as the Approved tab of POFragment and a tap on the PO's card leave it
        POFragment.selected_tab_status = "2"
        val intent = Intent(RuntimeEnvironment.getApplication(), POForm::class.java).putExtra("isFrom", "view").putExtra("po_id", po)
        val form = Robolectric.buildActivity(POForm::class.java, intent).setup().get()
        shadowOf(form).clickMenuItem(R.id.menu_action_download)

        val web = next(form, WebviewActivity::class.java)
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(ServiceGenerator.BASE_URL + "api_print_po/$po", url)
        val html = URL(url).readText()
        listOf("Purchase Order", "PO00001", "Approved", "Acme Supplies", "Cement").forEach { assertTrue(it, html.contains(it)) }
    }
}
