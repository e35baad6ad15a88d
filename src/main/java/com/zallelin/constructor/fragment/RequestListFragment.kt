/*
 * Shows the signed-in user's requests in a RecyclerView, split into five status tabs, with an
 * extra pending/history switch that appears only on the approved tab. Two asynchronous Retrofit
 * calls fill shared lists in the companion object: RequestList fills requestList2 and
 * HistoryRequest fills requestList_POhistory. On a successful reply with a non-empty list, each
 * call runs getRequestList, which filters the right list by tabSelected_status and rebuilds the
 * adapter. Tab clicks set tabSelected_status first and then call getRequestList,
 * initTablayoutColor and showFabOrNot, so the filtering and the coloring both read the new code.
 * onResume refetches RequestList every time the fragment becomes active, and each failure path in
 * the two API methods ends in a MessagePopUp.
 */
package com.zallelin.constructor.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.LoginActivity
import com.zallelin.constructor.MainPage
import com.zallelin.constructor.R
import com.zallelin.constructor.adapter.requestAdapter
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.requestList
import com.zallelin.constructor.requestForm
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestService
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Views are bound in onCreateView, so every method that touches a lateinit view field needs
 * onCreateView to have run first. The selected tab and the fetched lists live in the companion
 * object instead, so they outlast any one view or instance.
 */
class RequestListFragment : Fragment() {

    /**
     * Two halves of the pending/history switch inside layout_pendinghistory. Their colors are set
     * by hand in onCreateView and in their own click listeners, not by initTablayoutColor.
     */
    lateinit var tab2_pending: TextView
    lateinit var tab2_history: TextView
    /**
     * Add button that opens requestForm. It is hidden by default and made visible only by
     * showFabOrNot, and only for requestors.
     */
    var fab_add: FloatingActionButton? = null
    lateinit var ed: SharedPreferences.Editor
    /**
     * Preference wrapper built from the view's context in onCreateView. Its pref supplies userId
     * for both API calls and the theme name for initTablayoutColor.
     */
    lateinit var sp: SharedPreference

    /**
     * Main status tabs. Each click stores its code in tabSelected_status: pending "0", approved
     * "1", cancel/reject "23", pending cancel "4" and submitted "5".
     */
    lateinit var tab_pending: LinearLayout
    lateinit var tab_approved: LinearLayout
    lateinit var tab_submitted: LinearLayout
    lateinit var tab_cancel_reject: LinearLayout
    lateinit var tab_pending_cancel: LinearLayout
    /**
     * Container of the pending/history switch. initTablayoutColor shows it only while
     * tabSelected_status is "1".
     */
    lateinit var layout_pendinghistory: LinearLayout
    /**
     * Shows the filtered requests. getRequestList gives it a new layout manager and adapter on
     * every call, or a null adapter when nothing matches.
     */
    lateinit var pendingList: RecyclerView
    /**
     * Shown in place of pendingList when the current filter matches no request.
     */
    lateinit var emptyPage: TextView
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Root view inflated and returned by onCreateView. Its context feeds the connectivity checks,
     * popups, adapters and the Add intent, so all of those need onCreateView to have run.
     */
    private var view1: View? = null

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"

    private var mParam1: String? = null
    /**
     * Passed as text to every requestAdapter. It is "Pending" when the fragment has no arguments.
     * If a Bundle exists but lacks the key, the value is null and the adapter receives the text
     * "null".
     */
    private var mParam2: String? = null

    /**
     * Static state shared by every instance of this fragment. It is kept across view and fragment
     * recreation, so the chosen tab and the last fetched lists survive navigation.
     */
    companion object {
        /**
         * Selected main tab code. It is "" until onCreateView or a tab click sets it.
         * getRequestList uses it as a substring filter, and initTablayoutColor leaves the tab
         * colors alone for any code it does not match.
         */
        var tabSelected_status: String = ""
        /**
         * Holds "pending" or "history". It is reset to "pending" on every onCreateView and
         * consulted by getRequestList only while tabSelected_status is "1".
         */
        var tabSelected_POstatus: String = ""
        /**
         * Last successful RequestList result, replaced whole on each reply with status "1". An
         * empty result still replaces it.
         */
        var requestList2: ArrayList<requestList> = ArrayList<requestList>()
        /**
         * Last successful HistoryRequest result. It is read only for the approved tab in history
         * mode.
         */
        var requestList_POhistory: ArrayList<requestList> = ArrayList<requestList>()
    }

