/*
 * Runs the request form activity end to end under Robolectric against the backend fake that
 * AppTest provides. Each test seeds a request through backend.call, logs in with one role's
 * account, opens requestForm, taps views and dialogs, and then checks the JSON kept in
 * backend.store. dialog() and inDialog always read ShadowDialog's latest dialog, so each lookup
 * must come after the click that opened the dialog it wants. Camera, gallery and signature results
 * go back into the form through the shadow activity's receiveResult. Some tests set requestForm's
 * static fields directly (isCheckedUrgent, imageList, imageView1, tabSelected_status on the list),
 * because the screens read those fields across instances.
 */
package com.zallelin.constructor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.jo
import backend.s
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.zallelin.constructor.adapter.itemListDetAdapter
import com.zallelin.constructor.adapter.itemsAdapter1
import com.zallelin.constructor.fragment.RequestListFragment
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.utils.ZoomableImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/** J13-J23: the request form, as rita (requestor), alan (approver), sam (submitter) and paula (purchaser) use it. */
class RequestFormTest : AppTest() {
    /**
     * Base64 text sent as the encoded_file of every seeded item photo, so each seeded request
     * starts with server-side images.
     */
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="

    /** A request rita raises in Marina Tower (Cement with one photo, or [photos]; Sand too if [sand]), then the given answers: its id. */
    private fun newRequest(urgent: String = "0", vararg then: Pair<String, String>, photos: Int = 1, sand: Boolean = false): String {
        // The items list is the Cement entry joined with either a one-element Sand list or an
        // empty list, so the Sand item always comes second.
        val id = backend.call("api_save_request", jo("user_id" to "2", "project_id" to "1", "location_id" to "MT-STORE",
            "location_name" to "Marina Tower Store", "title" to "Cement for level 3", "remark" to "Before the pour", "expected_date" to "2026-06-30",
            "urgent" to urgent, "items" to listOf(jo("name" to "Cement", "qty" to "5", "uom" to "BAG", "estimated_amt" to "40", "comment" to "Grey",
                "images" to List(photos) { jo("status" to "1", "encoded_file" to png, "source" to "1") })) +
                (if (sand) listOf(jo("name" to "Sand", "qty" to "2", "uom" to "BAG", "comment" to "")) else listOf())))!!.s("request_id")
        // A null answer or any status other than "1" fails the test here, before the form is
        // opened.
        then.forEach { (api, user) -> assertEquals("1", backend.call(api, jo("user_id" to user, "request_id" to id, "status" to "2"))!!.s("status")) }
        return id
    }

    /**
     * Reads the request as the backend stores it now. The `!!` fails the test if the id is
     * unknown.
     */
    private fun stored(id: String) = backend.store.request(id)!!

    /** The form as a tap on the request's row in the list opens it, once its details are shown. */
    private fun open(user: String, password: String, id: String): requestForm {
        // The logged-in main page is the Intent's context, so the form starts the way it would
        // from the list.
        val main = login(user, password)
        // "Edit" with "Details" set to the id are the extras a list row sends
        // (requestorOpensRequestFromTheListAndSeesItsDetails checks "Details" on the row tap).
        // setup() takes the activity through create, start and resume.
        val form = Robolectric.buildActivity(requestForm::class.java,
            Intent(main, requestForm::class.java).putExtra("From", "Edit").putExtra("Details", id)).setup().get()
        // The title gains the "(PR…)" request number only after the details have loaded. Waiting
        // for it means every field is filled before callers read them.
        waitFor("the request's details") { form.textview_action_bar_title.text.startsWith("Request Form (PR") }
        return form
    }

    /**
     * Fails the test if no dialog has been shown yet.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as Dialog
    private fun <T : View> inDialog(id: Int) = dialog().findViewById<T>(id)!!
    /**
     * Keeps only the visible views and returns their labels in argument order. A view that is not
     * a TextView makes the cast fail.
     */
    private fun shown(vararg v: View) = v.filter { it.visibility == View.VISIBLE }.map { (it as TextView).text.toString() }
    /**
     * The order is fixed as next, edit, approve, reject, cancel, clone, generate document, and
     * every expected button list in the tests follows it.
     */
    private fun buttons(f: requestForm) = shown(f.nextBtn, f.editBtn, f.approveBtn, f.rejectBtn, f.cancelBtn, f.cloneBtn, f.genrtdocBtn)

