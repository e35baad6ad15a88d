/*
 * Shows a PDF inside a WebView. The PDF is either a quotation record attachment or the app's user
 * manual, chosen by the "from" extra. load_app_theme applies the saved theme and language before
 * the layout is inflated. The URL is built from ServiceGenerator.BASE_URL. The manual is wrapped
 * in the Google Drive embedded viewer, while the attachment loads directly. Followed links stay in
 * the WebView with a progress bar, and back steps through WebView history before leaving the
 * screen.
 */
package com.zallelin.constructor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.wevService.ServiceGenerator

/**
 * Needed because JavaScript is switched on for the WebView in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
class UserManual : AppCompatActivity() {
    internal lateinit var webView: WebView
    var url =""
    internal lateinit var progressBar:ProgressBar

    var mAttachmentUrl:String = ""
    var from = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the chosen theme and locale apply to the views inflated
        // from the layout.
        load_app_theme()

        // A missing or empty "from" extra becomes "", which selects the user manual branch below
        // and the MainPage branch in onBackPressed.
        from = if(intent.getStringExtra("from").isNullOrEmpty()) ""
        else intent.getStringExtra("from")

        if(from == "QuotationRecord"){
            title = "Quotation Record"
            mAttachmentUrl= intent.getStringExtra("attachment_url")
            // drop(0) removes no characters, so attachment_url is appended unchanged and must be a
            // path relative to BASE_URL.
            url = ServiceGenerator.BASE_URL+mAttachmentUrl.drop(0)
        }else{
            url = ServiceGenerator.BASE_URL+"assets/AppzProcure_UserManual.pdf"
        }
        Log.e("==usermanual"," URL: "+url)

        try {
            setContentView(R.layout.activity_user_manual)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            webView = findViewById<View>(R.id.webView) as WebView
            progressBar = findViewById<View>(R.id.progressBar) as ProgressBar


            // The bar starts hidden, so it does not appear for the first load in onCreate. It is
            // only shown when a link is followed, and onPageFinished hides it again.
            progressBar.max = 100
            progressBar.visibility = View.GONE

            webView.settings.javaScriptEnabled = true
            webView.settings.setSupportZoom(true)
            webView.settings.builtInZoomControls=true
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true

            webView.webViewClient = object : WebViewClient() {
                // Loads every clicked link in this same WebView. Returning true keeps the
                // navigation from going to another app.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    progressBar.visibility = View.VISIBLE
                    view.loadUrl(url)
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {
                    progressBar.visibility = View.GONE
                }
            }
            if(from == "QuotationRecord") {
                webView.loadUrl(url)
            }else{
                // The manual URL goes into the Drive viewer's url query parameter without
                // encoding, so it must contain no characters that would break that query string.
                webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=$url")
            }
        }
        catch (e:Exception){
            Log.e("user_manual+expt: ",e.toString())
            Toast.makeText(applicationContext,""+e,Toast.LENGTH_LONG).show()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //Save the state of the WebView
        webView.saveState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        return super.onCreateOptionsMenu(menu)
    }

    private inner class ourView : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            CookieManager.getInstance().setAcceptCookie(true)

            return true
        }

        override fun onPageFinished(view: WebView, url: String) {

            super.onPageFinished(view, url)
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it follows the same history-first rule
     * as the hardware back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // navigate back inside the WebView first, then leave the screen
    override fun onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack()
        }else if(from == "QuotationRecord"){
            super.onBackPressed()
            finish()
        }else{
            // With no history in the manual case, MainPage opens with CLEAR_TOP and CLEAR_TASK,
            // which clears the task so MainPage becomes its new root.
            startActivity(
                Intent(this, MainPage::class.java)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
            )
        }
    }
    /**
     * Reads the theme and language from MainPage.sp.pref, falling back to Constant values when the
     * keys are absent. Any unrecognised theme name gets BlueTheme.
     */
    fun load_app_theme() {
        // ======load app local theme ====
        val theme = MainPage.sp.pref.getString("theme", Constant.theme)
        if (theme == "Green") {
            setTheme(R.style.GreenTheme)
        }
        else if (theme == "Orange") {
            setTheme(R.style.OrangeTheme)
        }
        else if (theme == "Blue") {
            setTheme(R.style.BlueTheme)
        }
        else if (theme == "Red") {
            setTheme(R.style.RedTheme)
        }
        else if (theme == "Purple") {
            setTheme(R.style.PurpleTheme)
        }
        else if (theme == "Dark") {
            setTheme(R.style.DarkTheme)
        }
        else {
            setTheme(R.style.BlueTheme) // default theme
        }



        // Only "Chinese" selects the Chinese locale. Any other value, including an unknown one,
        // saves and applies the English flag.
        val language = MainPage.sp.pref.getString(
            "language",
            Constant.currentLanguage )
        if(language=="English"){
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag);
        }
        else if(language=="Chinese"){
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag);
        }else{
            LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
            LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag);
        }

    }
}