    /**
     * Reads the two fragment arguments. When there is no Bundle, the defaults are "0" and
     * "Pending".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.v("=========", "   approveFragment.kt")

        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        } else {
            mParam1 = "0"
            mParam2 = "Pending"
        }
    }

    /**
     * Runs after onCreateView each time the fragment becomes active, so the list is refetched on
     * return from requestForm or from another screen. The call is asynchronous, so
     * initTablayoutColor runs before the response arrives and the list is redrawn later from the
     * callback.
     */
    override fun onResume() {
        super.onResume()

        Log.e("Resume", "Run")
        Log.v("=========", "   approveFragment.kt/ tabSelected_status / " + tabSelected_status.toString())

        callapi_get_request_list()

        initTablayoutColor()  // color choosen tab
    }

    /**
     * Binds every view and listener and picks the first tab. All findViewById calls and sp must be
     * ready before the role block below, because that block may call getRequestList and
     * initTablayoutColor, which use those views and sp.pref.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view1 = inflater.inflate(R.layout.fragment_requestlist, container, false)

        // Must be set before initTablayoutColor or either API call runs, since they read sp.pref.
        sp =  SharedPreference(view1!!.context)    // shared value
        ed = sp.editor

        pendingList = view1!!.findViewById(R.id.pendingList)
        emptyPage = view1!!.findViewById(R.id.emptyPage)
        layout_pendinghistory = view1!!.findViewById(R.id.choose_pending_history_layout)

        tab2_pending = view1!!.findViewById(R.id.tablayout2_pending)
        tab2_history = view1!!.findViewById(R.id.tablayout2_history)

        tab_pending = view1!!.findViewById(R.id.tablayout_pending)
        tab_submitted =  view1!!.findViewById(R.id.tablayout_submitted)
        tab_approved = view1!!.findViewById(R.id.tablayout_approved)
        tab_cancel_reject = view1!!.findViewById(R.id.tablayout_cancel_reject)
        tab_pending_cancel = view1!!.findViewById(R.id.tablayout_pending_cancel)

        // Only a creation with this flag set picks a tab by role; later creations keep whatever
        // code the companion holds. Example: approver "1" with purchaser "1" gets "5", because the
        // purchaser branch requires approver to be other than "1". A user with neither role gets
        // "0".
        if (LoginActivity.isFirstTime_approveFragment) {
            tabSelected_status = "0"

            // Cleared at once so later onCreateView calls skip this block.
            LoginActivity.isFirstTime_approveFragment = false

            if (MainPage.approver == "1")    {  // approvers open on the submitted tab
                tabSelected_status = "5"
            }
            // Purchasers who are not approvers open on the approved tab, where the pending/history
            // switch appears.
            if (MainPage.purchaser == "1" && MainPage.approver != "1") {
                tabSelected_status = "1"

                // Draws from whatever requestList2 already holds, which may be empty. onResume
                // then fetches fresh data and redraws when the reply arrives.
                getRequestList()
                initTablayoutColor()  // color choosen tab
            }
        }

        // Only approvers have the submitted tab forced visible here. For everyone else it keeps
        // its visibility from the layout.
        if (MainPage.approver == "1") tab_submitted.visibility = View.VISIBLE
        // Text shown whenever getRequestList finds no matching request.
        emptyPage.text = "No record "  // default text for emptypage
        pendingList.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(view1!!.context)

        fab_add = view1!!.findViewById(R.id.fab_add)
        // Starts hidden. Only showFabOrNot, called after a tab click or a successful API reply,
        // can reveal it.
        fab_add!!.visibility = View.GONE  // default

        fab_add!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val mIntent = Intent(view1!!.context, requestForm::class.java)
                // requestForm is started with startActivity, so no result comes back. The list
                // refreshes through onResume when this fragment becomes active again.
                mIntent.putExtra("From", "Add")
                startActivity(mIntent)
            }
        })

        // Each main tab listener filters the cached list locally with its new code. None of them
        // calls the API.
        tab_pending.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabSelected_status = "0"

                getRequestList()
                initTablayoutColor()  // color choosen tab
                showFabOrNot()
            }
        })

        tab_approved.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabSelected_status = "1"

                getRequestList()
                initTablayoutColor()  // color choosen tab
                showFabOrNot()
            }
        })

        // Code "23" matches both status 2 and status 3, because getRequestList tests whether the
        // code contains the status text.
        tab_cancel_reject.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabSelected_status = "23"

                getRequestList()
                initTablayoutColor()  // color choosen tab
                showFabOrNot()
            }
        })

        tab_pending_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabSelected_status = "4"

                getRequestList()
                initTablayoutColor()  // color choosen tab
                showFabOrNot()
            }
        })

        tab_submitted.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabSelected_status = "5"

                getRequestList()
                initTablayoutColor()  // color choosen tab
                showFabOrNot()
            }
        })

        // Reset on every view creation so the switch always opens on pending, matching the colors
        // set just below.
        tabSelected_POstatus = "pending"  // pending / history

        tab2_pending.setBackgroundColor(Color.parseColor("#1E81E4"))
        tab2_pending.setTextColor(Color.parseColor("#FFFFFF"))

        tab2_history.setBackgroundColor(Color.parseColor("#FFFFFF"))
        tab2_history.setTextColor(Color.parseColor("#000000"))

        // Pending calls the API again instead of reusing requestList2, so switching back from
        // history also brings fresh data.
        tab2_pending.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabSelected_POstatus = "pending"

                if (tabSelected_POstatus == "pending")  {
                    tab2_pending.setBackgroundColor(Color.parseColor("#1E81E4"))
                    tab2_pending.setTextColor(Color.parseColor("#FFFFFF"))

                    tab2_history.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    tab2_history.setTextColor(Color.parseColor("#000000"))

                    callapi_get_request_list()
                }
            }
        })

        // History fetches its own list from HistoryRequest. On success, getRequestList reads
        // requestList_POhistory, because tabSelected_status is "1" whenever this switch is
        // visible.
        tab2_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tabSelected_POstatus = "history"

                if (tabSelected_POstatus != "pending")  {  // highlight the history tab and load the history list
                    tab2_pending.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    tab2_pending.setTextColor(Color.parseColor("#000000"))

                    tab2_history.setBackgroundColor(Color.parseColor("#1E81E4"))
                    tab2_history.setTextColor(Color.parseColor("#FFFFFF"))

                    callapi_date_filter_history_request()
                }
            }
        })

        return view1
    }

    /**
     * Called on an existing instance and returns a separate, new fragment; the receiver itself is
     * not changed. The new fragment's onCreate reads param1 and param2 back from the Bundle.
     */
    fun newInstance(param1: String, param2: String): RequestListFragment {
        val fragment: RequestListFragment = RequestListFragment()
        val args: Bundle = Bundle()
        args.putString(ARG_PARAM1, param1)
        args.putString(ARG_PARAM2, param2)
        fragment.setArguments(args)
        return fragment
    }