    /** Presses the button, confirms, and checks the server's answer is shown and leads back to the list. */
    private fun confirmAndExpect(form: requestForm, button: View, message: String, confirm: Boolean = true) {
        // When `confirm` is false, the caller passes a button that leads straight to the server
        // call, such as a confirmation dialog's own OK, so no extra OK is pressed.
        button.performClick()
        if (confirm) inDialog<Button>(R.id.okBtn).performClick()
        // The message appears in a new dialog, so the OK pressed on the next line belongs to that
        // message dialog, not to the confirmation.
        waitFor("\"$message\"") { latestDialogText() == message }
        inDialog<Button>(R.id.okBtn).performClick()
        // nextStartedActivity takes the started intent off the queue, so each check sees only the
        // activity started after the OK.
        assertEquals(MainPage::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }

    /** An image the way the gallery, camera or signature screen hands it back, per request code. */
    private fun handIn(form: requestForm, item: Dialog, layout: Int, result: (Intent) -> Intent) {
        // Opens the image-source chooser from the item dialog. That chooser becomes the latest
        // dialog, so inDialog finds the `layout` row in it.
        item.findViewById<View>(R.id.addImage_itemdetpopup)!!.performClick()
        inDialog<View>(layout).performClick()
        // Takes the intent started for result off the queue. Passing that same intent to
        // receiveResult delivers the result under its original request code.
        val started = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, result(started.intent))
    }

