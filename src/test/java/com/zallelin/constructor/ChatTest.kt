/*
 * Exercises the chat screen and the chat list against the test backend. Requests and messages are
 * written straight through backend.call. ChatActivity is started with the request id in the
 * "Details" extra, and results are read back from the RecyclerView rows or from backend.store.
 * Every ChatActivity a test starts is kept in chats so the @After hook can cancel its polling
 * timer. Between those two points the tests rely on that timer to bring messages written elsewhere
 * into a chat that is already open.
 */
package com.zallelin.constructor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import backend.jo
import backend.put
import backend.s
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallelin.constructor.fragment.ChatFragment
import com.zallelin.constructor.utils.SharedPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.TimerTask

/**
 * RecyclerView only creates view holders for rows it has laid out, so
 * findViewHolderForAdapterPosition returns null for rows off screen; the extra height keeps every
 * row of these short conversations laid out.
 */
@Config(qualifiers = "h1200dp") // tall enough for a whole conversation to be on screen
class ChatTest : AppTest() {
    /**
     * Filled by openChat and by the offline test, in start order; stopPolling walks it after every
     * test.
     */
    private val chats = mutableListOf<ChatActivity>()

    /**
     * Runs after each test even when the test fails, so no chat's timer keeps polling into the
     * next test; cancelling a java.util.Timer a second time, as after the offline test's destroy,
     * has no further effect.
     */
    @After fun stopPolling() = chats.forEach { it.timer.cancel() }

    /** A request rita raises in Marina Tower, saved as requestForm saves it: its id and number. */
    private fun newRequest(title: String): Pair<String, String> {
        // Saves one request for user 2 in project 1 with a single item of five bags; the !! fails
        // the test at once if the backend gives no reply.
        val reply = backend.call("api_save_request", jo("user_id" to "2", "project_id" to "1", "location_id" to "MT-SITE",
            "location_name" to "Marina Tower Site", "title" to title, "remark" to "Before the pour", "expected_date" to "2026-06-30",
            "items" to listOf(jo("name" to "Cement", "qty" to "5", "uom" to "BAG", "estimated_amt" to "40", "comment" to "Grey"))))!!
        // The number is what the chat header shows as "Chat (no)" and what the chat list rows show
        // as "no (title)".
        return reply.s("request_id") to reply.s("request_no")
    }

    /**
     * Writes a message into the backend without going through any screen, always with user_type
     * "1", so an open chat only sees it on a later poll or a fresh open.
     */
    private fun say(requestId: String, userId: String, message: String, image: String = "") =
        backend.call("api_save_chat", jo("request_id" to requestId, "user_id" to userId, "message" to message, "image" to image, "user_type" to "1"))

    /** The chat screen as the app opens it for a request, once its first poll has filled the header. */
    private fun openChat(from: Activity, requestId: String): ChatActivity {
        // setup() takes the activity through create, start and resume; it is added to chats before
        // the wait so that a header which never arrives still leaves the timer to be cancelled in
        // @After.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(from, ChatActivity::class.java).putExtra("Details", requestId)).setup().get()
        chats.add(chat)
        // The header only starts with "Chat (" once a poll has answered, so the returned screen
        // already has its data.
        waitFor("the chat header") { chat.textview_action_bar_title.text.startsWith("Chat (") }
        return chat
    }

    /**
     * The !! turns a row that is not laid out into an immediate failure.
     */
    private fun bubble(chat: ChatActivity, position: Int) = chat.titleList.findViewHolderForAdapterPosition(position)!!.itemView

    /** The bubbles on screen, newest first: side, writer, text and "[photo]". */
    private fun bubbles(chat: ChatActivity) = (0 until (chat.titleList.adapter?.itemCount ?: 0)).map {
        // A row without a holder yet becomes "?" instead of throwing, so a comparison inside
        // waitFor simply fails and is tried again.
        val v = chat.titleList.findViewHolderForAdapterPosition(it)?.itemView ?: return@map "?"
        val left = v.findViewById<View>(R.id.leftChat).visibility == View.VISIBLE
        val text = v.findViewById<TextView>(if (left) R.id.messageText else R.id.messageText1)
        val photo = v.findViewById<View>(if (left) R.id.previewImg else R.id.previewImg1).visibility == View.VISIBLE
        (if (left) "left " else "right ") + v.findViewById<TextView>(if (left) R.id.userNameText else R.id.userNameText1).text + ": " +
            (if (text.visibility == View.VISIBLE) text.text else "") + (if (photo) "[photo]" else "")
    }

