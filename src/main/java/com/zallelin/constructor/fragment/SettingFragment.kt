/*
 * Builds the settings screen: it shows the employee name fetched from the server, the saved
 * language, and rows that open a logout confirmation, a change-password dialog, a language picker,
 * a theme picker and the user manual. onCreateView inflates the layout, creates the
 * SharedPreference wrapper and its editor, starts the user-detail request and an asynchronous
 * Firebase token fetch, and wires each row to its handler. The token it stores is what
 * removeDeviceId later sends to the server, and a successful password change chains into that same
 * call. Language and theme choices are written to preferences and then MainPage is started.
 */
package com.zallelin.constructor.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zallelin.constructor.LoginActivity
import com.zallelin.constructor.MainPage
import com.zallelin.constructor.R
import com.zallelin.constructor.UserManual
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.ConfirmPopUP
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every handler below depends on state set in onCreateView (view1, sp, ed and the row views), so
 * none of them may run before the view has been created.
 */
class SettingFragment : Fragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Root view from onCreateView; its context is what the dialogs, popups and connectivity checks
     * use, and no shown code sets it back to null.
     */
    private var view1: View?=null
    lateinit var profile_layout: LinearLayout
    lateinit var  theme_layout: LinearLayout
    lateinit var language_layout: LinearLayout
    lateinit var logout_layout: LinearLayout
    lateinit var usermanual_layout: LinearLayout
    lateinit var userName_txtview: TextView
    lateinit var userNameText2: TextView
    lateinit var selectedLanguage_txtview: TextView
    /**
     * sp and ed are both assigned in onCreateView, so any method that touches them before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sp:SharedPreference
    /**
     * Holds the Firebase instance ID token once the fetch started in onCreateView succeeds; until
     * then, or if it fails, it stays "" and removeDeviceId sends that empty value as device_id.
     */
    var token:String = ""
    lateinit var ed:SharedPreferences.Editor
    /**
     * Written by the language picker alongside the saved "language" preference.
     */
    var selectedLanguage:String = "English"
    /**
     * Starts from whatever Constant.theme holds when the fragment is constructed; theme tiles
     * overwrite it and the save button matches it against the six theme names.
     */
    var selectedColor:String = Constant.theme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v("=========", "   settingFragment.kt");
        activity!!.setTitle("                           Setting")

        // When no arguments bundle was supplied, both parameters simply stay null.
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        view1 = inflater.inflate(R.layout.fragment_setting, container, false)
        // The lateinit views must all be bound here before any listener below can reference them.
        profile_layout = view1!!.findViewById(R.id.setting_user_name_layout)
        theme_layout = view1!!.findViewById(R.id.setting_theme_layout)
        language_layout = view1!!.findViewById(R.id.setting_language_layout)
        logout_layout = view1!!.findViewById(R.id.setting_logout_layout)
        userName_txtview = view1!!.findViewById(R.id.settingui_username)
        usermanual_layout = view1!!.findViewById(R.id.setting_usermanual_layout)
        selectedLanguage_txtview = view1!!.findViewById(R.id.setting_selected_language_textview)
        sp = SharedPreference(view1!!.context)
        ed = sp.editor
        // With "" as the default, a missing userId yields an empty string, so getUserDetail posts
        // an empty user_id instead of failing.
        val userId  =sp.pref.getString("userId", "")
        getUserDetail(userId!!.toString())
        val languageText = sp.pref.getString("language", "")
        // Only an exact saved value of "Chinese" selects the first label; "English", an empty
        // string or a missing key all fall to the else branch.
        if (languageText == "Chinese") {
            selectedLanguage_txtview.setText("Chinese")
        }else{
            selectedLanguage_txtview.setText("英语")
        }

        // Runs asynchronously, so token is filled some time after the view is returned; an
        // unsuccessful task returns early and leaves token unchanged.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@OnCompleteListener
                    }
                    // Get the Instance ID token
                    token = task.result!!.token
                })

        // Logout goes through a confirmation popup, and only a true result from it starts the
        // device-ID removal that clears the saved login.
        logout_layout.setOnClickListener(
            View.OnClickListener { v: View? ->
                ConfirmPopUP(
                    view1!!.context,
                    "Are you sure to logout?",
                    "Yes",
                    "No",
                    object : ClickListener<Boolean> {
                        override fun onClick(t: Boolean) {
                            // A false result, from the "No" choice, does nothing and leaves the
                            // user signed in.
                            if (t) {
                                removeDeviceId()
                            }
                        }
                    }
                ).show()

            }
        )

        // The userId captured when the view was created is the one passed to the password dialog,
        // even if preferences change later.
        profile_layout.setOnClickListener { v: View? ->
            showChangePasswordDialog(userId.toString())
        }
        language_layout.setOnClickListener { v: View? ->
            show_select_language_popup()
        }


        theme_layout.setOnClickListener { v: View? ->
            show_theme_dialog_popup()
        }
        // Opens the user manual activity with the given flags added to the intent.
        usermanual_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(getContext(), UserManual::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(i)
            }
        })
        return view1;
    }

    /**
     * Checks are layered: every empty field gets its own error so all blanks are flagged in one
     * tap, and only with none empty are the new and confirm values compared. For example, old "a",
     * new "b", confirm "c" marks both new and confirm as not matching, and no request is sent.
     * When the two match, changePasswordApi runs with the dialog still open, so the server's
     * answer can be written into errorText.
     */
    fun showChangePasswordDialog(userId:String){
        var adDialog = Dialog(view1!!.context)
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        adDialog.setContentView(R.layout.change_password_dialog)
        adDialog.setTitle("Change Password")
        // Outside touches do not close the dialog; it closes only through the negative button or a
        // successful change.
        adDialog.setCanceledOnTouchOutside(false)
        var oldPasswordLayout = adDialog.findViewById<TextInputLayout>(R.id.oldPasswordLayout)
        var newPasswordLayout = adDialog.findViewById<TextInputLayout>(R.id.newPasswordLayout)
        var confirmPasswordLayout = adDialog.findViewById<TextInputLayout>(R.id.confirmPasswordLayout)
        var oldPasswordEdit = adDialog.findViewById<TextInputEditText>(R.id.oldPasswordEdit)
        var newPasswordEdit = adDialog.findViewById<TextInputEditText>(R.id.newPasswordEdit)
        var confirmPasswordEdit = adDialog.findViewById<TextInputEditText>(R.id.confirmPasswordEdit)
        var positive_btn = adDialog.findViewById<Button>(R.id.positive_btn)
        var negative_btn = adDialog.findViewById<Button>(R.id.negative_btn)
        var errorText = adDialog.findViewById<TextView>(R.id.errorText)
        positive_btn.setOnClickListener {
            // Hidden at the start of each attempt so a message from an earlier server reply does
            // not linger next to new field errors.
            errorText.visibility = View.GONE

            var hasError = false
            if(oldPasswordEdit.text.toString() == ""){
                hasError = true
                oldPasswordEdit.setError("Please insert your password.")
            }
            if(newPasswordEdit.text.toString() == ""){
                hasError = true
                newPasswordEdit.setError("Please insert your new password.")
            }

            if(confirmPasswordEdit.text.toString() == ""){
                hasError = true
                confirmPasswordEdit.setError("Please insert your new password.")
            }

            if(!hasError){
                // The server checks the old password and answers with the refusal shown in errorText.
                if(newPasswordEdit.text.toString() != confirmPasswordEdit.text.toString()){
                    confirmPasswordEdit.setError("Password doesn't match")
                    newPasswordEdit.setError("Password doesn't match")
                }else{
                    changePasswordApi(adDialog,userId,oldPasswordEdit.text.toString(),newPasswordEdit.text.toString())
                }
            }
        }
        negative_btn.setOnClickListener {
            adDialog.dismiss()
        }
        adDialog.show()
    }

    /**
     * Sends the stored Firebase token as device_id. Only a reply whose status is "1" clears the
     * saved login fields, sets LoginStatus to "false" and opens LoginActivity. Any other status,
     * an HTTP error, an unparsable or null body, a network failure or no connectivity shows the
     * same generic popup and leaves preferences untouched.
     */
    fun removeDeviceId(){
        // This outer try covers only the synchronous work of building and enqueueing the request;
        // exceptions inside the callbacks run later and are handled by their own catch blocks.
        try {
        var requestBody = JsonObject()
        requestBody.addProperty("device_id", token)
        if (UtilValidate.isConnectivity(view1!!.context)) {
            val apiService = RestServiceBuilder.getApiService()
            apiService.removeDeviceId(requestBody).enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.isSuccessful) {
                        val gson = Gson()
                        try {
                            // A null body makes the non-null assertion throw, and that exception
                            // is caught below and turned into the generic popup.
                            var response = response.body()!!.toString()
                            val jobj = JSONObject(response)
                            val status = jobj.getString("status")
                            // org.json's getString also turns a numeric status into text, so both
                            // "status":"1" and "status":1 reach this branch.
                            if (status == "1") {
                                ed = sp.editor
                                // Blanking these keys, rather than removing them, means later
                                // reads with a default get "" back, not the default.
                                ed.putString    ("userId", "")
                                ed.putString    ("userName", "")
                                ed.putString    ("userToken", "")
                                ed.putString    ("LoginId", "")
                                ed.putString    ("password", "")
                                ed.putString    ("LoginStatus", "false")
                                ed.apply()
                                ed.commit()
                                val intent = Intent(view1!!.context, LoginActivity::class.java)
                                view1!!.context.startActivity(intent)
                            }
                            else
                            {
                                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                            }
                        } catch (e: Exception) {
                            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                        }
                    } else {
                        showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                    }
                }

                override fun onFailure(
                    call: Call<JsonObject?>,
                    t: Throwable
                ) {
                    showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                }
            })
        } else {
            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")


        }}
        catch (e:Exception){
                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                }
    }

    /**
     * Reports every outcome inside the open dialog's errorText instead of a popup, so the user can
     * correct the input and try again. Status "1" closes the dialog, shows a toast and then calls
     * removeDeviceId, which clears the saved login and opens LoginActivity. Status "0" shows the
     * server's own "response" text, and any other outcome shows the generic message.
     */
    fun changePasswordApi(adDialog:Dialog,userId:String,oldPassword:String,newPassword:String) {
        // The lookup is done once, up front, so both the synchronous error paths and the later
        // callbacks write to the same view.
        var errorText = adDialog.findViewById<TextView>(R.id.errorText)
        try {
            var requestBody = JsonObject()
            requestBody.addProperty("user_id", userId)
            requestBody.addProperty("old_password", oldPassword)
            requestBody.addProperty("new_password", newPassword)
            if (UtilValidate.isConnectivity(view1!!.context)) {
                val apiService = RestServiceBuilder.getApiService()
                apiService.changePassword(requestBody).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {
                            val gson = Gson()
                            try {
                                var response = response.body()!!.toString()
                                val jobj = JSONObject(response)
                                val status = jobj.getString("status")
                                if (status == "1") {


                                    // The dialog may already have been closed with the negative
                                    // button while the request was in flight, so it is only
                                    // dismissed if it is still showing.
                                    if(adDialog.isShowing){
                                        adDialog.dismiss()
                                    }
                                    Toast.makeText(view1!!.context,"Change Password Successful", Toast.LENGTH_SHORT).show()
                                    // After a successful change the session is ended through the
                                    // same path as logout, so the user must sign in again with the
                                    // new password.
                                    removeDeviceId()


                                } else if(status == "0"){
                                    // If a status "0" reply has no "response" key, getString
                                    // throws JSONException and the catch below shows the generic
                                    // text instead.
                                    var message = jobj.getString("response")
                                    errorText.visibility = View.VISIBLE
                                    errorText.text = message
                                }
                                else {
                                    errorText.visibility = View.VISIBLE
                                    errorText.text = "Sorry, Some error occured please try again later.."
                                }
                            } catch (e: Exception) {
                                errorText.visibility = View.VISIBLE
                                errorText.text = "Sorry, Some error occured please try again later.."
                            }
                        } else {
                            errorText.visibility = View.VISIBLE
                            errorText.text = "Sorry, Some error occured please try again later.."
                        }
                    }

                    override fun onFailure(
                        call: Call<JsonObject?>,
                        t: Throwable
                    ) {
                        errorText.visibility = View.VISIBLE
                        errorText.text = "Sorry, Some error occured please try again later.."
                    }
                })


            } else {
                errorText.visibility = View.VISIBLE
                errorText.text = "Sorry, Some error occured please try again later.."


            }
        }
        catch (e:Exception){
            errorText.visibility = View.VISIBLE
            errorText.text = "Sorry, Some error occured please try again later.."

        }
    }

    /**
     * Fetches the user record and puts its Employee_Name into the username view. The reply's
     * "response" field holds the user record, which is read as a string and parsed a second time
     * as its own JSON object. Any failure along the way shows the generic popup, and the name view
     * then keeps its layout text.
     */
    fun getUserDetail(userId:String) {
        try {
            val requestBody = JsonObject()
            requestBody.addProperty("user_id", userId)
            if (UtilValidate.isConnectivity(view1!!.context)) {
                val apiService = RestServiceBuilder.getApiService()
                apiService.getUserData(requestBody).enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {
                            val gson = Gson()
                            try {
                                var response = response.body()!!.toString()
                                val jobj = JSONObject(response)
                                val status = jobj.getString("status")
                                if (status == "1") {
                                    var responseString = jobj.getString("response")
                                    // Works both when "response" is a JSON-encoded string and when
                                    // it is a nested object, because org.json's getString returns
                                    // the object's JSON text, which parses back into an object.
                                    var userJsonObject = JSONObject(responseString)
                                    // The value is not kept, but a missing User_Name key still
                                    // throws JSONException and sends control to the catch, so the
                                    // name is not shown.
                                    userJsonObject.getString("User_Name")
                                    var EmployeeName = userJsonObject.getString("Employee_Name")
                                    userName_txtview.text = EmployeeName


                                } else {
                                    showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                                }
                            } catch (e: Exception) {
                                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                            }
                        } else {
                            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
                        }
                    }

                    override fun onFailure(
                        call: Call<JsonObject?>,
                        t: Throwable
                    ) {
                        showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")

                    }
                })


            } else {
                showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")


            }

        }
        catch (e:Exception){
            showErrorMessage(view1!!.context,"Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Shows a MessagePopUp whose listener ignores the button result, so dismissing it has no
     * further effect.
     */
    fun  showErrorMessage(context1:Context,message:String){
        MessagePopUp(context1, message, object : ClickListener<Boolean> {
            override fun onClick(t: Boolean) {

            }
        }).show()

    }

    /**
     * These keys are shared: newInstance writes the arguments under them and onCreate reads the
     * parameters back with the same names.
     */
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SettingFragment.
     */
    fun newInstance(param1: String?, param2: String?): SettingFragment {
        val fragment = SettingFragment()
        val args = Bundle()
        args.putString(ARG_PARAM1, param1)
        args.putString(ARG_PARAM2, param2)
        fragment.arguments = args
        return fragment
    }

    /**
     * Tapping an entry saves "language" in preferences, updates the label and selectedLanguage,
     * then persists and applies the matching LocaleManagerMew flag before starting MainPage so the
     * screens are rebuilt with the new resources. Index 0 selects English and index 1 selects
     * Chinese, in the order of the items array.
     */
    fun  show_select_language_popup(){

        val items = arrayOf("English 英语", "Chinese 华语")

            val builder = AlertDialog.Builder(getContext()!!)

            builder.setTitle("Select language | 选择语言")
            builder.setItems(items
            ) { dialogInterface, i ->
                when (i) {
                    0 -> {
                        ed.putString("language", "English");
                        ed.apply ()
                        ed.commit()
                        selectedLanguage = "English"
                        selectedLanguage_txtview.setText("英语")

                        // The preference is persisted before the resources are updated, so both
                        // steps use the same flag before MainPage is started.
                        LocaleManagerMew.persistLanguagePreference(view1!!.context,LocaleManagerMew.mEnglishFlag)
                        LocaleManagerMew.updateResources(view1!!.context,LocaleManagerMew.mEnglishFlag)
                        val intent = Intent(getContext(), MainPage::class.java)
                        startActivity(intent)
                    }
                    1 -> {
                        ed.putString("language", "Chinese");
                        ed.apply ()
                        ed.commit()
                        selectedLanguage = "Chinese"
                        selectedLanguage_txtview.setText("Chinese")

                        LocaleManagerMew.persistLanguagePreference(view1!!.context,LocaleManagerMew.mChineseFlag)
                        LocaleManagerMew.updateResources(view1!!.context,LocaleManagerMew.mChineseFlag)
                        val intent = Intent(getContext(), MainPage::class.java)
                        startActivity(intent)
                    }
                }
            }

            builder.setNegativeButton("Close") { dialogInterface, i ->

                if(sp.pref.getString("language", null).toString().isNullOrEmpty()){
                    selectedLanguage ="English"
                }
                dialogInterface.dismiss()
            }

            val alert = builder.create()
        // Outside touches are ignored, so the dialog ends only through an item tap or the Close
        // button.
        alert.setCanceledOnTouchOutside(false)
            alert.show()




    }
    /**
     * Shows six theme tiles, highlighting the one saved under "theme". A tile tap sets
     * selectedColor and repaints all six tiles, so exactly one is coloured afterwards. Save writes
     * the selection to preferences and to Constant.theme, closes the dialog and starts MainPage so
     * the theme is applied.
     */
    fun  show_theme_dialog_popup(){

        var adDialog:Dialog
        adDialog = Dialog(getContext()!!)
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        adDialog.setContentView(R.layout.popup_dialog_select_theme)
        adDialog.setTitle("Select Theme")
        adDialog.setCanceledOnTouchOutside(false)
        var themeCloseBtn = adDialog.findViewById<ImageView>(R.id.theme_close_btn)
        var green = adDialog.findViewById<RelativeLayout>(R.id.theme_green_layout)
        var orange = adDialog.findViewById<RelativeLayout>(R.id.theme_orange_layout)
        var blue = adDialog.findViewById<RelativeLayout>(R.id.theme_blue_layout)
        var red = adDialog.findViewById<RelativeLayout>(R.id.theme_red_layout)
        var purple = adDialog.findViewById<RelativeLayout>(R.id.theme_purple_layout)
        var dark = adDialog.findViewById<RelativeLayout>(R.id.theme_dark_layout)
        var themeSaveBtn = adDialog.findViewById<Button>(R.id.theme_save_btn)
        // Constant.theme is the fallback when no theme has been saved; a name that matches none of
        // the six branches leaves every tile with its layout background.
        var sTheme  =sp.pref.getString("theme", Constant.theme)
        if(sTheme == "Green")
        {
            green.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mgreen));
        }
        else if(sTheme == "Orange")
        {
            orange.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.morange));
        }
        else if(sTheme == "Blue")
        {
            blue.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mblue));
        }
        else if(sTheme == "Red")
        {
            red.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mred));
        }
        else if(sTheme == "Purple")
        {
            purple.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mpurple));
        }
        else if(sTheme == "Dark")
        {
            dark.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mdark));
        }

        // Each tile handler paints its own tile in its theme colour and the other five white, so
        // the highlight always tracks the last tap.
        green.setOnClickListener {
            selectedColor = "Green";
            green.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mgreen));
            orange.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            blue.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            red.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            purple.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            dark.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
        }
        orange.setOnClickListener {
            selectedColor = "Orange";
            green.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            orange.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.morange));
            blue.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            red.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            purple.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            dark.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));

        }
        blue.setOnClickListener {
            selectedColor = "Blue";
            green.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            orange.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            blue.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mblue));
            red.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            purple.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            dark.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
        }
        red.setOnClickListener {
            selectedColor = "Red";
            green.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            orange.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            blue.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            red.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mred));
            purple.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            dark.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
        }
        purple.setOnClickListener {
            selectedColor = "Purple";
            green.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            orange.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            blue.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            red.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            purple.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mpurple));
            dark.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
        }
        dark.setOnClickListener {
            selectedColor = "Dark";
            green.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            orange.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            blue.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            red.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            purple.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.white));
            dark.setBackgroundColor(ContextCompat.getColor(view1!!.context, R.color.mdark));
        }

        themeSaveBtn.setOnClickListener {

            // For example, tapping Blue and then Save stores theme = "Blue" and sets
            // Constant.theme = "Blue", so code that reads the constant sees the new theme without
            // reading preferences.
            if(selectedColor == "Green"){
            ed.putString("theme", "Green");
            ed.apply ()
            ed.commit()
            Constant.theme = "Green"

            }
            else if(selectedColor == "Orange"){
                ed.putString("theme", "Orange");
                ed.apply ()
                ed.commit()
                Constant.theme = "Orange"
            }
            else if(selectedColor == "Blue"){
                ed.putString("theme", "Blue");
                ed.apply ()
                ed.commit()
                Constant.theme = "Blue"
            }
            else if(selectedColor == "Red"){
                ed.putString("theme", "Red");
                ed.apply ()
                ed.commit()
                Constant.theme = "Red"
            }
            else if(selectedColor == "Purple"){
                ed.putString("theme", "Purple");
                ed.apply ()
                ed.commit();
                Constant.theme = "Purple"
            }
            else if(selectedColor == "Dark"){
                ed.putString("theme", "Dark");
                ed.apply ()
                ed.commit()
                Constant.theme = "Dark"
            }
            else
            {
                // With an unmatched name nothing is written, but the steps after this chain still
                // dismiss the dialog and start MainPage.
                Toast.makeText(getContext(), "Sorry some error occurred, please try again.", Toast.LENGTH_LONG).show()
            }
            // The dialog is dismissed before MainPage is started, whichever branch ran.
            adDialog.dismiss()
            val intent = Intent(getContext(), MainPage::class.java)
            startActivity(intent)
        }
        // Closing writes nothing to preferences and leaves Constant.theme unchanged.
        themeCloseBtn.setOnClickListener {
            adDialog.dismiss()
        }
        adDialog.show()
    }
}
