/*
 * Handles the chat-list response for a ChatActivity. On status "1" it parses the request record
 * into the activity's requestModel1, fills the header views and picks usertype, then parses the
 * message list into chatdetLists. The first successful call builds the reverse-laid-out adapter,
 * and later calls push a changed list through updateData. Every outcome hides locadingBar. HTTP
 * errors, parse exceptions and network failures each show a MessagePopUp whose listener does
 * nothing.
 */
package com.zallelin.constructor

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallelin.constructor.adapter.chatdetAdapter
import com.zallelin.constructor.model.chatdetList
import com.zallelin.constructor.model.requestModel
import com.zallelin.constructor.utils.MessagePopUp
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

class ChatListCallback(val chatActivity: ChatActivity, val requestId: String) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful) {
            Log.e("response-Chat-List:  ", "" + response.body()!!.toString())
            val gson = Gson()
            try {
                val js = response.body()
                val jsonObj = JSONObject(js.toString())
                val result = jsonObj.getString("status")
                // Any other status leaves the activity's data and views unchanged; only the
                // loading bar is hidden afterwards.
                if (result == "1") {
                    val requestdetJson = jsonObj.getString("request")
                    val requestDetType: Type = RequestModelTypeToken().type
                    chatActivity.requestModel1 = requestModel()
                    chatActivity.requestModel1 = gson.fromJson(requestdetJson, requestDetType)
                    chatActivity.textview_action_bar_title.setText("Chat (" + chatActivity.requestModel1.requestNo + ")")
                    chatActivity.textview_action_bar_title.setOnClickListener(ChatTitleClickListener(this))
                    // The three role checks run in order, so a later match wins: with requestor
                    // and purchaser both "1", usertype ends as "2".
                    if (chatActivity.requestModel1.requestor == "1") {
                        chatActivity.usertype = "3"
                    }
                    if (chatActivity.requestModel1.approver == "1") {
                        chatActivity.usertype = "1"
                    }
                    if (chatActivity.requestModel1.purchaser == "1") {
                        chatActivity.usertype = "2"
                    }
                    // The inner try lets the message list below still be parsed when a header
                    // field fails. A null project throws at its !!, which also skips location,
                    // remark and locationText.
                    try {
                        chatActivity.titleText.setText(chatActivity.requestModel1.title)
                        chatActivity.exceptedDateText.setText(chatActivity.requestModel1.expectedDate)
                        val project = chatActivity.requestModel1.project!!.projectName + " ( " + chatActivity.requestModel1.project!!.projectCode + " ) "
                        chatActivity.projectText.setText("Project: $project")
                        val location = chatActivity.requestModel1.location!!.locationName + " ( " + chatActivity.requestModel1.location!!.locationCode + " ) "
                        // Remark is hidden for both null and the empty string, and shown for any
                        // other value.
                        if (chatActivity.requestModel1.remark != null) {
                            if (chatActivity.requestModel1.remark == "") {
                                chatActivity.remark.setVisibility(View.GONE)
                            } else {
                                chatActivity.remark.setVisibility(View.VISIBLE)
                                chatActivity.remark.setText("" + chatActivity.requestModel1.remark)
                            }
                        } else {
                            chatActivity.remark.setVisibility(View.GONE)
                        }

                        chatActivity.locationText.setText("Location: $location")
                    } catch (excp: Exception) {
                        Log.e("===", "excpt-chat-init-fields:  $excp")
                    }
                    val chatDetailJson = jsonObj.getString("response")

                    val chatModelType: Type = ChatDetListTypeToken().type

                    val chatdetLists1: ArrayList<chatdetList> = gson.fromJson(chatDetailJson, chatModelType)
                    var isChangeing = false
                    // replace the list only when the message count changed
                    if (chatdetLists1.size != chatActivity.chatdetLists.size) {
                        chatActivity.chatdetLists = ArrayList<chatdetList>()
                        chatActivity.chatdetLists = chatdetLists1
                        // Reversed in place. With the reverse layout set below, position 0 is
                        // drawn at the bottom, so the server's last entry appears at the bottom of
                        // the screen.
                        chatActivity.chatdetLists.reverse()
                        isChangeing = true
                    }
                    // The RecyclerView, layout manager and adapter are set up only on the first
                    // successful response. Later responses reuse setupAdapter, so that branch must
                    // have run once before updateData is reached.
                    if (chatActivity.first) {
                        chatActivity.titleList.setHasFixedSize(true)
                        val linearLayoutManager = LinearLayoutManager(chatActivity)
                        linearLayoutManager.setReverseLayout(true)
                        chatActivity.setupAdapter = chatdetAdapter(chatActivity, chatActivity.chatdetLists, chatActivity.getId)
                        chatActivity.titleList.setLayoutManager(linearLayoutManager)
                        chatActivity.titleList.setAdapter(chatActivity.setupAdapter)
                        chatActivity.first = false
                    } else if (isChangeing) {
                        chatActivity.setupAdapter!!.updateData(chatActivity.chatdetLists)
                    }
                }
            } catch (ex: Exception) {
                val messagePopUp = MessagePopUp(chatActivity, "Sorry, Some error occured please try again later..", ChatListParseErrorListener())
                messagePopUp.show()
            }

            // Reached after both success and a caught parse error, so the loading bar never stays
            // visible.
            chatActivity.locadingBar!!.setVisibility(View.GONE)
        } else {
            chatActivity.locadingBar!!.setVisibility(View.GONE)
            val messagePopUp = MessagePopUp(chatActivity, "Sorry, Some error occured please try again later..", ChatListResponseErrorListener())
            messagePopUp.show()
        }
    }

    /**
     * Network or conversion failure: the popup uses the same message as the error paths above, but
     * ending with an exclamation mark.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        chatActivity.locadingBar!!.setVisibility(View.GONE)
        val messagePopUp = MessagePopUp(chatActivity, "Sorry, Some error occured please try again later!", ChatListFailureDismissListener())
        messagePopUp.show()
    }
}
