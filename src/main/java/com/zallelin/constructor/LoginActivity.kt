/*
 * Drives the login screen, from reading saved preferences to opening MainPage once the server
 * accepts the credentials. onCreate applies the stored theme and language, starts fetching the
 * Firebase instance token, and logs in straight away if a previous session left credentials and
 * LoginStatus "true". Otherwise the submit card checks the two fields and connectivity, then calls
 * loginApi. A successful loginApi saves the returned user fields to preferences. It then goes to
 * MainPage directly for a resumed session, or first calls registerDeviceId with the Firebase token
 * after a fresh manual login.
 */
package com.zallelin.constructor

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.listeners.ClickListener
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.MessagePopUp
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.utils.UtilValidate
import com.zallelin.constructor.wevService.RestServiceBuilder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    lateinit var submitCardView: CardView
    lateinit var loginIdText: TextInputEditText
    lateinit var passwordText: TextInputEditText

    /**
     * Set only by the Firebase completion callback in onCreate, which runs asynchronously.
     * registerDeviceId sends whatever value it holds at the moment of the call.
     */
    var token: String = ""
    /**
     * Captured once in onCreate from the stored "LoginStatus" preference. loginApi writes the
     * preference but never updates this field, so the branch taken after a successful login
     * reflects the state at screen start.
     */
    var loginStatus = ""

    /**
     * Companion fields are shared by every instance for the life of the process. Both start as
     * true and are not read or written in this class.
     */
    companion object {
        var isFirstTime_approveFragment = true
        var isFirstTime_poFragment = true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The preference wrapper and editor must exist before load_app_theme, because that method
        // reads the theme and language from them.
        sp = SharedPreference(this@LoginActivity)
        ed = sp.getEditor()

        // setTheme only affects views inflated afterwards, so the theme is applied before
        // setContentView.
        load_app_theme()

        setContentView(R.layout.activity_login)
        Log.v("=========","   LoginActivity.kt")

        initView()

        try {
            // The token request completes later on a listener. Login can therefore start before
            // token is filled, and a failed task leaves token unchanged.
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                        override fun onComplete(task: Task<InstanceIdResult>) {
                            if (!task.isSuccessful) {
                                Log.e("Firebase_ID===", "    failed!!")
                                return
                            }

                            // Get new Instance ID token
                            token = task.result!!.token
                            Log.e("Firebase_ID===", token)
                        }
                    })
        } catch (e: Exception) {
            Log.e("Firebase_ID===excpt", "   :   $e")
        }



        // Auto-login needs all three stored values: LoginStatus must be exactly "true", and
        // LoginId and password must be non-empty. getString's "" default plus toString() turns
        // missing keys into empty strings, so absent keys fail the check.
        loginStatus = sp.getPref().getString("LoginStatus","").toString()
        val loginId = sp.getPref().getString("LoginId","").toString()
        val password = sp.getPref().getString("password","").toString()
        if (loginStatus == "true" && loginId != "" && password != ""){

            loginApi(loginId,password)
        }



        // The checks run in order: an empty login id is flagged first, and the password is only
        // checked once the id is filled. The network is only checked once both fields pass.
        submitCardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (loginIdText.text.toString() == "") {
                    loginIdText.setError("Please Insert Login Id.")
                } else if (passwordText.text.toString() == "") {
                    passwordText.setError("Please Insert your password.")
                } else {
                    // This early connectivity check shows an offline message instead of the
                    // generic one that loginApi would show on its own check.
                    if (UtilValidate.isConnectivity(this@LoginActivity)) {
                        loginApi(loginIdText.text.toString(), passwordText.text.toString())

                    } else {
                        MessagePopUp(
                                this@LoginActivity, "You're Offline.Check your Connection",
                                object : ClickListener<Boolean> {
                                    override fun onClick(t: Boolean) {

                                    }
                                }).show()
                    }
                }
            }



        })
    }

    /**
     * Both are assigned at the top of onCreate. Touching them earlier, including from
     * load_app_theme, would throw an UninitializedPropertyAccessException.
     */
    internal lateinit var sp: SharedPreference
    internal lateinit var ed: SharedPreferences.Editor
    /**
     * Must run after setContentView, since findViewById searches the inflated activity_login
     * layout.
     */
    fun initView() {
        submitCardView = findViewById(R.id.submitCardView)
        loginIdText = findViewById(R.id.loginIdText)
        passwordText = findViewById(R.id.passwordText)
    }

    /**
     * requestFocus comes first because the input method service shows the keyboard only for the
     * view that holds focus. SHOW_IMPLICIT marks the request as not explicitly made by the user.
     */
    fun View.showKeyboard() {
        this.requestFocus()
        val inputMethodManager: InputMethodManager = this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
    /**
     * Closes the keyboard attached to this view's window token, with flags 0.
     */
    fun View.hideKeyboard() {
        val inputMethodManager: InputMethodManager = this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }




    /**
     * Sends employee_id and password as a JSON body through Retrofit's asynchronous enqueue, so
     * the callbacks run later and the method returns at once. It is called both for auto-login
     * from onCreate and from the submit button. Every failure path ends in a MessagePopUp with a
     * slightly different generic text, except parse errors after a successful response, which are
     * caught with no message.
     */
    fun loginApi(id: String, password: String) {
        try {
            val params = JsonObject()
            params.addProperty("employee_id", id)
            params.addProperty("password", password)
            Log.e("=== Login API == ", "params: employee_id=" + id)
            if (UtilValidate.isConnectivity(this)) {
                // The !! throws a NullPointerException if no API service is returned, which the
                // outer catch turns into the "later..." popup.
                RestServiceBuilder.getApiService()!!.Login(params)
                        .enqueue(object : Callback<JsonObject> {
                            override fun onResponse(
                                    call: Call<JsonObject>,
                                    response: Response<JsonObject>
                            ) {
                                if (response.isSuccessful) {
                                    // Log the response in chunks of 1000 characters
                                    val nofmsg = (response.body().toString().length / 1000)
                                    for (i in 0..nofmsg) {
                                        val max = (i + 1) * 1000
                                        Log.v(
                                                "Response: ",
                                                response.body().toString().substring(
                                                        i * 1000,
                                                        if (max >= response.body().toString().length) response.body().toString().length else max
                                                )
                                        )
                                    }



                                    try {
                                        // The body is re-parsed with org.json from its Gson string
                                        // form. A "status" of "1" means success, and any other
                                        // value shows the server's "msg".
                                        val objresponse = JSONObject(response.body().toString())
                                        val msg = objresponse.getString("msg")
                                        if (objresponse.getString("status") == "1") {
                                            val custom = objresponse.getString("custom")
                                            // getString on "custom" yields the nested object's
                                            // text, which is parsed again. A missing key in
                                            // "custom" throws and lands in the silent catch below,
                                            // so nothing is saved.
                                            val customObj = JSONObject(custom)
                                            val userId = customObj.getString("id")
                                            val userName = customObj.getString("name")
                                            val userToken = customObj.getString("token")
                                            val admin = customObj.getString("admin")
                                            val project_admin = customObj.getString("project_admin")
                                            val request = customObj.getString("request")
                                            val po = customObj.getString("po")


                                            // Everything is written to the editor before it is
                                            // applied. The stored LoginId, password and
                                            // LoginStatus "true" are what let onCreate log in
                                            // automatically on the next launch.
                                            ed.putString("userId",userId)
                                            ed.putString("userName",userName)
                                            ed.putString("userToken",userToken)
                                            ed.putString("LoginId",id)
                                            ed.putString("password",password)
                                            ed.putString("LoginStatus","true")
                                            ed.putString("admin",admin.toString())
                                            ed.putString("project_admin",project_admin.toString())
                                            ed.putString("request",request.toString())
                                            ed.putString("po",po.toString())

                                            ed.apply()
                                            ed.commit()



                                            // A session started from scratch must register the
                                            // device token first, and registerDeviceId then opens
                                            // MainPage. A resumed session skips registration and
                                            // goes straight to MainPage.
                                            if (loginStatus !="true") {
                                                registerDeviceId(userId,userName)
                                            }else{
                                                // if already exist login true

                                                Toast.makeText(this@LoginActivity, "Welcome " + userName,Toast.LENGTH_SHORT).show()

                                                val intent = Intent(this@LoginActivity, MainPage::class.java)
                                                startActivity(intent)
                                                // finish removes the login screen from the back
                                                // stack, so Back from MainPage does not return here.
                                                finish()
                                            }
                                        } else {

                                            // The click listener is empty, so dismissing the popup
                                            // leaves the user on the login form to retry.
                                            MessagePopUp(this@LoginActivity,msg, object : ClickListener<Boolean> {
                                                override fun onClick(t: Boolean) {

                                                }
                                            }).show()
                                        }
                                    } catch (e: Exception) {

                                    }
                                } else {

                                    // Covers non-2xx HTTP responses. The trailing dots are the
                                    // only difference between these generic messages.
                                    MessagePopUp(this@LoginActivity, "Sorry, Some error occured please try again later..",
                                            object : ClickListener<Boolean> {
                                                override fun onClick(t: Boolean) {
                                                }
                                            }).show()
                                }
                            }

                            // Reached on network or conversion failures, not on HTTP error codes.
                            override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                                MessagePopUp(
                                        this@LoginActivity, "Sorry, Some error occured please try again later!",
                                        object : ClickListener<Boolean> {
                                            override fun onClick(t: Boolean) {
                                            }
                                        }).show()
                            }
                        })
            } else {

                // Reached mainly by the auto-login path, since the button checks connectivity
                // before calling.
                MessagePopUp(this, "Sorry, Some error occured please try again later.",
                        object : ClickListener<Boolean> {
                            override fun onClick(t: Boolean) {
                            }
                        }).show()
            }
        } catch (e: Exception) {

            MessagePopUp(this, "Sorry, Some error occured please try again later...",
                    object : ClickListener<Boolean> {
                        override fun onClick(t: Boolean) {
                        }
                    }).show()
        }
    }

    /**
     * Posts the user id, the current Firebase token and provider "1" to saveDeviceId. Only a 2xx
     * response whose JSON "status" is "1" opens MainPage. Every other outcome, including
     * exceptions, shows the same generic error through showErrorMessage and keeps the user here.
     * The preferences saved by loginApi remain in place either way.
     */
    fun registerDeviceId(userId: String, userName: String) {
        try {
            val params = JsonObject()
            params.addProperty("user_id", userId)
            params.addProperty("device_id", token)
            params.addProperty("provider", "1")
            Log.e("Param", params.toString())

            if (UtilValidate.isConnectivity(this)) {

                RestServiceBuilder.getApiService()!!.saveDeviceId(params)
                        .enqueue(object : Callback<JsonObject> {
                            override fun onResponse(
                                    call: Call<JsonObject>,
                                    response: Response<JsonObject>
                            ) {
                                if (response.isSuccessful) {
                                    val gson = Gson()
                                    try {
                                        // Unlike loginApi, this uses !! on the body, so a null
                                        // body throws here and is caught, showing the error.
                                        val objresponse = JSONObject(response.body()!!.toString())
                                        if (objresponse.getString("status") == "1") {

                                            Toast.makeText(this@LoginActivity, "Welcome " + userName,Toast.LENGTH_SHORT).show()

                                            val intent = Intent(this@LoginActivity, MainPage::class.java)
                                            startActivity(intent)
                                            finish()
                                        } else {
                                            showErrorMessage(this@LoginActivity, "Sorry, Some error occured please try again later..")
                                        }
                                    } catch (e: Exception) {
                                        showErrorMessage(this@LoginActivity, "Sorry, Some error occured please try again later..")
                                    }
                                } else {

                                    showErrorMessage(this@LoginActivity, "Sorry, Some error occured please try again later..")
                                }
                            }

                            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                showErrorMessage(this@LoginActivity, "Sorry, Some error occured please try again later..")
                            }
                        })
            } else {
                showErrorMessage(this@LoginActivity, "Sorry, Some error occured please try again later..")
            }
        } catch (e: Exception) {
            showErrorMessage(this@LoginActivity, "Sorry, Some error occured please try again later..")
        }
    }

    /**
     * Centralises the popup with an empty click listener that registerDeviceId uses for all its
     * error paths.
     */
    fun showErrorMessage(context: Context, message: String) {
        MessagePopUp(context, message,
                object : ClickListener<Boolean> {
                    override fun onClick(t: Boolean) {
                    }
                }).show()
    }

    /**
     * Tints the view's background while it is pressed and clears the tint when the touch ends.
     * Returning false leaves the event unconsumed, so the view's own click handling still runs.
     */
    fun buttonEffect(button: View) {
        button.setOnTouchListener(object : View.OnTouchListener {
            override
            fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // From API 29 (Q), BlendModeColorFilter is used. Older versions use the
                        // equivalent PorterDuffColorFilter with SRC_ATOP, which tints only where
                        // the background already has pixels.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            v.background.colorFilter = BlendModeColorFilter(-0x1f0b8adf, BlendMode.SRC_ATOP)
                        } else {
                            v.background.colorFilter = PorterDuffColorFilter(-0x1f0b8adf, PorterDuff.Mode.SRC_ATOP)
                        }
                        v.invalidate()
                    }
                    MotionEvent.ACTION_UP -> {
                        v.background.clearColorFilter()
                        v.invalidate()
                    }
                }
                return false
            }
        })
    }
    /**
     * The stored "theme" name, defaulting to Constant.theme, picks one of six styles by exact
     * string match. Any other value falls back to BlueTheme.
     */
    fun load_app_theme(){
        val theme = sp.getPref().getString("theme", Constant.theme)
        if (theme == "Green") {
            setTheme(R.style.GreenTheme)
        } else if (theme == "Orange") {
            setTheme(R.style.OrangeTheme)
        } else if (theme == "Blue") {
            setTheme(R.style.BlueTheme)
        } else if (theme == "Red") {
            setTheme(R.style.RedTheme)
        } else if (theme == "Purple") {
            setTheme(R.style.PurpleTheme)
        } else if (theme == "Dark") {
            setTheme(R.style.DarkTheme)
        } else
            setTheme(R.style.BlueTheme)


        // Only "Chinese" selects the Chinese flag, and every other value becomes English. The
        // choice is persisted and the resources are updated on each call, so the stored flag
        // always matches what is applied.
        val language = sp.getPref().getString("language", Constant.currentLanguage)
        if (language == "English") {
            LocaleManagerMew.persistLanguagePreference(this@LoginActivity,LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this@LoginActivity,LocaleManagerMew.mEnglishFlag)
        } else if (language == "Chinese") {
            LocaleManagerMew.persistLanguagePreference(this@LoginActivity,LocaleManagerMew.mChineseFlag)
            LocaleManagerMew.updateResources(this@LoginActivity,LocaleManagerMew.mChineseFlag)
        } else {
            LocaleManagerMew.persistLanguagePreference(this@LoginActivity,LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this@LoginActivity,LocaleManagerMew.mEnglishFlag)

        }
    }
}