    /**
     * The whole card of the first item. The view holder exists only once the recycler has laid it
     * out, and `!!` fails the test otherwise.
     */
    private fun card(form: requestForm) = form.itemRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemlist1_whole_view)!!

    /** Changes only the first item's quantity, in its details dialog. */
    private fun changeQty(form: requestForm, qty: String) {
        // Opening the card shows the item dialog, and Save writes the new quantity back to the
        // form's item list only, not to the server.
        card(form).performClick()
        inDialog<TextInputEditText>(R.id.qtyEdit).setText(qty)
        inDialog<View>(R.id.saveBtn).performClick()
    }

    /**
     * The first stored item's quantity, read back after a server action to prove the edit went out
     * with it.
     */
    private fun qty(id: String) = stored(id).getAsJsonArray("items")[0].asJsonObject.s("qty")
    private fun names(id: String) = stored(id).getAsJsonArray("items").map { it.asJsonObject.s("item_name") }

    /**
     * A blank 40×30 bitmap, used as the camera result and as the content of the gallery and zoom
     * images.
     */
    private fun bitmap() = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)

    @Test fun createsRequestWithItemPhotosAndUrgentFlag() {
        val main = login("rita", "rita123")
        val fab = main.findViewById<FloatingActionButton>(R.id.fab_add)!!
        // The add button shows only once the main page has finished loading, so a click before
        // that would be lost.
        waitFor("the add button") { fab.visibility == View.VISIBLE }
        fab.performClick()
        val form = next(main, requestForm::class.java)
        waitFor("the projects") { form.nextBtn.visibility == View.VISIBLE }
        // A new form labels its next button "Save". On an existing request, the same button reads
        // "Submit" for the submitter account.
        assertEquals("Save", form.nextBtn.text.toString())
        form.titleEdit.setText("Rebar for level 4")
        form.remarkEdit.setText("Deliver to the store")
        form.projectLayout.performClick()
        // Picking the first project also fills the expected date and a default location, as the
        // next three asserts show.
        inDialog<ListView>(R.id.add_prjloc_listview).performItemClick(null, 0, 0)
        assertEquals("Marina Tower", form.project_textview.text.toString())
        assertEquals("2026-06-30", form.datePickerEdit.text.toString())
        assertEquals("Marina Tower Site", form.location_textview.text.toString())
        form.locationLayout.performClick()
        // The search filters the location list, so row 0 becomes the matching store location
        // instead of the default one.
        inDialog<EditText>(R.id.add_prjloc_search_user).setText("store")  // the row tapped is the one the search shows
        inDialog<ListView>(R.id.add_prjloc_listview).performItemClick(null, 0, 0)
        assertEquals("Marina Tower Store", form.location_textview.text.toString())
        // Checking the box makes the request urgent, which the saved field "urgent" shows as "1".
        form.checkBox_urgent.performClick()

        form.addItems.performClick()
        val item = dialog()
        inDialog<AutoCompleteTextView>(R.id.itemsEdit).setText("Rebar 12mm")
        inDialog<TextInputEditText>(R.id.qtyEdit).setText("20")
        inDialog<TextInputEditText>(R.id.priceEdit).setText("300")
        // settle lets the item lookup finish. It is what fills the unit of measure from the item
        // name.
        settle()
        assertEquals("PCS", inDialog<TextView>(R.id.uom_textview).text.toString())
        // The camera result carries the bitmap in the "data" extra, as the platform's capture
        // intent returns a thumbnail.
        handIn(form, item, R.id.cameraLayout) { assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.action); Intent().putExtra("data", bitmap()) }
        val picked = Uri.parse("content://media/external/images/media/7")
        // The gallery result is only a content Uri, so a PNG stream is registered for it, or the
        // form would have nothing to read.
        shadowOf(form.contentResolver).registerInputStream(picked, ByteArrayInputStream(ByteArrayOutputStream().also {
            bitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()))
        handIn(form, item, R.id.galleryLayout) { assertEquals(Intent.ACTION_CHOOSER, it.action); Intent().setData(picked) }
        handIn(form, item, R.id.signatureLayout) { // signed on the pad and saved
            assertEquals("sign", it.getStringExtra("filetype"))
            // Runs the real signature activity on the intent the form sent. A down and an up touch
            // draw a stroke before the save.
            val pad = Robolectric.buildActivity(CaptureSignature::class.java, it).setup().get()
            // Gives the signature's media-store write a stream, so the save can succeed and set
            // RESULT_OK.
            shadowOf(pad.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), ByteArrayOutputStream())
            pad.mSignature!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            pad.mSignature!!.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 60f, 40f, 0))
            pad.mGetSign!!.performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
            shadowOf(pad).resultIntent
        }
        // Camera, gallery and signature each added one image to the item dialog.
        assertEquals(3, item.findViewById<RecyclerView>(R.id.imageRecyclerView_itemdetpopup)!!.adapter!!.itemCount)
        item.findViewById<View>(R.id.saveBtn)!!.performClick()
        assertEquals(1, form.itemRecyclerView.adapter!!.itemCount)

        // With title, date, project and one item all set, the click saves at once, with no
        // confirmation.
        form.nextBtn.performClick()
        waitFor("the saved message") { latestDialogText() == "Request added successfully." }
        inDialog<Button>(R.id.okBtn).performClick()
        assertEquals(MainPage::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        // single() proves that exactly one request was stored.
        val saved = backend.store.requests.single()
        assertEquals(listOf("Rebar for level 4", "Deliver to the store", "2026-06-30", "1", "MT-STORE", "1"),
            listOf("title", "remark", "expected_date", "project_id", "location_id", "urgent").map { saved.s(it) })
        val rebar = saved.getAsJsonArray("items")[0].asJsonObject
        assertEquals(listOf("Rebar 12mm", "20", "PCS", "300"), listOf("item_name", "qty", "uom", "estimated_amount").map { rebar.s(it) })
        // The image sources follow the hand-in order: camera "1", gallery "2", and an empty source
        // for the signature.
        assertEquals(listOf("1", "2", ""), rebar.getAsJsonArray("images").map { it.asJsonObject.s("source") })
    }

    @Test fun formRefusesMissingTitleDateOrItemsAndForgetsThePreviousUrgentFlag() {
        // The form must reset the flag when it opens. Otherwise this request would be stored with
        // urgent "1".
        requestForm.isCheckedUrgent = "1" // as an urgent request opened before leaves it
        val main = login("rita", "rita123")
        val form = Robolectric.buildActivity(requestForm::class.java, Intent(main, requestForm::class.java).putExtra("From", "Add")).setup().get()
        waitFor("the projects") { form.nextBtn.visibility == View.VISIBLE }
        // The checks run in a fixed order: title, then expected date, then items. Each click
        // reports only the first one that is missing.
        form.nextBtn.performClick()
        assertEquals("Please provide title for this project.", latestDialogText())
        form.titleEdit.setText("Plywood")
        form.nextBtn.performClick()
        assertEquals("Please select your excepted date.", latestDialogText())
        form.projectLayout.performClick()
        // Choosing a project fills the expected date, so the next click gets past the date check
        // to the items check.
        inDialog<EditText>(R.id.add_prjloc_search_user).setText("klang")
        inDialog<ListView>(R.id.add_prjloc_listview).performItemClick(null, 0, 0)
        form.nextBtn.performClick()
        assertEquals("Please add item before submit.", latestDialogText())
        form.addItems.performClick()
        inDialog<AutoCompleteTextView>(R.id.itemsEdit).setText("Plywood 18mm")
        inDialog<TextInputEditText>(R.id.qtyEdit).setText("8")
        settle()
        // Saving the item only adds it to the form. No request exists on the server yet.
        inDialog<View>(R.id.saveBtn).performClick()
        settle()
        // Reopening the unsaved item shows the unit that was looked up before its save.
        card(form).performClick()  // the unsaved item's details
        assertEquals("PCS", inDialog<TextView>(R.id.uom_textview).text.toString())
        inDialog<View>(R.id.closeBtn).performClick()
        form.nextBtn.performClick()
        waitFor("the saved request") { backend.store.requests.isNotEmpty() }
        // The project is "2" and the location is that project's default. Urgent is "0" despite the
        // preset flag.
        assertEquals(listOf("Plywood", "2", "KB-YARD", "0"), listOf("title", "project_id", "location_id", "urgent").map { backend.store.requests[0].s(it) })
    }

    @Test fun requestorOpensRequestFromTheListAndSeesItsDetails() {
        val id = newRequest(urgent = "1")
        // The list opens on this status tab. Another test may have left it on a different tab.
        RequestListFragment.tabSelected_status = "0" // the pending tab, as a fresh start opens it
        val main = login("rita", "rita123")
        val list = main.findViewById<RecyclerView>(R.id.pendingList)!!
        waitFor("the request list") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cardViewDet)!!.performClick()
        val form = next(main, requestForm::class.java)
        waitFor("the request's details") { form.textview_action_bar_title.text.toString() == "Request Form (PR00001)" }
        // Opening from the list also sets the form's static current request id to the one tapped.
        assertEquals(id, requestForm.current_request_id)
        assertEquals(listOf("Cement for level 3", "2026-06-30", "Before the pour", "Marina Tower", "Marina Tower Store", ": Rita Requestor"),
            listOf(form.titleEdit, form.datePickerEdit, form.remarkEdit, form.project_textview, form.location_textview, form.requested_by_textview)
                .map { it.text.toString() })
        // The created date is today's, so only its prefix is checked.
        assertTrue(form.created_date_textview.text.startsWith(": 20"))
        assertTrue(form.checkBox_urgent.isChecked)
        assertEquals(1, form.itemRecyclerView.adapter!!.itemCount)
        // For the requestor on a new request, only Update and Cancel show, and items can still be
        // added.
        assertEquals(listOf("Update", "Cancel"), buttons(form))
        assertEquals(View.VISIBLE, form.addItems.visibility)
    }

    @Test fun requestorEditsTitleItemAndPhotosAndSaves() {
        val id = newRequest()
        val form = open("rita", "rita123", id)
        form.titleEdit.setText("Cement and sand")
        card(form).performClick()
        val item = dialog()
        inDialog<TextInputEditText>(R.id.qtyEdit).setText("7")
        val photos = inDialog<RecyclerView>(R.id.imageRecyclerView_itemdetpopup)
        // Turns on delete mode, which shows a delete button on each photo once the recycler
        // rebinds after settle.
        inDialog<View>(R.id.deleteImg_itemdetpopup).performClick()
        settle()
        // Deletes the only server photo. The camera then adds a new one, so the stored item ends
        // with exactly one image.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteBtn)!!.performClick()
        assertEquals(0, photos.adapter!!.itemCount)
        handIn(form, item, R.id.cameraLayout) { Intent().putExtra("data", bitmap()) }
        item.findViewById<View>(R.id.saveBtn)!!.performClick()
        // The edit button sends the title, the new quantity and the image changes in one call.
        form.editBtn.performClick()
        waitFor("the edited message") { latestDialogText() == "Request edited successfully." }
        inDialog<Button>(R.id.okBtn).performClick()
        assertEquals(MainPage::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        assertEquals("Cement and sand", stored(id).s("title"))
        val cement = stored(id).getAsJsonArray("items")[0].asJsonObject
        assertEquals("7", cement.s("qty"))
        // Reduces each image URL to its bare file name. For example, ".../images/img_2.png"
        // becomes "img_2", the next number after the seeded image.
        assertEquals(listOf("img_2"), cement.getAsJsonArray("images").map { it.asJsonObject.s("image_url").substringAfterLast("/").substringBefore(".") })
    }

    @Test fun historyLogListsTheRequestsActionsOnce() {
        val id = newRequest()
        // Adds one "Edited" entry to the request's log after "Created".
        backend.call("api_edit_request", jo("user_id" to "2", "request_id" to id))
        // The form must not add the log entries to those left from the first opening, or the
        // second pass would list four lines.
        repeat(2) { // opened twice: the second opening shows the same two lines
            val form = open("rita", "rita123", id)
            form.track_request_textview.performClick()
            assertEquals("Request No.PR00001", inDialog<TextView>(R.id.logss_requestno_textview).text.toString())
            val logs = inDialog<ListView>(R.id.logss_listview)
            assertEquals(listOf("Created", "Edited"), (0 until logs.adapter.count).map {
                // Each row is built through the adapter's getView. The action text is trimmed,
                // since only the words are checked.
                logs.adapter.getView(it, null, logs).findViewById<TextView>(R.id.logss_action).text.trim() })
            inDialog<View>(R.id.logss_close_btn).performClick()
        }
    }

    @Test fun itemPhotoShownFullScreenZoomedAndSaved() {
        val form = open("rita", "rita123", newRequest())
        card(form).performClick()
        val photos = inDialog<RecyclerView>(R.id.imageRecyclerView_itemdetpopup)
        settle()
        // Tapping the photo opens it full screen and sets requestForm.imageView1 to the zoomable
        // view shown.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageView)!!.performClick()
        val image = requestForm.imageView1!!
        waitFor("the photo") { image.drawable != null }

        val t = SystemClock.uptimeMillis()
        // Builds a two-pointer event at y=100, with the pointers `spread` pixels either side of
        // x=100. A spread of 100 puts them 200 pixels apart.
        fun touch(action: Int, spread: Float) = MotionEvent.obtain(t, t, action, 2, arrayOf(MotionEvent.PointerProperties().apply { id = 0 },
            MotionEvent.PointerProperties().apply { id = 1 }), arrayOf(MotionEvent.PointerCoords().apply { x = 100 - spread; y = 100f },
            MotionEvent.PointerCoords().apply { x = 100 + spread; y = 100f }), 0, 0, 1f, 1f, 0, 0, 0, 0)
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // The action carries pointer index 1 in its upper bits, which tells the view a second
        // finger went down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f))
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150f))
        // The spread grows from 100 to 150 to 300, so the finger distance goes 200 → 300 → 600.
        // That is three times the start distance, which should scale the image past 1.5.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300f))
        assertTrue("zoomed in", image.scaleX > 1.5f)

        // Saving needs the write permission. Without it, the click would ask for permission
        // instead of saving.
        shadowOf(form.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val saved = ByteArrayOutputStream() // what is written to the first picture of the media store
        shadowOf(form.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        inDialog<View>(R.id.downloadBtn).performClick()
        assertEquals("Successfully Save to /\nPictures/Appzprocure", latestToast())
        // A single media-store row with the expected relative path shows that the save inserted
        // exactly one picture.
        val pictures = form.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.RELATIVE_PATH), null, null, null)!!
        assertTrue(pictures.moveToFirst() && pictures.count == 1)
        assertEquals("Pictures/Appzprocure", pictures.getString(0))
        // The bitmap's bytes reached the registered stream.
        assertTrue(saved.size() > 0)
    }

    @Test fun twoServerPhotosDeletedOneAfterTheOtherAreBothDropped() {
        // The Cement item starts with two server photos.
        val id = newRequest(photos = 2)
        val form = open("rita", "rita123", id)
        card(form).performClick()
        val item = dialog()
        val photos = inDialog<RecyclerView>(R.id.imageRecyclerView_itemdetpopup)
        inDialog<View>(R.id.deleteImg_itemdetpopup).performClick()
        // After the first delete, the second photo moves to position 0. settle lets the recycler
        // rebind it before its delete button is looked up.
        repeat(2) {
            settle()
            photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteBtn)!!.performClick()
        }
        item.findViewById<View>(R.id.saveBtn)!!.performClick()
        form.editBtn.performClick()
        waitFor("the edited message") { latestDialogText() == "Request edited successfully." }
        // Both deletions must reach the server, not only the last one.
        assertEquals(0, stored(id).getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("images").size())
    }

    @Test fun signatureThatCannotBeWrittenSaysSo() {
        val pad = Robolectric.buildActivity(CaptureSignature::class.java).setup().get()
        // No such folder exists, so the signature file cannot be written and the save reports an
        // error toast.
        pad.mypath = File("/no/such/folder/sign.png")
        pad.mGetSign!!.performClick()
        assertEquals("Sorry, Some error occured please try again later.", latestToast())
    }

    @Test fun photoTheMediaStoreRefusesIsNotReportedSaved() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(screen.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers NoMediaRecord under the media authority, so inserting into MediaStore returns
        // no Uri.
        Robolectric.setupContentProvider(NoMediaRecord::class.java, MediaStore.AUTHORITY)
        // SaveImageClickListener saves the bitmap held by the static imageView1, so one is set
        // before the click.
        requestForm.imageView1 = ZoomableImageView(screen, null).apply { setImageBitmap(bitmap()) }
        // Called with no view, the way the listener is reached without a tap.
        SaveImageClickListener(screen, "images/img_1.png").onClick(null)
        // With no record created, the listener shows no toast at all, neither success nor failure.
        assertEquals(null, latestToast())
    }

    @Test fun itemListsTakeNoItemsThenMoreAndDropARemovedItemsTaggedImages() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val items = ArrayList<itemsList>()
        val list = ListView(screen)
        val adapter = itemListDetAdapter(screen, items)
        // The adapter is attached while the list is empty, and it must still show items added
        // afterwards.
        list.adapter = adapter  // no items yet
        items.addAll(listOf("Cement", "Sand").map { itemsList().apply { itemName = it } })
        adapter.notifyDataSetChanged()
        // Two measure and layout passes let the ListView create a child for each of the two items.
        repeat(2) { list.measure(480, 800); list.layout(0, 0, 480, 800) }
        assertEquals(2, list.childCount)
        // Entries are tagged with their item position as "--item--N--". Position 1's entries are
        // in both lists.
        requestForm.imageList = arrayListOf("a--item--1----encoded--", "b--item--0----encoded--")
        requestForm.imageList_delete = arrayListOf("c--item--1----encoded--")
        // For item 1, every entry tagged for that position is dropped from both image lists. For
        // example, "a--…1…" and "c--…1…" go, and only "b--item--0…" is left.
        itemsAdapter1(screen, items).handleImageList(1)
        assertEquals(listOf("b--item--0----encoded--"), requestForm.imageList + requestForm.imageList_delete)
    }

    @Test fun approverApprovesRequest() {
        val id = newRequest()
        val form = open("alan", "alan123", id)
        // Before approval, the approver account sees Update, Approve and Reject.
        assertEquals(listOf("Update", "Approve", "Reject"), buttons(form))
        // The dialog save only changes the form. The new quantity reaches the server only because
        // approving saves the items first.
        changeQty(form, "20")  // saved before the approval
        confirmAndExpect(form, form.approveBtn, "Request has been approved.")
        // The stored status becomes "1", and the quantity is the one changed before approving.
        assertEquals(listOf("1", "20"), listOf(stored(id).s("status"), qty(id)))
    }

    @Test fun itemAddedOrRemovedIsSavedBeforeSubmitOrApproval() {
        val id = newRequest(sand = true)
        val form = open("sam", "sam123", id)
        // Turns on the item delete buttons. settle lets the recycler rebind the cards with those
        // buttons shown.
        form.deleteitems.performClick()
        settle()
        // Position 1 is the Sand item, since newRequest always adds it after Cement.
        form.itemRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.itemlist1_cmt_deleteBtn)!!.performClick()
        form.nextBtn.performClick()  // Sand removed, Cement as it was
        // The next button opened a confirmation because an item changed. Its OK is the button, so
        // no second OK is pressed.
        confirmAndExpect(form, inDialog(R.id.okBtn), "Request has been submit for approval.", confirm = false)
        // After submitting, the status is "5" and only Cement is left, so the removal was saved
        // before the submit.
        assertEquals(listOf("5", listOf("Cement")), listOf(stored(id).s("status"), names(id)))
        val again = open("alan", "alan123", id)
        again.addItems.performClick()
        inDialog<AutoCompleteTextView>(R.id.itemsEdit).setText("Plywood 18mm")
        inDialog<TextInputEditText>(R.id.qtyEdit).setText("8")
        settle()
        inDialog<View>(R.id.saveBtn).performClick()
        confirmAndExpect(again, again.approveBtn, "Request has been approved.")
        // The approval stored the status "1" and the item added just before it.
        assertEquals(listOf("1", listOf("Cement", "Plywood 18mm")), listOf(stored(id).s("status"), names(id)))
    }

    @Test fun approverRejectsRequest() {
        val id = newRequest()
        val form = open("alan", "alan123", id)
        // Rejecting stores the status "3".
        confirmAndExpect(form, form.rejectBtn, "Request has been rejected, Thank you.")
        assertEquals("3", stored(id).s("status"))
    }

    @Test fun requestorAsksToCancelApprovedRequest() {
        // The request is already approved by user 3 before the requestor opens it.
        val id = newRequest("0", "api_approve_request" to "3")
        val form = open("rita", "rita123", id)
        // On an approved request, the requestor account gets only Cancel.
        assertEquals(listOf("Cancel"), buttons(form))
        confirmAndExpect(form, form.cancelBtn, "The cancellation request of this request has been sent to the approver.")
        // The cancellation request stores the status "4".
        assertEquals("4", stored(id).s("status"))
    }

    @Test fun approverClonesRejectedRequest() {
        // The request is already rejected by user 3.
        val id = newRequest("0", "api_reject_request" to "3")
        val form = open("alan", "alan123", id)
        assertEquals(listOf("Clone"), buttons(form))
        confirmAndExpect(form, form.cloneBtn, "Request has been cloned.")
        val clone = backend.store.requests.last()
        // The clone gets the next request number, starts again at status "0", keeps the title and
        // is created by the approver's user id "3".
        assertEquals(listOf("PR00002", "0", "Cement for level 3", "3"), listOf("request_no", "status", "title", "created_by").map { clone.s(it) })
    }

    @Test fun submitterSubmitsRequestForApproval() {
        val id = newRequest()
        val form = open("sam", "sam123", id)
        // The submitter account gets Submit, Update and Reject, and Submit with no changes calls
        // the server without asking first.
        assertEquals(listOf("Submit", "Update", "Reject"), buttons(form))
        confirmAndExpect(form, form.nextBtn, "Request has been submit for approval.", confirm = false)
        assertEquals("5", stored(id).s("status"))
        val changed = newRequest()  // an item changed first: confirmed, saved, then submitted
        val again = open("sam", "sam123", changed)
        changeQty(again, "20")
        again.nextBtn.performClick()
        // After an item change, Submit asks for confirmation first, because the items are saved
        // before the submit.
        assertEquals("Are you sure to submit this request?", latestDialogText())
        confirmAndExpect(again, inDialog(R.id.okBtn), "Request has been submit for approval.", confirm = false)
        assertEquals(listOf("5", "20"), listOf(stored(changed).s("status"), qty(changed)))
    }

    @Test fun approverApprovesOneCancellationAndRejectsAnother() {
        // Approved by user 3, then user 2 asks for cancellation. Both requests go through the same
        // steps.
        val asked = arrayOf("api_approve_request" to "3", "api_cancel_request" to "2")
        val first = newRequest("0", *asked)
        val second = newRequest("0", *asked)
        var form = open("alan", "alan123", first)
        // A pending cancellation gives the approver only Approve and Reject.
        assertEquals(listOf("Approve", "Reject"), buttons(form))
        confirmAndExpect(form, form.approveBtn, "Cancellation has been approved.")
        // Approving the cancellation stores the status "2". Rejecting it returns the request to
        // the approved status "1".
        assertEquals("2", stored(first).s("status"))
        form = open("alan", "alan123", second)
        confirmAndExpect(form, form.rejectBtn, "Cancellation request has been rejected.")
        assertEquals("1", stored(second).s("status"))
    }

    @Test fun purchaserLinksOpenDocumentQuotationPoAndChatScreens() {
        val id = newRequest("0", "api_approve_request" to "3")
        val form = open("paula", "paula123", id)
        // On an approved request, the purchaser account sees only Generate Document among the
        // action buttons.
        assertEquals(listOf("Generate Document"), buttons(form))
        // Clicks the view and takes the activity it started off the queue, so each later check
        // sees only its own intent.
        fun opened(v: View): Intent { v.performClick(); return shadowOf(form).nextStartedActivity }
        val doc = opened(form.genrtdocBtn)
        assertEquals(listOf(GenerateDocument::class.java.name, id, "PR00001", 4),
            listOf(doc.component!!.className, doc.getStringExtra("request_id"), doc.getStringExtra("request_no"), doc.getIntExtra("user_id", 0)))
        assertEquals("add", opened(form.add_quotation_textview).also { assertEquals(AddQuotation::class.java.name, it.component!!.className) }
            .getStringExtra("from"))
        assertEquals(CompareQuotation::class.java.name, opened(form.compare_quotation_textview).component!!.className)
        assertEquals(QuotationRecords::class.java.name, opened(form.view_quotation_records_textview).component!!.className)
        assertEquals("create", opened(form.add_po_textview).also { assertEquals(POForm::class.java.name, it.component!!.className) }
            .getStringExtra("isFrom"))
        val chat = opened(form.findViewById(R.id.imageview_cart_icon)!!)
        // The chat screen gets the request id in the same "Details" extra the form itself is
        // opened with.
        assertEquals(ChatActivity::class.java.name to id, chat.component!!.className to chat.getStringExtra("Details"))
    }
}

/** A media store that creates no record. */
class NoMediaRecord : ContentProvider() {
    /**
     * A provider whose insert returns a null Uri and whose query returns no cursor, so a save into
     * it has no record to write to.
     */
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
