/*
 * Hosts the app's main screen. A bottom navigation bar swaps one fragment at a time into a content
 * frame, and the companion object holds state that other screens share. onCreate reads the user's
 * id, name, token and permission flags from preferences, then applies the stored theme and
 * language before inflating the layout. It hides the tabs the flags disallow, opens a starting tab
 * and starts fetching the request list. requestList stores the server's role flags and parsed
 * lists in static fields for other screens to read, and getPage records the visible tab so the
 * back button can act on it.
 */
package com.zallelin.constructor

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.fragment.AccessRightFragment
import com.zallelin.constructor.fragment.ChatFragment
import com.zallelin.constructor.fragment.FilterFragment
import com.zallelin.constructor.fragment.POFragment
import com.zallelin.constructor.fragment.SettingFragment
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.model.requestList
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.utils.ViewAnimatorSlideUpDown
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.util.Calendar

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainPage : AppCompatActivity() {
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var content_frame: FrameLayout
    lateinit var mainLayout: RelativeLayout
    /**
     * Holds the most recent transaction only; each tab selection replaces it with a new one that
     * is committed at once.
     */
    private var fragmentManager: FragmentTransaction? = null

    /**
     * Companion fields are static, so they outlive any single MainPage instance and keep old
     * values until onCreate or requestList overwrites them.
     */
    companion object{
        /**
         * ed and sp are lateinit and assigned in onCreate; reading them before that throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var ed: SharedPreferences.Editor
        internal lateinit var sp: SharedPreference
        lateinit var loadingBar : ProgressBar
        /**
         * Raw JSON text of the "response" field from the last request-list reply whose status was
         * "1".
         */
        var getResponse:String = ""
        var getPage:String = ""
        /**
         * These three role flags stay "0" until a successful reply replaces them with the server's
         * strings.
         */
        var requestor:String = "0"
        var approver:String = "0"
        var purchaser:String = "0"
        var lastExpandedPosition = -1
        /**
         * getId, getName and getToken are copied from preferences in onCreate; getId must parse as
         * an Int for requestList to send anything.
         */
        var getId = ""
        var getName = ""
        var getToken = ""
        internal var myCalendar = Calendar.getInstance()
        var requestList_all = ArrayList<requestList>()
        /**
         * requestList1 and requestListN come from two separate Gson parses of the same text, so
         * they hold separate element objects.
         */
        var requestList1 = ArrayList<requestList>()
        var requestListN = ArrayList<requestList>()

        /**
         * Opens a month/year picker seeded from Constant; on Ok it writes the choice back,
         * relabels the button and may refetch.
         */
        fun showDial(
            context: Context,
            button: Button,
            from: String
        ) {
            val dialogBuilder = AlertDialog.Builder(context)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView = inflater.inflate(R.layout.date_picker_dialog, null)
            val dialog: AlertDialog

            val np = dialogView.findViewById(R.id.picker_month) as NumberPicker
            val np1 = dialogView.findViewById(R.id.picker_year) as NumberPicker
            myCalendar = Calendar.getInstance()

            // The 1..12 range matches the one-based Constant.currentMonth, so no offset is needed
            // here, unlike showDatePicker.
            np.minValue = 1
            np.maxValue = 12
            np.value = Constant.currentMonth
            np1.minValue = 2017
            np1.maxValue = 2099
            np1.value = Constant.currentYear

            dialogBuilder.setView(dialogView)
                .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, whichButton ->
                    Constant.currentMonth = np.value
                    Constant.currentYear = np1.value
                    // single-digit months are shown with a leading zero
                    if (np.value.toString().length==1){
                        // Month 3 becomes "03-" followed by the year; month 11 is written as "11-"
                        // with no padding.
                        button.text = "0"+np.value + "-" + np1.value
                    }else{
                        button.text =  np.value.toString() + "-" + np1.value
                    }
                    // Only the exact string "chat" skips the refetch; any other caller triggers
                    // requestList, which sends only the user id.
                    if (from == "chat"){
                    }else{
                        requestList(context)
                    }
                })
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, whichButton ->
                    dialog.dismiss()
                })
            dialog = dialogBuilder.create()
            dialog.show()
        }

        /**
         * Opens a full date picker seeded from Constant and updates Constant and the button label
         * on selection, without refetching.
         */
        fun showDatePicker(context: Context, button: Button) {
            // The dialog's month is zero-based and Constant.currentMonth one-based.
            val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
                Constant.currentMonth = month + 1
                Constant.currentYear = year
                Constant.currentDay = day
                // Day 5 with month index 2 shows "5 - 3 - " plus the year; neither day nor month
                // is zero-padded.
                button.text = "$day - ${month + 1}" + " - $year"
            }
            DatePickerDialog(
                context,
                dateSetListener,
                Constant.currentYear,
                Constant.currentMonth - 1,
                Constant.currentDay // set initial day
            ).show()

        }

        /**
         * Posts the user id and returns at once; results arrive later in the callback and only
         * update the companion fields, so screens must read those fields after it completes.
         */
        fun requestList(activity:Context){
            try {

                val jsonBody = JsonObject()
                // A non-numeric id, such as an empty stored value, throws NumberFormatException
                // here; the outer catch absorbs it and no request is made.
                jsonBody.addProperty("user_id", getId.toInt())
                Log.v("-------: ", "gotofun /api_all_request ====================== ")
                Log.v("Params: ", jsonBody.toString())
                // With no connectivity, the method only logs, and all shared fields keep their
                // previous values.
                if (UtilValidate.isConnectivity(activity)) {
                    val apiServices = RestServiceBuilder.getApiService()
                    // A null service makes the !! throw, which the outer catch also absorbs.
                    apiServices!!.RequestList(jsonBody).enqueue(object : Callback<JsonObject> {
                        override fun onResponse(
                            call: Call<JsonObject>,
                            response: Response<JsonObject>
                        ) {
                            if (response.isSuccessful) {
                                val gson = Gson()
                                try {
                                    // A null body or a malformed JSON reply lands in the inner
                                    // catch. Fields assigned before the failing line stay updated,
                                    // so getResponse can be new while a role flag is old.
                                    val jsonObject = response.body()!!
                                    var jsonRESULTS = JSONObject(jsonObject.toString())
                                    // The status is compared as a string; any value other than "1"
                                    // leaves every shared field unchanged.
                                    if (jsonRESULTS.getString("status") == "1") {
                                        getResponse = jsonRESULTS.getString("response")
                                        requestor = jsonRESULTS.getString("requestor")
                                        approver = jsonRESULTS.getString("approver")
                                        purchaser = jsonRESULTS.getString("purchaser")
                                        // The anonymous TypeToken subclass keeps the generic type,
                                        // so Gson builds requestList elements rather than plain
                                        // maps.
                                        var arrayData = object : TypeToken<ArrayList<requestList>>() {}.type
                                        requestList1 = ArrayList()
                                        requestList1 = gson.fromJson(getResponse, arrayData)
                                        requestListN = gson.fromJson(getResponse, arrayData)
                                    }
                                }catch (e:Exception){

                                }
                            } else {
                                Log.e("Error","noresponse")
                            }
                        }
                        // Network failures are ignored, leaving the previous lists and flags in
                        // place.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        }
                    })
                } else {
                    Log.e("Error", "qweeeeee")
                }
            }catch (e:Exception){

            }
        }

        /**
         * Shows a popup with the given message; its click result is ignored, so the popup only
         * informs.
         */
        fun showErrorMessage(
            context: Activity,
            message: String
        ){
            val notifyPopUp = MessagePopUp(context, message, object : ClickListener<Boolean> {
                override fun onClick(t: Boolean) {
                }
            })
            notifyPopUp.show()
        }

    }



    /**
     * Order matters here: preferences must be loaded before load_app_theme reads sp, and the theme
     * must be set before setContentView so inflated views pick it up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = SharedPreference(this)
        ed = sp.editor
        getId = sp.pref.getString("userId", "").toString()
        getName = sp.pref.getString("userName", "").toString()
        getToken = sp.pref.getString("userToken","").toString()

        load_app_theme()
        setContentView(R.layout.activity_main_page)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        bottomNavigation = findViewById(R.id.bottomNavigationV)
        content_frame = findViewById(R.id.content_frame)
        loadingBar  = findViewById(R.id.progressBar)
        bottomNavigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener)

        // Each creation resets the working period to the current month and year; the +1 converts
        // Calendar's zero-based month.
        myCalendar = Calendar.getInstance()
        Constant.currentMonth = myCalendar.get(Calendar.MONTH) + 1
        Constant.currentYear = myCalendar.get(Calendar.YEAR)

        Log.v("=========", "   MainPage.kt" )

        // The access-right tab is shown if either the "admin" or the "project_admin" flag is "1".
        val menuItem = bottomNavigation.getMenu().findItem(R.id.navigation_access_right)
        if ( sp.pref.getString("admin","") == "1"){
            menuItem.setVisible(true)
        }else if (sp.pref.getString("project_admin","") == "1"){
            menuItem.setVisible(true)
        }else{
            menuItem.setVisible(false)
        }

        // The request tab and the purchase-order tab are each gated by their own flag being
        // exactly "1"; a missing flag hides them.
        val menuItem2 = bottomNavigation.getMenu().findItem(R.id.navigation_request)
        if ( sp.pref.getString("request","") == "1"){
            menuItem2.setVisible(true)
        }else{
            menuItem2.setVisible(false)
        }

        val menuItem3 = bottomNavigation.getMenu().findItem(R.id.navigation_purchase_order)
        if ( sp.pref.getString("po","") == "1"){
            menuItem3.setVisible(true)
        }else{
            menuItem3.setVisible(false)
        }

        // Start-tab priority: the purchase-order intent extra wins, then users without request
        // permission get settings, and all others get the request tab. Calling the listener
        // directly loads the fragment, and selectedItemId highlights the matching tab.
        if (intent.getStringExtra("is_from_PO") == "is_from_PO") {
            getPage = "PO"
            val item2 = bottomNavigation.menu.findItem(R.id.navigation_purchase_order)
            navigationItemSelectedListener.onNavigationItemSelected(item2)
            bottomNavigation.selectedItemId = R.id.navigation_purchase_order
        }else if (sp.pref.getString("request","") != "1"){
            getPage = "Setting"
            val item2 = bottomNavigation.menu.findItem(R.id.navigation_setting)
            navigationItemSelectedListener.onNavigationItemSelected(item2)
            bottomNavigation.selectedItemId = R.id.navigation_setting
        }else{
            getPage = "RequestPage"
            val item2 = bottomNavigation.menu.findItem(R.id.navigation_request)
            navigationItemSelectedListener.onNavigationItemSelected(item2)
            bottomNavigation.selectedItemId = R.id.navigation_request
        }

        // The fetch starts after the first fragment is set up, so that fragment may read the
        // shared lists before the reply has filled them.
        requestList(this)
    }

    override fun onBackPressed() {
        // The filter layout is only checked on the request page; there it must already be set, or
        // the non-null assertion throws. An open filter panel is closed; otherwise back leaves.
        if (getPage == "RequestPage" && FilterFragment.filterOptionLayout1!!.visibility == View.VISIBLE) {
            ViewAnimatorSlideUpDown.slideUp(FilterFragment.filterOptionLayout1!!)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_banner, menu)
        return true
    }

    /**
     * Each branch sets getPage and replaces content_frame with a new fragment instance, so no
     * fragment state survives a tab switch. Returning true lets the bar mark the item selected;
     * unknown ids return false.
     */
    var navigationItemSelectedListener = object:BottomNavigationView.OnNavigationItemSelectedListener{
        override fun onNavigationItemSelected(item: MenuItem): Boolean {

            when (item.itemId) {
                R.id.navigation_request-> {
                    getPage = "RequestPage"
                    fragmentManager = supportFragmentManager.beginTransaction()
                    fragmentManager!!.replace(
                        R.id.content_frame,
                        FilterFragment().newInstance("", "", this@MainPage)
                    )
                        .commit()
                    return true
                }
                R.id.navigation_purchase_order -> {
                    getPage = "PO"
                    fragmentManager = supportFragmentManager.beginTransaction()
                    fragmentManager!!.replace(
                        R.id.content_frame,
                        POFragment().newInstance("", "")
                    )
                        .commit()
                    return true
                }
                R.id.navigation_access_right -> {
                    getPage = "AccessRight"
                    fragmentManager = supportFragmentManager.beginTransaction()
                    fragmentManager!!.replace(
                        R.id.content_frame,
                        AccessRightFragment().newInstance("", "")
                    )
                        .commit()
                    return true
                }
                R.id.navigation_chat -> {
                    getPage = "Chat"
                    fragmentManager = supportFragmentManager.beginTransaction()
                    fragmentManager!!.replace(
                        R.id.content_frame,
                        ChatFragment().newInstance("", "")
                    )
                        .commit()
                    return true
                }
                R.id.navigation_setting -> {
                    getPage = "Settings"
                    fragmentManager = supportFragmentManager.beginTransaction()
                    fragmentManager!!.replace(
                        R.id.content_frame,
                        SettingFragment().newInstance("", "")
                    )
                        .commit()
                    return true
                }

            }
            return false
        }

    }

    /**
     * Reads the saved theme name, falling back to Constant.theme when none is stored; an
     * unrecognised name gets the blue theme.
     */
    fun load_app_theme() {
        var app_theme:String?=sp.pref.getString("theme",Constant.theme)
        if(app_theme== "Green") {
            setTheme(R.style.GreenTheme)
        } else if (app_theme== "Orange") {
            setTheme(R.style.OrangeTheme)
        } else if (app_theme== "Blue") {
            setTheme(R.style.BlueTheme)
        } else if (app_theme== "Red") {
            setTheme(R.style.RedTheme)
        } else if (app_theme== "Purple") {
            setTheme(R.style.PurpleTheme)
        } else if (app_theme== "Dark") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.BlueTheme)
        }

        // Any language value other than "Chinese", including the fallback, is treated as English.
        // The choice is persisted first, then applied to this activity's resources.
        var getPrefLang:String?=sp.pref.getString("language",Constant.currentLanguage)

        if (getPrefLang == "English") {
            LocaleManagerMew.persistLanguagePreference(this,
                LocaleManagerMew.mEnglishFlag
            )
            LocaleManagerMew.updateResources(
                this,
                LocaleManagerMew.mEnglishFlag
            )
        } else if (getPrefLang == "Chinese") {
            LocaleManagerMew.persistLanguagePreference(this,
                LocaleManagerMew.mChineseFlag
            )
            LocaleManagerMew.updateResources(
                this,
                LocaleManagerMew.mChineseFlag
            )
        } else {
            LocaleManagerMew.persistLanguagePreference(this,
                LocaleManagerMew.mEnglishFlag
            )
            LocaleManagerMew.updateResources(
                this,
                LocaleManagerMew.mEnglishFlag
            )
        }
    }


}