    /**
     * Posts user_id to RequestList. On a reply with status "1" and a non-empty list, it replaces
     * requestList2 and redraws through getRequestList. Being offline, a non-2xx reply, an
     * unreadable body, a status other than "1" or a network error all show the same popup.
     */
    fun callapi_get_request_list() {
        try  {
            val params: JsonObject = JsonObject()
            // A missing userId preference is sent as the default empty string.
            params.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())

            Log.e(" === ", "callapi_get_request_list ==   params: " + params.toString())

            // Connectivity is checked first, so no request is queued without a connection.
            if (UtilValidate.isConnectivity(view1!!.context)) {
                val apiService: RestService = RestServiceBuilder.apiService  //call API

                // enqueue returns at once and the callbacks run later. With Retrofit's Android
                // defaults they run on the main thread, which is why they can update views
                // directly.
                apiService.RequestList(params)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            if (response.isSuccessful) {
                                val jsonresponse: String = response.body().toString()
                                // Number of full 1000-character chunks; the loop below logs len +
                                // 1 pieces. Example: 2500 characters gives len 2 and pieces
                                // 0–1000, 1000–2000 and 2000–2500. Exactly 2000 characters gives a
                                // third, empty piece.
                                val len: Int = jsonresponse.length / 1000
                                var i: Int = 0

                                // log the response in chunks of 1000 characters
                                while (true) {
                                    // The end index is clamped to the length so the last substring
                                    // never runs past the text.
                                    var end: Int = (i + 1) * 1000
                                    if (end > jsonresponse.length) end = jsonresponse.length
                                    Log.v("Response: ", jsonresponse.substring(i * 1000, end))

                                    // Stopping after index len, not before it, keeps the final
                                    // partial chunk.
                                    if (i == len) break
                                    i++
                                }

                                val gson : Gson = Gson()

                                try
                                {
                                    // The body is turned back into text and reparsed with
                                    // org.json, so status and response can be read without a model
                                    // class.
                                    val jsonOutput: String = response.body()!!.toString()
                                    val jObj: JSONObject = JSONObject(jsonOutput)
                                    val re_status: String = jObj.getString("status")

                                    // Only a status of exactly "1" counts as success. Any other
                                    // value shows the popup and leaves requestList2 as it was.
                                    if (re_status == "1") {
                                        // Runs on every status "1" reply, even an empty one, so
                                        // the Add button matches the role once the server has
                                        // answered.
                                        showFabOrNot()

                                        val responseData: String = jObj.getString("response")

                                        // The TypeToken carries the generic element type, so Gson
                                        // builds requestList objects rather than plain maps. When
                                        // response is a JSON array, org.json's getString returns
                                        // its JSON text, and that text is what Gson parses here.
                                        val listType: Type = object : TypeToken<ArrayList<requestList?>?>() {}.type
                                        requestList2 = ArrayList()
                                        // The list is replaced, not merged, so old entries
                                        // disappear once a reply arrives.
                                        requestList2 = gson.fromJson(responseData, listType)

                                        // For an empty list getRequestList is not called, so
                                        // pendingList keeps showing whatever it drew before.
                                        if (requestList2.isNullOrEmpty()) {
                                            showErrorMessage(view1!!.context, "No Request! Empty List.")
                                        } else {
                                            getRequestList()
                                        }
                                    } else {
                                        showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                                    }

                                } catch (ex: Exception) {
                                    // Covers missing keys, a body that is not a JSON object, and a
                                    // response that Gson cannot read as a list.
                                    Log.e("error1", ex.toString())
                                    showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                                }
                            } else {
                                showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                            }
                        }

                        // Retrofit calls this for transport failures such as a timeout or an
                        // unreachable host. HTTP error codes arrive in onResponse instead.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            Log.e("Error", t.message.toString())
                            showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                        }
                    })

            } else {
                showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
            }

        } catch (e: Exception) {
            // Catches only errors thrown while building and queuing the call. Errors inside the
            // callbacks are handled there.
            showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Same flow as callapi_get_request_list, but it calls HistoryRequest and stores the result in
     * requestList_POhistory. Only the approved tab in history mode reads that list.
     */
    fun callapi_date_filter_history_request() {
        try  {
            val params: JsonObject = JsonObject()
            params.addProperty("user_id", sp.pref.getString("userId", "")!!.toString())

            Log.e(" === ", "call_api_date_filter_history_request ==   params: " + params.toString())

            if (UtilValidate.isConnectivity(view1!!.context)) {
                val apiService: RestService = RestServiceBuilder.apiService  ///call API

                apiService.HistoryRequest(params)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            if (response.isSuccessful) {
                                // Logged in the same 1000-character pieces as the RequestList
                                // reply.
                                val jsonresponse: String = response.body().toString()
                                val len: Int = jsonresponse.length / 1000
                                var i: Int = 0

                                // log the response in chunks of 1000 characters
                                while (true) {
                                    var end: Int = (i + 1) * 1000
                                    if (end > jsonresponse.length) end = jsonresponse.length
                                    Log.v("Response: ", jsonresponse.substring(i * 1000, end))

                                    if (i == len) break
                                    i++
                                }

                                val gson : Gson = Gson()

                                try
                                {
                                    val jsonOutput: String = response.body()!!.toString()
                                    val jObj: JSONObject = JSONObject(jsonOutput)
                                    val re_status: String = jObj.getString("status")

                                    // Only status "1" counts as success. Any other value shows the
                                    // popup and leaves requestList_POhistory unchanged.
                                    if (re_status == "1") {
                                        showFabOrNot()

                                        val responseData: String = jObj.getString("response") //array of data or message

                                        val listType: Type = object : TypeToken<ArrayList<requestList?>?>() {}.type
                                        requestList_POhistory = ArrayList()
                                        // When response holds a message rather than an array, Gson
                                        // fails here and the catch below shows the generic popup.
                                        requestList_POhistory = gson.fromJson(responseData, listType)

                                        if (requestList_POhistory.isNullOrEmpty()) {
                                            showErrorMessage(view1!!.context, "No Request! Empty List.")
                                        } else {
                                            // getRequestList picks this list only while
                                            // tabSelected_status is "1" and tabSelected_POstatus
                                            // is "history". In every other case it redraws from
                                            // requestList2.
                                            getRequestList()
                                        }
                                    } else {
                                        showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                                    }

                                } catch (ex: Exception) {
                                    Log.e("error1", ex.toString())
                                    showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                                }
                            } else {
                                showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                            }
                        }

                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            Log.e("Error", t.message.toString())
                            showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
                        }
                    })

            } else {
                showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
            }

        } catch (e: Exception) {
            showErrorMessage(view1!!.context, "Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Shows a MessagePopUp whose listener does nothing, so the user can only dismiss it.
     */
    fun showErrorMessage(context1: Context, message: String) {
        val alert: MessagePopUp = MessagePopUp(context1, message, object : ClickListener<Boolean> {
            override fun onClick(model: Boolean) {
            }
        })
        alert.show()
    }

    /**
     * Filters one of the two cached lists by the selected tab code and rebuilds the RecyclerView
     * from the result. Nothing is fetched here, so it shows only what the last successful API call
     * stored.
     */
    fun getRequestList() {

        var requestlist: ArrayList<requestList> = ArrayList<requestList>()

        // History data is used only when the approved tab and the history switch are both
        // selected. Every other combination reads requestList2.
        if (tabSelected_status == "1" && tabSelected_POstatus == "history")  { // tabSelected_POstatus -->> tap1 only pending, history value
            for (model in requestList_POhistory) {
                 // Substring test, not equality. Under code "23", statuses "2" and "3" both pass;
                 // status "1" passes only under code "1". Example: statuses 0, 2, 3 and 5 with
                 // code "23" keep only the 2 and the 3.
                 if (tabSelected_status.contains(model.status.toString())) {
                     requestlist.add(model)
                 }
            }

            // A fresh layout manager, item animator and adapter are built on each call, so the
            // adapter always holds the list just filtered.
            if (requestlist.size > 0) {
                pendingList.setHasFixedSize(true)

                val layoutManager: LinearLayoutManager = LinearLayoutManager(view1!!.context)
                pendingList.layoutManager = layoutManager
                pendingList.setItemAnimator(DefaultItemAnimator())
                val adapter = requestAdapter(view1!!.context, requestlist, mParam2.toString())
                pendingList.adapter = adapter

                pendingList.visibility = View.VISIBLE
                emptyPage.visibility = View.GONE
            } else {
                // Clearing the adapter drops the old rows before the empty-page text takes their
                // place.
                pendingList.adapter = null
                pendingList.visibility = View.GONE
                emptyPage.visibility = View.VISIBLE
            }

        } else {  // common get request action and display
            for (model in requestList2) {
                // Same substring filter as the history branch, applied to requestList2.
                if (tabSelected_status.contains(model.status.toString())) {
                    requestlist.add(model)
                }
            }

            if (requestlist.size > 0) {
                pendingList.setHasFixedSize(true)

                val layoutManager: LinearLayoutManager = LinearLayoutManager(view1!!.context)
                pendingList.layoutManager = layoutManager
                pendingList.setItemAnimator(DefaultItemAnimator())
                val adapter = requestAdapter(view1!!.context, requestlist, mParam2.toString())
                pendingList.adapter = adapter

                pendingList.visibility = View.VISIBLE
                emptyPage.visibility = View.GONE
            } else {
                pendingList.adapter = null
                pendingList.visibility = View.GONE
                emptyPage.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Visibility depends only on MainPage.requestor, not on the selected tab.
     */
    fun showFabOrNot() {
        if (MainPage.requestor == "1") {
            fab_add!!.visibility = View.VISIBLE
        } else {
            fab_add!!.visibility = View.GONE
        }
    }

    /**
     * Shows the pending/history switch only for the approved tab. It paints the selected main tab
     * in the theme's accent color and the other four in #BABABA. A code other than the five known
     * ones leaves all tab colors as they were.
     */
    fun initTablayoutColor() {
        if (tabSelected_status == "1")  {  // choosen condition
            layout_pendinghistory.visibility = View.VISIBLE
        } else { // not choosen
            layout_pendinghistory.visibility = View.GONE
        }

        // Falls back to Constant.theme when no theme preference is stored.
        val themes = sp.pref.getString("theme", Constant.theme)

        // Every theme block has the same five status branches and differs only in its accent
        // color.
        if (themes ==  "Green")  {  // green type theme
            if (tabSelected_status == "0") { // tabSelected_status -->> tap1  type
                tab_pending.setBackgroundColor(Color.parseColor("#57BEA4"))  // choose type color
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "1") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#57BEA4"))  // choose type color
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "23") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#57BEA4"))   // choose type color
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "4") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#57BEA4"))  // choose type color

            } else if (tabSelected_status == "5") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#57BEA4"))  // choose type color
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            }

        } else if (themes ==  "Orange") {
            if (tabSelected_status == "0")  { // tabSelected_status -->> tap1  type
                tab_pending.setBackgroundColor(Color.parseColor("#efaf09")) // choose type color
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "1") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#efaf09"))  // choose type color
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "23") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#efaf09"))  // choose type color
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "4") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#efaf09"))  // choose type color
            } else if (tabSelected_status == "5") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#efaf09"))  // choose type color
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            }

        } else if (themes ==  "Blue") {
            if (tabSelected_status == "0")  { // tabSelected_status -->> tap1  type
                tab_pending.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "1") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "23") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "4") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
            } else if (tabSelected_status == "5") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            }

        } else if (themes ==  "Red") {
            if (tabSelected_status == "0") { // tabSelected_status -->> tap1  type
                tab_pending.setBackgroundColor(Color.parseColor("#BC2370"))  // choose type color
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "1") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BC2370"))  // choose type color
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "23") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BC2370"))  // choose type color
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "4") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BC2370"))  // choose type color
            } else if (tabSelected_status == "5") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BC2370"))  // choose type color
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            }

        } else if (themes ==  "Purple") {
            if (tabSelected_status == "0")  { // tabSelected_status -->> tap1  type
                tab_pending.setBackgroundColor(Color.parseColor("#5F2E90"))  // choose type color
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "1") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#5F2E90"))  // choose type color
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "23") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#5F2E90"))   // choose type color
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "4") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#5F2E90"))  // choose type color
            } else if (tabSelected_status == "5") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#5F2E90"))  // choose type color
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            }

        } else if (themes ==  "Dark") {
            if (tabSelected_status == "0")  { // tabSelected_status -->> tap1  type
                tab_pending.setBackgroundColor(Color.parseColor("#093441"))  // choose type color
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "1") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#093441"))  // choose type color
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "23") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#093441"))  // choose type color
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "4") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#093441"))  // choose type color
            } else if (tabSelected_status == "5") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#093441"))  // choose type color
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            }

        } else {
            // Any theme name other than the five above gets the same accent color as Blue.
            if (tabSelected_status == "0")  { // tabSelected_status -->> tap1  type
                tab_pending.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "1") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "23") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            } else if (tabSelected_status == "4") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
            } else if (tabSelected_status == "5") {
                tab_pending.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_submitted.setBackgroundColor(Color.parseColor("#1E81E4"))  // choose type color
                tab_approved.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_cancel_reject.setBackgroundColor(Color.parseColor("#BABABA"))
                tab_pending_cancel.setBackgroundColor(Color.parseColor("#BABABA"))
            }

        }

    }

}