    /**
     * Two accounts share one device. The requester sends text and logs out; the approver opens the
     * same request, takes a photo through the camera intent and sends it; the requester's screen,
     * still open, must then pick the photo up by polling.
     */
    @Test fun twoUsersChatWithTextAndPhoto() {
        val (id, no) = newRequest("Cement for level 3")
        val rita = openChat(login("rita", "rita123"), id)
        // The header carries the request number returned by newRequest.
        assertEquals("Chat ($no)", rita.textview_action_bar_title.text.toString())
        rita.messageEdit.setText("Need it by Friday")
        rita.sendBtn.performClick()
        waitFor("rita's message") { bubbles(rita) == listOf("right Rita Requestor: Need it by Friday") }
        // A sent message empties the input.
        assertEquals("", rita.messageEdit.text.toString())

        SharedPreference(rita).editor.clear().commit() // rita logs out, alan logs in on the same device
        val alan = openChat(login("alan", "alan123"), id)
        waitFor("rita's message at alan") { bubbles(alan) == listOf("left Rita Requestor: Need it by Friday") }
        // Granted first, because the next lines expect the click to have started the capture
        // activity directly.
        shadowOf(alan.application).grantPermissions(Manifest.permission.CAMERA)
        alan.cameraBtn.performClick()
        // The started intent is read back and handed to receiveResult, which delivers a 40 by 30
        // bitmap under "data" to the chat as the camera's result.
        val camera = shadowOf(alan).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        shadowOf(alan).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        // The captured photo is previewed before sending and hidden again once it is sent.
        assertEquals(View.VISIBLE, alan.preImageLayout.visibility)
        alan.sendBtn.performClick()
        // Only the top bubble is checked, since the list is newest first.
        waitFor("alan's photo") { bubbles(alan).firstOrNull() == "right Alan Approver: [photo]" }
        assertEquals(View.GONE, alan.preImageLayout.visibility)

        // rita's chat, still open, gets the photo on its next poll
        waitFor("alan's photo at rita") { bubbles(rita) == listOf("left Alan Approver: [photo]", "right Rita Requestor: Need it by Friday") }
        // "Today" heads the day's first (older) message only
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { bubble(rita, it).findViewById<View>(R.id.dateTimeLayout).visibility })
        assertEquals("Today", bubble(rita, 1).findViewById<TextView>(R.id.dateTime).text.toString())
        val stored = backend.store.chats
        // Sender id and user_type of each stored message, in send order: the text by user 2 with
        // type "3", then the photo by user 3 with type "1"; both types were set by the app's own
        // sends.
        assertEquals(listOf("2" to "3", "3" to "1"), stored.map { it.s("user_id") to it.s("user_type") })
        // The photo message's image field must name a file the backend actually stored.
        assertTrue(backend.store.file(stored[1].s("image")) != null)
    }

    /**
     * The send button with an empty input must show a toast and store nothing; settle lets any
     * queued call run first, so an empty store does not just mean a request is still pending.
     */
    @Test fun sendingNothingIsRefused() {
        val chat = openChat(login("rita", "rita123"), newRequest("Rebar").first)
        chat.sendBtn.performClick()
        assertEquals("Please type somthing before send!", latestToast())
        settle()
        assertTrue(backend.store.chats.isEmpty())
    }

    /**
     * Two requests get one message each. The first message is moved to an old month and the second
     * to noon today, so the list order, the time format, the search, the month filter and a
     * refresh can all be checked.
     */
    @Test fun conversationListSearchMonthAndRefresh() {
        val (cement, cementNo) = newRequest("Cement")
        val (plywood, plywoodNo) = newRequest("Plywood")
        say(cement, "3", "Approved soon")
        say(plywood, "4", "Quote asked")
        // Store index 0 is the first message said, the one on the cement request.
        backend.store.chats[0].put("created_at" to "2024-03-15 10:20:00") // an older conversation
        backend.store.chats[1].put("created_at" to "${LocalDate.now()} 12:30:00") // today at noon
        val main = login("rita", "rita123")
        // Selecting the chat tab puts ChatFragment into content_frame; the cast below fails if
        // another fragment is there.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!.selectedItemId = R.id.navigation_chat
        settle()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.content_frame) as ChatFragment
        // Reads each row as "number (title) | last message".
        fun rows() = (0 until (fragment.chatList.adapter?.itemCount ?: 0)).map {
            fragment.chatList.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.projectName)?.text.toString() + " | " +
                fragment.chatList.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.textDet)?.text
        }
        // Taps the top row and returns the "Details" extra of the activity it started, which must
        // be the request id.
        fun tapFirstRow(): String? {
            fragment.chatList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            return shadowOf(main).nextStartedActivity.getStringExtra("Details")
        }
        // The conversation with the newer message comes first.
        waitFor("the conversations") { rows() == listOf("$plywoodNo (Plywood) | Quote asked", "$cementNo (Cement) | Approved soon") }
        fun time() = fragment.chatList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.dateText).text.toString()
        // Times use a 12-hour clock with AM/PM, so a message at hour 12 shows as 12:30 PM.
        assertEquals("12:30 PM", time())

        fragment.searchEdit.setText("Cement")
        waitFor("the search") { rows() == listOf("$cementNo (Cement) | Approved soon") }
        assertEquals(cement, tapFirstRow())
        // A search with no match empties the list; clearing it on the next step brings both rows
        // back for the month filter.
        fragment.searchEdit.setText("zzz")
        waitFor("no match") { rows().isEmpty() }
        fragment.searchEdit.setText("")

        fragment.datePickerBtn.performClick()
        var picker = ShadowDialog.getLatestDialog() as Dialog
        // Month 3 of the chosen year keeps only the conversation whose message was moved there;
        // the button then shows a two-digit month, a dash and the year.
        picker.findViewById<NumberPicker>(R.id.picker_month).value = 3
        picker.findViewById<NumberPicker>(R.id.picker_year).value = 2024
        picker.findViewById<TextView>(R.id.positiveBtn).performClick()
        waitFor("the month filter") { rows() == listOf("$cementNo (Cement) | Approved soon") }
        assertEquals("03-2024", fragment.datePickerBtn.text.toString())
        assertEquals(cement, tapFirstRow())
        fragment.datePickerBtn.performClick()
        picker = ShadowDialog.getLatestDialog() as Dialog
        // allBtn removes the month filter, which brings back both conversations.
        picker.findViewById<TextView>(R.id.allBtn).performClick()
        waitFor("all months") { rows().size == 2 }

        say(plywood, "4", "Quote received")
        // Index 2 is the new plywood message; its hour 0 must show as 12 AM once the refresh
        // button has reloaded the list.
        backend.store.chats[2].put("created_at" to "${LocalDate.now()} 00:05:00") // just after midnight
        fragment.refeshBtn.performClick()
        waitFor("the refresh") { rows().first() == "$plywoodNo (Plywood) | Quote received" }
        assertEquals("12:05 AM", time())
    }

    /**
     * Builds the chat through its controller so the test can destroy it later. With no active
     * network, the chat's poll and the chat list must each show their error popup, and the two
     * popups differ only in their trailing dots. Destroying the chat must also cancel its timer.
     */
    @Test fun offlinePollsShowThePopupAndStopWhenTheChatEnds() {
        val id = newRequest("Sand").first
        val main = login("rita", "rita123")
        val screen = Robolectric.buildActivity(ChatActivity::class.java, Intent(main, ChatActivity::class.java).putExtra("Details", id)).setup()
        val chat = screen.get().also { chats.add(it) }
        waitFor("the chat header") { chat.textview_action_bar_title.text.startsWith("Chat (") }
        // Set on each activity's ConnectivityManager, so both screens find no active network.
        listOf(main, chat).forEach { shadowOf(it.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null) }
        waitFor("the chat's offline popup") { latestDialogText() == "Sorry, Some error occured please try again later." }
        screen.destroy()
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so a
        // failure here proves that destroy stopped the polling; the 60-second delay keeps the
        // empty task from running if it were accepted.
        assertTrue("polling stopped", runCatching { chat.timer.schedule(object : TimerTask() { override fun run() {} }, 60_000) }.isFailure)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!.selectedItemId = R.id.navigation_chat
        waitFor("the chat list's offline popup") { latestDialogText() == "Sorry, Some error occured please try again later......" }
    }

    /**
     * A stored time without seconds does not parse for the bubble, which then shows the stored
     * text unchanged.
     */
    @Test fun unreadableMessageDateShowsAsSent() {
        val id = newRequest("Gravel").first
        say(id, "3", "On its way")
        backend.store.chats[0].put("created_at" to "2026-06-01 09:15")
        val chat = openChat(login("rita", "rita123"), id)
        waitFor("the bubble") { bubbles(chat) == listOf("left Alan Approver: On its way") }
        assertEquals("2026-06-01 09:15", bubble(chat, 0).findViewById<TextView>(R.id.dateTime).text.toString())
    }

    @Test fun viewAndSaveChatPhoto() {
        val id = newRequest("Tiles").first
        // A 40 by 30 bitmap is compressed to PNG and sent in Base64 as a photo-only message from
        // user 3.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        say(id, "3", "", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
        val chat = openChat(login("rita", "rita123"), id)
        waitFor("the photo bubble") { bubbles(chat) == listOf("left Alan Approver: [photo]") }
        bubble(chat, 0).findViewById<View>(R.id.previewImg).performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // The full-size viewer is held in the companion field ChatActivity.imageView1, which gets
        // its drawable once the image has loaded.
        waitFor("the full-size photo") { ChatActivity.imageView1?.drawable != null }

        shadowOf(chat.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val saved = ByteArrayOutputStream() // what is written to the first picture of the media store
        // Robolectric's content resolver hands this stream to any code that opens an output stream
        // on that uri; the first row inserted into the images table is expected to get id 1, so
        // the saved bytes land here.
        shadowOf(chat.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        dialog.findViewById<Button>(R.id.downloadBtn).performClick()
        val pictures = chat.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.RELATIVE_PATH), null, null, null)!!
        // Exactly one picture must be inserted, under the relative path checked next.
        assertTrue(pictures.moveToFirst() && pictures.count == 1)
        assertEquals("Pictures/Requisition", pictures.getString(0))
        assertTrue(saved.size() > 0)
        dialog.findViewById<TextView>(R.id.cancelBtn).performClick()
        // Cancel closes the viewer dialog.
        assertFalse(dialog.isShowing)
    }

    /**
     * The details panel starts hidden. One tap shows it with a real height and fills in the title,
     * project line and remark from the request; a second tap hides it again.
     */
    @Test fun expandRequestDetails() {
        val chat = openChat(login("rita", "rita123"), newRequest("Paint").first)
        assertEquals(View.GONE, chat.expandLayout.visibility)
        chat.expandText.performClick()
        // Waiting for a non-zero height as well as visibility ensures the panel was laid out with
        // its content.
        waitFor("the details to open") { chat.expandLayout.visibility == View.VISIBLE && chat.expandLayout.height > 0 }
        assertEquals("Paint", chat.titleText.text.toString())
        // The project line is the name followed by the code in spaced parentheses, with a trailing
        // space.
        assertEquals("Project: Marina Tower ( PRJ-MT ) ", chat.projectText.text.toString())
        assertEquals("Before the pour", chat.remark.text.toString())
        chat.expandText.performClick()
        waitFor("the details to close") { chat.expandLayout.visibility == View.GONE }
    }

    /**
     * Both the header title and a row of the item strip open requestForm in "Edit" mode for the
     * same request id.
     */
    @Test fun openRequestFromChat() {
        val id = newRequest("Paint").first
        val chat = openChat(login("rita", "rita123"), id)
        chat.textview_action_bar_title.performClick()
        var opened = shadowOf(chat).nextStartedActivity
        assertEquals(requestForm::class.java.name, opened.component!!.className)
        assertEquals("Edit" to id, opened.getStringExtra("From") to opened.getStringExtra("Details"))
        chat.expandText.performClick() // the item strip sits in the details
        waitFor("the item strip") { chat.item_recylist.findViewHolderForAdapterPosition(0) != null }
        chat.item_recylist.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemlist3_whole_view).performClick()
        opened = shadowOf(chat).nextStartedActivity
        assertEquals("Edit" to id, opened.getStringExtra("From") to opened.getStringExtra("Details"))
    }
}
