/*
 * Shows the user's chats in a RecyclerView, loaded from a REST call and narrowed either by a text
 * search or by a month-year dialog. onResume starts a Timer that reloads the list, and onStop
 * cancels it. getChatList fills the field of the same name, and both filters read from that field.
 * Every change to what is shown builds a new chatListAdapter and registers this fragment again as
 * its click listener, so onItemClick reads from whichever list is on screen. onCreateView must run
 * before onResume, because sp and every view are taken from view1.
 */
package com.zallelin.constructor.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.ChatActivity
import com.zallelin.constructor.MainPage
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.chatListAdapter
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.chatList
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is the item-click listener for every chatListAdapter it creates, and it handles
 * taps in onItemClick.
 */
class ChatFragment : Fragment(),chatListAdapter.ItemClickListener {
    private var mParam1: String? = null
    private var mParam2: String? = null
    var firstTimer = true
    /**
     * Holds the current Timer. onStop cancels it, and runTimmer puts a new one in its place.
     */
    var t = Timer()
    /**
     * The full list from the last successful reload. The search and month filters only read it,
     * and only a successful response replaces it.
     */
    var getChatList=ArrayList<chatList>()
    /**
     * The search matches, rebuilt from scratch on every keystroke.
     */
    var filterList=ArrayList<chatList>()
    lateinit var sp: SharedPreference
    lateinit var datePickerBtn: Button
    lateinit var chatList: RecyclerView
    lateinit var refeshBtn: ImageView
    lateinit var searchImg: ImageView
    lateinit var searchEdit: EditText
    lateinit var ed: SharedPreferences.Editor
    private var view1: View? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null


    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v("=========","   ChatFragment.kt")
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
        activity!!.setTitle("                               Chat")
    }


    /**
     * position indexes the shown adapter's own chatItems, not getChatList, so a tap on a filtered
     * list opens the right chat. The id goes to ChatActivity as a string extra under "Details".
     */
    override fun onItemClick(view: View?, position: Int) {
        var intent = Intent(view1!!.context, ChatActivity::class.java)
        intent.putExtra("Details", (chatList.adapter as chatListAdapter).chatItems!![position].id.toString())
        startActivity(intent)
    }


    /**
     * Cancelling here stops reloads while the fragment is not visible. onResume starts them again.
     */
    override fun onStop() {
        super.onStop()
            t.cancel()
    }

    override fun onResume() {
        super.onResume()
        // sp must be set before runTimmer, because every tick reads "userId" through it.
        sp = SharedPreference(view1!!.context)
            firstTimer = true
            runTimmer()
    }

    // Reloads the chat list right away and then every 100 seconds
    fun runTimmer() {
        // A new Timer is needed because java.util.Timer cannot schedule tasks again once it has
        // been cancelled.
        t = Timer()
        // The task runs on the Timer's own thread. Once the fragment is detached, activity is null
        // and the tick does nothing.
        t.schedule(object : TimerTask() {
            override fun run() {
                // The user id is read again on every tick, so a changed "userId" is picked up by
                // the next reload. An empty default still sends a request. The reload runs on the
                // main thread, as it may show a popup.
                val getId = sp.pref.getString("userId", "")!!.toString()
                activity?.runOnUiThread { getChatList(getId) }
            }
        }, 0, 100000)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        view1 = inflater.inflate(R.layout.fragment_chat, container, false)
        chatList = view1!!.findViewById(R.id.chatList) as RecyclerView
        chatList.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(view1!!.context)
        chatList.layoutManager = mLayoutManager
        datePickerBtn = view1!!.findViewById(R.id.datePickerBtn) as Button
        refeshBtn = view1!!.findViewById(R.id.refeshBtn) as ImageView
        searchImg = view1!!.findViewById(R.id.searchImg) as ImageView
        searchEdit = view1!!.findViewById(R.id.searchEdit) as EditText

        // Only onTextChanged does work. The other two callbacks are left empty.
        searchEdit.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterList=ArrayList()
                val searchText  = searchEdit.text.toString()
                // Clearing the search shows the full list again.
                if (searchText.length==0){
                    var adapter = chatListAdapter(view1!!.context, getChatList)
                    chatList.adapter = adapter
                    adapter.setClickListener(this@ChatFragment)
                }else {
                    for (item in getChatList){
                        // The match is a case-sensitive substring test on requestNo or title. For
                        // example, "12" matches requestNo 3120. The string templates turn a null
                        // field into "null", so searching for "null" matches items that lack that
                        // field.
                        if ("${item.requestNo}".contains(searchText) || "${item.title}".contains(searchText)){
                            filterList.add(item)
                        }
                    }
                }
                // Any non-empty text shows filterList, even when it is empty, which leaves the
                // list blank.
                if (searchText.length>0){
                    var adapter = chatListAdapter(view1!!.context, filterList)
                    chatList.adapter = adapter
                    adapter.setClickListener(this@ChatFragment)
                }
            }
        })
        var currentMonth = ""
        if (Constant.currentMonth.toString().length == 1) {
            currentMonth = "0" + Constant.currentMonth.toString()
        } else {
            currentMonth = Constant.currentMonth.toString()
        }
        // The date button opens the month-year dialog with from set to "chat", the only value that
        // filters the list.
        datePickerBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                    showDial(view1!!.context, datePickerBtn, "chat")
            }
        })
        sp = SharedPreference(view1!!.context)
        // The refresh button uses the id read here, once, when the view is created. The timer
        // reads it again on every tick.
        var getId = sp.pref.getString("userId", "")!!.toString()

        refeshBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                    getChatList(getId)
            }
        })
        return view1
    }

    /**
     * Builds the month-year dialog. Its pickers start from Constant.currentMonth and
     * Constant.currentYear. Confirming a choice writes the picked values back to Constant, so the
     * next dialog opens at the last month chosen.
     */
    fun showDial(context2: Context, button: Button, from: String) {
        val alertDialog = AlertDialog.Builder(context2)
        var inflater = context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.date_picker_dialog, null)

        val picker_month = dialogView.findViewById(R.id.picker_month) as NumberPicker
        val picker_year = dialogView.findViewById(R.id.picker_year) as NumberPicker
        val allBtn = dialogView.findViewById(R.id.allBtn) as TextView
        val negative_btn = dialogView.findViewById(R.id.negative_btn) as TextView
        val positiveBtn = dialogView.findViewById(R.id.positiveBtn) as TextView

        MainPage.myCalendar = Calendar.getInstance()

        // The months run from 1 to 12 and the years from 2017 to 2099.
        picker_month.minValue = 1
        picker_month.maxValue = 12
        picker_month.value= Constant.currentMonth
        picker_year.minValue = 2017
        picker_year.maxValue = 2099
        picker_year.value= Constant.currentYear

        alertDialog.setView(dialogView)
        // The dialog is created before the button listeners are set, so each button can dismiss
        // pi.
        val pi = alertDialog.create()
        positiveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Constant.currentMonth = picker_month.value
                Constant.currentYear = picker_year.value
                val month = picker_month.value
                var date = ""
                // Single-digit months are padded with a zero, so month 3 gives "03-" followed by
                // the year. The button label and date share this text, and date is split again
                // below.
                if (month.toString().length == 1) {
                    date = "0" + month.toString() + "-" + picker_year.value
                    button.text = "0" + month.toString() + "-" + picker_year.value
                } else {
                    date = "" + month.toString() + "-" + picker_year.value
                    button.text = "" + month.toString() + "-" + picker_year.value
                }
                if (from == "chat") {
                    var chatListData=ArrayList<chatList>()
                    for (item in getChatList) {
                        // Each chatTime must be non-null, and the part before its first space must
                        // start with year-month. For "Y-MM-DD hh:mm", the first dash field is
                        // compared with the year in date, and the second with the zero-padded
                        // month.
                        if (item.chatTime!!.split(" ")[0].split("-")[0] == date.split("-")[1] && item.chatTime!!.split(" ")[0].split("-")[1] == date.split("-")[0]) {
                            chatListData.add(item)
                        }
                    }

                    // The month filter always starts from the full getChatList, so it ignores any
                    // text in the search box.
                    var adapter = chatListAdapter(view1!!.context, chatListData)
                    chatList.adapter = adapter
                    adapter.setClickListener(this@ChatFragment)
                }
                pi.dismiss()
            }
        })
        // "All" resets the button label and shows the full list again.
        allBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                datePickerBtn.text = "All"
                    var adapter = chatListAdapter(view1!!.context, getChatList)
                    chatList.adapter = adapter
                    adapter.setClickListener(this@ChatFragment)
                pi.dismiss()
            }
        })
        negative_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pi.dismiss()
            }
        })
        pi.show()
    }

    /**
     * Sends user_id as the JSON body and shows the reply in the list. With no connection, no
     * request is sent. Each failure path shows the same message with a different number of
     * trailing dots, which tells the paths apart.
     */
    fun getChatList(userId:String) {
        try {
            val json = JsonObject()
            json.addProperty("user_id",userId)
            if (UtilValidate.isConnectivity(view1!!.context)) {
                val apiService = RestServiceBuilder.apiService
                val call = apiService.chatList(json)
                call.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                            // Retrofit delivers this callback on the main thread, so the adapter
                            // can be swapped here.
                            if (response.isSuccessful) {
                                // The whole body is logged once here, and then again in pieces
                                // below.
                                Log.e("response getChatList:", "" + response.body()!!.toString())

                                val str_response = response.body()!!.toString()
                                // The body is logged in pieces of 1000 characters. For a
                                // 2500-character body, i runs from 0 to 2 and logs 0-1000,
                                // 1000-2000 and 2000-2500. For a length of exactly 2000, the last
                                // piece is empty.
                                val maxLogSize = 1000
                                for (i in 0..str_response.length / maxLogSize) {
                                    val start = i * maxLogSize
                                    var end = (i + 1) * maxLogSize
                                    end = if (end > str_response.length) str_response.length else end
                                    Log.v("Response: ", str_response.substring(start, end))
                                }
                                val gson = Gson()
                                try {
                                    val jsonObject = JSONObject(response.body()!!.toString())
                                    // Only status "1" counts as success. The "response" value must
                                    // be a JSON array that Gson can map onto a list of chatList.
                                    if (jsonObject.getString("status").equals("1")) {
                                        val userList = jsonObject.getString("response")
                                        // Replacing getChatList means later filters use the new
                                        // data. The new adapter shows the full list, so any search
                                        // or month filter on screen is dropped at each reload.
                                        getChatList = ArrayList()
                                        getChatList = gson.fromJson(userList, object : TypeToken<ArrayList<chatList>>() {}.type)
                                        var adapter = chatListAdapter(view1!!.context, getChatList)
                                        chatList.adapter = adapter
                                        adapter.setClickListener(this@ChatFragment)
                                    } else {
                                        showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later.")
                                    }
                                } catch (ecp: Exception) {
                                    Log.e("Error", ""+ecp.toString())
                                    showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                                }
                            } else {
                                showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later...")
                            }
                    }

                    // Transport failures, such as no reply or a timeout, end here without reading
                    // the response.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later....")
                    }
                })

            } else {
                showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later......")

            }
        } catch (ecp: Exception) {
            showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later.......")
        }

    }
    /**
     * Shows message in a MessagePopUp whose click callback does nothing.
     */
    fun showErrorMessage(context1: Context,message: String) {
        MessagePopUp(context1, message, object : ClickListener<Boolean> {
            override fun onClick(t: Boolean) {

            }
        }).show()
    }

    /**
     * Puts param1 and param2 in the arguments that onCreate reads. As an instance member, it needs
     * an existing ChatFragment to be called on.
     */
    fun newInstance(param1: String?, param2: String?) =
        ChatFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
}
